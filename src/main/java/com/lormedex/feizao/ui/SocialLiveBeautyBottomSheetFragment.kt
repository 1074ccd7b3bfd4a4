/*
 * Lets the user tune four beauty effects and pick a filter on a live camera preview, while a
 * presenter does all the stream work. initWidget binds the views and builds the horizontal filter
 * list, initListener wires the seek bars and the confirm button, and initData starts the stream
 * and loads the current effect levels into the seek bars. The stream is started in initData and
 * onResume, and the pusher is destroyed in onPause and dismiss. The confirm button runs the block
 * passed to newInstance and then closes the sheet.
 */
package com.lormedex.feizao.ui

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.TextureView
import android.view.View
import android.widget.Button
import android.widget.SeekBar
import com.lormedex.feizao.R
import com.lormedex.feizao.base.BaseBottomSheetDialogFragment
import com.lormedex.feizao.live.itembinder.ZegoFilterItemBinder
import com.lormedex.feizao.live.model.ZegoFilterData
import com.lormedex.feizao.live.model.getZegoFilters
import me.drakeet.multitype.MultiTypeAdapter

class SocialLiveBeautyBottomSheetFragment : BaseBottomSheetDialogFragment(), SocialLiveBeautyBottomContract2.View {

    /**
     * Created once in onCreate; the presenter drives the stream and the effect levels, and it
     * reaches back to this view through the contract.
     */
    private var presenter: SocialLiveBeautyBottomContract2.Presenter? = null

    //-- Widget
    private lateinit var effectBigEye: SeekBar
    private lateinit var effectThinFace: SeekBar
    private lateinit var effectBeauty: SeekBar
    private lateinit var effectWhite: SeekBar
    private lateinit var liveVideoView: TextureView
    private lateinit var recyclerView: RecyclerView
    private lateinit var btApplyChat: Button

    /**
     * Set only by newInstance; if the fragment is built directly it stays null and the button just
     * dismisses.
     */
    private var block: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The guard keeps an existing presenter, so onCreate never replaces one that is already
        // set.
        if (this.presenter == null) {
            this.presenter = SocialLiveBeautyBottomSheetPresenter2.newInstance(this)
        }
    }

    override fun getLayoutRes(): Int = R.layout.fragment_social_live_bottom_beauty2

    override fun initWidget(view: View) {
        liveVideoView = view.findViewById(R.id.video_view)
        recyclerView = view.findViewById(R.id.rc_filter)
        effectBigEye = view.findViewById(R.id.seek_bar_big_eye)
        effectThinFace = view.findViewById(R.id.seek_bar_face)
        effectBeauty = view.findViewById(R.id.seek_bar_beauty)
        effectWhite = view.findViewById(R.id.seek_bar_white)
        btApplyChat = view.findViewById(R.id.btApplyChat)
        initFilter()
    }


    private fun initFilter() {
        recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        val items = getZegoFilters()
        val adapter = MultiTypeAdapter()
        // On each click every row is redrawn before the presenter gets the chosen filter type,
        // with null as its first argument; presenter!! throws if onCreate has not run.
        adapter.register(ZegoFilterData::class.java, ZegoFilterItemBinder(items, object : ZegoFilterItemBinder.ZegoFilterItemClickListener {
            override fun onItemClick(filter: ZegoFilterData) {
                adapter.notifyDataSetChanged()
                presenter!!.filterChange(null, filter.type)
            }

        }))
        recyclerView.adapter = adapter
        adapter.setItems(items)
        adapter.notifyDataSetChanged()
    }

    override fun initListener() {
        effectBigEye.setOnSeekBarChangeListener(onSeekBarChangeListener)
        effectThinFace.setOnSeekBarChangeListener(onSeekBarChangeListener)
        effectBeauty.setOnSeekBarChangeListener(onSeekBarChangeListener)
        effectWhite.setOnSeekBarChangeListener(onSeekBarChangeListener)

        btApplyChat.setOnClickListener {
            block?.invoke()
            dismiss()
        }
    }

    override fun initData() {
        // If the listeners are already attached, setting progress here fires onProgressChanged,
        // which sends each loaded level back through effectChange.
        presenter?.run {
            initLiveStream(context!!)
            effectBigEye.progress = this.getEffectLevel(BeautyEffect2.BIG_EYE)
            effectWhite.progress = this.getEffectLevel(BeautyEffect2.WHITE)
            effectBeauty.progress = this.getEffectLevel(BeautyEffect2.BEAUTY)
            effectThinFace.progress = this.getEffectLevel(BeautyEffect2.THIN_FACE)
        }
    }


    /**
     * One listener serves all four seek bars and routes by view id; fromUser is ignored, so
     * changes made in code are forwarded to the presenter too.
     */
    private val onSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            when (seekBar.id) {
                R.id.seek_bar_big_eye -> {
                    presenter?.effectChange(BeautyEffect2.BIG_EYE, progress)
                }

                R.id.seek_bar_face -> {
                    presenter?.effectChange(BeautyEffect2.THIN_FACE, progress)
                }

                R.id.seek_bar_beauty -> {
                    presenter?.effectChange(BeautyEffect2.BEAUTY, progress)
                }

                R.id.seek_bar_white -> {
                    presenter?.effectChange(BeautyEffect2.WHITE, progress)
                }

                else -> {
                }
            }

        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}

        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    }

    /**
     * The pusher is torn down before the base dismiss, so closing the sheet through this method
     * releases the stream.
     */
    override fun dismiss() {
        destroyVideoView()
        super.dismiss()
    }

    /**
     * Pausing destroys the pusher and onResume starts the stream again, so a stream runs only
     * while the fragment is resumed.
     */
    override fun onPause() {
        super.onPause()
        presenter?.destroyPusher()
    }

    override fun onResume() {
        // The stream is started before super.onResume; context!! throws if the fragment is not
        // attached.
        presenter?.initLiveStream(context!!)
        super.onResume()
    }

    /**
     * Supplies the preview surface through the contract; it is only usable after initWidget has
     * bound it.
     */
    override fun getPreviewView(): TextureView {
        return liveVideoView
    }

    private fun destroyVideoView() {
        presenter?.destroyPusher()
    }

    companion object {

        /**
         * JvmStatic exposes newInstance to Java as a static method on the class.
         */
        @JvmStatic
        fun newInstance(btnBlock: () -> Unit): SocialLiveBeautyBottomSheetFragment {
            return SocialLiveBeautyBottomSheetFragment().apply {
                this.block = btnBlock
            }
        }
    }
}
