package com.lormedex.feizao.live.ui.livebox;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.lormedex.feizao.live.model.LiveBoxBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间宝箱入口：保存房间里待抢的宝箱，有宝箱时显示
 */
public class LiveBoxLayout extends RelativeLayout {

    private final List<LiveBoxBean> boxes = new ArrayList<>();
    private String anchorId;
    private String roomId;
    private OnGetBoxPackageGiftListener onGetBoxPackageGiftListener;

    public LiveBoxLayout(Context context) {
        this(context, null);
    }

    public LiveBoxLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.GONE);
    }

    public void setAnchorAndRoomId(String anchorId, String roomId) {
        this.anchorId = anchorId;
        this.roomId = roomId;
    }

    public void setOnGetBoxPackageGiftListener(OnGetBoxPackageGiftListener listener) {
        this.onGetBoxPackageGiftListener = listener;
    }

    public void addBoxes(List<LiveBoxBean> list) {
        if (list != null) {
            for (LiveBoxBean box : list) {
                if (!boxes.contains(box)) {
                    boxes.add(box);
                }
            }
        }
        restoreBoxes();
    }

    /**
     * 以服务端的宝箱列表为准：不在列表里的宝箱移除
     */
    public void updateBoxes(List<LiveBoxBean> list) {
        boxes.clear();
        addBoxes(list);
    }

    public void dropBoxes(List<LiveBoxBean> list) {
        if (list != null) {
            boxes.removeAll(list);
        }
        restoreBoxes();
    }

    public void clearBoxes() {
        clear();
    }

    public void clear() {
        boxes.clear();
        restoreBoxes();
    }

    public void restoreBoxes() {
        setVisibility(boxes.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void release() {
        boxes.clear();
        onGetBoxPackageGiftListener = null;
    }

    public interface OnGetBoxPackageGiftListener {
        void onGetBoxPackageGift();
    }
}
