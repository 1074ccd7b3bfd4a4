/*
 * Three constants, declared in the same order as the menus named below.
 */
package com.lormedex.feizao.live.model

/**
 * 美颜菜单：美肌、美型、滤镜
 */
enum class FaceUBeautyType {
    SCREEN_BEAUTY, FACE_SHAPE, FILTER
}
