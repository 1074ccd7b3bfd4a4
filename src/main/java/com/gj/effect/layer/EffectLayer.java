/*
 * Holds one timed layer of an effect. The constructor reads size, position and timing from JSON
 * and converts them from dp to px, and a view is attached later with setView. start posts showTask
 * after delay; showTask makes the view visible, calls the subclass hook onStart and, when duration
 * is positive, posts hideTask, which calls onStop and hides the view. release removes both pending
 * tasks and calls onStop, so subclasses only need to put their playback into onStart and onStop.
 * start does nothing until a view has been attached.
 */
package com.gj.effect.layer;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 动效中的一层。配置（dp 为单位）：width、height（-1 为 match_parent）、position [x, y]、
 * delay（开始后多少毫秒显示）、duration（显示多少毫秒，0 表示一直显示到释放）
 */
public abstract class EffectLayer {

    private final int width;
    private final int height;
    private final int[] position;
    private final long delay;
    private final long duration;
    private View view;

    private final Runnable showTask = new Runnable() {
        @Override
        public void run() {
            view.setVisibility(View.VISIBLE);
            onStart(view);
            if (duration > 0) {
                view.postDelayed(hideTask, duration);
            }
        }
    };

    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            onStop(view);
            view.setVisibility(View.INVISIBLE);
        }
    };

    protected EffectLayer(JSONObject json, float density) {
        width = toPx(json.optInt("width", -1), density);
        height = toPx(json.optInt("height", -1), density);
        JSONArray pos = json.optJSONArray("position");
        // Position is scaled by density like width and height, but negative values are scaled too,
        // so [-10, 5] at density 2 gives [-20, 10]. A missing array gives [0, 0].
        position = new int[]{
                pos == null ? 0 : Math.round(pos.optInt(0) * density),
                pos == null ? 0 : Math.round(pos.optInt(1) * density)};
        delay = json.optLong("delay", 0);
        duration = json.optLong("duration", 0);
    }

    /**
     * 负数（-1 match_parent、-2 wrap_content）原样保留，其余按 dp 换算
     */
    protected static int toPx(int dp, float density) {
        return dp < 0 ? dp : Math.round(dp * density);
    }

    /**
     * 显示多少毫秒（0 表示一直显示到释放）
     */
    public int getDuration() {
        return (int) duration;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int[] getPosition() {
        return position;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    /**
     * 延迟 delay 后显示并开始播放；没有视图（加载失败）时不做任何事
     */
    public void start() {
        if (view != null) {
            view.postDelayed(showTask, delay);
        }
    }

    public void release() {
        if (view != null) {
            view.removeCallbacks(showTask);
            view.removeCallbacks(hideTask);
            onStop(view);
        }
    }

    /**
     * 视图显示时开始播放自己的内容
     */
    protected void onStart(View view) {
    }

    protected void onStop(View view) {
    }
}
