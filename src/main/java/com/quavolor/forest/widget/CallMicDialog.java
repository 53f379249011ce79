/*
 * Shows a confirmation dialog for requesting a paid or free voice call with another user. The
 * constructor fills in the user's avatar, name, gender icon and mic price, and starts a request
 * for the caller's balance. Tapping the confirm button on Android M and later first asks for
 * storage and audio permissions; once they are granted, or directly on older versions, it fetches
 * call info for the user and mic. MicRequestConsumer then compares the stored balance with the
 * price and starts an audio call through AvChatContextProvider. All subscriptions go into one
 * CompositeDisposable that the dismiss listener disposes, and the nested consumers hold the dialog
 * only weakly.
 */
package com.quavolor.forest.widget;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.permissions.RxPermissions;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.quavolor.forest.R;
import com.quavolor.forest.bean.BalanceInfo;
import com.quavolor.forest.bean.MicDetail;
import com.quavolor.forest.bean.RequsetMicInfo;
import com.quavolor.forest.bean.UserInfo;
import com.quavolor.forest.callmic.AvChatContextProvider;
import com.quavolor.forest.callmic.CallController;
import com.quavolor.forest.callmic.NetworkChecker;
import com.quavolor.forest.exception.ForestErrorCallback;
import com.quavolor.forest.exception.ForestException;
import com.quavolor.forest.listener.SafeClickListener;

import api.ApiClient;
import app.util2.ToastUtils;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

/**
 *  请求连Mic中
 */

public class CallMicDialog extends Dialog {


    @BindView(R.id.iv_dialog_cancel)
    ImageView ivDialogCancel;
    @BindView(R.id.tv_dialog_username)
    TextView tvDialogUsername;
    @BindView(R.id.iv_dialog_sex)
    ImageView ivDialogSex;
    @BindView(R.id.tv_dialog_tip)
    TextView tvDialogTip;
    @BindView(R.id.tv_dialog_price)
    TextView tvDialogPrice;
    @BindView(R.id.tv_dialog_sure)
    TextView tvDialogSure;
    @BindView(R.id.tv_dialog_balance)
    TextView tvDialogBalance;
    @BindView(R.id.iv_dialog_usercoin)
    ImageView ivDialogUsercoin;
    /**
     * Inflated in the constructor and handed to both ButterKnife and setContentView.
     */
    private View mView;
    private UserInfo mUserInfo;
    /**
     * Also cast to Activity for the permission request, so on Android M and later the dialog must
     * be built from an Activity context.
     */
    Context mContext;
    private MicDetail micDetail;
    /**
     * Created the first time permissions are denied and reused on later denials.
     */
    NoLocationDialog permissionDialog;
    /**
     * Stays 0 until BalanceConsumer receives the server balance, so until then any price above 0
     * counts as not affordable.
     */
    private int balance = 0;
    private CallController callMicListener;
    /**
     * Collects every request this dialog makes, so one dispose call on dismiss cancels them all.
     */
    CompositeDisposable disposables;

    public CallMicDialog(Context context, UserInfo info, MicDetail micDetail) {
        super(context, R.style.CommonDialogTheme);
        this.mUserInfo = info;
        this.mContext = context;
        this.micDetail = micDetail;
        disposables = new CompositeDisposable();
        Resources resources = this.getContext().getResources();
        // Read in pixels here and applied to the window attributes below, after setContentView.
        final int width = (int) resources.getDimension(R.dimen.dialog_callmic_width);
        final int height = (int) resources.getDimension(R.dimen.dialog_callmic_height);
        if (mView == null)
            mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_callmic, null);
        ButterKnife.bind(this, mView);
        // Shared by the cancel and confirm views; any id other than the confirm button dismisses
        // the dialog.
        final SafeClickListener safeListener = new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_dialog_sure:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // RxPermissions emits a single true only when all three permissions
                            // are granted; PermissionCallback then makes the same call-info
                            // request as the branch below.
                            Disposable disposable = new RxPermissions((Activity) mContext)
                                    .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            Manifest.permission.RECORD_AUDIO)
                                    .subscribe(new PermissionCallback(CallMicDialog.this), new ForestErrorCallback());
                            disposables.add(disposable);
                        } else {
                            // Below Android M the permissions are granted at install time, so the
                            // call-info request is sent right away; the uid is narrowed to int.
                            Disposable disposable = ApiClient.getInstance().getAccid((int) mUserInfo.getUid(), micDetail.getMid())
                                    .subscribe(new MicRequestConsumer(CallMicDialog.this), new ForestErrorCallback() {
                                        @Override
                                        public void onError(ForestException e) {
                                            ToastUtils.showToast(mContext, e.getMessage());
                                        }
                                    });
                            disposables.add(disposable);
                        }
                        break;
                    default:
                        dismiss();
                        break;
                }

            }
        };

        // Disposing on dismiss stops pending balance, permission and call-info callbacks from
        // touching a closed dialog; once disposed, the composite also disposes anything added to
        // it later.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (disposables != null && !disposables.isDisposed()) {
                    disposables.dispose();
                    disposables.clear();
                }
            }
        });
        ivDialogCancel.setOnClickListener(safeListener);
        tvDialogSure.setOnClickListener(safeListener);
        setCanceledOnTouchOutside(false);

        setContentView(mView);
        Window window = getWindow();
        // The views are filled and the balance request is started only when the dialog has a
        // window.
        if (window != null) {
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.width = width;
            attrs.height = height;
            window.setAttributes(attrs);
            Glide.with(mContext).load(mUserInfo.getAvatar())
                    .apply(RequestOptions.placeholderOf(R.mipmap.icon_mrtx))
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(ivDialogUsercoin);
            tvDialogUsername.setText(mUserInfo.getNickname());
            // Gender 0 selects the male icon; any other value selects the female icon.
            ivDialogSex.setImageResource(mUserInfo.getGender() == 0 ? R.mipmap.icon_man : R.mipmap.icon_woman);
            // A non-empty price must parse as an integer, otherwise parseInt throws. For example,
            // "30" shows 30 followed by the pay suffix, while "0", a negative value or an empty
            // string shows the free label.
            if (!TextUtils.isEmpty(micDetail.getMicPrice())) {
                int price = Integer.parseInt(micDetail.getMicPrice());
                if (price > 0)
                    tvDialogPrice.setText(price + mContext.getResources().getString(R.string.personal_detail_mic_pay));
                else
                    tvDialogPrice.setText(mContext.getResources().getString(R.string.free_of_charge));
            } else {
                tvDialogPrice.setText(mContext.getResources().getString(R.string.free_of_charge));
            }
            // Shows the initial balance of 0 in red through HTML font markup until BalanceConsumer
            // rewrites the same text with the real amount.
            String tip = mContext.getResources().getString(R.string.yuor_balance) + " <font color='#F04A49'> " +
                    balance + "</font> " + mContext.getResources().getString(R.string.forest_coin);
            tvDialogBalance.setText(Html.fromHtml(tip));
            Disposable disposableBalance = ApiClient.getInstance().getUserBalance()
                    .subscribe(new BalanceConsumer(this), new ForestErrorCallback() {
                        @Override
                        public void onError(ForestException e) {
                            app.util2.ToastUtils.showToast(mContext, e.getMessage());

                        }
                    });
            disposables.add(disposableBalance);

        }
    }

    @Override
    public void show() {
        // Without a window the dialog is not shown at all.
        Window window = this.getWindow();
        if (window == null) return;
        float y_offward = this.getContext().getResources().getDimension(R.dimen.dialog_location_offward);
        // Sets the window's y offset to the negated dimension before super.show, so the first
        // layout already uses it.
        window.getAttributes().y = -(int)y_offward;
        super.show();
    }

    /**
     * Receives the call info from the confirm flow and decides whether the call can start.
     */
    static final class MicRequestConsumer implements Consumer<RequsetMicInfo> {
        private WeakReference<CallMicDialog> mReference;

        MicRequestConsumer(CallMicDialog dialog) {
            mReference = new WeakReference<CallMicDialog>(dialog);
        }

        @Override
        public void accept(RequsetMicInfo requsetMicInfo) throws Exception {
            // The weak reference lets the dialog be collected while the request is pending; a
            // cleared reference drops the result.
            if (mReference == null || mReference.get() == null)
                return;
            CallMicDialog dialog = mReference.get();
            // 价格为空时按免费处理
            int micPrice = TextUtils.isEmpty(dialog.micDetail.getMicPrice())
                    ? 0 : Integer.parseInt(dialog.micDetail.getMicPrice());
            // Example: a price of 20 with a balance of 20 passes, while a balance of 19 shows the
            // not-enough-coins toast. The call starts only with a network connection, and the
            // dialog is dismissed only after the call has been started.
            if (dialog.balance >= micPrice) {
                if (NetworkChecker.isConnected(dialog.mContext)) {
                    AvChatContextProvider.startCall(dialog.mContext, requsetMicInfo,
                            dialog.micDetail.getMid(), micPrice, AVChatType.AUDIO.getValue());
                    dialog.dismiss();
                } else
                    ToastUtils.showToastRes(dialog.mContext, R.string.network_is_not_available);
            } else {
                ToastUtils.showToast(dialog.mContext, dialog.mContext.getResources().getString(R.string.not_coins_enough));
            }

        }

    }

    /**
     * Stores the server balance in the dialog so MicRequestConsumer compares against it, then
     * redraws the balance text.
     */
    static final class BalanceConsumer implements Consumer<BalanceInfo> {
        private WeakReference<CallMicDialog> mReference;

        BalanceConsumer(CallMicDialog dialog) {
            mReference = new WeakReference<CallMicDialog>(dialog);
        }

        @Override
        public void accept(BalanceInfo balanceInfo) throws Exception {
            if (mReference == null || mReference.get() == null)
                return;
            CallMicDialog dialog = mReference.get();
            dialog.balance = balanceInfo.getUseSenlinAmount();
            String tip = dialog.mContext.getResources().getString(R.string.yuor_balance) + " <font color='#F04A49'> " +
                    dialog.balance + "</font> " + dialog.mContext.getResources().getString(R.string.forest_coin);
            dialog.tvDialogBalance.setText(Html.fromHtml(tip));

        }
    }

    /**
     * Handles the combined permission result from the confirm button.
     */
    static final class PermissionCallback implements Consumer<Boolean> {
        private WeakReference<CallMicDialog> mReference;

        PermissionCallback(CallMicDialog dialog) {
            mReference = new WeakReference<CallMicDialog>(dialog);
        }

        @Override
        public void accept(Boolean aBoolean) throws Exception {
            if (mReference == null || mReference.get() == null)
                return;
            if (aBoolean) {
                final CallMicDialog dialog = mReference.get();
                // Same request and consumer as the pre-M branch in the constructor, added to the
                // dialog's composite so that dismissing the dialog cancels it.
                Disposable disposable = ApiClient.getInstance().getAccid((int) dialog.mUserInfo.getUid(), dialog.micDetail.getMid())
                        .subscribe(new MicRequestConsumer(dialog), new ForestErrorCallback() {
                            @Override
                            public void onError(ForestException e) {
                                ToastUtils.showToast(dialog.mContext, e.getMessage());
                            }
                        });
                dialog.disposables.add(disposable);

            } else {
                final CallMicDialog dialog = mReference.get();
                // Built and wired once per dialog; a repeated denial only shows it again if it is
                // not already showing.
                if (dialog.permissionDialog == null) {
                    dialog.permissionDialog = new NoLocationDialog(dialog.mContext);
                    dialog.permissionDialog.setTitleText(dialog.mContext.getResources().getString(R.string.permiss_tips));
                    dialog.permissionDialog.setConfirmText(dialog.mContext.getResources().getString(R.string.to_get_permiss));
                    dialog.permissionDialog.setCancelText(dialog.mContext.getResources().getString(R.string.dialog_btn_cancel));
                    dialog.permissionDialog.listener = new NoLocationDialog.ConfirmCancelListener() {
                        @Override
                        public void confirm() {
                            dialog.permissionDialog.dismiss();
                            // Opens the system details screen for this app's package, where the
                            // user can grant the permissions by hand.
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", dialog.mContext.getPackageName(), null);
                            intent.setData(uri);
                            dialog.mContext.startActivity(intent);
                        }

                        @Override
                        public void cancel() {
                            dialog.permissionDialog.dismiss();
                            ToastUtils.showToast(dialog.mContext,dialog.mContext.getResources().getString(R.string.permiss_faile));
                        }
                    };
                }
                if (!dialog.permissionDialog.isShowing()) {
                    dialog.permissionDialog.show();
                }
            }
        }
    }
}
