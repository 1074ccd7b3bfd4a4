/*
 * Keeps three lists of FaceUBeautyData entries, for skin beauty (six entries), face shape (six)
 * and filters (eleven), each cached in a file-level variable and stored as JSON in UserInfoConfig.
 * Each getter builds its list once: from fixed defaults, which it saves at once, when no JSON is
 * stored, or otherwise from the stored JSON, keeping each entry's selection, progress, min and
 * max. The update*Data functions write selection and progress into the cached entry at
 * data.position and save the whole list again. The update*ByController functions can save first,
 * then turn progress into a controller value by dividing by 100. restoreFaceUData replays all
 * stored values into a controller.
 */
package com.lormedex.feizao.live.model

import com.orhanobut.logger.Logger
import com.lormedex.feizao.R
import com.lormedex.feizao.config.UserInfoConfig
import com.faceunity.OnFUControlListener
import com.faceunity.utils.FilterEnum
import com.google.gson.reflect.TypeToken
import me.drakeet.multitype.Items
import tv.zenlemex.core.util.GsonHelper

// 美型、美肌、滤镜
private var fuScreenBeautyItems: Items? = null
/**
 * Null until getFaceShapeItems first runs; after that, every call returns this same instance, and
 * updateFaceShapeData changes it in place.
 */
private var fuFaceShapeItems: Items? = null
/**
 * Null until getFilterItems first runs; after that, updateFilterData changes this instance in
 * place and getFilterItems returns it on every call.
 */
private var fuFilterItems: Items? = null

/**
 * 获取美肌Items
 */
fun getScreenBeautyItems(): Items {
    // Once the cache is set, the same Items instance is returned every time, so anyone holding it
    // sees later changes made by updateScreenBeautyData.
    var result = fuScreenBeautyItems
    if (result == null) {
        // 初始化或获取
        result = Items()
        // A null value means nothing has been stored yet, so the defaults below are used and then
        // saved.
        val userBeautyJson = UserInfoConfig.getInstance().fuScreenBeauty

        if (userBeautyJson == null) {
            // Arguments left out take the constructor defaults: progress 0, min 0, max 100. Entry
            // 1 with progress 80 later reaches the controller as 80 / 100 = 0.8.
            val item0 = FaceUBeautyData(R.string.beauty_box_skin_detect, R.drawable.icon_meifu_1_meiyan, false, intPosition = 0)
            val item1 = FaceUBeautyData(R.string.beauty_box_heavy_blur_normal, R.drawable.icon_meifu_2_mopi, false, 80f, intPosition = 1)
            val item2 = FaceUBeautyData(R.string.beauty_box_color_level, R.drawable.icon_meifu_3_meibai, false, 70f, intPosition = 2)
            val item3 = FaceUBeautyData(R.string.beauty_box_red_level, R.drawable.icon_meifu_4_hongrun, false, 50f, intPosition = 3)
            val item4 = FaceUBeautyData(R.string.beauty_box_eye_bright, R.drawable.icon_meifu_5_liangyan, false, 80f, intPosition = 4)
            val item5 = FaceUBeautyData(R.string.beauty_box_tooth_whiten, R.drawable.icon_meifu_6_meiya, false, 90f, intPosition = 5)

            result.add(item0)
            result.add(item1)
            result.add(item2)
            result.add(item3)
            result.add(item4)
            result.add(item5)

            // Saving the defaults right away means the next cold start takes the JSON branch
            // below, not this one.
            saveScreenBeautyData(result)
        } else {
            // Gson decodes the stored list. It must hold at least six entries, or items[5] below
            // throws IndexOutOfBoundsException. Extra entries are ignored.
            val items = GsonHelper.getInstance().fromJson<List<FaceUBeautyData>>(userBeautyJson, object : TypeToken<List<FaceUBeautyData>>() {}.type)

            val item0 = items[0]
            // The stored titleId and resId are not used; title and icon come from the current R
            // values. Position is set from the list index, not from the stored field. Only
            // isSelected, progress, min and max carry over.
            val item0Temp = FaceUBeautyData(
                    R.string.beauty_box_skin_detect,
                    R.drawable.icon_meifu_1_meiyan,
                    item0.isSelected,
                    item0.progress,
                    intPosition = 0,
                    intMinProgress = item0.min,
                    intMaxProgress = item0.max
            )

            val item1 = items[1]
            val item1Temp = FaceUBeautyData(
                    R.string.beauty_box_heavy_blur_normal,
                    R.drawable.icon_meifu_2_mopi,
                    item1.isSelected,
                    item1.progress,
                    intPosition = 1,
                    intMinProgress = item1.min,
                    intMaxProgress = item1.max
            )

            val item2 = items[2]
            val item2Temp = FaceUBeautyData(
                    R.string.beauty_box_color_level,
                    R.drawable.icon_meifu_3_meibai,
                    item2.isSelected,
                    item2.progress,
                    intPosition = 2,
                    intMinProgress = item2.min,
                    intMaxProgress = item2.max
            )

            val item3 = items[3]
            val item3Temp = FaceUBeautyData(
                    R.string.beauty_box_red_level,
                    R.drawable.icon_meifu_4_hongrun,
                    item3.isSelected,
                    item3.progress,
                    intPosition = 3,
                    intMinProgress = item3.min,
                    intMaxProgress = item3.max
            )

            val item4 = items[4]
            val item4Temp = FaceUBeautyData(
                    R.string.beauty_box_eye_bright,
                    R.drawable.icon_meifu_5_liangyan,
                    item4.isSelected,
                    item4.progress,
                    intPosition = 4,
                    intMinProgress = item4.min,
                    intMaxProgress = item4.max
            )

            val item5 = items[5]
            val item5Temp = FaceUBeautyData(
                    R.string.beauty_box_tooth_whiten,
                    R.drawable.icon_meifu_6_meiya,
                    item5.isSelected,
                    item5.progress,
                    intPosition = 5,
                    intMinProgress = item5.min,
                    intMaxProgress = item5.max
            )

            result.add(item0Temp)
            result.add(item1Temp)
            result.add(item2Temp)
            result.add(item3Temp)
            result.add(item4Temp)
            result.add(item5Temp)
        }

        // The cache is set only after all six entries are added, so a failed decode above leaves
        // it null and the next call tries again.
        fuScreenBeautyItems = result
    }

    return result
}

/**
 * Serializes the whole list each time, replacing any JSON stored before; nothing is merged.
 */
private fun saveScreenBeautyData(items: Items) {
    val json = GsonHelper.getInstance().toJson(items)
    Logger.i("美肌Json：$json")
    UserInfoConfig.getInstance().updateFuScreenBeauty(json)
}

/**
 * 更新美肌数据
 */
fun updateScreenBeautyData(data: FaceUBeautyData) {
    // Makes sure the cache is loaded before it is indexed. If it is already loaded, the getter
    // returns the same instance, so this assignment changes nothing.
    fuScreenBeautyItems = getScreenBeautyItems()
    fuScreenBeautyItems?.let {
        // data.position picks the entry to change and must be 0 to 5 for this list. Only
        // isSelected and progress are copied; title, icon, min and max stay as they are.
        it[data.position].apply {
            this as FaceUBeautyData
            isSelected = data.isSelected
            progress = data.progress
        }
        // Every single update writes the full six-entry list back to UserInfoConfig.
        saveScreenBeautyData(it)
    }
}

/**
 * 获取美型Items
 */
fun getFaceShapeItems(): Items {
    var result = fuFaceShapeItems
    if (result == null) {
        // 初始化或获取
        result = Items()
        val userShapeJson = UserInfoConfig.getInstance().fuFaceShape

        if (userShapeJson == null) {
            val item0 = FaceUBeautyData(R.string.beauty_box_eye_enlarge, R.drawable.icon_meixing_1_dayan, false, 45f, intPosition = 0)
            val item1 = FaceUBeautyData(R.string.beauty_box_cheek_thinning, R.drawable.icon_meixing_2_shoulian, false, 100f, intPosition = 1)
            // Chin, forehead and mouth use the range -50 to 50, so negative values are valid. The
            // chin default of -1 reaches the controller as -0.01, and the mouth default of -13 as
            // -0.13.
            val item2 = FaceUBeautyData(R.string.beauty_box_intensity_chin, R.drawable.icon_meixing_3_xiaba, false, -1f, intMinProgress = -50, intMaxProgress = 50, intPosition = 2)
            val item3 = FaceUBeautyData(R.string.beauty_box_intensity_forehead, R.drawable.icon_meixing_4_etou, false, 0f, intMinProgress = -50, intMaxProgress = 50, intPosition = 3)
            val item4 = FaceUBeautyData(R.string.beauty_box_intensity_nose, R.drawable.icon_meixing_5_shoubi, false, 35f, intPosition = 4)
            val item5 = FaceUBeautyData(R.string.beauty_box_intensity_mouth, R.drawable.icon_meixing_6_zuixing, false, -13f, intMinProgress = -50, intMaxProgress = 50, intPosition = 5)

            result.add(item0)
            result.add(item1)
            result.add(item2)
            result.add(item3)
            result.add(item4)
            result.add(item5)

            // As with skin beauty, the defaults are stored at once so later loads take the JSON
            // branch.
            saveFaceShapeData(result)
        } else {
            // The stored JSON must decode to at least six entries, or items[5] throws. Titles and
            // icons are rebuilt from R, and each index becomes the entry's position.
            val items = GsonHelper.getInstance().fromJson<List<FaceUBeautyData>>(userShapeJson, object : TypeToken<List<FaceUBeautyData>>() {}.type)

            val item0 = items[0]
            val item0Temp = FaceUBeautyData(
                    R.string.beauty_box_eye_enlarge,
                    R.drawable.icon_meixing_1_dayan,
                    item0.isSelected,
                    item0.progress,
                    intPosition = 0,
                    intMinProgress = item0.min,
                    intMaxProgress = item0.max
            )

            val item1 = items[1]
            val item1Temp = FaceUBeautyData(
                    R.string.beauty_box_cheek_thinning,
                    R.drawable.icon_meixing_2_shoulian,
                    item1.isSelected,
                    item1.progress,
                    intPosition = 1,
                    intMinProgress = item1.min,
                    intMaxProgress = item1.max
            )

            val item2 = items[2]
            val item2Temp = FaceUBeautyData(
                    R.string.beauty_box_intensity_chin,
                    R.drawable.icon_meixing_3_xiaba,
                    item2.isSelected,
                    item2.progress,
                    intPosition = 2,
                    intMinProgress = item2.min,
                    intMaxProgress = item2.max
            )

            val item3 = items[3]
            val item3Temp = FaceUBeautyData(
                    R.string.beauty_box_intensity_forehead,
                    R.drawable.icon_meixing_4_etou,
                    item3.isSelected,
                    item3.progress,
                    intPosition = 3,
                    intMinProgress = item3.min,
                    intMaxProgress = item3.max
            )

            val item4 = items[4]
            val item4Temp = FaceUBeautyData(
                    R.string.beauty_box_intensity_nose,
                    R.drawable.icon_meixing_5_shoubi,
                    item4.isSelected,
                    item4.progress,
                    intPosition = 4,
                    intMinProgress = item4.min,
                    intMaxProgress = item4.max
            )

            val item5 = items[5]
            val item5Temp = FaceUBeautyData(
                    R.string.beauty_box_intensity_mouth,
                    R.drawable.icon_meixing_6_zuixing,
                    item5.isSelected,
                    item5.progress,
                    intPosition = 5,
                    intMinProgress = item5.min,
                    intMaxProgress = item5.max
            )

            result.add(item0Temp)
            result.add(item1Temp)
            result.add(item2Temp)
            result.add(item3Temp)
            result.add(item4Temp)
            result.add(item5Temp)
        }

        fuFaceShapeItems = result
    }

    return result
}

private fun saveFaceShapeData(items: Items) {
    val json = GsonHelper.getInstance().toJson(items)
    Logger.i("美型Json：$json")
    UserInfoConfig.getInstance().updateFuFaceShape(json)
}

/**
 * Same steps as updateScreenBeautyData: load the cache, copy isSelected and progress into the
 * entry at data.position, then save all six entries.
 */
fun updateFaceShapeData(data: FaceUBeautyData) {
    fuFaceShapeItems = getFaceShapeItems()
    fuFaceShapeItems?.let {
        it[data.position].apply {
            this as FaceUBeautyData
            isSelected = data.isSelected
            progress = data.progress
        }
        saveFaceShapeData(it)
    }
}

/**
 * 获取滤镜Items
 */
fun getFilterItems(): Items {
    var result = fuFilterItems
    if (result == null) {
        // 初始化或获取
        result = Items()

        val userFilterJson = UserInfoConfig.getInstance().fuFilter
        if (userFilterJson == null) {
            // 滤镜
            val item0 = FaceUBeautyData(R.string.origin_beauty, R.drawable.iv_filter_1_yuantu, true, filter = FilterEnum.nature_beauty.filterName(), intPosition = 0)
            val item1 = FaceUBeautyData(R.string.ziran, R.drawable.iv_filter_2_ziran, false, filter = FilterEnum.ziran.filterName(), intPosition = 1)
            val item2 = FaceUBeautyData(R.string.danya, R.drawable.iv_filter_3_danya, false, filter = FilterEnum.danya.filterName(), intPosition = 2)
            val item3 = FaceUBeautyData(R.string.fennen, R.drawable.iv_filter_4_fenneng, false, filter = FilterEnum.fennen.filterName(), intPosition = 3)
            val item4 = FaceUBeautyData(R.string.qingxin, R.drawable.iv_filter_5_qinxin, false, filter = FilterEnum.qingxin.filterName(), intPosition = 4)
            val item5 = FaceUBeautyData(R.string.hongrun, R.drawable.iv_filter_6_hongrun, false, filter = FilterEnum.hongrun.filterName(), intPosition = 5)
            val item6 = FaceUBeautyData(R.string.delta, R.drawable.iv_filter_6_delta, false, filter = FilterEnum.delta.filterName(), intPosition = 6)
            val item7 = FaceUBeautyData(R.string.electric, R.drawable.iv_filter_7_electric, false, filter = FilterEnum.electric.filterName(), intPosition = 7)
            val item8 = FaceUBeautyData(R.string.slowlived, R.drawable.iv_filter_8_slowlived, false, filter = FilterEnum.slowlived.filterName(), intPosition = 8)
            val item9 = FaceUBeautyData(R.string.tokyo, R.drawable.iv_filter_9_tokyo, false, filter = FilterEnum.tokyo.filterName(), intPosition = 9)
            val item10 = FaceUBeautyData(R.string.warm, R.drawable.iv_filter_10_warm, false, filter = FilterEnum.warm.filterName(), intPosition = 10)

            result.add(item0)
            result.add(item1)
            result.add(item2)
            result.add(item3)
            result.add(item4)
            result.add(item5)
            result.add(item6)
            result.add(item7)
            result.add(item8)
            result.add(item9)
            result.add(item10)

            saveFilterData(result)
        } else {
            // The stored JSON must decode to at least eleven entries, or items[10] below throws
            // IndexOutOfBoundsException.
            val items = GsonHelper.getInstance().fromJson<List<FaceUBeautyData>>(userFilterJson, object : TypeToken<List<FaceUBeautyData>>() {}.type)

            val item0 = items[0]
            // These arguments are positional in constructor order: selection, progress, filter
            // name, min, max, position. The filter name always comes from FilterEnum, not from the
            // stored JSON.
            val item0Temp = FaceUBeautyData(
                    R.string.origin_beauty,
                    R.drawable.iv_filter_1_yuantu,
                    item0.isSelected,
                    item0.progress,
                    FilterEnum.nature_beauty.filterName(),
                    item0.min,
                    item0.max,
                    0
            )

            val item1 = items[1]
            val item1Temp = FaceUBeautyData(
                    R.string.ziran,
                    R.drawable.iv_filter_2_ziran,
                    item1.isSelected,
                    item1.progress,
                    FilterEnum.ziran.filterName(),
                    item1.min,
                    item1.max,
                    1
            )

            val item2 = items[2]
            val item2Temp = FaceUBeautyData(
                    R.string.danya,
                    R.drawable.iv_filter_3_danya,
                    item2.isSelected,
                    item2.progress,
                    FilterEnum.danya.filterName(),
                    item2.min,
                    item2.max,
                    2
            )

            val item3 = items[3]
            val item3Temp = FaceUBeautyData(
                    R.string.fennen,
                    R.drawable.iv_filter_4_fenneng,
                    item3.isSelected,
                    item3.progress,
                    FilterEnum.fennen.filterName(),
                    item3.min,
                    item3.max,
                    3
            )

            val item4 = items[4]
            val item4Temp = FaceUBeautyData(
                    R.string.qingxin,
                    R.drawable.iv_filter_5_qinxin,
                    item4.isSelected,
                    item4.progress,
                    FilterEnum.qingxin.filterName(),
                    item4.min,
                    item4.max,
                    4
            )

            val item5 = items[5]
            val item5Temp = FaceUBeautyData(
                    R.string.hongrun,
                    R.drawable.iv_filter_6_hongrun,
                    item5.isSelected,
                    item5.progress,
                    FilterEnum.hongrun.filterName(),
                    item5.min,
                    item5.max,
                    5
            )

            val item6 = items[6]
            val item6Temp = FaceUBeautyData(
                    R.string.delta,
                    R.drawable.iv_filter_6_delta,
                    item6.isSelected,
                    item6.progress,
                    FilterEnum.delta.filterName(),
                    item6.min,
                    item6.max,
                    6
            )

            val item7 = items[7]
            val item7Temp = FaceUBeautyData(
                    R.string.electric,
                    R.drawable.iv_filter_7_electric,
                    item7.isSelected,
                    item7.progress,
                    FilterEnum.electric.filterName(),
                    item7.min,
                    item7.max,
                    7
            )

            val item8 = items[8]
            val item8Temp = FaceUBeautyData(
                    R.string.slowlived,
                    R.drawable.iv_filter_8_slowlived,
                    item8.isSelected,
                    item8.progress,
                    FilterEnum.slowlived.filterName(),
                    item8.min,
                    item8.max,
                    8
            )

            val item9 = items[9]
            val item9Temp = FaceUBeautyData(
                    R.string.tokyo,
                    R.drawable.iv_filter_9_tokyo,
                    item9.isSelected,
                    item9.progress,
                    FilterEnum.tokyo.filterName(),
                    item9.min,
                    item9.max,
                    9
            )

            val item10 = items[10]
            val item10Temp = FaceUBeautyData(
                    R.string.warm,
                    R.drawable.iv_filter_10_warm,
                    item10.isSelected,
                    item10.progress,
                    FilterEnum.warm.filterName(),
                    item10.min,
                    item10.max,
                    10
            )

            result.add(item0Temp)
            result.add(item1Temp)
            result.add(item2Temp)
            result.add(item3Temp)
            result.add(item4Temp)
            result.add(item5Temp)
            result.add(item6Temp)
            result.add(item7Temp)
            result.add(item8Temp)
            result.add(item9Temp)
            result.add(item10Temp)
        }

        // The cache is set only after all eleven entries are built, so a failed decode leaves it
        // null.
        fuFilterItems = result
    }

    return result
}

/**
 * 存储滤镜数据
 */
private fun saveFilterData(items: Items) {
    val json = GsonHelper.getInstance().toJson(items)
    Logger.i("滤镜Json：$json")
    UserInfoConfig.getInstance().updateFuFilter(json)
}

/**
 * 更新滤镜数据
 */
fun updateFilterData(data: FaceUBeautyData) {
    // Only the entry at data.position changes; no other entry's isSelected is touched. Several
    // entries can therefore be stored as selected at once, and restoreFaceUData applies only the
    // first of them.
    fuFilterItems = getFilterItems()
    fuFilterItems?.let {
        it[data.position].apply {
            this as FaceUBeautyData
            isSelected = data.isSelected
            progress = data.progress
        }
        saveFilterData(it)
    }
}

/**
 * 更新FaceU美肌数据
 * @param fuControlListener 控制器
 * @param data 当前美肌信息
 * @param position 美肌类型 [0, 5]
 */
fun updateScreenBeautyByController(fuControlListener: OnFUControlListener?, data: FaceUBeautyData, position: Int, skipSave: Boolean = false) {
    // restoreFaceUData passes true here because the values come from storage and need no new save.
    // The save uses data.position, while the dispatch below uses the position argument.
    if (!skipSave) {
        updateScreenBeautyData(data)
    }
    // A position outside 0 to 5 sends nothing to the controller, although the save above has
    // already run.
    when (position) {
        // Skin detect is on or off, not a level: progress 50 gives 1f and progress 49 gives 0f.
        0 -> fuControlListener?.onSkinDetectSelected(if (data.progress >= 50) 1f else 0f) // 0~1 大于等于二分之一就开启美肌
        // Progress runs from 0 to 100 and becomes 0 to 1; for example, the default 80 gives 0.8.
        1 -> fuControlListener?.onBlurLevelSelected(data.progress / 100f) // 磨皮
        2 -> fuControlListener?.onColorLevelSelected(data.progress / 100f) // 美白
        3 -> fuControlListener?.onRedLevelSelected(data.progress / 100f) // 0~1 红润
        4 -> fuControlListener?.onEyeBrightSelected(data.progress / 100f) // 0~1 亮眼
        5 -> fuControlListener?.onToothWhitenSelected(data.progress / 100f) // 0~1 美牙
    }
}

/**
 * 更新FaceU美型数据
 * @param fuControlListener 控制器
 * @param data 当前美型信息
 * @param position 美型类型 [0, 5]
 */
fun updateFaceShapeByController(fuControlListener: OnFUControlListener?, data: FaceUBeautyData, position: Int, skipSave: Boolean = false) {
    if (!skipSave) {
        // Saves selection and progress into the face-shape list at data.position before the
        // controller is called.
        updateFaceShapeData(data)
    }
    // Every case divides progress by 100, so an entry's min and max set the controller range. For
    // example, -50 to 50 becomes -0.5 to 0.5.
    when (position) {
        0 -> fuControlListener?.onEyeEnlargeSelected(data.progress / 100f) // 大眼
        1 -> fuControlListener?.onCheekThinningSelected(data.progress / 100f) // 瘦脸  0-1
        2 -> fuControlListener?.onIntensityChinSelected(data.progress / 100f) // 下巴 -0.5~0.5
        3 -> fuControlListener?.onIntensityForeheadSelected(data.progress / 100f) // 额头 -0.5~0.5
        4 -> fuControlListener?.onIntensityNoseSelected(data.progress / 100f) // 鼻子 0~1
        5 -> fuControlListener?.onIntensityMouthSelected(data.progress / 100f) // 嘴巴 -0.5~0.5
    }
}

/**
 * 更新FaceU滤镜数据
 * @param fuControlListener 控制器
 * @param data 当前滤镜信息
 * @param position 滤镜类型 [0, +)
 */
fun updateFilterByController(fuControlListener: OnFUControlListener?, data: FaceUBeautyData, position: Int, skipSave: Boolean = false) {
    // Unlike the other two, this function takes the filter name from data itself, so position does
    // not pick the controller call.
    if (!skipSave) {
        updateFilterData(data)
    }
    // The filter name is set first and then its level.
    fuControlListener?.onFilterNameSelected(data.filter)
    // Progress 100 gives level 1f; the default filter progress of 0 gives 0f.
    fuControlListener?.onFilterLevelSelected(data.progress / 100f)
}

/**
 * 恢复之前的设置
 * @param controller 控制器
 */
fun restoreFaceUData(controller: OnFUControlListener?) {
    // On a first run with nothing stored, each getter also saves its defaults as a side effect.
    val screenBeautyItems = getScreenBeautyItems()
    val faceShapeItems = getFaceShapeItems()
    val filterItems = getFilterItems()

    // Every skin and face-shape entry is replayed in list order, with saving skipped, so the list
    // index acts as the controller position.
    screenBeautyItems.forEachIndexed { index, any -> updateScreenBeautyByController(controller, any as FaceUBeautyData, index, true) }
    faceShapeItems.forEachIndexed { index, any -> updateFaceShapeByController(controller, any as FaceUBeautyData, index, true) }
    // Only the first selected filter is applied, and it is saved again because skipSave is left
    // false. If no entry is selected, no filter call is made.
    for ((index, item) in filterItems.withIndex()) {
        if ((item as FaceUBeautyData).isSelected) {
            updateFilterByController(controller, item, index)
            break
        }
    }
}

/**
 * 美肌、美型、滤镜的一项：进度在[min, max]内，position为其在列表中的位置
 */
class FaceUBeautyData(
        val titleId: Int,
        val resId: Int,
        var isSelected: Boolean,
        intProgress: Number = 0,
        val filter: String? = null,
        intMinProgress: Number = 0,
        intMaxProgress: Number = 100,
        intPosition: Int = 0
) {
    /**
     * Takes an Int or a Float through Number; for example, 80 becomes 80.0f. It is the only value
     * field the update functions change after construction.
     */
    var progress: Float = intProgress.toFloat()
    /**
     * Sets no limit at runtime. It is kept in JSON and carried across loads, and it marks the
     * lower end of the 0 to 100 or -50 to 50 scale.
     */
    val min: Float = intMinProgress.toFloat()
    val max: Float = intMaxProgress.toFloat()
    /**
     * The entry's index in its list. The update*Data functions use it as the index of the cached
     * entry to change.
     */
    val position: Int = intPosition
}
