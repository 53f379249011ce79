/*
 * Runs the agent application screen. On create it styles the status bar, loads the user's
 * contribution into the contribution field and the total and fraction labels, and shows whether a
 * phone is bound. Clicks are dispatched by view id: binding a phone returns through
 * onActivityResult to refresh that state, the details link and submit both depend on contribution
 * having loaded, and a submit that reaches the grade and passes the field checks sends the
 * application and shows a success dialog. Both network results arrive through static consumers
 * that hold the activity weakly.
 */
package com.quavolor.forest.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavolor.forest.App;
import com.quavolor.forest.R;
import com.quavolor.forest.bean.respond.ContributionBean;
import com.quavolor.forest.exception.ForestErrorCallback;
import com.quavolor.forest.exception.ForestException;
import com.quavolor.forest.widget.EditItemView;
import com.quavolor.forest.widget.PerformanceDialog;

import api.ApiClient;
import app.db.DatabaseManager;
import app.util2.DisplayUtils;
import app.util2.PrefsStore;
import app.util2.StatusBarHelper;
import app.util2.ToastUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 申请成为代理界面
 */
public class AgentActivity extends BaseActivity {

	@BindView(R.id.toolbar)
	Toolbar mToolbar;
	@BindView(R.id.tv_phone)
	TextView mTvPhone;
	@BindView(R.id.btn_bind)
	TextView mBtnBind;
	@BindView(R.id.tv_total)
	TextView mTvTotal;
	@BindView(R.id.tv_fraction)
	TextView mTvFraction;
	@BindView(R.id.layout_your_phone)
	EditItemView mLayoutYourPhone;
	@BindView(R.id.layout_your_name)
	EditItemView mLayoutYourName;
	@BindView(R.id.layout_apply_info)
	EditItemView mLayoutApplyInfo;

	private PerformanceDialog detailDialog;
	private Dialog successDialog;

	/**
	 * Null until the contribution request succeeds; the details and submit handlers check for null
	 * before using it.
	 */
	private ContributionBean contribution;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this call comes ahead of
		// super.onCreate and setContentView.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		StatusBarHelper.getInstance();
		StatusBarHelper.setStatusBarColor(getWindow(), Color.parseColor("#2D2B28"));
		StatusBarHelper.getInstance();
		StatusBarHelper.setLightStatusBar(getWindow(), false);
		setContentView(R.layout.activity_agent);
		ButterKnife.bind(this);
		// On success ContributionConsumer fills contribution and the labels; on failure the server
		// message is toasted, or a default text if it is empty. The subscription goes into the
		// inherited disposables collection.
		Disposable subscribe = ApiClient.getInstance()
			.getContribution()
			.subscribe(new ContributionConsumer(this), new ForestErrorCallback() {
				@Override
				public void onError(ForestException e) {
					String message = e.getMessage();
					ToastUtils.showToast(App.getInstance(), TextUtils.isEmpty(message) ? "获取代理信息失败" : message);
				}
			});
		disposables.add(subscribe);
		refreshBindState();
	}


	/**
	 * Looks up the current user by the uid stored in preferences; an empty account means no phone
	 * is bound, so the button stays enabled to start binding, otherwise the label shows the
	 * account and the button is disabled. Runs at create and after a successful bind.
	 */
	private void refreshBindState() {
		boolean show = TextUtils.isEmpty(DatabaseManager.getInstance().getUserInfo(PrefsStore.getLong("uid")).getAccount());
		if (show) {
			mTvPhone.setText("绑定手机号");
			mBtnBind.setEnabled(true);
			mBtnBind.setText("去绑定");
		} else {
			mTvPhone.setText(String.format("绑定手机号%s", DatabaseManager.getInstance().getUserInfo(PrefsStore.getLong("uid")).getAccount()));
			mBtnBind.setEnabled(false);
			mBtnBind.setText("完成");
		}
	}

	@OnClick({R.id.iv_back, R.id.tv_performance_details, R.id.tv_total, R.id.btn_bind, R.id.submit})
	public void onViewClicked(View view) {
		int id = view.getId();
		switch (id) {
			case R.id.iv_back:
				onBackPressed();
				break;
			case R.id.tv_performance_details:
				if (contribution == null) {
					ToastUtils.showToast(App.getInstance(), "没有详情信息");
					return;
				}
				Intent intent2 = new Intent(this, PerformanceDetailsActivity.class);
				// Copies the loaded list into a new ArrayList, the type the parcelable-list extra
				// takes, under the key details.
				ArrayList list = new ArrayList<>(contribution.getList().size());
				list.addAll(contribution.getList());
				intent2.putParcelableArrayListExtra("details", list);
				startActivity(intent2);
				break;
			case R.id.tv_total:
				// The dialog is created on the first tap and reused for later taps.
				if (detailDialog == null) {
					detailDialog = new PerformanceDialog(this);
				}
				if (!detailDialog.isShowing()) {
					detailDialog.show();
				}
				break;
			case R.id.btn_bind:
				// Request code 65 must match the check in onActivityResult.
				Intent intent = new Intent(this, BindPhoneActivity.class);
				intent.putExtra("next", 0);
				startActivityForResult(intent, 65);
				break;
			case R.id.submit:
				// Without loaded contribution data the task cannot be confirmed as done
				if (contribution == null || contribution.getTotal() < contribution.getGrade()) {
					ToastUtils.showToast(App.getInstance(), "任务未完成");
					return;
				}
				// Example: total 7 with grade 10 is rejected above, while total 10 with grade 10
				// reaches these checks. Phone, name and apply info are checked in that order, and
				// each later check runs only while isInfoOK is still true, so only the first
				// problem is toasted.
				String mPhone = mLayoutYourPhone.getText();
				String mName = mLayoutYourName.getText();
				String mApplyInfo = mLayoutApplyInfo.getText();
				boolean isInfoOK = true;
				if (TextUtils.isEmpty(mPhone)) {
					ToastUtils.showToast(getApplicationContext(), "联系方式不能为空");
					isInfoOK = false;
				} else {
					// matches() needs the whole input to fit, so only 11 digits starting with 1
					// pass: 12345678901 passes, while 1234567890 and 22345678901 fail.
					Pattern regex = Pattern.compile("1[\\d]{10}");
					Matcher matcher = regex.matcher(mPhone);
					if (!matcher.matches()) {
						ToastUtils.showToast(getApplicationContext(), "请填写正确的手机号");
						isInfoOK = false;
					}
				}
				if (isInfoOK && TextUtils.isEmpty(mName)) {
					ToastUtils.showToast(getApplicationContext(), "姓名不能为空");
					isInfoOK = false;
				}
				if (isInfoOK && TextUtils.isEmpty(mApplyInfo)) {
					ToastUtils.showToast(getApplicationContext(), "申请信息不能为空");
					isInfoOK = false;
				}
				if (isInfoOK) {
					ApiClient.getInstance();
					// Success shows the confirmation dialog through ApplySuccessConsumer; failure
					// toasts the server message, or a retry prompt when it is empty.
					final Disposable disposable = ApiClient
						.submitAgent(mPhone, mName, mApplyInfo)
						.subscribe(new ApplySuccessConsumer(this), new ForestErrorCallback() {
							@Override
							public void onError(ForestException e) {
								String message = e.getMessage();
								ToastUtils.showToast(App.getInstance(), TextUtils.isEmpty(message) ? "申请失败，请重试" : message);
							}
						});
					disposables.add(disposable);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a completed bind flow started with request code 65 refreshes the phone state; a
		// cancelled one leaves it as it was.
		if (resultCode == RESULT_OK && requestCode == 65) {
			refreshBindState();
		}
	}

	@Override
	public void onDestroy() {
		// Dialogs that are still showing are dismissed before super.onDestroy so they do not
		// outlive the activity window.
		if (detailDialog != null && detailDialog.isShowing())
			detailDialog.dismiss();
		if (successDialog != null && successDialog.isShowing())
			successDialog.dismiss();
		super.onDestroy();
	}

	private void dismissSuccessDialog(View view) {
		successDialog.dismiss();
	}

	/**
	 * Receives the contribution result; the activity is held weakly so the pending request does
	 * not keep it reachable, and the result is dropped once it is gone.
	 */
	static final class ContributionConsumer implements Consumer {

		private WeakReference<AgentActivity> mReference;

		@Override
		public final void accept(Object result) throws Exception {
			ContributionBean bean = (ContributionBean) result;
			if (mReference == null || mReference.get() == null) {
				return;
			}
			AgentActivity activity = mReference.get();
			activity.contribution = bean;
			activity.mTvTotal.setText(String.format(Locale.CHINESE, "业绩达到%d", bean.getGrade()));
			// Example: total 3 and grade 10 give the HTML 3/10 with the 3 in the highlight color,
			// rendered through Html.fromHtml.
			String f = String.format(Locale.CHINESE, "<font color=\"#FFC821\">%d</font>/%d", bean.getTotal(), bean.getGrade());
			activity.mTvFraction.setText(Html.fromHtml(f));
		}

		ContributionConsumer(AgentActivity activity) {
			mReference = new WeakReference<>(activity);
		}
	}

	/**
	 * Receives a successful application and shows the confirmation dialog, building it on first
	 * use and reusing it afterwards.
	 */
	static final class ApplySuccessConsumer implements Consumer {

		private WeakReference<AgentActivity> mReference;

		@Override
		public final void accept(Object result) throws Exception {
			if (mReference == null || mReference.get() == null) {
				return;
			}
			AgentActivity activity = mReference.get();
			if (activity.successDialog == null) {
				Dialog dialog = new Dialog(activity, R.style.CommonDialogTheme);
				activity.successDialog = dialog;
				View content = View.inflate(activity, R.layout.dialog_agent_apply_success, null);
				content.findViewById(R.id.confirm)
					.setOnClickListener(activity::dismissSuccessDialog);
				activity.successDialog.setContentView(content);
				Window window = activity.successDialog.getWindow();
				// With no window it returns before sizing or showing; successDialog is already
				// assigned by then, so a later success skips setup and only shows it.
				if (window == null) {
					return;
				}
				WindowManager.LayoutParams params = window.getAttributes();
				// Width is the screen width minus a 56sp margin on each side; for example a 1080
				// px screen with sp2px(56) of 168 gives 1080 - 336 = 744 px.
				params.width = DisplayUtils.getScreenWidth() - DisplayUtils.sp2px(56.0F) * 2;
				params.height = (int) activity.getResources().getDimension(R.dimen.dialog_agent_apply_success);
				window.setAttributes(params);
			}
			if (!activity.successDialog.isShowing()) {
				activity.successDialog.show();
			}
		}

		ApplySuccessConsumer(AgentActivity activity) {
			mReference = new WeakReference<>(activity);
		}
	}

}
