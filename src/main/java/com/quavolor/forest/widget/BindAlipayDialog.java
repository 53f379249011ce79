/*
 * A dialog that collects an Alipay account and a name, and hands both to a listener supplied by
 * the caller once neither field is empty. The constructor inflates the layout, binds the two text
 * fields and the cancel and confirm clicks through ButterKnife, and sizes the window. show sets a
 * vertical offset before displaying. setAccountAndName can prefill both fields from one
 * "account(name)" string, which relies on the constructor's binding having run.
 */
package com.quavolor.forest.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util2.DisplayUtils;
import app.util2.ToastUtils;

import com.quavolor.forest.App;
import com.quavolor.forest.R;

public class BindAlipayDialog extends Dialog {
    @BindView(R.id.et_account)
    EditText mEtAccount;
    @BindView(R.id.et_name)
    EditText mEtName;
    private View mView;
    private AlipayConfirmListener confirmListener;

    public BindAlipayDialog(Context context, AlipayConfirmListener confirmListener) {
        super(context, R.style.CommonDialogTheme);
        if (mView == null) {
            mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_bind_alipay, null);
        }
        this.confirmListener = confirmListener;
        // mEtAccount and mEtName stay null until this binding runs.
        ButterKnife.bind(this, mView);
        setCanceledOnTouchOutside(false);
        setContentView(mView);
        Window window = getWindow();
        if (window == null) {
            // Without a window the size is not set and the theme's default applies.
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // Screen width minus a 55 sp margin on each side; if sp2px(55) gives 165 on a 1080 px
        // screen, the width is 1080 - 330 = 750.
        params.width = DisplayUtils.getScreenWidth() - DisplayUtils.sp2px(55.0F) * 2;
        params.height = (int) context.getResources().getDimension(R.dimen.dialog_bind_alipay_height);
        window.setAttributes(params);

    }

    @Override
    public void show() {
        Window window = getWindow();
        if (window == null) {
            // With no window, show returns without displaying the dialog.
            return;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Sets a negative vertical offset equal to dialog_location_offward.
        attributes.y = -(int) getContext().getResources().getDimension(R.dimen.dialog_location_offward);
        super.show();
    }

    @OnClick({R.id.cancel, R.id.confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.confirm:
                String account = mEtAccount.getText().toString();
                String name = mEtName.getText().toString();
                // The account is checked first, so with both fields empty only the account prompt
                // appears, and the dialog stays open after either prompt.
                if(TextUtils.isEmpty(account)) {
                    ToastUtils.showToast(App.getInstance(),"请输入支付宝帐号");
                } else if(TextUtils.isEmpty(name)) {
                    ToastUtils.showToast(App.getInstance(),"请输入姓名");
                } else {
                    // The listener is called before dismiss, and a null listener passed to the
                    // constructor would throw here.
                    confirmListener.confirm(account, name);
                    dismiss();
                }
                break;
        }
    }




    public interface AlipayConfirmListener {
        void confirm(String account, String name);
    }

    public final void setAccountAndName(String account_name) {
        if(account_name!=null){
            int index = account_name.indexOf("(");
            if(index>0 && account_name.indexOf(")")==account_name.length()-1) {
                mEtAccount.setText(account_name.substring(0, index));
                mEtName.setText(account_name.substring(index + 1, account_name.indexOf(")")));
            }
        }
    }
}
