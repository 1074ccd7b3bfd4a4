package cn.lormedex.feizao.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lormedex.feizao.R;

/**
 * 权限申请对话框
 *
 */
public class PermissionDialog {

    private Context context;
    private View contentView;
    private TextView questionText;
    private TextView exceptionText;
    private TextView method1Text;
    private TextView method2Text;
    private Dialog dialog;

    public PermissionDialog(Context context) {
        this.context = context;

        contentView = View.inflate(context, R.layout.a_common_permission_dialog_layout, null);
        questionText = contentView.findViewById(R.id.dialog_permission_question);
        exceptionText = contentView.findViewById(R.id.dialog_permission_exception);
        method1Text = contentView.findViewById(R.id.dialog_permission_method_1);
        method2Text = contentView.findViewById(R.id.dialog_permission_method_2);

        dialog = new Dialog(context, R.style.base_dialog);

        dialog.setCanceledOnTouchOutside(true);
    }

    public PermissionDialog setQuestion(CharSequence question) {
        questionText.setText(question);
        return this;
    }

    public PermissionDialog setQuestion(int resid) {
        questionText.setText(context.getString(resid));
        return this;
    }

    public PermissionDialog setException(CharSequence exception) {
        String msg = String.format(context.getString(R.string.common_dialog_permission_exception), exception);
        exceptionText.setText(msg);
        setMethod2(msg);

        return this;
    }

    public PermissionDialog setException(int resid) {
        String exception = context.getString(resid);
        String msg = String.format(context.getString(R.string.common_dialog_permission_exception), exception);
        exceptionText.setText(msg);
        setMethod2(msg);

        return this;
    }

    public PermissionDialog setMethod1(CharSequence method1) {
        String format = context.getString(R.string.common_dialog_permission_method_1);
        String msg = String.format(format, method1);
        method1Text.setText(msg);

        return this;
    }

    public PermissionDialog setMethod1(int resid) {
        String msg = String.format(context.getString(R.string.common_dialog_permission_method_1), context.getString(resid));
        method1Text.setText(msg);

        return this;
    }

    private void setMethod2(CharSequence method2) {
        String msg = String.format(context.getString(R.string.common_dialog_permission_method_2), method2);
        method2Text.setText(msg);
    }

    private void setMethod2(int resid) {
        String msg = String.format(context.getString(R.string.common_dialog_permission_method_2), context.getString(resid));
        method2Text.setText(msg);
    }

    public Dialog show() {
        dialog.setContentView(contentView);
        dialog.show();

        return dialog;
    }

}
