/*
 * Shows a full-screen swipeable preview of a list of PhotoInfo items, one fragment per item, in
 * one of three modes picked by the show_type extra that the static start methods set. In mode 1
 * (the user's own album) it offers delete and a burn-after-reading toggle. Mode 2 (another user's
 * photos) handles paid unlocking and blocks screenshots of fire photos. Any other value is a plain
 * preview. The photo list, position, mode, viewed uid and fee come from the saved bundle or the
 * launching intent and live in fields that the page listener and Rx consumers read and change. On
 * back, the list is written to the local database and RESULT_OK is returned.
 */
package com.quavolor.forest.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.luck.picture.lib.immersive.ImmersiveManage;
import com.quavolor.forest.App;
import com.quavolor.forest.R;
import com.quavolor.forest.adapter.AlbumPreviewAdapter;
import com.quavolor.forest.bean.PhotoInfo;
import com.quavolor.forest.bean.RequestOrder;
import com.quavolor.forest.bean.UserInfo;
import com.quavolor.forest.bean.respond.DetailBean;
import com.quavolor.forest.exception.ForestErrorCallback;
import com.quavolor.forest.exception.ForestException;
import com.quavolor.forest.fragment.AlbumPhotoFragment;
import com.quavolor.forest.fragment.AlbumVideoFragment;
import com.quavolor.forest.fragment.BaseAlbumFragment;
import com.quavolor.forest.fragment.UserFragment;
import com.quavolor.forest.listener.ItemActionListener;
import com.quavolor.forest.widget.NoTitleDialog;
import com.quavolor.forest.widget.PayDialog;
import com.quavolor.forest.widget.PreviewViewPager;

import api.ApiClient;
import app.db.DatabaseManager;
import app.pay.PayManager;
import app.util2.DisplayUtils;
import app.util2.PrefsStore;
import app.util2.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * 相册照片预览界面
 */
public class AlbumPreviewActivity extends SwipeBackActivity implements ItemActionListener {

    /**
     * Holds one fragment per photo; getItem(mPosition) is how purchase and detail results reach
     * the visible page, and its list is rebuilt after a delete.
     */
    private AlbumPreviewAdapter<BaseAlbumFragment> previewAdapter;
    /**
     * 1 shows the own-album controls, 2 toggles FLAG_SECURE per photo, and any other value adds
     * nothing; both onCreate and PreviewPageListener switch on it.
     */
    private int showType;

    @BindView(R.id.viewPager)
    PreviewViewPager mViewPager;
    @BindView(R.id.picture_title)
    TextView mPictureTitle;
    @BindView(R.id.layout_my_album)
    FrameLayout mLayoutMyAlbum;
    /**
     * Only made visible with its layout in mode 1; its state mirrors the fire flag of the photo at
     * mPosition.
     */
    @BindView(R.id.cb_fire)
    CheckBox mCbFire;
    /**
     * Created only after the empty-list check, so it is still null when onCreate finishes early;
     * onDestroy checks for that.
     */
    CompositeDisposable disposables;
    /**
     * Index of the visible page; every action reads photoInfos.get(mPosition), so it must stay
     * inside the list and is clamped after a delete.
     */
    int mPosition;
    /**
     * Shared, mutable list: fire toggles, deletes, purchases and unlocked URLs all change it in
     * place before it is saved on back.
     */
    ArrayList<PhotoInfo> photoInfos;
    /**
     * Id of the user whose photos are shown in mode 2; sent with the order, applyPhoto and the
     * detail request.
     */
    private int viewUid;
    private int fee;
    /**
     * Loaded by the uid stored in preferences and handed to every fragment.
     */
    private UserInfo mUserInfo;
    // 支付结果返回的信息
    private String paidUrl;
    // 用于操作删除图片
    private NoTitleDialog deleteDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        ImmersiveManage.immersiveAboveAPI23(this, Color.BLACK, Color.BLACK, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_preview);
        // Fills the @BindView fields and wires onViewClicked; nothing below may touch a view
        // before this.
        ButterKnife.bind(this);

        // Saved state wins over the intent, so position and list edits survive activity
        // recreation.
        if (savedInstanceState != null) {
            showType = savedInstanceState.getInt("show_type");
            photoInfos = savedInstanceState.getParcelableArrayList("photoInfos");
            mPosition = savedInstanceState.getInt("position");
            viewUid = savedInstanceState.getInt("view_uid");
            fee = savedInstanceState.getInt("fee");
        } else {
            showType = getIntent().getIntExtra("show_type", 0);
            photoInfos = getIntent().getParcelableArrayListExtra("photoInfos");
            mPosition = getIntent().getIntExtra("position", mPosition);
            viewUid = getIntent().getIntExtra("view_uid", viewUid);
            fee = getIntent().getIntExtra("fee", mPosition);
        }

        // A missing or empty list closes the screen at once with a toast, leaving disposables and
        // the adapter unset.
        if (photoInfos == null || photoInfos.isEmpty()) {
            ToastUtils.showToast(App.getInstance(), "没有可查看的照片");
            finish();
            return;
        }

        disposables = new CompositeDisposable();
        mUserInfo = DatabaseManager.getInstance().getUserInfo(PrefsStore.getLong("uid"));

        // viewpager 预加载所有页面
        List<BaseAlbumFragment> fragments = createFragments();
        previewAdapter = new AlbumPreviewAdapter<>(getSupportFragmentManager(), fragments);
        // Keeps every page alive, e.g. 5 photos give a limit of 4; for a single photo the 0 is
        // raised to ViewPager's minimum of 1.
        mViewPager.setOffscreenPageLimit(photoInfos.size() - 1);
        mViewPager.setAdapter(previewAdapter);
        // The page listener is added only at the end of onCreate, so this jump fires no
        // onPageSelected and the mode setup below has to run by hand.
        mViewPager.setCurrentItem(mPosition);

        // mPosition must be a valid index here; an out-of-range position extra throws.
        boolean enableFire = photoInfos.get(mPosition).getFire() == 1;

        switch (showType) {
            case 1:
                mLayoutMyAlbum.setVisibility(View.VISIBLE);
                // The checkbox state is set before the listener is attached, so this initial value
                // sends no request.
                mCbFire.setChecked(enableFire);
                mCbFire.setOnCheckedChangeListener(new FireCheckListener(this));
                break;
            case 2:
                if (enableFire) {
                    // FLAG_SECURE keeps fire photos out of screenshots and screen recordings.
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                } else {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
                break;
        }

        // Example: mPosition 2 in a list of 10 shows "3/10".
        mPictureTitle.setText(String.format(Locale.CHINESE, "%d/%d", mPosition + 1, photoInfos.size()));
        mViewPager.addOnPageChangeListener(new PreviewPageListener(this));
    }

    // 开始预览的入口，预览自己的相册
    public static void startFromUser(UserFragment fragment, ArrayList<PhotoInfo> photoInfos, int position) {
        // A fragment that is not attached gets no activity, so nothing starts.
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) return;

        Intent intent = new Intent(activity, AlbumPreviewActivity.class);
        intent.putParcelableArrayListExtra("photoInfos", photoInfos);
        intent.putExtra("position", position);
        intent.putExtra("show_type", 1);
        // Started from the fragment so the result, with request code 22, comes back to that
        // fragment.
        fragment.startActivityForResult(intent, 22);
    }

    // 开始预览的入口，仅预览单张照片
    public static void startSingle(Activity activity, String photoUrl) {
        // Wraps one URL into a one-item list; the other PhotoInfo fields keep their defaults.
        PhotoInfo photoInfo = new PhotoInfo();
        photoInfo.setUrl(photoUrl);
        ArrayList<PhotoInfo> photoInfos = new ArrayList<>(1);
        photoInfos.add(photoInfo);
        start(activity, photoInfos, 0);
    }

    public static void start(Activity activity, ArrayList<PhotoInfo> photoInfos, int position) {
        Intent intent = new Intent(activity, AlbumPreviewActivity.class);
        intent.putParcelableArrayListExtra("photoInfos", photoInfos);
        intent.putExtra("position", position);
        // Mode 0 with no result expected, so none of the own-album or paid controls apply.
        intent.putExtra("show_type", 0);
        activity.startActivity(intent);
    }

    // 开始预览的入口，查看另一个用户的照片
    public static void startForPurchase(Activity activity, ArrayList<PhotoInfo> photoInfos, int viewUid, int position, int fee) {
        Intent intent = new Intent(activity, AlbumPreviewActivity.class);
        intent.putExtra("show_type", 2);
        intent.putParcelableArrayListExtra("photoInfos", photoInfos);
        intent.putExtra("view_uid", viewUid);
        intent.putExtra("position", position);
        intent.putExtra("fee", fee);
        // Request code 50 lets the caller react to RESULT_OK from onBackPressed.
        activity.startActivityForResult(intent, 50);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the same keys onCreate reads back when savedInstanceState is not null.
        super.onSaveInstanceState(outState);
        outState.putInt("show_type", showType);
        outState.putParcelableArrayList("photoInfos", photoInfos);
        outState.putInt("view_uid", viewUid);
        outState.putInt("position", mPosition);
        outState.putInt("fee", fee);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // The values are also saved in the single-argument overload.
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putInt("show_type", showType);
        outState.putParcelableArrayList("photoInfos", photoInfos);
        outState.putInt("view_uid", viewUid);
        outState.putInt("position", mPosition);
    }

    @Override
    public void onDestroy() {
        // Dismissed before super.onDestroy so the dialog's window is not left attached to a
        // finished activity.
        if (deleteDialog != null && deleteDialog.isShowing())
            deleteDialog.dismiss();
        super.onDestroy();
        // Disposing cancels pending requests so no consumer runs after the screen is gone.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    @Override
    public void onBackPressed() {
        // Persists the in-memory list with all its edits; this is the only place changes reach the
        // database.
        DatabaseManager.getInstance().replacePhotoInfos(photoInfos, true);
        setResult(Activity.RESULT_OK);
        // Custom exit animation set before super.onBackPressed finishes the activity.
        overridePendingTransition(0, R.anim.a3);
        super.onBackPressed();
    }

    /**
     * Chooses the fragment type by URL suffix, case-insensitive: "clip.MP4" gets a video fragment,
     * "a.jpg" a photo fragment; a photo with a null URL throws here.
     */
    private List<BaseAlbumFragment> createFragments() {
        List<BaseAlbumFragment> fragments = new ArrayList<>(photoInfos.size());
        for (PhotoInfo info : photoInfos) {
            if (info.getUrl().toLowerCase().endsWith(".mp4")) {
                fragments.add(AlbumVideoFragment.newInstance(info, showType, mUserInfo, fee));
            } else {
                fragments.add(AlbumPhotoFragment.newInstance(info, showType, mUserInfo, fee));
            }
        }
        return fragments;
    }

    @OnClick({R.id.left_back, R.id.tv_del})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                onBackPressed();
                break;
            case R.id.tv_del:
                // Built once on first tap and reused; width is the screen minus 55dp per side,
                // e.g. 1080px at density 3 gives 1080 - 2*165 = 750px.
                if (deleteDialog == null) {
                    int size = DisplayUtils.getScreenWidth() - DisplayUtils.dip2px(55.0F) * 2;
                    deleteDialog = new NoTitleDialog(this, size);
                    deleteDialog.setCancelText("取消");
                    deleteDialog.setCancelable(true);
                    deleteDialog.listener = new NoTitleDialog.ResultListener() {

                        @Override
                        public void onConfirm(int which) {
                            // Read when confirm is pressed, not when the dialog opened, so it
                            // targets whatever page is visible then; the long id is cast to int.
                            final int photoId = (int) photoInfos.get(mPosition).getPhotoId();
                            Disposable disposable = ApiClient.getInstance()
                                    .deletePhoto(photoId)
                                    .subscribe(new DeletePhotoConsumer(AlbumPreviewActivity.this, photoId),
                                            new ForestErrorCallback() {

                                                @Override
                                                public void onError(ForestException ex) {
                                                    ToastUtils.showToast(App.getInstance(), "删除照片失败");
                                                }
                                            });
                            disposables.add(disposable);
                        }

                        @Override
                        public void cancel() {

                        }
                    };
                }
                // A photo with mySelf == 1 gets the longer warning that deleting it can revoke
                // verification, and a "confirm delete" button.
                boolean hasPortrait = photoInfos.get(mPosition).getMySelf() == 1;
                String tip = "确认删除该照片吗？";
                if (hasPortrait) {
                    tip = "认证用户的相册至少需要有一张本人\n照片，否则将撤销认证状态，确认\n删除吗？";
                }
                deleteDialog.setTipText(tip);
                deleteDialog.setConfirmText(hasPortrait ? "确认删除" : "确定");
                // Text is refreshed on every tap, but show is skipped if the dialog is already up.
                if (!deleteDialog.isShowing()) {
                    deleteDialog.show();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 51 comes only from the member center or verify screen; on success the preview
        // closes through onBackPressed so the list is saved.
        if (resultCode == Activity.RESULT_OK && requestCode == 51) {
            // 会员中心或认证页成功返回后退出预览界面
            onBackPressed();
        }
    }

    @Override
    public final void onSelectionCleared() {
        // Result comes back through onActivityResult with request 51.
        startActivityForResult(new Intent(this, MemberCenterActivity.class), 51);
    }

    @Override
    public final void onSelectionStarted() {
        startActivityForResult(new Intent(this, VerifyActivity.class), 51);
    }

    @Override
    public final void onPositionSelected(int photoId) {
        final PayDialog dialog = new PayDialog(this, disposables);
        // The order carries viewUid, fee and the given photo id; type 4 is passed as it stands.
        RequestOrder order = new RequestOrder();
        order.setType(4);
        order.setBuid(viewUid);
        order.setAmount(fee);
        order.setPhotoId(photoId);
        dialog.bindOrder(order, new PayDialog.PaymentCallback() {
            @Override
            public void callback(int payType, int result, String respMsg) {
                // The dialog closes only on success; cancel and failure leave it open for another
                // try.
                if (result == PayManager.CODE_SUCCESS) {
                    ToastUtils.showToastWithDuration(App.getInstance(), "支付成功！", 1);
                    // Uses the page visible when the callback arrives.
                    PhotoInfo photoInfo = photoInfos.get(mPosition);
                    // Fire photos keep the response in paidUrl and tell the current fragment
                    // (event 1, alreadyPaid); other photos fetch their detail with the response
                    // right away.
                    if (photoInfo.getFire() == 1) {
                        // 阅后即焚，缓存支付返回的信息
                        paidUrl = respMsg;
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("photoInfo", photoInfo);
                        bundle.putBoolean("alreadyPaid", true);
                        previewAdapter.getItem(mPosition).handleEvent(1, bundle);
                    } else {
                        loadPhotoDetail(viewUid, respMsg);
                    }
                    dialog.dismiss();
                } else if (result == PayManager.CODE_CANCEL) {
                    ToastUtils.showToastWithDuration(App.getInstance(), "支付取消！", 1);
                } else {
                    ToastUtils.showToastWithDuration(App.getInstance(), "支付失败！", 1);
                }
            }
        });
        dialog.show();
    }

    @Override
    public final void onPositionDeselected(int photoId) {
        PhotoInfo info = photoInfos.get(mPosition);
        if (info.getType() == 1 && !TextUtils.isEmpty(paidUrl)) {
            // 已支付过，直接加载原图
            loadPhotoDetail(viewUid, paidUrl);
        } else {
            Disposable disposable = ApiClient.getInstance()
                    .applyPhoto(viewUid, photoId)
                    .subscribe(new PurchaseResultConsumer(this),
                            new ForestErrorCallback() {
                                @Override
                                public void onError(ForestException ex) {
                                    ToastUtils.showToast(App.getInstance(), "查看照片失败");
                                }
                            });
            disposables.add(disposable);
        }
    }


    /**
     * Sends the payment response as respMsg; the result goes to PhotoDetailConsumer and failures
     * only show a toast.
     */
    private void loadPhotoDetail(int uid, String respMsg) {
        Disposable disposable = ApiClient.getInstance()
                .getDetailPayLook(uid, 4, respMsg)
                .subscribe(new PhotoDetailConsumer(this),
                        new ForestErrorCallback() {
                            @Override
                            public void onError(ForestException ex) {
                                ToastUtils.showToast(App.getInstance(), "查看照片失败");
                            }
                        });
        disposables.add(disposable);
    }

    /**
     * Sets the fire flag on the photo first, then sends it to the server; on error the flag and,
     * if the same photo is still shown, the checkbox are rolled back.
     */
    static final class FireCheckListener implements CompoundButton.OnCheckedChangeListener {

        private WeakReference<AlbumPreviewActivity> mReference;

        FireCheckListener(AlbumPreviewActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (mReference == null || mReference.get() == null) return;

            final AlbumPreviewActivity activity = mReference.get();

            final PhotoInfo photoInfo = activity.photoInfos.get(activity.mPosition);

            boolean enableFire = photoInfo.getFire() == 1;

            // Stops programmatic setChecked calls from sending requests. Example: after a failed
            // enable, the flag is reset to 0 and then setChecked(false) arrives; both sides are
            // false, so nothing is sent and the revert does not loop.
            if (enableFire == isChecked) return;

            final int fire = isChecked ? 1 : 0;
            activity.photoInfos.get(activity.mPosition).setFire(fire);

            Disposable disposable = ApiClient.getInstance()
                    .setPhoto((int) photoInfo.getPhotoId(), -1, fire)
                    .subscribe(new FireStateConsumer(activity, fire, photoInfo),
                            new ForestErrorCallback() {

                                @Override
                                public void onError(ForestException ex) {
                                    // Undoes the optimistic change; 1 - fire flips 1 to 0 and 0 to
                                    // 1.
                                    photoInfo.setFire(1 - fire);
                                    AlbumPreviewActivity current = FireCheckListener.this.mReference.get();
                                    // Compared by identity, so the checkbox is reset only while
                                    // the user is still on the photo that failed.
                                    if (current != null && current.photoInfos.get(current.mPosition) == photoInfo) {
                                        current.mCbFire.setChecked(fire == 0);
                                    }
                                    String msg = ex.getMessage();
                                    ToastUtils.showToast(App.getInstance(), TextUtils.isEmpty(msg) ? "设置失败" : msg);
                                }
                            });

            activity.disposables.add(disposable);
        }
    }

    /**
     * Writes the accepted fire value to the photo the request was sent for when the server
     * confirms.
     */
    static final class FireStateConsumer implements Consumer<Object> {

        /**
         * The value the request was sent with, not read back from the response.
         */
        private int fire;

        private WeakReference<AlbumPreviewActivity> mReference;

        private PhotoInfo photoInfo;

        FireStateConsumer(AlbumPreviewActivity activity, int fire, PhotoInfo photoInfo) {
            mReference = new WeakReference<>(activity);
            this.fire = fire;
            this.photoInfo = photoInfo;
        }

        @Override
        public final void accept(Object o) throws Exception {
            if (mReference == null || mReference.get() == null) return;

            // Writes the same value FireCheckListener already set optimistically, unless the
            // activity has been collected.
            photoInfo.setFire(fire);
        }
    }

    /**
     * Keeps mPosition, the title and the per-mode controls in step with the visible page; held
     * weakly so it does not keep the activity alive.
     */
    static final class PreviewPageListener implements ViewPager.OnPageChangeListener {

        private WeakReference<AlbumPreviewActivity> mReference;

        PreviewPageListener(AlbumPreviewActivity activity) {
            this.mReference = new WeakReference<>(activity);
        }

        @Override
        public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public final void onPageSelected(int position) {
            if (mReference == null || mReference.get() == null) return;

            AlbumPreviewActivity activity = mReference.get();
            // Updated first because every other action reads the current photo through mPosition.
            activity.mPosition = position;
            activity.mPictureTitle.setText(String.format(Locale.CHINESE, "%d/%d", position + 1, activity.photoInfos.size()));
            switch (activity.showType) {
                case 1:
                    // The unchanged check in FireCheckListener keeps this sync from sending a
                    // request.
                    activity.mCbFire.setChecked(activity.photoInfos.get(position).getFire() == 1);
                    break;
                case 2:
                    if (activity.photoInfos.get(position).getFire() == 1) {
                        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    } else {
                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    }
                    break;
                case 0:
                default:
                    break;
            }
        }

        @Override
        public final void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * On a successful delete, removes the photo from the list, clamps the position and rebuilds
     * all pages, or closes when the list becomes empty.
     */
    static final class DeletePhotoConsumer implements Consumer<Object> {
        private WeakReference<AlbumPreviewActivity> mReference;
        private int photoId;

        DeletePhotoConsumer(AlbumPreviewActivity activity, int photoId) {
            mReference = new WeakReference<>(activity);
            this.photoId = photoId;
        }

        @Override
        public void accept(Object o) throws Exception {
            if (mReference == null || mReference.get() == null) return;
            AlbumPreviewActivity activity = mReference.get();

            // Removes the first photo with this id; the break right after remove keeps the
            // for-each from continuing over the changed list.
            for (PhotoInfo photoInfo : activity.photoInfos) {
                if (photoInfo.getPhotoId() == photoId) {
                    activity.photoInfos.remove(photoInfo);
                    // Clamps to the new last index: with 3 photos on index 2, deleting leaves size
                    // 2, mPosition becomes 1 and the title reads "2/2".
                    activity.mPosition = activity.mPosition > (activity.photoInfos.size() - 1) ? (activity.photoInfos.size() - 1) : activity.mPosition;
                    activity.mPictureTitle.setText(String.format(Locale.CHINESE, "%d/%d", activity.mPosition + 1, activity.photoInfos.size()));
                    break;
                }
            }
            // With the last photo gone, onBackPressed saves the empty list and closes the screen.
            if (activity.photoInfos.isEmpty()) {
                ToastUtils.showToast(App.getInstance(), "没有可查看的照片");
                activity.onBackPressed();
                return;
            }

            // viewpager 更新删除页面
            AlbumPreviewAdapter<BaseAlbumFragment> adapter = activity.previewAdapter;
            // The adapter's positionNone is POSITION_NONE only for this one notifyDataSetChanged
            // and goes back to POSITION_UNCHANGED after it.
            adapter.fragments = activity.createFragments();
            adapter.positionNone = PagerAdapter.POSITION_NONE;
            adapter.notifyDataSetChanged();
            adapter.positionNone = PagerAdapter.POSITION_UNCHANGED;
            // Re-selects the clamped position; the checkbox is synced by hand because the index
            // may not change, in which case no onPageSelected fires.
            activity.mViewPager.setCurrentItem(activity.mPosition);
            if (activity.showType == 1) {
                activity.mCbFire.setChecked(activity.photoInfos.get(activity.mPosition).getFire() == 1);
            }
        }
    }

    /**
     * Puts the unlocked URL from the detail response onto the first photo in the list whose type
     * is 1, marks it type 0 and sends event 0 to the fragment at mPosition.
     */
    static final class PhotoDetailConsumer implements Consumer<Object> {
        private WeakReference<AlbumPreviewActivity> mReference;

        PhotoDetailConsumer(AlbumPreviewActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void accept(Object o) throws Exception {
            // The cast runs before the reference check, so a result that is not a DetailBean
            // throws even after the activity is gone.
            DetailBean detailBean = (DetailBean) o;
            if (mReference == null || mReference.get() == null) return;
            AlbumPreviewActivity activity = mReference.get();

            for (PhotoInfo photo : activity.photoInfos) {
                if (photo.getType() == 1) {
                    photo.setUrl(detailBean.getUrl());
                    photo.setType(0);

                    // 通知当前Fragment的callback方法
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("photoInfo", photo);
                    bundle.putBoolean("alreadyPaid", true);
                    activity.previewAdapter.getItem(activity.mPosition).handleEvent(0, bundle);
                    break;
                }
            }
        }
    }

    /**
     * Replaces the current list entry with the PhotoInfo the server returned and passes it to the
     * visible fragment as event 2 with alreadyPaid false.
     */
    static final class PurchaseResultConsumer implements Consumer<Object> {

        private WeakReference<AlbumPreviewActivity> mReference;

        PurchaseResultConsumer(AlbumPreviewActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public final void accept(Object o) throws Exception {
            PhotoInfo photoInfo = (PhotoInfo) o;
            if (mReference == null || mReference.get() == null) return;
            AlbumPreviewActivity activity = mReference.get();
            // Replaced by index, so the page that was current when the response arrives gets the
            // new object.
            activity.photoInfos.set(activity.mPosition, photoInfo);

            Bundle bundle = new Bundle();
            bundle.putParcelable("photoInfo", photoInfo);
            bundle.putBoolean("alreadyPaid", false);
            activity.previewAdapter.getItem(activity.mPosition).handleEvent(2, bundle);
        }
    }
}
