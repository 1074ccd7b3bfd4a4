/*
 * Shows three horizontal lists of beauty options (screen beauty, face shape, filter) under three
 * tabs, with one list visible at a time and one shared seek bar. Clicking an item stores its
 * position for that category, loads the item's min, max and progress into the seek bar, and passes
 * the item and position to the matching update...ByController call with the listener given to
 * setRender. Moving the seek bar writes the new progress into the selected item of the current tab
 * and pushes that item again. The item lists and currentType are lateinit and are filled in
 * initWidgets, so reading them earlier throws.
 */
package com.lormedex.feizao.live.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.orhanobut.logger.Logger
import com.lormedex.feizao.R
import com.lormedex.feizao.base.BaseKotlinFragment
import com.lormedex.feizao.live.itembinder.FaceUBeautyItemBinder
import com.lormedex.feizao.live.model.FaceUBeautyData
import com.lormedex.feizao.live.model.FaceUBeautyType
import com.lormedex.feizao.live.model.getFaceShapeItems
import com.lormedex.feizao.live.model.getFilterItems
import com.lormedex.feizao.live.model.getScreenBeautyItems
import com.lormedex.feizao.live.model.updateFaceShapeByController
import com.lormedex.feizao.live.model.updateFilterByController
import com.lormedex.feizao.live.model.updateScreenBeautyByController
import com.lormedex.feizao.live.ui.BeautySeekBar
import com.faceunity.OnFUControlListener
import kotlinx.android.synthetic.main.fragment_faceu_beauty_container.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import tv.zenlemex.core.util.AppUtils
import kotlin.jvm.JvmStatic

/**
 * 美颜功能界面
 */
class FaceUBeautyContainerFragment : BaseKotlinFragment() {

    /**
     * Set only by chooseBeautyMenu; the seek bar listener reads it to choose which list and
     * position to edit.
     */
    private lateinit var currentType: FaceUBeautyType
    /**
     * The same Items instance goes to the adapter and to its binder, so progress written into an
     * item is seen by both.
     */
    private lateinit var screenBeautyItems: Items
    private lateinit var faceShapeItems: Items
    private lateinit var filterItems: Items
    /**
     * Stays null until setRender is called; it is passed on unchecked to every
     * update...ByController call.
     */
    private var fuControlListener: OnFUControlListener? = null

    /**
     * Index into screenBeautyItems used by the seek bar; it starts at 0, so before any click the
     * seek bar edits the first item.
     */
    private var selectScreenBeautyPos: Int = 0      //当前选择的磨皮和美白美颜项
    private var selectFaceShapePos: Int = 0         //当前选择的脸型
    private var selectFilterPos: Int = 0            //当前选择的滤镜

    companion object {
        @JvmStatic
        fun newInstance(): FaceUBeautyContainerFragment {
            val beautyMenuFragment = FaceUBeautyContainerFragment()
            return beautyMenuFragment
        }
    }

    /**
     * Created with the fragment and attached to their RecyclerViews in initWidgets.
     */
    private val screenBeautyAdapter = MultiTypeAdapter()
    private val faceShapeAdapter = MultiTypeAdapter()
    private val filterAdapter = MultiTypeAdapter()

    override fun getLayoutRes(): Int = R.layout.fragment_faceu_beauty_container

    override fun initWidgets() {
        screenBeautyRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        faceShapeRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        filterRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        screenBeautyRecyclerView.adapter = screenBeautyAdapter
        faceShapeRecyclerView.adapter = faceShapeAdapter
        filterRecyclerView.adapter = filterAdapter

        screenBeautyItems = getScreenBeautyItems()
        faceShapeItems = getFaceShapeItems()
        filterItems = getFilterItems()

        screenBeautyAdapter.items = screenBeautyItems
        faceShapeAdapter.items = faceShapeItems
        filterAdapter.items = filterItems

        screenBeautyAdapter.notifyDataSetChanged()
        faceShapeAdapter.notifyDataSetChanged()
        filterAdapter.notifyDataSetChanged()

        // Each click handler records the position, shows the item's values on the seek bar, pushes
        // the item to the controller, then refreshes the whole adapter so every row is redrawn.
        screenBeautyAdapter.register(FaceUBeautyData::class.java, FaceUBeautyItemBinder(screenBeautyItems, object : FaceUBeautyItemBinder.FaceUBeautyItemClickListener {
            override fun onItemClick(item: FaceUBeautyData, pos: Int) {
                selectScreenBeautyPos = pos
                updateSeekBar(item)
                updateScreenBeautyByController(fuControlListener, item, pos)
                screenBeautyAdapter.notifyDataSetChanged()
            }
        }))

        faceShapeAdapter.register(FaceUBeautyData::class.java, FaceUBeautyItemBinder(faceShapeItems, object : FaceUBeautyItemBinder.FaceUBeautyItemClickListener {
            override fun onItemClick(item: FaceUBeautyData, pos: Int) {
                selectFaceShapePos = pos
                updateSeekBar(item)
                updateFaceShapeByController(fuControlListener, item, pos)
                faceShapeAdapter.notifyDataSetChanged()
            }
        }))

        filterAdapter.register(FaceUBeautyData::class.java, FaceUBeautyItemBinder(filterItems, object : FaceUBeautyItemBinder.FaceUBeautyItemClickListener {
            override fun onItemClick(item: FaceUBeautyData, pos: Int) {
                selectFilterPos = pos
                updateSeekBar(item)
                updateFilterByController(fuControlListener, item, pos)
                filterAdapter.notifyDataSetChanged()
            }

        }))

        // Opens on the screen beauty tab; this also gives currentType its first value, which the
        // seek bar listener needs.
        chooseBeautyMenu(FaceUBeautyType.SCREEN_BEAUTY)
    }

    /**
     * 设置选中项，同时设置进度条
     * @param items     Items
     * @param type      FaceUBeautyType
     */
    private fun resetProgressBarOnMenuChanged(items: Items, type: FaceUBeautyType) {
        // Every item marked selected posts its own main-thread update, so if several are selected
        // the last one posted wins; if none is selected, the positions and the seek bar keep their
        // old values. An item that is not FaceUBeautyData fails the cast and throws.
        for (item in items) {
            val data = item as FaceUBeautyData
            if (data.isSelected) {
                AppUtils.runOnMainThread(Runnable {
                    // Switches on the type argument; the else branch covers FILTER and any other
                    // value.
                    when (type) {
                        // Stores the item's own position field, not its index in the loop, and the
                        // seek bar later uses this value to index the list.
                        FaceUBeautyType.SCREEN_BEAUTY -> selectScreenBeautyPos = data.position
                        FaceUBeautyType.FACE_SHAPE -> selectFaceShapePos = data.position
                        else -> selectFilterPos = data.position
                    }
                    updateSeekBar(data)
                })
            }
        }
    }

    /**
     * 更新进度条的数值
     * @param data
     */
    private fun updateSeekBar(data: FaceUBeautyData) {
        Logger.d("min:" + data.min + ",max:" + data.max)
        // The seek bar is made visible the first time an item is shown; nothing here hides it
        // again.
        if (!beautySeekBar.isShown) beautySeekBar.visibility = View.VISIBLE
        beautySeekBar.setLimit(data.min, data.max)
        beautySeekBar.setProgress(data.progress)
    }

    override fun setEventsListeners() {
        tvScreenBeauty.setOnClickListener { chooseBeautyMenu(FaceUBeautyType.SCREEN_BEAUTY) }
        tvFaceShape.setOnClickListener { chooseBeautyMenu(FaceUBeautyType.FACE_SHAPE) }
        tvFilter.setOnClickListener { chooseBeautyMenu(FaceUBeautyType.FILTER) }

        beautySeekBar.setOnProgressChangeListener(object : BeautySeekBar.ProgressChangeListener {
            override fun onProgress(progress: Int) {
                // Any exception is caught and ignored, for example an index past the end of a
                // list, so that move of the seek bar has no effect.
                try {
                    //修改选中美颜滤镜值
                    when (currentType) {
                        FaceUBeautyType.SCREEN_BEAUTY -> {
                            val item = screenBeautyItems.get(selectScreenBeautyPos) as FaceUBeautyData
                            // The value is kept on the item, so a progress of 40 is stored as
                            // 40.0f and comes back when this tab is reopened.
                            item.progress = progress.toFloat()
                            // Sends the item's limits and new progress back to the seek bar.
                            updateSeekBar(item)
                            updateScreenBeautyByController(fuControlListener, item, selectScreenBeautyPos)
                        }
                        FaceUBeautyType.FACE_SHAPE -> {
                            val item = faceShapeItems[selectFaceShapePos] as FaceUBeautyData
                            item.progress = progress.toFloat()
                            updateSeekBar(item)
                            updateFaceShapeByController(fuControlListener, item, selectFaceShapePos)
                        }
                        FaceUBeautyType.FILTER -> {
                            val item = filterItems.get(selectFilterPos) as FaceUBeautyData
                            item.progress = progress.toFloat()
                            updateSeekBar(item)
                            updateFilterByController(fuControlListener, item, selectFilterPos)
                        }
                        else -> {
                        }
                    }
                } catch (e: Exception) {
                }
            }
        })

    }

    /**
     * 设置Fragment的选择项
     * @param type      FaceUBeautyType
     */
    private fun chooseBeautyMenu(type: FaceUBeautyType) {
        // Set first so that later seek bar moves edit this category.
        currentType = type
        tvScreenBeauty.isSelected = type == FaceUBeautyType.SCREEN_BEAUTY
        tvFaceShape.isSelected = type == FaceUBeautyType.FACE_SHAPE
        tvFilter.isSelected = type == FaceUBeautyType.FILTER

        // Only the list for the chosen type stays visible; the other two are GONE.
        screenBeautyRecyclerView.visibility = if (type == FaceUBeautyType.SCREEN_BEAUTY) View.VISIBLE else View.GONE
        faceShapeRecyclerView.visibility = if (type == FaceUBeautyType.FACE_SHAPE) View.VISIBLE else View.GONE
        filterRecyclerView.visibility = if (type == FaceUBeautyType.FILTER) View.VISIBLE else View.GONE

        // currentType was just set to type, so both select the same list here.
        when (currentType) {
            FaceUBeautyType.SCREEN_BEAUTY -> resetProgressBarOnMenuChanged(screenBeautyItems, type)
            FaceUBeautyType.FACE_SHAPE -> resetProgressBarOnMenuChanged(faceShapeItems, type)
            else -> resetProgressBarOnMenuChanged(filterItems, type)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    /**
     * Can be called at any time; later clicks and seek bar moves use whatever listener is stored
     * then, including null.
     */
    fun setRender(render: OnFUControlListener?) {
        this.fuControlListener = render
    }

    override fun initMembers() {
    }

    /**
     * Only calls the base class; the adapters and listener fields are not cleared here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
