/*
 * Shows a modal prompt with a user's nickname, avatar and an amount field, and reports the outcome
 * through PaymentCallback. The constructor inflates the layout, binds the views with ButterKnife,
 * wires one click listener to both the close and confirm views, and sizes the window from
 * dimension resources. show() then shifts the window before it appears. A confirm with a parseable
 * amount calls onAmountEntered and closes the dialog, a close tap calls cancel and closes it, and
 * an unparseable amount only shows a toast.
 */
package com.quavolor.forest.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.quavolor.forest.App;
import com.quavolor.forest.R;
import com.quavolor.forest.listener.SafeClickListener;

import com.bumptech.glide.request.RequestOptions;
import app.util2.ToastUtils;

public class AlbumPaymentDialog extends Dialog {

    @BindView(R.id.btn_close)
    ImageView mBtnClose;
    @BindView(R.id.nick_name)
    TextView mNickName;
    @BindView(R.id.confirm)
    TextView mConfirm;
    @BindView(R.id.et_cost)
    EditText mEtCost;
    @BindView(R.id.avatar)
    CircleImageView mAvatar;

    private View mView;

    private PaymentCallback callback;


    /**
     * The callback must be non-null, since both buttons call it without a check.
     */
    public AlbumPaymentDialog(Context context, String nick, String url, final PaymentCallback callback) {
        super(context, R.style.CommonDialogTheme);

        if (mView == null) {
            mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_album_payment, null);
        }

        // Binding against the inflated view rather than the dialog lets the fields be filled
        // before setContentView runs below.
        ButterKnife.bind(this, mView);

        this.callback = callback;

        // One listener serves both buttons, so any view other than confirm is treated as cancel.
        SafeClickListener listener = new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (view.getId() == R.id.confirm) {
                    // Empty text, and text that is not a decimal int or is outside int range, are
                    // rejected here.
                    String text = mEtCost.getText().toString();
                    if(TextUtils.isEmpty(text)) {
                        ToastUtils.showToast(App.getInstance(), "请输入金额");
                        return;
                    }
                    int amount;
                    try {
                        // Integer.valueOf accepts a sign, so "-5" and "0" pass and reach the
                        // callback unchanged, while "12.5" or "99999999999" throw and show the
                        // toast.
                        amount = Integer.valueOf(text);
                    } catch (NumberFormatException e) {
                        ToastUtils.showToast(App.getInstance(), "请输入金额");
                        return;
                    }
                    AlbumPaymentDialog.this.callback.onAmountEntered(amount);
                } else {
                    AlbumPaymentDialog.this.callback.cancel();
                }
                // Reached after both confirm and cancel. Empty or invalid input returns above, so
                // the dialog stays open.
                AlbumPaymentDialog.this.dismiss();
            }
        };

        mBtnClose.setOnClickListener(listener);
        mConfirm.setOnClickListener(listener);

        mNickName.setText(nick);

        // Glide shows the icon_mrtx placeholder until the url has loaded.
        Glide.with(App.getInstance())
                .load(url)
                .apply(RequestOptions.placeholderOf(R.mipmap.icon_mrtx))
                .into(mAvatar);

        // Only the close and confirm views end the dialog, because outside taps are ignored.
        setCanceledOnTouchOutside(false);
        this.setContentView(mView);
        Window win = this.getWindow();
        // Without a window, the size from the dimension resources is not applied.
        if (win == null) {
            return;
        }

        WindowManager.LayoutParams params = win.getAttributes();

        Resources resources = getContext().getResources();

        // getDimension returns pixels as a float, and the cast drops the fraction.
        params.width = (int) resources.getDimension(R.dimen.dialog_with_tip_notitle_width);
        params.height = (int) resources.getDimension(R.dimen.dialog_album_pay_cost_height);
        win.setAttributes(params);
    }

    @Override
    public void show() {
        Window win = this.getWindow();
        if ( win == null) {
            return;
        }
        final WindowManager.LayoutParams params = win.getAttributes();
        // A negative y moves the window up by dialog_location_offward pixels from where its
        // gravity places it, and it is set on each show before super.show() attaches the window.
        params.y = -(int) getContext().getResources()
                .getDimension(R.dimen.dialog_location_offward);
        super.show();
    }

    /**
     * Exactly one of these methods runs for each close or valid confirm, immediately before the
     * dialog dismisses itself.
     */
    public interface PaymentCallback {
        void onAmountEntered(int amount);
        void cancel();
    }
}
