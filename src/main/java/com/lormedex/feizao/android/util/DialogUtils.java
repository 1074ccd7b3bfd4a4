/*
 * Static helpers that build and show the app's dialogs from any Context, each returning the Dialog
 * so the caller can dismiss it later. The two-button methods go through ConfirmDialogBuilder and
 * the three-text methods through PermissionDialog. The error popup uses LiveBeginErrorDialog, and
 * the single-confirm method inflates its own layout into a BaseDialog. checkNotificationEnabled
 * combines them: it resumes a stopped JPush service, then asks the user to open the system
 * notification settings when notifications are off.
 */
package com.lormedex.feizao.android.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import cn.lormedex.feizao.ui.dialog.BaseDialog;
import cn.lormedex.feizao.ui.dialog.ConfirmDialogBuilder;
import cn.lormedex.feizao.ui.dialog.LiveBeginErrorDialog;
import cn.lormedex.feizao.ui.dialog.PermissionDialog;
import cn.jpush.android.api.JPushInterface;

import com.lormedex.feizao.R;
import com.lormedex.feizao.library.util.DeviceInfoUtil;

/**
 * 弹窗工具类, 无论是Activity还是Fragment或者其他地方都可以通过该类的静态方法显示弹窗
 */
public class DialogUtils {

    /**
     * 显示带两个按钮点击回调和顶部文字的dialog, 文字内容采用资源文件的id进行设置
     *
     * @param activity       activity对象
     * @param messageId      dialog顶部文字内容
     * @param leftBtnTextId  左边按钮上面的文字
     * @param rightBtnTextId 右边按钮上的文字
     * @param btnLeftListener 左边按钮的点击回调
     * @param btnRightListener 右边按钮的点击回调
     * @return dialog对象
     */
    public static Dialog showTwoButtonDialogByRes(Context activity, int messageId,
                                                  int leftBtnTextId, int rightBtnTextId, DialogInterface.OnClickListener btnLeftListener,
                                                  DialogInterface.OnClickListener btnRightListener) {
        // The left-hand text and listener go to the positive button and the right-hand ones to the
        // negative button, so callers must pass left before right; the Dialog returned by show()
        // is handed back to the caller.
        return new ConfirmDialogBuilder(activity).setMessage(messageId)
                .setPositiveButton(leftBtnTextId, btnLeftListener)
                .setNegativeButton(rightBtnTextId, btnRightListener).show();
    }

    /**
     * 显示带两个按钮点击回调和顶部文字的dialog, 按钮文字采用资源文件的id进行设置
     *
     * @param activity       activity对象
     * @param message      dialog顶部文字内容
     * @param leftBtnTextId  左边按钮上面的文字
     * @param rightBtnTextId 右边按钮上的文字
     * @param btnLeftListener 左边按钮的点击回调
     * @param btnRightListener 右边按钮的点击回调
     * @return dialog对象
     */
    public static Dialog showTwoButtonDialogByTitle(Context activity, String message,
                                                    int leftBtnTextId, int rightBtnTextId, DialogInterface.OnClickListener btnLeftListener,
                                                    DialogInterface.OnClickListener btnRightListener) {
        // Same wiring as showTwoButtonDialogByRes, except the message is a literal string instead
        // of a resource id.
        return new ConfirmDialogBuilder(activity).setMessage(message)
                .setPositiveButton(leftBtnTextId, btnLeftListener)
                .setNegativeButton(rightBtnTextId, btnRightListener).show();
    }

    /**
     * 只显示一个"确定"按钮的dialog
     *
     * @param activity 当前的activity
     * @param message dialog上显示的提示语
     * @param btnConfirmListener 确定按钮的点击回调
     */
    public static Dialog showSingleConfirmDialog(Context activity, String message,
                                                 View.OnClickListener btnConfirmListener) {
        // The layout must contain views with the ids message and item_determine, because the text
        // lookup and the click binding below depend on them.
        BaseDialog dialog = new BaseDialog(activity, R.layout.dialog_single_confirm_layout);
        TextView messageView = (TextView) dialog.findView(R.id.message);
        messageView.setText(message);
        dialog.bindClickListener(R.id.item_determine, btnConfirmListener);
        /** 屏蔽返回键和其它键盘 */
        Dialog dialog2 = dialog.show();
        // A non-cancelable dialog ignores the back key, and the next line stops a touch outside
        // from closing it, so the user leaves through the confirm button.
        dialog2.setCancelable(false);
        dialog2.setCanceledOnTouchOutside(false);
        return dialog2;
    }

    /**
     * 显示三段文字的dialog, 文字内容采用资源文件的id进行设置
     *
     * @param activity activity对象
     * @param question 对应dialog顶部问号左边的文字
     * @param exception 对应dialog顶部问号的文字
     * @param method1 对应dialog底部按钮的文字
     */
    public static Dialog showTripleDialogByRes(Context activity, int question,
                                               int exception, int method1) {
        // Each int is a string resource id passed straight to PermissionDialog; the texts fill the
        // question, exception and bottom-button areas in that order.
        return new PermissionDialog(activity)
                .setQuestion(question)
                .setException(exception)
                .setMethod1(method1)
                .show();
    }


    /**
     * 显示三段文字的dialog
     *
     * @param activity activity对象
     * @param question 对应dialog顶部问号左边的文字
     * @param exception 对应dialog顶部问号的文字
     * @param method1 对应dialog底部按钮的文字
     * @return dialog
     */
    public static Dialog showTripleDialog(Context activity, String question,
                                               String exception, String method1) {
        // String variant of showTripleDialogByRes that fills the same three slots.
        return new PermissionDialog(activity)
                .setQuestion(question)
                .setException(exception)
                .setMethod1(method1)
                .show();
    }

    /**
     * 错误弹层
     * @param context    上下文
     * @param message    提示语
     */
    public static Dialog showMessageDialog(Context context, String message){
        // The message is handed to the LiveBeginErrorDialog constructor, and the dialog is shown
        // at once.
        return new LiveBeginErrorDialog(context, message).show();
    }
    /**
     * 推送开启状态检查
     *
     * @param context context
     */
    public static void checkNotificationEnabled(final Context context) {
        // A push service that was stopped earlier is restarted first, so the check below only
        // decides whether to prompt about the system notification switch.
        if (JPushInterface.isPushStopped(context)) {
            JPushInterface.resumePush(context);
        }
        boolean enabled = DeviceInfoUtil.isNotificationEnabled(context);
        // When the system has notifications turned off for the app, the dialog offers the settings
        // screen on the left button and cancel on the right.
        if (!enabled) {
            DialogUtils.showTwoButtonDialogByRes(context, R.string.setting_open_notification_msg,
                    R.string.settings, R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Sends the user to the system notification settings; nothing here
                            // checks the state again when they come back.
                            DeviceInfoUtil.openNotificationSettings(context);
                        }
                    }, new DialogInterface.OnClickListener() {
                        // The cancel listener's body is empty, so the click does nothing beyond
                        // the dialog's own handling of it.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
        }
    }

}
