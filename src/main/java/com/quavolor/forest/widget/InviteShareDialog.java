/*
 * Shows an invitation card and lets the user save it to the album or share it to WeChat, QQ or
 * Weibo. On construction, a preview poster is rendered from the Bundle's "type", "code" and "url"
 * values and shown in the image view. Saving and sharing both go through loadCardBitmap, which
 * renders a second poster from a raw resource. The "operate" value in the shared arguments Bundle
 * tells SaveResultConsumer what to do with the result: 0 means the render already wrote it to the
 * album, and 1 keeps it in mBitmap and opens the share sheet for pendingPlatform. Every
 * subscription is added to disposables, and the result consumers hold the dialog only weakly.
 */
package com.quavolor.forest.widget;

import android.Manifest;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.luck.picture.lib.permissions.RxPermissions;
import com.quavolor.forest.App;
import com.quavolor.forest.R;
import com.quavolor.forest.activity.InviteFriendsActivity;
import com.quavolor.forest.exception.ForestErrorCallback;
import com.quavolor.forest.exception.ForestException;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import app.rx.SchedulerTransformers;
import app.util2.DisplayUtils;
import app.util2.FileUtils;
import app.util2.Logger;
import app.util2.ToastUtils;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

/**
 * 分享对话框
 */
public final class InviteShareDialog extends Dialog {

    /**
     * Every Rx subscription this dialog starts is added here, so pending renders and permission
     * requests can be cancelled in one call.
     */
    public CompositeDisposable disposables;//订阅管理池

    private InviteFriendsActivity activity;

    private View mView;
    private LoadingDialog progressDialog;
    private ImageView cardImage;
    private Bitmap mBitmap;
    /**
     * The platform the share sheet opens for once a deferred render finishes. Each share button
     * sets it first; it starts as WeChat.
     */
    private String pendingPlatform = Wechat.NAME;
    /**
     * This is the caller's own Bundle object; its "operate" key is overwritten before each render,
     * so the caller's Bundle changes too.
     */
    private Bundle arguments;

    public InviteShareDialog(InviteFriendsActivity activity, Bundle args) {
        super(activity, R.style.CommonDialogTheme);
        this.activity = activity;
        this.arguments = args;
        disposables = new CompositeDisposable();
        if (mView == null) {
            mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_invitation_share, null);
        }
        //关闭按钮点击
        mView.findViewById(R.id.btn_close).setOnClickListener(this::onCloseClick);
        cardImage = mView.findViewById(R.id.iv_card);
        //保存图片到相册
        mView.findViewById(R.id.btn_album).setOnClickListener(this::onAlbumClick);
        //微信分享
        mView.findViewById(R.id.btn_wechat).setOnClickListener(this::onWechatClick);
        //qq分享
        mView.findViewById(R.id.btn_qq).setOnClickListener(this::onQqClick);
        //微博分享
        mView.findViewById(R.id.btn_weibo).setOnClickListener(this::onWeiboClick);
        setCanceledOnTouchOutside(false);
        setContentView(mView);
        Window window = getWindow();
        // Without a window, the preview is never rendered and the width is left unchanged.
        if (window == null) {
            return;
        }
        showProgress();
        // The loading dialog stays up until ImageLoadConsumer or the error callback dismisses it.
        // The render runs inside the map step, so primaryTransformer decides which thread does the
        // decoding and drawing.
        Disposable disposable = Flowable.just(args)
                /*根据参数生成分享图片*/
                .map(InviteShareDialog::createCardBitmap)
                .compose(SchedulerTransformers.primaryTransformer())
                .subscribe(new ImageLoadConsumer(this), new ForestErrorCallback() {
                    @Override
                    public void onError(ForestException e) {
                        ToastUtils.showToast(App.getInstance(), "生成邀请页面失败，请重试");
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
        disposables.add(disposable);
        WindowManager.LayoutParams lp = window.getAttributes();
        //使分享弹窗的宽度与屏幕一致
        lp.width = DisplayUtils.getScreenWidth();
        window.setAttributes(lp);
    }

    private void onCloseClick(View v) {
        //关闭分享弹窗
        dismiss();
    }

    private void onAlbumClick(View v) {
        //为保存图片申请读写文件的权限
        RxPermissions permissions = new RxPermissions(activity);
        // Saving starts only after the permission answer arrives. StoragePermissionConsumer then
        // sets "operate" to 0 and renders.
        Disposable disposable = permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new StoragePermissionConsumer(this), new ForestErrorCallback());
        disposables.add(disposable);
    }

    private void onWechatClick(View v) {
        pendingPlatform = Wechat.NAME;
        // mBitmap is filled only by a share-mode render, never by the preview. So the first share
        // press renders again with "operate" = 1, and SaveResultConsumer opens the share sheet;
        // later presses reuse mBitmap directly.
        if (mBitmap == null) {
            showProgress();
            arguments.putInt("operate", 1);
            loadCardBitmap();
            return;
        }
        shareCard(Wechat.NAME);
    }

    private void onQqClick(View v) {
        pendingPlatform = QQ.NAME;
        // Same deferred path as the WeChat button, with QQ as the pending platform.
        if (mBitmap == null) {
            showProgress();
            arguments.putInt("operate", 1);
            loadCardBitmap();
            return;
        }
        shareCard(QQ.NAME);
    }

    private void onWeiboClick(View v) {
        pendingPlatform = SinaWeibo.NAME;
        // Same deferred path as the WeChat button, with Weibo as the pending platform.
        if (mBitmap == null) {
            showProgress();
            arguments.putInt("operate", 1);
            loadCardBitmap();
            return;
        }
        shareCard(SinaWeibo.NAME);
    }

    /**
     * 根据参数生成邀请卡片图片
     *
     * @return 资源文件bitmap对象+二维码+推荐信息
     */
    private static Bitmap createCardBitmap(Bundle args) throws Exception {
        // The preview poster uses the mipmap card image and passes true as the last flag.
        // createAndSaveCardBitmap uses the raw resource and passes false.
        int code_level = args.getInt("type");
        String qrcode = args.getString("code");
        String phone = args.getString("url");
        Bitmap content = BitmapFactory.decodeResource(App.getInstance().getResources(), R.mipmap.img_invitation_card);
        return FileUtils.createInvitePoster(code_level, qrcode, phone, content, true);
    }

    private void loadCardBitmap() {
        // Waits one second after subscribing before rendering, with the loading dialog already
        // showing.
        Disposable disposable = Flowable.just(arguments)
                .delay(1, TimeUnit.SECONDS)
                .map(args -> createAndSaveCardBitmap(args))
                .compose(SchedulerTransformers.primaryTransformer())
                .subscribe(new SaveResultConsumer(this), new ForestErrorCallback() {
                    @Override
                    public void onError(ForestException t) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        Logger.i("InvitationShareDialog", "share2Album: saveBitmap2Album = " + t.getMessage());
                        ToastUtils.showToast(App.getInstance(), "文件保存失败");
                    }
                });
        disposables.add(disposable);
    }

    private static Bitmap createAndSaveCardBitmap(Bundle args) throws Exception {
        int code_level = args.getInt("type");
        String qrcode = args.getString("code");
        String phone = args.getString("url");
        // Defaults to 0 when the key is absent, so a Bundle that never passed through a share
        // button leads to an album save.
        int operate = args.getInt("operate", 0);

        Resources manager = App.getInstance().getResources();
        Bitmap content;
        // try-with-resources closes the raw resource stream even when decoding throws.
        try (InputStream inputStream = manager.openRawResource(R.raw.invition)) {
            content = BitmapFactory.decodeStream(inputStream);
        }
        Bitmap bitmap = FileUtils.createInvitePoster(code_level, qrcode, phone, content, false);
        if (operate == 0) {
            // The album file name is the "code" value plus ".png", so saves with the same code use
            // the same name.
            String filename = qrcode + ".png";
            FileUtils.saveBitmapToAlbum(bitmap, filename);
        }
        return bitmap;
    }

    private void shareCard(String platform) {
        OnekeyShare oks = new OnekeyShare();
        if (platform != null) {
            oks.setPlatform(platform);
        }
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // 分享的标题
        oks.setTitle(arguments.getString("title"));
        oks.setText("城市森林");
        // This is the share-mode poster stored by SaveResultConsumer, not the preview shown in
        // cardImage.
        oks.setImageData(mBitmap);
        // 启动分享GUI
        oks.show(activity);
    }

    private void showProgress() {
        // Progress is shown only when an activity was passed in. One LoadingDialog is created
        // lazily and reused on later calls.
        if (activity == null) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(activity);
        }
        // A null hint hides the hint text, so only the spinner shows.
        progressDialog.showWithHint(null);
    }

    /**
     * Puts the preview bitmap in the image view and clears the loading dialog. The weak reference
     * lets the dialog be collected while a render is still pending, and a result that arrives
     * after that is ignored.
     */
    static final class ImageLoadConsumer implements Consumer<Bitmap> {

        private WeakReference<InviteShareDialog> mReference;

        ImageLoadConsumer(InviteShareDialog dialog) {
            mReference = new WeakReference<>(dialog);
        }

        @Override
        public void accept(Bitmap bitmap) throws Exception {
            if (mReference == null || mReference.get() == null) {
                return;
            }
            InviteShareDialog dialog = mReference.get();
            dialog.cardImage.setImageBitmap(bitmap);
            if (dialog.progressDialog != null) {
                dialog.progressDialog.dismiss();
            }
        }
    }

    static final class SaveResultConsumer implements Consumer<Bitmap> {

        private WeakReference<InviteShareDialog> mReference;

        SaveResultConsumer(InviteShareDialog dialog) {
            mReference = new WeakReference<>(dialog);
        }

        @Override
        public void accept(Bitmap bitmap) throws Exception {
            if (mReference == null || mReference.get() == null) {
                return;
            }
            InviteShareDialog dialog = mReference.get();
            //关闭Dialog提示显示
            if (dialog.progressDialog != null) {
                dialog.progressDialog.dismiss();
            }
            //分享到所选平台
            int operate = dialog.arguments.getInt("operate", 0);
            // 1 means a share button asked for this render: the bitmap is kept for later shares
            // and the share sheet opens. Any other value means the album save already happened
            // inside the render, so only the success toast is left.
            if (operate == 1) {
                dialog.mBitmap = bitmap;
                dialog.shareCard(dialog.pendingPlatform);
                return;
            }
            ToastUtils.showToast(App.getInstance(), "保存成功");
        }
    }

    static final class StoragePermissionConsumer implements Consumer<Boolean> {

        private WeakReference<InviteShareDialog> mReference;

        StoragePermissionConsumer(InviteShareDialog dialog) {
            mReference = new WeakReference<>(dialog);
        }

        @Override
        public void accept(Boolean granted) throws Exception {
            if (mReference == null || mReference.get() == null) {
                return;
            }
            // On denial nothing is rendered, and a toast asks the user to enable storage
            // permission.
            if (granted) {
                //保存到相册
                InviteShareDialog dialog = mReference.get();
                dialog.showProgress();

                dialog.arguments.putInt("operate", 0);
                dialog.loadCardBitmap();
                return;
            }
            ToastUtils.showToast(App.getInstance(), "请打开存储权限");
        }
    }
}
