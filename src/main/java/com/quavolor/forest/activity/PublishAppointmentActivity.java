/*
 * Lets the user publish an appointment whose type comes from the launching intent. The user picks
 * a city, a date and one of six meet-time options, writes instructions, attaches up to six photos
 * and sets two switches. Gallery picks are uploaded through OssUploader, and the returned sharp
 * and blurred URLs go into the photos list that the grid adapter shows; while fewer than six
 * photos are attached, a placeholder whose host is "add" sits at the end of that list. Publishing
 * checks the labels and sends the fields through ApiClient, then either finishes with result 1 or,
 * when the response asks for payment, offers to pay or to open the membership or verification
 * screen. Upload and publish callbacks hold the activity weakly and do nothing once it is gone.
 */
package com.quavolor.forest.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.quavolor.forest.App;
import com.quavolor.forest.R;
import com.quavolor.forest.adapter.WithPictureAdapter;
import com.quavolor.forest.bean.AppointmentTypeBean;
import com.quavolor.forest.bean.PhotoInfo;
import com.quavolor.forest.bean.Province;
import com.quavolor.forest.bean.PublishBean;
import com.quavolor.forest.bean.RequestOrder;
import com.quavolor.forest.bean.UploadFileType;
import com.quavolor.forest.bean.UserInfo;
import com.quavolor.forest.exception.ForestErrorCallback;
import com.quavolor.forest.exception.ForestException;
import com.quavolor.forest.listener.ClickDebouncer;
import com.quavolor.forest.widget.CityPickerDialog;
import com.quavolor.forest.widget.DateTimePicker;
import com.quavolor.forest.widget.EditTextWithScrollView;
import com.quavolor.forest.widget.PayDialog;
import com.quavolor.forest.widget.SwitchView;
import com.quavolor.forest.widget.UploadProgressDialog;
import com.quavolor.forest.widget.publishTipDialog;

import api.ApiClient;
import api.OssUploader;

import app.db.DatabaseManager;

import app.util2.DateUtils;
import app.util2.PrefsStore;
import app.util2.ToastUtils;

import com.google.gson.reflect.TypeToken;

import io.reactivex.functions.Consumer;

import okio.BufferedSource;
import okio.Okio;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PublishAppointmentActivity extends BaseActivity {
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.rcv_publish_photos)
    RecyclerView rcvPublishPhotos;
    @BindView(R.id.et_publish_instruction)
    EditTextWithScrollView etPublishInstruction;
    @BindView(R.id.tv_publish_city)
    TextView tvPublishCity;
    @BindView(R.id.tv_publish_date)
    TextView tvPublishDate;
    @BindView(R.id.tv_publish_time)
    TextView tvPublishTime;
    @BindView(R.id.tv_publish_title_instruction_tip)
    TextView tvPublishTitleInstructionTip;
    @BindView(R.id.tv_publilsh_cost_tips)
    TextView tvPublilshCostTips;
    @BindView(R.id.sv_publish_forbid)
    SwitchView svPublishForbid;
    @BindView(R.id.sv_publish_hide)
    SwitchView svPublishHide;

    /**
     * City id taken from the picked city and sent to the server; it stays empty until a city is
     * picked.
     */
    private String meetCity = "";
    /**
     * Meet-time option from the bottom dialog, 1 to 6; it is 0 until a row is chosen, but
     * publishing is blocked while the time label is empty.
     */
    int meetTime;
    private AppointmentTypeBean appointmentType;
    WithPictureAdapter photoAdapter;
    /**
     * Items the grid shows: uploaded photos first, then the "add" placeholder while hasAddButton
     * is true, so the real photo count is photos.size() minus 1 in that case. The list is changed
     * in place and the adapter is notified afterwards.
     */
    List<PhotoInfo> photos = new ArrayList<>();
    /**
     * Scratch list used only to rebuild photos in a new order; its contents are cleared before
     * each use.
     */
    List<PhotoInfo> tempPhotos = new ArrayList<>();
    /**
     * True while the last entry of photos is the "add" placeholder; it turns false only when six
     * real photos fill the grid.
     */
    boolean hasAddButton = true;
    /**
     * Time captured when the screen opens, used as the picker's starting value while no date is
     * chosen.
     */
    private String nowDateTime;
    private DateTimePicker dateTimePicker;
    private UserInfo mUserInfo;
    private CityPickerDialog cityPicker;
    /**
     * Built on the first payment prompt and reused for later ones.
     */
    private publishTipDialog tipDialog;

    private long userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_publish_appointment);
        ButterKnife.bind(this);

        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // The launching intent must carry an AppointmentTypeBean extra, because the title line
            // below reads it without a null check.
            appointmentType = getIntent().getParcelableExtra("AppointmentTypeBean");
        }
        userId = PrefsStore.getLong("uid");
        // The stored uid selects the local user record, and its gender picks the cost tip: gender
        // 0 shows the VIP tip, any other value the verification tip.
        mUserInfo = DatabaseManager.getInstance().getUserInfo(userId);
        ivImage.setImageResource(R.mipmap.arrow_left);
        txtTitle.setText(appointmentType.getName());
        tvPublilshCostTips.setText(getResources().getString(mUserInfo.getGender() == 0 ? R.string.vip_publish_tips : R.string.certify_publish_tips));

        //当前时间，作为日期选择器的默认时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        nowDateTime = sdf.format(new Date());
        // Empty picker text shows the unlimited-time label, which submitPublish turns into
        // timestamp 0; other text shows only the date part.
        dateTimePicker = new DateTimePicker(this, (text) -> {
            //回调的text包含两部分，用空格隔开；前半部分是日期，后半部分是时间
            if (TextUtils.isEmpty(text)){
                tvPublishDate.setText(getResources().getString(R.string.unlimited_time));
            }else{
                tvPublishDate.setText(text.split(" ")[0]);
            }
        }, "1990-01-01 00:00", "2038-01-01 00:00");
        //只选日期：隐藏时、分
        if (dateTimePicker.initialized) {
            dateTimePicker.disableUnits(DateTimePicker.Unit.HOUR, DateTimePicker.Unit.MINUTE);
            dateTimePicker.hourPicker.setVisibility(View.GONE);
            dateTimePicker.minutePicker.setVisibility(View.GONE);
        }
        //关闭循环滚动
        if (dateTimePicker.initialized) {
            dateTimePicker.yearPicker.setIsLoop(false);
            dateTimePicker.monthPicker.setIsLoop(false);
            dateTimePicker.dayPicker.setIsLoop(false);
            dateTimePicker.hourPicker.setIsLoop(false);
            dateTimePicker.minutePicker.setIsLoop(false);
        }
        // The grid has three columns and scrolls vertically.
        photoAdapter = new WithPictureAdapter(PublishAppointmentActivity.this, photos);
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(this, 3);
        gridLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        rcvPublishPhotos.setLayoutManager(gridLayoutManager1);
        rcvPublishPhotos.setAdapter(photoAdapter);
        photoAdapter.listener = new WithPictureAdapter.PictureActionListener() {
            @Override
            public void onPictureClick(PhotoInfo p, int position) {
                // Tapping the placeholder opens the gallery for the free slots. Because photos
                // still holds the placeholder, 6 - size + 1 equals six minus the real count: two
                // photos plus the placeholder give size 3, so 4 can be picked.
                if (p.getHost() == "add") {
                    openGallery(PublishAppointmentActivity.this, 6 - photos.size() + 1);
                } else {
                    ArrayList<PhotoInfo> uris = new ArrayList<>();
                    // The preview list leaves out the trailing placeholder. Real photos come
                    // first, so the tapped position points to the same photo here. Uploaded
                    // entries have an empty host, so host plus url is the url itself.
                    int size = photos.size() - (hasAddButton ? 1 : 0);
                    for (int i = 0; i < size; i++) {
                        PhotoInfo info = new PhotoInfo();
                        info.setUrl(photos.get(i).getHost() + photos.get(i).getUrl());
                        uris.add(info);
                    }
                    AlbumPreviewActivity.start(PublishAppointmentActivity.this, uris, position);
                }
            }

            @Override
            public void onDelete(PhotoInfo info) {
                // When the grid was full, with no placeholder, the remaining photos are rebuilt
                // with a new placeholder at the end so a slot opens again. Otherwise the
                // placeholder is already there and removing the item is enough.
                photos.remove(info);
                if (!hasAddButton) {
                    tempPhotos.clear();
                    for (int i = 0; i < photos.size(); i++) {
                        tempPhotos.add(photos.get(i));
                    }
                    PhotoInfo addInfo = new PhotoInfo();
                    addInfo.setHost("add");
                    tempPhotos.add(addInfo);

                    photos.clear();
                    photos.addAll(tempPhotos);
                    hasAddButton = true;
                }

                photoAdapter.notifyDataSetChanged();
            }
        };

        // The grid starts with only the "add" tile, added after the adapter and listener are
        // wired.
        PhotoInfo p = new PhotoInfo();
        p.setHost("add");
        photos.add(p);
        hasAddButton = true;
    }

    @OnClick({R.id.iv_image, R.id.tv_publish_city, R.id.tv_publish_date, R.id.tv_publish_time, R.id.tv_publilsh_sure})
    public void onViewClicked(View view) {
        // ClickDebouncer drops taps repeated too fast on the same view id.
        if (!ClickDebouncer.isFastClick(view.getId())) {
            switch (view.getId()) {
                case R.id.iv_image:
                    finish();
                    break;
                case R.id.tv_publish_city:
                    //选择城市
                    if (cityPicker != null) {
                        if (!cityPicker.dialog.isShowing()) {
                            cityPicker.show();
                        }
                        return;
                    }

                    try {
                        // Reads the bundled region.json and parses it with Gson into the provinces
                        // the picker offers. If reading fails, the stack trace is printed and
                        // cityPicker stays null, so the next tap tries again.
                        BufferedSource source = Okio.buffer(Okio.source(getAssets().open("region.json")));
                        String provincesStr = source.readByteString().utf8();
                        source.close();
                        Type type = new TypeToken<List<Province>>() {
                        }.getType();
                        List<Province> provinceList = new Gson().fromJson(provincesStr, type);
                        CityPickerDialog d = new CityPickerDialog(this);
                        d.provinces = provinceList;
                        d.pickListener = it -> {
                            applyCity(it);
                        };

                        cityPicker = d;
                        cityPicker.show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.tv_publish_date:

                    // The picker opens at the current time when no date is chosen or the unlimited
                    // label is shown, and otherwise at the shown date.
                    if (TextUtils.isEmpty(tvPublishDate.getText().toString().trim()) || tvPublishDate.getText().toString().trim().equals(getResources().getString(R.string.unlimited_time))){
                        dateTimePicker.show(nowDateTime);
                    }else {
                        dateTimePicker.show(tvPublishDate.getText().toString());
                    }
                    break;
                case R.id.tv_publish_time:
                    // Each tap builds a new bottom dialog. Each of its six rows sets meetTime to
                    // its own number, 1 to 6, shows the matching label and closes the dialog.
                    View view0 = View.inflate(this, R.layout.dialog_select_meettime, null);
                    Dialog dialog = new Dialog(PublishAppointmentActivity.this, R.style.CommonDialogTheme);
                    dialog.setContentView(view0);
                    Window dialogWindow = dialog.getWindow();
                    dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    dialogWindow.setGravity(Gravity.BOTTOM);      //dialog显示在底部
                    dialogWindow.setWindowAnimations(R.style.main_menu_anim_style);  //添加动画
                    dialog.show();

                    view0.findViewById(R.id.dialog_usertype_1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            meetTime = 1;
                            tvPublishTime.setText(getResources().getString(R.string.meettime_1));
                        }
                    });
                    view0.findViewById(R.id.dialog_usertype_2).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            meetTime = 2;
                            tvPublishTime.setText("");
                            tvPublishTime.setText(getResources().getString(R.string.meettime_2));
                        }
                    });
                    view0.findViewById(R.id.dialog_usertype_3).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            meetTime = 3;
                            tvPublishTime.setText(getResources().getString(R.string.meettime_3));
                        }
                    });
                    view0.findViewById(R.id.dialog_usertype_4).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            meetTime = 4;
                            tvPublishTime.setText(getResources().getString(R.string.meettime_4));
                        }
                    });
                    view0.findViewById(R.id.dialog_usertype_5).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            meetTime = 5;
                            tvPublishTime.setText(getResources().getString(R.string.meettime_5));
                        }
                    });
                    view0.findViewById(R.id.dialog_usertype_6).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            meetTime = 6;
                            tvPublishTime.setText(getResources().getString(R.string.meettime_6));
                        }
                    });
                    break;
                case R.id.tv_publilsh_sure:
                    //发布按钮
                    submitPublish();
                    break;

            }
        }
    }

    private void submitPublish() {
        // Checks run in the order city, date, time; the first empty label shows its toast and
        // stops the publish.
        if (TextUtils.isEmpty(tvPublishCity.getText().toString().trim())) {
            ToastUtils.showToastCentered(App.getInstance(), getResources().getString(R.string.select_addr));
            return;
        }
        if (TextUtils.isEmpty(tvPublishDate.getText().toString().trim())) {
            ToastUtils.showToastCentered(App.getInstance(), getResources().getString(R.string.select_data));
            return;
        }
        if (TextUtils.isEmpty(tvPublishTime.getText().toString().trim())) {
            ToastUtils.showToastCentered(App.getInstance(), getResources().getString(R.string.select_time));
            return;
        }

        String date = tvPublishDate.getText().toString().trim();
        long timestamp = 0;
        // The unlimited label sends timestamp 0. Any other date goes through DateUtils.parseDate,
        // is divided by 1000 and is cast to int when sent.
        if (!date.equals(getResources().getString(R.string.unlimited_time))) {
            timestamp = DateUtils.parseDate(date) / 1000;
        }
        //是否隐藏用户相册， 是否禁止用户下载
        int hided = 1;
        if (svPublishHide.getState() == 4) {
            hided = 0;
        }
        int noPic = 1;
        if (svPublishForbid.getState() == 4) {
            noPic = 0;
        }
        // Joins the blurred URLs of the real photos with commas, skipping the placeholder and
        // adding no trailing comma. Three photos a, b, c give "a,b,c"; no photos give an empty
        // string.
        int size = photos.size() - (hasAddButton ? 1 : 0);
        StringBuffer photoStrings = new StringBuffer();
        for (int i = 0; i < size; i++) {
            if (i == size - 1) {
                photoStrings.append(photos.get(i).getImgBlurUrl());
            } else {
                photoStrings.append(photos.get(i).getImgBlurUrl());
                photoStrings.append(",");
            }
        }
        // The subscription joins disposables; a response goes to PublishResultConsumer, and an
        // error shows its message in a toast.
        disposables.add(ApiClient.getInstance().publishPlaza(appointmentType.getType(),
                meetCity, (int) timestamp, meetTime, etPublishInstruction.getText().toString().trim(), photoStrings.toString().trim(), noPic, hided)
                .subscribe(new PublishResultConsumer(this),
                        new ForestErrorCallback() {
                            @Override
                            public void onError(ForestException e) {
                                ToastUtils.showToast(App.getInstance(), e.getMessage());
                            }
                        }));
    }

    private void applyCity(Province.City city) {
        // The label shows the city name, but the cid is what gets stored and sent.
        tvPublishCity.setText(city.getName());
        meetCity = city.getCid();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 909 is the request code openGallery passes to forResult; resultCode is not checked, and
        // an empty selection does nothing.
        if (requestCode == 909) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.size() > 0) {
                ArrayList<String> localMedias = new ArrayList<>(selectList.size());
                for (LocalMedia media : selectList) {
                    // A video that is not "video/mp4" cancels the whole selection, and nothing
                    // is uploaded.
                    if (media.getMimeType() == PictureMimeType.ofVideo()) {
                        //视频仅支持mp4
                        if (!media.getPictureType().equals("video/mp4")) {
                            ToastUtils.showToast(App.getInstance(), "视频仅支持mp4，请重选");
                            return;
                        }
                    }
                    // Compressed files are uploaded from their compressed path, all others from
                    // their original path.
                    localMedias.add(media.isCompressed() ? media.getCompressPath() : media.getPath());
                }

                // UploadCallback.onProgress updates the dialog shown here, and onComplete closes
                // it.
                showProgress();
                OssUploader.getInstance(new UploadCallback(this)).upload(UploadFileType.MEET, localMedias);
            }
        }
    }

    /**
     * Receives OssUploader progress and results, holding the activity only weakly so a running
     * upload does not keep a closed screen alive.
     */
    static final class UploadCallback implements api.UploadCallback {
        private WeakReference<PublishAppointmentActivity> mReference;

        UploadCallback(PublishAppointmentActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void onProgress(int percent) {
            // Progress is applied only while the activity still exists and its progress dialog is
            // showing.
            if (mReference != null && mReference.get() != null) {
                UploadProgressDialog progressDialog = mReference.get().progressDialog;
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.setProgress(percent);
                }
            }
        }

        @Override
        public void onComplete(List<String> xlPic /* 高清 */, List<String> blurPic/* 模糊 */, int failedCount) {
            if (mReference == null || mReference.get() == null) {
                return;
            }
            PublishAppointmentActivity activity = mReference.get();
            // No blurred URLs, or sharp and blurred lists of different lengths, count as a full
            // failure: the dialog closes, a retry toast shows and photos stay unchanged. A partial
            // failure only reports the failed count and keeps the files that did upload.
            if (blurPic.isEmpty() || xlPic.size() != blurPic.size()) {
                activity.dismissProgress();
                ToastUtils.showToast(App.getInstance(), "上传图片失败，请重试");
                return;
            }
            if (failedCount > 0) {
                ToastUtils.showToast(App.getInstance(), String.format(Locale.CHINESE, "有%d张图片上传失败", failedCount));
            }
            activity.dismissProgress();

            // If the new photos bring the list to seven entries counting the placeholder, the grid
            // is full at six and the placeholder, always last, is removed. Example: three photos
            // plus the placeholder is 4, and uploading three more gives 7, leaving six photos and
            // no add tile. The gallery limit of seven minus size keeps the sum from passing 7.
            if (activity.hasAddButton && activity.photos.size() + xlPic.size() == 7) {
                activity.photos.remove(activity.photos.get(activity.photos.size() - 1));
                activity.hasAddButton = false;
            }

            // New photos go before the existing entries, so any placeholder stays last; their
            // empty host makes host plus url equal the url in the preview.
            activity.tempPhotos.clear();
            for (int i = 0; i < xlPic.size(); i++) {
                PhotoInfo info = new PhotoInfo();
                info.setHost("");
                info.setUrl(xlPic.get(i));
                info.setImgBlurUrl(blurPic.get(i));
                activity.tempPhotos.add(info);
            }
            for (int i = 0; i < activity.photos.size(); i++) {
                activity.tempPhotos.add(activity.photos.get(i));
            }
            //更新数据
            activity.photos.clear();
            activity.photos.addAll(activity.tempPhotos);
            activity.photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles the publish response: pay 1 means payment is needed, so the tip dialog shows instead
     * of the screen closing.
     */
    static final class PublishResultConsumer implements Consumer<PublishBean> {
        private WeakReference<PublishAppointmentActivity> mReference;

        PublishResultConsumer(PublishAppointmentActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void accept(PublishBean publishBean) throws Exception {
            if (mReference == null || mReference.get() == null) {
                return;
            }
            PublishAppointmentActivity activity = mReference.get();
            if (publishBean.getPay() == 1) {
                //付费发布
                if (activity.mUserInfo.getGender() == 0) {
                    showPublishTip(activity, 0, publishBean);
                    return;
                } else {
                    showPublishTip(activity, 1, publishBean);
                    return;
                }
            }

            // Result 1 tells the caller that a publish happened; the pay path sets the same
            // result.
            activity.setResult(1);
            activity.finish();
            ToastUtils.showToastCentered(App.getInstance(), activity.getResources().getString(R.string.publish_suceess));
        }
    }

    /**
     * Builds the payment prompt: the first line shows the fee followed by 元, the second offers VIP
     * or verification depending on i. The dialog, its texts and its listener are made only on the
     * first call and reused afterwards, so later calls keep the texts and the bean and i captured
     * the first time.
     */
    static void showPublishTip(PublishAppointmentActivity activity, int i, PublishBean bean) {
        String content2 = activity.getResources().getString(R.string.pay_to_publish) + "(" + bean.getPaymentInfo().getFee() + "元)";
        String content3 = activity.getResources().getString(i == 0 ? R.string.vip_to_publish : R.string.verify_to_publish);
        if (activity.tipDialog == null) {
            activity.tipDialog = new publishTipDialog(activity);
            activity.tipDialog.tvTitle.setText(activity.getResources().getString(R.string.publish_appointment));
            activity.tipDialog.tvContentOne.setText(content2);
            activity.tipDialog.tvContentTwo.setText(content3);
            activity.tipDialog.cancel.setText(activity.getResources().getString(R.string.bind_alipay_cancel));
            activity.tipDialog.setCancelable(true);
            activity.tipDialog.listener = new publishTipDialog.OnTipClickListener() {
                @Override
                public void onFirstOptionClicked() {
                    //付费
                    RequestOrder order = new RequestOrder();
                    order.setType(bean.getPaymentInfo().getType());
                    order.setAmount((float) bean.getPaymentInfo().getFee());
                    PayDialog payDialog = new PayDialog(activity, activity.disposables);
                    payDialog.bindOrder(order, (b1, b2, b3) -> onPayResult(b1, b2, b3));
                    payDialog.show();
                }

                private void onPayResult(int b1, int b2, String b3) {
                    activity.setResult(1);
                    activity.finish();
                }

                @Override
                public void onSecondOptionClicked() {
                    // Mode 0 opens the member center and mode 1 the verification screen; the
                    // publish screen closes either way.
                    if (i == 0) {
                        //VIP
                        activity.openActivity(MemberCenterActivity.class);
                        activity.finish();
                    } else {
                        activity.openActivity(VerifyActivity.class);
                        activity.finish();
                    }
                }
            };
        }
        if (!activity.tipDialog.isShowing()) {
            activity.tipDialog.show();
        }
    }

    /**
     * Opens the image picker with at least one and at most maxSelectCount picks; a limit of 1 or
     * less switches to single select. Picks are compressed, and the result comes back to
     * onActivityResult under code 909.
     */
    static void openGallery(PublishAppointmentActivity activity, int maxSelectCount) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.PictureSelectorWhiteStyle)
                .maxSelectNum(maxSelectCount)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(maxSelectCount <= 1 ? PictureConfig.SINGLE : PictureConfig.MULTIPLE) // 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewImage(true) // 是否可预览图片 true or false
                .isCamera(true) // 是否显示拍照按钮 true or false
                .isZoomAnim(true) // 图片列表点击 缩放效果
                .compress(true)// 是否压缩 true or false
                .synOrAsy(true)//同步true或异步false 压缩
                .glideOverride(160, 160)// int glide 加载宽高
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(909);//结果回调onActivityResult code
    }
}
