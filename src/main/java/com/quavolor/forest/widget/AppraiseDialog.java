/*
 * Shows a rating dialog for another user: a three-column grid of score options from
 * AppraiseAdapter, the user's avatar and nickname, and buttons to submit an anonymous rating or
 * open a report screen. Whether submitting is allowed comes from HomeInfo's appraise status, read
 * once in the constructor. A submit builds parameters from the adapter's selection, calls
 * ApiClient, and registers the request in the caller's CompositeDisposable, and
 * AppraiseResultConsumer handles the reply. On success it marks the shared HomeInfo as rated,
 * increments the chosen entries of the shared scores map and closes the dialog.
 */
package com.quavolor.forest.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.quavolor.forest.App;
import com.quavolor.forest.R;
import com.quavolor.forest.activity.PersonalDetailReportActivity;
import com.quavolor.forest.adapter.AppraiseAdapter;
import com.quavolor.forest.bean.HomeInfo;
import com.quavolor.forest.bean.ResultObject;
import com.quavolor.forest.bean.UserInfo;
import com.quavolor.forest.exception.ForestErrorCallback;
import com.quavolor.forest.exception.ForestException;

import api.ApiClient;
import io.reactivex.functions.Consumer;
import com.bumptech.glide.request.RequestOptions;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import app.util2.DisplayUtils;
import app.util2.ToastUtils;

import java.util.HashMap;

public class AppraiseDialog extends Dialog {
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_appraise_tips)
    TextView tvAppraiseTips;
    @BindView(R.id.rv_appraise)
    RecyclerView rvAppraise;
    @BindView(R.id.tv_anonymous_appraise)
    TextView tvAnonymousAppraise;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_report)
    TextView tvReport;

    /**
     * The caller's map, also handed to the adapter; a successful submit increments its counts in
     * place, so holders of the same map see the new values.
     */
    private HashMap<String, Integer> scores;
    private AppraiseAdapter adapter;
    private UserInfo mUserInfo;
    /**
     * Owned by the caller, and clearing it cancels a pending submit.
     */
    private CompositeDisposable disposables;
    private HomeInfo homeInfo;

    /**
     * 0 allows submitting, 1 means already rated and 2 shows a not-allowed toast; any other value
     * does nothing on submit.
     */
    private int appraiseStatus;

    public AppraiseDialog(Activity context, CompositeDisposable disposables,
                          HashMap<String, Integer> scores, UserInfo userInfo,
                          HomeInfo homeInfo, boolean viewMyAppraiseInfo ) {
        super(context , R.style.CommonDialogTheme);
        this.disposables = disposables;
        this.scores = scores;
        this.mUserInfo = userInfo;
        this.homeInfo = homeInfo;
        // setContentView must come before ButterKnife.bind(this), which looks the views up in the
        // dialog's window.
        setContentView(R.layout.dialog_appraise);

        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            // The width is screen width less 106 dp; for example, 1080 px at 3x density gives 1080
            // − 318 = 762 px.
            window.getAttributes().width = DisplayUtils.getScreenWidth()
                    - DisplayUtils.dip2px(106F);
        }
        if (homeInfo != null) {
            appraiseStatus = homeInfo.getAppraiseStatus();
        } else {
            // Without HomeInfo the dialog acts as if already rated, so submit only shows a toast.
            appraiseStatus = 1;
        }

        // userInfo must be non-null, since it is dereferenced here and below.
        adapter = new AppraiseAdapter(context, scores, userInfo.getGender(), viewMyAppraiseInfo, appraiseStatus);
        rvAppraise.setAdapter(adapter);
        rvAppraise.setLayoutManager(new GridLayoutManager(context, 3));

        int gender = userInfo.getGender();
        if(viewMyAppraiseInfo) {
            tvAppraiseTips.setText(R.string.appraise_title_tips_my);
        } else {
            // Gender 1 selects the female wording, and any other value selects the male one.
            if (gender == 1) {
                tvAppraiseTips.setText(R.string.appraise_title_tips_female);
            } else {
                tvAppraiseTips.setText(R.string.appraise_title_tips_male);
            }
        }

        tvNickname.setText(userInfo.getNickname());
        Glide.with(context).load(userInfo.getAvatar())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .apply(RequestOptions.placeholderOf(R.mipmap.icon_mrtx)).into(ivAvatar);

        // When viewing one's own ratings, the submit and report views are hidden.
        if(viewMyAppraiseInfo) {
            tvAnonymousAppraise.setVisibility(View.GONE);
            tvReport.setVisibility(View.GONE);
        }else {
            tvAnonymousAppraise.setVisibility(View.VISIBLE);
            tvReport.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.iv_close, R.id.tv_anonymous_appraise, R.id.tv_report})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                cancel();
                break;
            case R.id.tv_anonymous_appraise:
                if (appraiseStatus == 0) {
                    // A null result means nothing is selected, and only a toast is shown.
                    JsonObject params = adapter.buildAppraiseParams();
                    if (params != null) {
                        ApiClient.getInstance();
                        Disposable disposable = ApiClient
                                .appraiseUser(mUserInfo.getUid(), params.toString())
                                .subscribe(new AppraiseResultConsumer(), new ForestErrorCallback() {
                                    @Override
                                    public void onError(ForestException ex) {
                                        ToastUtils.showToast(App.getInstance(), "评价失败");
                                    }
                                });
                        disposables.add(disposable);
                    } else {
                        ToastUtils.showToast(App.getInstance(), "请选一项进行评价");
                    }
                } else if (appraiseStatus == 1) {
                    ToastUtils.showToast(App.getInstance(), "你已评价");
                } else if (appraiseStatus == 2) {
                    ToastUtils.showToast(App.getInstance(), "你还没约过她，无法评价");
                }
                break;
            case R.id.tv_report:
                Intent intent = new Intent(getContext(), PersonalDetailReportActivity.class);
                // The uid is sent as an int extra, so the report screen must read it with
                // getIntExtra.
                intent.putExtra("uid", (int)mUserInfo.getUid());
                getContext().startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Implements the raw Consumer, so the reply is cast to ResultObject; a different type would
     * throw ClassCastException inside accept.
     */
    final class AppraiseResultConsumer implements Consumer {

        @Override
        public void accept(Object o) throws Exception {
            ResultObject result = (ResultObject) o;
            // Only ret 0 counts as success; any other value shows the failure toast and the dialog
            // stays open.
            if (result.getRet() == 0) {
                ToastUtils.showToast(App.getInstance(), "评价成功");
                if (homeInfo != null) {
                    // Later dialogs built from this HomeInfo then treat the user as already rated.
                    homeInfo.setAppraiseStatus(1);
                }
                if (scores != null ) {
                    // The parameters are rebuilt from the adapter's current selection, and only
                    // keys already in scores are incremented: a key mapped to 4 becomes 5, and an
                    // absent key is skipped.
                    JsonObject jsonObject = adapter.buildAppraiseParams();
                    for (String key : jsonObject.keySet()) {
                        Integer score = scores.get(key);
                        if (score != null) {
                            scores.put(key, score.intValue() + 1);
                        }
                    }
                }
                dismiss();
                return;
            }
            ToastUtils.showToast(App.getInstance(), "评价失败");
        }
    }
}
