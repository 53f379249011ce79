/*
 * Runs a one-to-one chat screen. It loads the conversation's history in pages, shows incoming
 * messages, sends new ones and offers a bottom dialog for notification and blacklist settings.
 * onCreate reads the session from the intent, builds the input panel and adapter, registers three
 * SDK observers and loads the first page; onDestroy must unregister those same observer instances.
 * Every message list, whether received or paged from history, passes through filterMessages before
 * it reaches the adapter. This class writes directly to the adapter's messages list. Outgoing
 * messages from the input panel arrive through the MessageCallback method onMessage.
 */
package com.quavolor.forest.message.chat;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.quavolor.forest.App;
import com.quavolor.forest.R;
import com.quavolor.forest.activity.BaseActivity;
import com.quavolor.forest.bean.ResultObject;
import com.quavolor.forest.exception.ForestErrorCallback;
import com.quavolor.forest.exception.ForestException;
import com.quavolor.forest.message.chat.actions.BaseAction;
import com.quavolor.forest.message.chat.attachment.SnapChatAttachment;
import com.quavolor.forest.message.chat.attachment.StickerAttachment;

import app.nim.NimManager;
import app.util2.Logger;
import app.util2.ToastUtils;
import api.ApiClient;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageActivity extends BaseActivity
    implements ChatMessageAdapter.MessageClickListener, MessageCallback {

  private View rootView;
  private InputPanel inputPanel;
  private ChatMessageAdapter adapter;
  private LinearLayoutManager layoutManager;
  /**
   * sessionId and sessionType identify the conversation; both come from the intent and are
   * compared against every incoming message, receipt and status change.
   */
  private String sessionId;
  private String mName;
  private SessionTypeEnum sessionType;
  /**
   * Observers are kept in fields because onDestroy must pass the same instances, with false, to
   * unregister them.
   */
  private Observer<List<IMMessage>> receiveMessageObserver;
  private Observer<List<MessageReceipt>> receiptObserver;
  private Observer<IMMessage> statusObserver;
  /**
   * Set while a history query is in flight so the scroll listener does not start a second one;
   * cleared as soon as the query callback runs.
   */
  private boolean loadingHistory = false;
  /**
   * Earliest message of the last fetched page, including messages that filterMessages dropped, so
   * paging keeps moving back even when a page shows nothing.
   */
  private IMMessage historyAnchor;
  private View.OnLayoutChangeListener layoutChangeListener =
      (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
        // A shrinking bottom edge, as when the soft keyboard opens, would hide the newest
        // messages, so the list moves to its last item; growth or an empty list is ignored.
        if (bottom < oldBottom && adapter.getItemCount() > 0) {
          this.rvMessage.smoothScrollToPosition(adapter.getItemCount() - 1);
        }
      };

  private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
    @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);
      // Reaching the top item pages in older history; the flag check stops repeated scroll events
      // from queuing overlapping queries.
      if (layoutManager.findFirstVisibleItemPosition() == 0 && !loadingHistory) {
        loadHistory();
      }
    }

    @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);
    }
  };

  private View.OnTouchListener touchListener = (v, event) -> {
    int a = event.getAction();
    // Dragging or releasing on the list closes the keyboard, emoticon panel and more panel;
    // returning false leaves the event to the RecyclerView so scrolling still works.
    if (a == MotionEvent.ACTION_MOVE || a == MotionEvent.ACTION_UP) {
      inputPanel.hideSoftInput();
      inputPanel.hideEmoticons();
      inputPanel.hideMoreLayout();
    }
    return false;
  };

  @BindView(R.id.rv_message) RecyclerView rvMessage;
  @BindView(R.id.iv_image) ImageView ivImage;
  @BindView(R.id.txt_title) TextView txtTitle;

  @BindView(R.id.btn_right) TextView btnRight;


  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    rootView = View.inflate(this, R.layout.chat_message_activity, null);
    setContentView(rootView);

    // Binding must come before any use of rvMessage, ivImage, txtTitle or btnRight below.
    ButterKnife.bind(this);

    Intent intent = getIntent();
    sessionId = intent.getStringExtra("sessionId");
    mName = intent.getStringExtra("name");
    // The session type extra is keyed by the enum's simple class name, so the caller must put it
    // under that same key.
    sessionType =
        (SessionTypeEnum) intent.getSerializableExtra(SessionTypeEnum.class.getSimpleName());

    ivImage.setImageResource(R.mipmap.arrow_left);

    btnRight.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.btn_more, 0, 0, 0);

    // Without a passed name, the title is filled in asynchronously from the user's profile through
    // setTitleFromUser.
    if (TextUtils.isEmpty(mName)) {
      NimManager.loadUserInfo(sessionId, this::setTitleFromUser);
    } else {
      txtTitle.setText(mName);
    }

    ChatEntryParams params =
        new ChatEntryParams(this, sessionId, sessionType, ChatMessageActivity.this);

    inputPanel = new InputPanel(params,rootView);

    // The adapter and layout manager are created before the observers are registered and before
    // loadHistory, since their callbacks and the scroll listener read both.
    adapter = new ChatMessageAdapter(this, this);
    rvMessage.setAdapter(adapter);
    layoutManager = new LinearLayoutManager(this);
    rvMessage.setLayoutManager(layoutManager);
    rvMessage.addOnScrollListener(scrollListener);
    rvMessage.setOnTouchListener(touchListener);
    rvMessage.addOnLayoutChangeListener(layoutChangeListener);

    // Passing true registers each observer; the lambdas only forward to the handlers below.
    NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(receiveMessageObserver =
        (List<IMMessage> messages) -> onReceiveMessages(messages), true);

    // 已读回执监听
    NIMClient.getService(MsgServiceObserve.class).observeMessageReceipt(receiptObserver =
        (List<MessageReceipt> receipts) -> onMessageReceipts(receipts), true);

    // 消息状态变化监听
    NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver =
        (IMMessage message) -> onMessageStatus(message), true);

    // Marks this session as the one currently open in the SDK; onDestroy resets it to none.
    NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType);

    // Initial page: with no anchor and an empty adapter, loadHistory builds an empty anchor
    // message for this session.
    loadHistory();
  }

  private void setTitleFromUser(NimUserInfo userInfo) {

    txtTitle.setText(userInfo.getName());
  }

  private void onReceiveMessages(List<IMMessage> messages) {
    List<IMMessage> msgs = filterMessages(messages);
    if (!msgs.isEmpty()) {
      // Whether the user was already at the last item is measured before the new messages are
      // added. For example, with 10 items and item 9 visible, the list follows to the new end,
      // while a user reading older messages is left in place.
      boolean isBottom = (layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1)
          ? true : false;
      adapter.addMessages(msgs);

      if (isBottom) {
        rvMessage.smoothScrollToPosition(adapter.getItemCount() - 1);
      }

      // Receiving messages while the screen is open sends a read receipt for the newest incoming
      // one.
      sendReadReceipt();
    }
  }

  private void onMessageReceipts(List<MessageReceipt> receipts) {
    // Any receipt for this session redraws the whole list once; receipts for other sessions are
    // ignored.
    for (MessageReceipt r : receipts) {
      if (r.getSessionId().equals(sessionId)) {
        adapter.notifyDataSetChanged();
        return;
      }
    }
  }

  private void onMessageStatus(IMMessage message) {
    if (message.getSessionId().equals(sessionId)) {
      // Status changes for this session are handed to the adapter to update the existing item.
      adapter.updateMessage(message);
    }
  }

  private void loadHistory() {
    // The stored anchor is preferred over the adapter's first message because messages older than
    // the first shown one may already have been fetched and filtered out.
    IMMessage msg = historyAnchor != null ? historyAnchor : adapter.getFirstMessage();
    if (msg == null) {
      msg = MessageBuilder.createEmptyMessage(sessionId, sessionType, 0);
    }

    loadingHistory = true;
    // Asks for up to 20 messages older than the anchor.
    NIMClient.getService(MsgService.class)
        .queryMessageListEx(msg, QueryDirectionEnum.QUERY_OLD, 20, true)
        .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
          @Override public void onResult(int code, List<IMMessage> messages, Throwable exception) {
            // Cleared before any early return so a failed query does not block further paging; an
            // empty page ends paging without a retry.
            loadingHistory = false;

            if (messages == null || messages.isEmpty()) {
              return;
            }

            // The page's first element becomes the next anchor whether or not it survives
            // filtering.
            historyAnchor = messages.get(0);
            final List<IMMessage> result = filterMessages(messages);
            if (!result.isEmpty()) {
              // The item count is taken before insertion, so zero means this is the first page
              // shown.
              int itemCount = adapter.getItemCount();
              // older messages go in front of the loaded ones
              if (result != null) {
                adapter.messages.addAll(0, result);
                adapter.refreshTimeFlags(adapter.messages);
                // Only the inserted range is notified, so the existing items keep their state;
                // time flags are recomputed over the whole list because the former first message
                // now has a predecessor.
                adapter.notifyItemRangeInserted(0, result.size());
              }
              // After the first shown page, the view jumps to the newest message and a read
              // receipt goes out.
              if (itemCount == 0) {
                sendReadReceipt();
                rvMessage.scrollToPosition(adapter.getItemCount() - 1);
              }
            } else {
              // a page with nothing to show still moves the anchor, so the next older page follows
              loadHistory();
            }
          }
        });
  }

  private void sendReadReceipt() {
    IMMessage msg = null;
    ChatMessageAdapter adapter = this.adapter;
    // Scans from the end so the latest incoming message is found; outgoing messages are skipped,
    // and a list with no incoming messages sends nothing.
    for (int i = adapter.messages.size() - 1; i >= 0; i--) {
      IMMessage m = adapter.messages.get(i);
      if (m.getDirect() == MsgDirectionEnum.In) {
        msg = m; //找到需要发已读回执的消息
        break;
      }
    }

    // Messages already marked read remotely get no second receipt.
    if (msg != null && !msg.isRemoteRead()) {
      NIMClient.getService(MsgService.class).sendMessageReceipt(msg.getSessionId(), msg);
    }
  }

  private List<IMMessage> filterMessages(List<IMMessage> messages) {
    List<IMMessage> result = new ArrayList<>();
    for (IMMessage message : messages) {
      // Messages from other sessions, or with a null session id, are dropped, because the receive
      // observer delivers messages for every session.
      boolean needKeep = message.getSessionType() == sessionType
          && message.getSessionId() != null
          && message.getSessionId().equals(sessionId);
      if (needKeep) {
        MsgTypeEnum type = message.getMsgType();

        // Only these five built-in types are shown; custom messages are kept only when their
        // attachment is a snap-chat or sticker attachment, and all other types are dropped.
        if (type == MsgTypeEnum.text
            || type == MsgTypeEnum.image
            || type == MsgTypeEnum.audio
            || type == MsgTypeEnum.video
            || type == MsgTypeEnum.location) {
          result.add(message);
        } else if (type == MsgTypeEnum.custom) {
          MsgAttachment attachment = message.getAttachment();
          if (attachment instanceof SnapChatAttachment ||
              attachment instanceof StickerAttachment) {
            result.add(message);
          }
        }
      }
    }
    // Returns a new list, empty when nothing matches, and leaves the input list unchanged.
    return result;
  }

  @Override public void onDestroy() {
    // Unregistering here stops SDK callbacks from touching this activity's adapter and views after
    // it is destroyed.
    NIMClient.getService(MsgServiceObserve.class)
        .observeReceiveMessage(receiveMessageObserver, false);
    NIMClient.getService(MsgServiceObserve.class).observeMessageReceipt(receiptObserver, false);
    NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, false);

    // Clearing the chatting account tells the SDK that no conversation is open any more.
    NIMClient.getService(MsgService.class)
        .setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, sessionType);

    super.onDestroy();
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Request code 1 returns an updated message to replace in the list; this branch returns even
    // when the extra is missing, so it never reaches the action routing below.
    if (requestCode == 1 && data != null) {
      IMMessage message = (IMMessage) data.getSerializableExtra(IMMessage.class.getSimpleName());
      if (message != null) {
        adapter.updateMessage(message);
      }

      return;
    }

    InputPanel inputPanel = this.inputPanel;
    if (resultCode == RESULT_OK) {
      // bits 8..15 of the request code hold the action's index plus one, the low byte its own code
      int index = (requestCode << 16) >> 24;
      // Zero means the request did not come from an action.
      if (index != 0) {
        int position = index - 1;
        if (position >= 0 && position < inputPanel.actionPages.size()) {
          BaseAction action = inputPanel.actionPages.get(position);
          if (action != null) {
            action.onActivityResult(requestCode & 0xff, data);
          }
        }
      }
    }
  }

  @OnClick({R.id.iv_image, R.id.btn_right}) public void onViewClicked(View view) {
    switch (view.getId()) {
      // 返回
      case R.id.iv_image:
        finish();
        break;
      // 设置按钮
      case R.id.btn_right:
        // The dialog layout is reused: its delete and reply texts are relabeled as notification
        // and blacklist toggles, and its cancel text closes the dialog.
        View layout = View.inflate(this, R.layout.dialog_comment_edit, null);
        final Dialog dialog = new Dialog(this, R.style.CommonDialogTheme);
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        if (window != null) {
          window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
              WindowManager.LayoutParams.WRAP_CONTENT);
          window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
          window.setWindowAnimations(R.style.main_menu_anim_style); // 添加动画
        }

        dialog.show();

        TextView deleteTxt = layout.findViewById(R.id.dialog_comment_edit_delete);
        // notify and isBlackList are read when the dialog opens and are captured by the click
        // lambdas, which apply the opposite state.
        boolean notify = NIMClient.getService(FriendService.class).isNeedMessageNotify(sessionId);

        if (notify) {
          deleteTxt.setText(R.string.close_message_notify);
        } else {
          deleteTxt.setText(R.string.open_message_notify);
        }

        deleteTxt.setOnClickListener((View view1) -> {
          toggleMessageNotify(notify, dialog, view1);
        });

        TextView replyTxt = layout.findViewById(R.id.dialog_comment_edit_reply);

        boolean isBlackList = NIMClient.getService(FriendService.class).isInBlackList(sessionId);
        if (isBlackList) {
          replyTxt.setText(R.string.dialog_personal_detail_more_black_del);
        } else {
          replyTxt.setText(R.string.dialog_personal_detail_more_black_add);
        }

        replyTxt.setOnClickListener((View view1) -> {
          toggleBlackList(isBlackList, dialog, view1);
        });

        TextView saveTxt = layout.findViewById(R.id.dialog_comment_edit_cancel);
        saveTxt.setOnClickListener((View view1) -> {
          dismissDialog(dialog, view1);
        });

        break;
    }
  }

  private static void dismissDialog(Dialog dialog, View view1) {
    dialog.dismiss();
  }

  private void toggleMessageNotify(boolean notify, Dialog dialog, View view1) {
    // Inverts the notification state read when the dialog opened.
    NIMClient.getService(FriendService.class).setMessageNotify(sessionId, !notify);
    dialog.dismiss();
  }

  private void toggleBlackList(boolean isBlackList, Dialog dialog, View view1) {
    boolean isAdd = !isBlackList;
    // The user's profile is loaded only to obtain the numeric id the server API needs; the dialog
    // closes at once without waiting for the result.
    NimManager.loadUserInfo(sessionId, (NimUserInfo useInfo) -> {
      updateBlackList(isAdd,useInfo);
    });

    dialog.dismiss();
  }

  private void updateBlackList(boolean isAdd, NimUserInfo useInfo) {
    // The server call is made first; the local SDK blacklist changes only in the result handlers,
    // and only when the call succeeds.
    int userId = NimManager.getUid(useInfo);
    if (isAdd) {
      disposables.add(ApiClient.getInstance()
          .blackUser(userId)
          .subscribe(this::onAddBlackListResult, new ForestErrorCallback() {
            @Override public void onError(ForestException e) {
              showBlackListError(true);
            }
          }));
    } else {
      disposables.add(ApiClient.getInstance()
          .unblackUser(userId)
          .subscribe(this::onRemoveBlackListResult, new ForestErrorCallback() {
            @Override public void onError(final ForestException e) {
              showBlackListError(false);
            }
          }));
    }
  }

  /**
   * Static and using the application context, so it does not depend on this activity's state; the
   * flag picks the add or remove failure text.
   */
  static void showBlackListError(boolean isAdd) {
    if (isAdd) {
      ToastUtils.showToast(App.getInstance(), "加入黑名单失败，请重试");
    } else {
      ToastUtils.showToast(App.getInstance(), "解除黑名单失败，请重试");
    }
  }

  private void onAddBlackListResult(ResultObject object) throws Exception {
    // A ret of 0 counts as success; any other value shows the same failure toast as a request
    // error.
    if (object.getRet() == 0) {
      NIMClient.getService(FriendService.class).addToBlackList(sessionId);
      ToastUtils.showToast(App.getInstance(), "已加入黑名单");
    } else {
      showBlackListError(true);
    }
  }

  private void onRemoveBlackListResult(ResultObject object) throws Exception {
    if (object.getRet() == 0) {
      NIMClient.getService(FriendService.class).removeFromBlackList(sessionId);
      ToastUtils.showToast(App.getInstance(), "已取消黑名单");
    } else {
      showBlackListError(false);
    }
  }

  @Override public final void onMessage(IMMessage message) {
    // The send callbacks only log the outcome; the list is updated immediately below without
    // waiting for them, and later status changes arrive through the status observer.
    NIMClient.getService(MsgService.class).sendMessage(message, true).setCallback(new RequestCallback() {

      @Override public void onFailed(int i) {
        Logger.e("Robin", "send failed:" + String.valueOf(i));
      }

      @Override public void onException(Throwable throwable) {
        Logger.e("Robin", "send exception:" + throwable.getMessage());
      }

      @Override public void onSuccess(Object o) {
        Logger.e("Robin", "send success");
      }
    });
    ChatMessageAdapter adapter = this.adapter;
    if (message != null) {
      if (message != null) {
        // The message is appended at the end, and time flags are recomputed across the whole list
        // before a full redraw.
        adapter.messages.add(message);
      }
      adapter.refreshTimeFlags(adapter.messages);
      adapter.notifyDataSetChanged();
    }
    rvMessage.smoothScrollToPosition(adapter.getItemCount() - 1);
  }

  @Override public final void onMessageClick(IMMessage message) {

      ChatMessageAdapter adapter = this.adapter;

      if (!adapter.messages.isEmpty() && message != null) {
        // Resending removes the message from its current position, deletes its locally stored
        // copy, marks it as sending and passes it to onMessage, which sends it again and appends
        // it at the end of the list.
        adapter.messages.remove(message);
      }

      NIMClient.getService(MsgService.class).deleteChattingHistory(message);

      message.setStatus(MsgStatusEnum.sending);

      onMessage(message);
  }
}
