/*
 * Holds one welfare entry: an image, a jump target, an image resource id, an expiry time, a type
 * code and an image URL.
 */
package com.lormedex.feizao.live.model

class Welfare(val image: String?, val jumpUrl: String,
              /**
               * 福利图片资源id
               */
              var imageRes: Int = -1,
              /**
               * 福利过期时间
               */
              var time: Long = -1,
              /**
               * 福利类型
               */
              var type: Int = TYPE_NEW_BOX,
              /**
               * 福利图片
               */
              var imgUrl: String = "") {

    companion object {

        @JvmField var TYPE_NEW_USER = 1
        @JvmField var TYPE_NEW_BOX = 2
        @JvmField var TYPE_ACTIVITY = 3
    }
}
