/*
 * A TextView that reveals text one character per tick on a Handler. startTyping checks its
 * arguments, cancels any pending run, clears the text and posts the first tick after startDelay,
 * then calls onStart. Each tick of TypeTimerTask shows one more character and posts itself again
 * after charInterval. One tick after the last character, it stops and calls onFinish.
 */
package com.lormedex.feizao.ui;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * 逐字显示文本的打字效果
 */
public class TypeTextView extends AppCompatTextView {
    /**
     * 默认间隔时间(ms)
     */
    public static final int DEFAULT_INTERVAL = 80;


    /**
     * 显示的字符串
     */
    private CharSequence text = null;
    /**
     * 事件监听
     */
    private TypeViewListener listener = null;
    /**
     * 间隔
     */
    private int charInterval = DEFAULT_INTERVAL;
    /**
     * 开始动画间隔
     */
    private int startDelay = DEFAULT_INTERVAL;
    /**
     * 计时器
     */
    private Handler handler = new Handler();
    /**
     * The task is created lazily on the first run and reused after that; it reads the current text
     * and interval fields each time it runs.
     */
    private Runnable typeTask;


    public TypeTextView(Context context) {
        super(context);
        init(context);
    }

    public TypeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TypeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {

    }

    /**
     * 设置事件监听
     */
    public void setOnTypeViewListener(TypeViewListener listener) {
        this.listener = listener;
    }

    /**
     * 开始执行
     *
     * @param text 要显示的字符串
     */
    public void startTyping(CharSequence text) {
        startTyping(text, DEFAULT_INTERVAL);
    }

    /**
     * 开始执行
     *
     * @param text         要显示的字符串
     * @param charInterval 字符间隔(ms)
     */
    public void startTyping(CharSequence text, int charInterval) {
        startTyping(text, charInterval, DEFAULT_INTERVAL);
    }

    /**
     * 开始执行
     *
     * @param text         要显示的字符串
     * @param charInterval 字符间隔(ms)
     * @param startDelay   开始前的延迟(ms)
     */
    public void startTyping(CharSequence text, int charInterval, int startDelay) {
        // On empty text or a negative delay, the method returns before clearing the view or
        // calling onStart, so any text already shown stays.
        if (TextUtils.isEmpty(text) || charInterval < 0 || startDelay < 0) {
            return;
        }
        this.text = text;
        this.charInterval = charInterval;
        this.startDelay = startDelay;
        // Canceling first removes a pending tick from an earlier run, which would otherwise type
        // the new text on a second, overlapping schedule.
        cancelPending();

        this.setText("");
        // 打印字符串
        scheduleNext();

        if (listener != null) {
            listener.onStart();
        }
    }

    /**
     * 停止执行任务
     */
    public void stop() {
        cancelPending();
    }

    /**
     * 显示下一个字符
     */
    private void scheduleNext() {
        if (null == this.typeTask) {
            this.typeTask = new TypeTimerTask();
        }

        // Only the first tick waits startDelay; later ticks are posted with charInterval from
        // inside the task.
        handler.postDelayed(typeTask, this.startDelay);
    }

    /**
     * 停止
     */
    private void cancelPending() {
        // A null token removes every callback and message on this handler, so stop also keeps
        // onFinish from firing.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 打印任务
     */
    class TypeTimerTask implements Runnable {
        @Override
        public void run() {
            // Progress is measured from the displayed text length. For "abc" with both delays at
            // 80 ms, characters appear at 80, 160 and 240 ms, and onFinish fires at 320 ms.
            if (getText().length() < text.length()) {
                setText(text.subSequence(0, getText().length() + 1));
                handler.postDelayed(typeTask, charInterval);
            } else {
                cancelPending();
                if (listener != null) {
                    listener.onFinish();
                }
            }
        }
    }

    /**
     * 事件监听
     */
    public interface TypeViewListener {
        /**
         * 打字开始
         */
        void onStart();


        /**
         * 打字结束
         */
        void onFinish();
    }
}
