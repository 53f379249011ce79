/*
 * Renders one system-notification row in a RecyclerView. bind resets the recycled views, then
 * switches on the message's type and action type to choose which hint, photo, buttons and tip to
 * show and which click handlers to attach. Handlers start an activity, copy text, show a confirm
 * dialog that hands the message to an AppealListener, or call the server through ApiClient. The
 * bound attachment is kept in a field that handlers and response consumers compare against,
 * because a recycled holder may be rebound to another message while a request is pending.
 */
package com.quavolor.forest.message.system;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import com.bumptech.glide.request.RequestOptions;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import app.datetime.DateFormatter;
import app.db.DatabaseManager;
import app.util2.ColorTextHelper;
import app.util2.DisplayUtils;
import app.util2.PrefsStore;
import app.util2.ToastUtils;

import api.ApiClient;

import com.quavolor.forest.App;
import com.quavolor.forest.R;
import com.quavolor.forest.activity.AppointmentDetailActivity;
import com.quavolor.forest.activity.BaseActivity;
import com.quavolor.forest.activity.MemberCenterActivity;
import com.quavolor.forest.activity.PersonalDetailsActivity;
import com.quavolor.forest.activity.VerifyActivity;
import com.quavolor.forest.activity.WalletActivity;
import com.quavolor.forest.bean.ResultObject;
import com.quavolor.forest.bean.UserInfo;
import com.quavolor.forest.bean.respond.DetailBean;
import com.quavolor.forest.exception.ForestErrorCallback;
import com.quavolor.forest.exception.ForestException;
import com.quavolor.forest.activity.ViewPagerActivity;
import com.quavolor.forest.message.chat.attachment.SystemMessageAttachment;
import com.quavolor.forest.widget.AppraiseDialog;
import com.quavolor.forest.widget.NoTitleDialog;
import com.quavolor.forest.widget.RoundAngleImageView;
import com.quavolor.forest.widget.RoundedCornersTransformation;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import io.reactivex.disposables.Disposable;

public class SystemMessageViewHolder extends RecyclerView.ViewHolder {


  @BindView(R.id.iv_avatar)
  ImageView ivAvatar;
  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.iv_photo)
  RoundAngleImageView ivPhoto;
  @BindView(R.id.tv_time)
  TextView tvTime;
  @BindView(R.id.tv_intent)
  TextView tvIntent;
  @BindView(R.id.ll_action)
  LinearLayout llAction;
  @BindView(R.id.tv_positive)
  TextView tvPositive;
  @BindView(R.id.tv_negative)
  TextView tvNegative;
  @BindView(R.id.tv_tips)
  TextView tvTips;

  /**
   * The message currently shown. It is replaced on every bind and compared by identity in
   * onActionClick and AppealResultConsumer to detect that the row now shows another message.
   */
  private SystemMessageAttachment attachment;

  /**
   * The current user's record, read once per holder from the local database using the uid stored
   * in preferences. openUserProfile compares its gender with the other user's.
   */
  private UserInfo mUserInfo;

  /**
   * Receives the message once an appeal is confirmed; if it is null, confirming does nothing.
   */
  private AppealListener appealListener;
  private BaseActivity activity;

  public SystemMessageViewHolder(BaseActivity activity, View itemView,
      AppealListener appealListener) {
    super(itemView);
    this.activity = activity;
    this.appealListener = appealListener;
    // View fields are filled here, before any bind call, which touches every one of them.
    ButterKnife.bind(this, itemView);
    mUserInfo = DatabaseManager.getInstance().getUserInfo(PrefsStore.getLong("uid"));
  }

  /**
   * Called each time the holder is reused. AppealResultConsumer also calls it again after a
   * successful allow or reject so the row shows the new state.
   */
  public final void bind(SystemMessageAttachment notice) {

    attachment = notice;
    // A recycled holder keeps the previous row's visibility, so the optional photo, hint and
    // action bar start hidden and each case below shows only what it needs.
    ivPhoto.setVisibility(View.GONE);
    tvIntent.setVisibility(View.GONE);
    llAction.setVisibility(View.GONE);

    // setOnClickListener makes a view clickable again, so clearing clickability here disables
    // listeners left from a previous message unless this bind attaches new ones.
    ivAvatar.setClickable(false);
    ivPhoto.setClickable(false);
    tvTips.setClickable(false);
    itemView.setClickable(false);

    tvTitle.setText(ColorTextHelper.parseColorTags(attachment.getTitle()));

    // The stored time is in seconds and is scaled to milliseconds, so 90 becomes 90000. The long
    // literal keeps the product in long arithmetic.
    tvTime.setText(DateFormatter.formatRelativeTime(attachment.getTime() * 1000L));

    SystemMessageAttachment.User user = attachment.getUser();

    // With no user or no avatar URL, the row shows its type icon. Otherwise the avatar is
    // circle-cropped, with the type icon as the placeholder while it loads.
    if (user == null || TextUtils.isEmpty(user.avatar)) {
      Glide.with(App.getInstance())
          .load(SystemMessageUtil.getTypeIcon(attachment.getType()))
          .into(ivAvatar);
    } else {
      Glide.with(App.getInstance())
          .load(user.avatar)
          .apply(RequestOptions.bitmapTransform(new CircleCrop()))
          .apply(RequestOptions.placeholderOf(SystemMessageUtil.getTypeIcon(attachment.getType())))
          .into(ivAvatar);
    }

    // A type or action type not listed below leaves the row with only title, time and avatar, and
    // nothing tappable.
    switch (attachment.getType()) {

      case 101:
        // Only 10104 and 10105 (wallet) and 10106 get a hint; any other 101 action keeps the row
        // unclickable.
        switch (attachment.getActionType()) {

          case 10104:
          case 10105:
            tvIntent.setVisibility(View.VISIBLE);
            tvIntent.setText(R.string.system_message_wallet);
            itemView.setOnClickListener(this::openWallet);
            break;

          case 10106:
            tvIntent.setVisibility(View.VISIBLE);
            tvIntent.setText(R.string.system_message_customer_service);
            itemView.setOnClickListener(SystemMessageViewHolder::onCustomerServiceClick);
            break;
        }
        break;

      case 102:
        tvIntent.setVisibility(View.VISIBLE);
        tvIntent.setText(R.string.system_message_personal_detail);
        itemView.setOnClickListener(v -> onDetailClick(user, v));
        // The image is loaded for every 102 message, but the photo view only becomes visible for
        // actions 10201 to 10203.
        String img = attachment.getImage();
        Glide.with(App.getInstance())
            .asBitmap()
            .load(img)
            .apply(RequestOptions.placeholderOf(R.mipmap.icon_tupian))
            .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(4)))
            .into(ivPhoto);

        ivPhoto.setTopLeftRadius(DisplayUtils.dip2px(4.0F))
            .setBottomLeftRadius(DisplayUtils.dip2px(4.0F))
            .setTopRightRadius(DisplayUtils.dip2px(4.0F))
            .setBottomRightRadius(DisplayUtils.dip2px(4.0F));

        // With no image the photo keeps the clickability cleared above, so tapping it does
        // nothing.
        if (!TextUtils.isEmpty(img)) {
          ivPhoto.setOnClickListener(v -> openImage(img, v));
        }

        switch (attachment.getActionType()) {
          case 10201:
            ivPhoto.setVisibility(View.VISIBLE);
            llAction.setVisibility(View.VISIBLE);

            tvPositive.setVisibility(View.VISIBLE);
            tvPositive.setText(R.string.system_message_applied_allow);
            // The tag ties each button to this exact attachment, so onActionClick can ignore a tap
            // that arrives after the holder was rebound.
            tvPositive.setTag(attachment);
            tvPositive.setOnClickListener(mOnClickListener);

            tvNegative.setVisibility(View.VISIBLE);
            tvNegative.setText(R.string.system_message_applied_reject);
            tvNegative.setTag(attachment);
            tvNegative.setOnClickListener(mOnClickListener);

            tvTips.setVisibility(View.GONE);
            break;

          // 10202 and 10203 are the states AppealResultConsumer writes after an allow or reject
          // succeeds; they replace the buttons with a blue or red tip.
          case 10202:
            ivPhoto.setVisibility(View.VISIBLE);
            llAction.setVisibility(View.VISIBLE);

            tvPositive.setVisibility(View.GONE);
            tvNegative.setVisibility(View.GONE);

            tvTips.setVisibility(View.VISIBLE);
            tvTips.setTextColor(activity.getResources().getColor(R.color.blue_text));
            tvTips.setText(R.string.system_message_applied_allow_tips);
            break;

          case 10203:
            ivPhoto.setVisibility(View.VISIBLE);
            llAction.setVisibility(View.VISIBLE);

            tvPositive.setVisibility(View.GONE);
            tvNegative.setVisibility(View.GONE);

            tvTips.setVisibility(View.VISIBLE);
            tvTips.setTextColor(activity.getResources().getColor(R.color.red_dialog_text));
            tvTips.setText(R.string.system_message_applied_reject_tips);
            break;
        }

        break;

      case 103:

        // 10301, and 10302 to 10304 or 10306, open the same detail screen with the post id. Any
        // other 103 action shows no hint, but the avatar stays tappable.
        if (attachment.getActionType() == 10301) {
          tvIntent.setVisibility(View.VISIBLE);
          tvIntent.setText(R.string.system_message_look);

          itemView.setOnClickListener(v -> onLookAppointmentClick(v));
        } else if (attachment.getActionType() == 10302
            || attachment.getActionType() == 10303
            || attachment.getActionType() == 10304
            || attachment.getActionType() == 10306) {
          tvIntent.setVisibility(View.VISIBLE);
          tvIntent.setText(R.string.system_message_look);

          itemView.setOnClickListener(v -> onLookPostClick(v));
        }
        ivAvatar.setOnClickListener(v -> onAvatarClick(user, v));
        break;

      case 104:

        if (attachment.getActionType() == 10401
            || attachment.getActionType() == 10402) {
          tvIntent.setVisibility(View.VISIBLE);
          tvIntent.setText(R.string.system_message_personal_detail);
          itemView.setOnClickListener(v -> onUserDetailClick(user, v));
        }
        break;

      case 105:

        // 10501 offers the appraisal dialog; 10502 shows an appeal button handled by
        // onActionClick; 10503 shows a label that only states the appeal was made.
        if (attachment.getActionType() == 10501) {
          tvIntent.setVisibility(View.VISIBLE);
          tvIntent.setText(R.string.system_message_invite_appraise);
          ivAvatar.setOnClickListener(v -> onInviteAvatarClick(user, v));
          itemView.setOnClickListener(v -> onInviteAppraiseClick(user, v));
        } else if (attachment.getActionType() == 10502) {
          llAction.setVisibility(View.VISIBLE);

          tvTips.setVisibility(View.GONE);

          tvPositive.setVisibility(View.VISIBLE);
          tvPositive.setText(R.string.system_message_receive_appraise_appeal);
          tvPositive.setTag(attachment);
          tvPositive.setOnClickListener(mOnClickListener);
          tvNegative.setVisibility(View.GONE);
        } else if (attachment.getActionType() == 10503) {
          llAction.setVisibility(View.VISIBLE);

          tvTips.setVisibility(View.GONE);

          tvPositive.setVisibility(View.GONE);

          tvNegative.setVisibility(View.VISIBLE);
          tvNegative.setText(R.string.system_message_receive_appraise_appealed);
          // Clears any listener left on this button, so the appealed label cannot be tapped.
          tvNegative.setOnClickListener(null);
        }
        break;

      case 106:
        if (attachment.getActionType() == 10603) {
          tvIntent.setVisibility(View.VISIBLE);
          tvIntent.setText(R.string.system_message_renewal);
          itemView.setOnClickListener(v -> openMemberCenter(v));
        } else if (attachment.getActionType() == 10605) {
          tvIntent.setVisibility(View.VISIBLE);
          tvIntent.setText(R.string.system_message_auth_center);
          itemView.setOnClickListener(v -> openVerify(v));
        }

        break;

      // The account text in the tip is tappable and copies itself. Tapping the row loads the
      // user's appraisal detail, and the avatar opens the profile.
      case 107:
        llAction.setVisibility(View.VISIBLE);
        tvTips.setVisibility(View.VISIBLE);
        tvTips.setTextColor(activity.getResources().getColor(R.color.red_dialog_text));
        tvTips.setText(attachment.getAccount());
        tvTips.setOnClickListener(this::copyAccount);
        tvPositive.setVisibility(View.GONE);
        tvNegative.setVisibility(View.GONE);

        tvIntent.setVisibility(View.VISIBLE);
        tvIntent.setText(R.string.system_message_anonymity_appraise);
        itemView.setOnClickListener(v -> onAnonymousClick(user, v));
        ivAvatar.setOnClickListener(v -> onAnonymousAvatarClick(user, v));
        break;
    }
  }

  /**
   * Field initialisers run before the constructor body, so this exists when bind first uses it.
   * Both action buttons share it, and onActionClick tells them apart by view id.
   */
  private View.OnClickListener mOnClickListener = this::onActionClick;

  private static void onCustomerServiceClick(View v) {

  }

  private void openWallet(View v) {
    Intent intent = new Intent(activity, WalletActivity.class);
    activity.startActivity(intent);
  }

  private void onDetailClick(SystemMessageAttachment.User user, View v) {
    openUserProfile(user);
  }

  /**
   * The viewer takes a list, so the single URL is wrapped in a one-element ArrayList under the key
   * imgs.
   */
  private void openImage(String img, View v) {
    Intent intent = new Intent(activity, ViewPagerActivity.class);
    intent.putStringArrayListExtra("imgs", new java.util.ArrayList<>(java.util.Collections.singletonList(img)));
    activity.startActivity(intent);
  }

  /**
   * Used for action 10301. It opens the appointment detail for the message's post id, sent as an
   * Integer extra named plazaId.
   */
  private void onLookAppointmentClick(View v) {
    Intent intent = new Intent(activity, AppointmentDetailActivity.class);
    intent.putExtra("plazaId", Integer.valueOf(attachment.getPostId()));
    activity.startActivity(intent);
  }

  /**
   * Used for actions 10302 to 10304 and 10306, with the same screen and extra as
   * onLookAppointmentClick.
   */
  private void onLookPostClick(View v) {

    Intent intent = new Intent(activity, AppointmentDetailActivity.class);
    intent.putExtra("plazaId", Integer.valueOf(attachment.getPostId()));
    activity.startActivity(intent);
  }

  private void onAvatarClick(SystemMessageAttachment.User user, View v) {
    openUserProfile(user);
  }

  private void onUserDetailClick(SystemMessageAttachment.User user, View v) {
    openUserProfile(user);
  }

  private void onInviteAvatarClick(SystemMessageAttachment.User user, View v) {
    openUserProfile(user);
  }

  /**
   * Does nothing for a missing user or a zero id. Otherwise it fetches the detail, which ends in
   * the appraisal dialog.
   */
  private void onInviteAppraiseClick(SystemMessageAttachment.User user, View v) {
    if (user != null && user.userID != 0) {
      loadUserDetail(user.userID);
    }
  }

  private void openMemberCenter(View v) {

    Intent intent = new Intent(activity, MemberCenterActivity.class);
    activity.startActivity(intent);
  }

  private void openVerify(View v) {
    activity.startActivity(new Intent(activity, VerifyActivity.class));
  }

  private void copyAccount(View v) {
    // 获取系统剪贴板
    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    // 创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
    ClipData clipData = ClipData.newPlainText("Label", attachment.getAccount());

    // 把数据集设置（复制）到剪贴板
    clipboard.setPrimaryClip(clipData);
    ToastUtils.showToast(activity, "已复制到剪贴板");
  }

  private void onAnonymousClick(SystemMessageAttachment.User user, View v) {
    if (user != null && user.userID != 0) {
      loadUserDetail(user.userID);
    }
  }

  private void onAnonymousAvatarClick(SystemMessageAttachment.User user, View v) {
    openUserProfile(user);
  }

  /**
   * Opens another user's profile only when the user and a nonzero id are present and the genders
   * differ. With the same gender it shows a toast chosen by the current user's gender (1 or any
   * other value) and stops. For example, current gender 1 and other gender 1 give the first toast
   * and no screen.
   */
  private void openUserProfile(SystemMessageAttachment.User user) {
    if (user != null && user.userID != 0) {
      if (user.gender == mUserInfo.getGender()) {
        if (mUserInfo.getGender() == 1) {
          ToastUtils.showToastCentered(activity,
              activity.getResources().getString(R.string.sorry_to_see_other_ms_info));
        } else {
          ToastUtils.showToastCentered(activity,
              activity.getResources().getString(R.string.sorry_to_see_other_men_info));
        }
        return;
      }
      PersonalDetailsActivity.launch(activity, user.userID);
    }
  }

  /**
   * The action type to apply if the pending allow or reject succeeds. It must be written before
   * submitActionResult, whose consumer copies it when constructed.
   */
  private int pendingActionType;

  private void onActionClick(View view) {
    // The tag was set in bind. The identity check rejects a click whose button still carries an
    // older message.
    SystemMessageAttachment message = (SystemMessageAttachment) view.getTag();
    if (attachment != message) {
      return;
    }
    int type = message.getType();
    int actionType = message.getActionType();
    // For a pending request (102, 10201), positive sends agree 1 and will show 10202, while
    // negative sends 0 and will show 10203. For example, tapping reject sets 10203 and sends
    // (msgId, 102, 0).
    if (type == 102
        && actionType == 10201) {
      if (view.getId() == R.id.tv_positive) {
        pendingActionType = 10202;
        submitActionResult(message.getMsgId(), message.getType(), 1);
      } else if (view.getId() == R.id.tv_negative) {
        pendingActionType = 10203;
        submitActionResult(message.getMsgId(), message.getType(), 0);
      }
    } else if (type == 105
        && actionType == 10502) {

      // An appeal needs confirmation first. Only onConfirm forwards the holder's current
      // attachment; cancel does nothing.
      NoTitleDialog dialog = new NoTitleDialog(activity);
      dialog.setTipText(activity.getString(R.string.system_message_appeal_tips));
      dialog.setConfirmText(activity.getString(R.string.system_message_appeal_confirm));
      dialog.listener = new NoTitleDialog.ResultListener() {
        @Override
        public void cancel() {

        }

        @Override
        public void onConfirm(int type) {
          if (appealListener != null) {
            appealListener.doAppeal(attachment);
          }
        }
      };
      dialog.show();
    }
  }

  /**
   * The first parameter receives the message id from onActionClick. A failed request changes
   * nothing, so the buttons stay and can be tapped again.
   */
  private void submitActionResult(int checkType, int msgType, int agree) {
    ApiClient.getInstance();
    Disposable disposable = ApiClient.changeMsg(checkType, msgType, agree, "")
        .subscribe(new AppealResultConsumer(), new ForestErrorCallback() {
          @Override
          public void onError(ForestException th) {
          }
        });
    // The subscription is kept in the activity's disposables rather than in the holder.
    activity.disposables.add(disposable);
  }

  /**
   * Shows a loading indicator that both consumers dismiss. They hold the activity weakly, so a
   * pending request does not keep it reachable.
   */
  private void loadUserDetail(int userID) {

    activity.showLoading("加载中...");
    Disposable disposable = ApiClient.getInstance()
        .getUserDetail(userID)
        .subscribe(new AppraiseDetailConsumer(activity), new LoadUserErrorConsumer(activity));
    activity.disposables.add(disposable);
  }

  /**
   * On ret 0, writes the action type recorded at request time into the attachment the request was
   * made for, and rebinds if the row still shows it. The allow/reject buttons are then replaced by
   * the matching tip. Other results leave the row as it is.
   */
  final class AppealResultConsumer implements Consumer {

    /**
     * Both values are captured when submitActionResult builds the consumer. A later rebind or a
     * new pending value therefore cannot redirect this response to another message.
     */
    private final SystemMessageAttachment target = attachment;
    private final int targetActionType = pendingActionType;

    @Override
    public void accept(Object o) throws Exception {
      ResultObject res = (ResultObject) o;
      if (res.getRet() == 0) {

        // Zero is the default of pendingActionType and means no target state was recorded.
        if (targetActionType != 0 && target != null) {
          target.setActionType(targetActionType);
          if (target == attachment) {
            bind(attachment);
          }
        }
      }
    }
  }

  /**
   * Turns a loaded user detail into the appraisal dialog, provided the activity still exists.
   */
  static final class AppraiseDetailConsumer implements Consumer {

    private WeakReference<BaseActivity> mReference;

    AppraiseDetailConsumer(BaseActivity activity) {
      mReference = new WeakReference<>(activity);
    }

    @Override
    public void accept(Object o) throws Exception {
      DetailBean detailBean = (DetailBean) o;

      if (mReference == null || mReference.get() == null) {
        return;
      }
      BaseActivity activity = mReference.get();
      // The loading indicator is dismissed before the checks, so a response missing appraisal,
      // user or home info clears it but shows no dialog.
      activity.dismissLoading();

      if (detailBean == null
          || detailBean.getAppraiseInfo() == null
          || detailBean.getUserInfo() == null
          || detailBean.getHomeInfo() == null) {
        return;
      }
      AppraiseDialog dialog =
          new AppraiseDialog(activity, activity.disposables, detailBean.getAppraiseInfo(),
              detailBean.getUserInfo(), detailBean.getHomeInfo(), false);

      dialog.show();
    }
  }

  /**
   * Dismisses the loading indicator and reports a failed user-detail request, if the activity
   * still exists.
   */
  static final class LoadUserErrorConsumer extends ForestErrorCallback {

    private WeakReference<BaseActivity> mReference;

    LoadUserErrorConsumer(BaseActivity activity) {
      mReference = new WeakReference<>(activity);
    }

    @Override
    public void onError(ForestException th) {

      String errorMsg = th.getMessage();
      if (mReference == null || mReference.get() == null) {
        return;
      }

      mReference.get().dismissLoading();
      // The toast uses the application context. An empty error message falls back to a fixed text.
      ToastUtils.showToast(App.getInstance(),
          TextUtils.isEmpty(errorMsg) ? "获取用户信息失败，请重试" : errorMsg);
    }
  }

  /**
   * Implemented by the owner of the list. It is called with the holder's current attachment once
   * the appeal dialog is confirmed.
   */
  public interface AppealListener {

    void doAppeal(SystemMessageAttachment attachment);
  }
}
