/*
 * Shows the system messages of one type for one chat session, newest first, and lets the user
 * appeal a message by uploading images. Types 102 and 105 are paged from the server by page index.
 * Other types are paged from the NIM local history, using the last matched message as the anchor.
 * Live messages from the registered observer are put on top of the list. Scrolling to the last row
 * calls loadMessages, and the shared isLoading flag blocks a second call until the current one
 * returns. An appeal first stores the chosen attachment, then opens the picker, uploads the picked
 * images and reports their paths to the server, so each step reads the state the step before it
 * left.
 */
package com.quavolor.forest.message.system;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.quavolor.forest.App;
import com.quavolor.forest.R;
import com.quavolor.forest.activity.BaseActivity;
import com.quavolor.forest.bean.ResultObject;
import com.quavolor.forest.bean.UploadFileType;
import com.quavolor.forest.exception.ForestErrorCallback;
import com.quavolor.forest.exception.ForestException;
import com.quavolor.forest.message.chat.attachment.SystemMessageAttachment;
import com.quavolor.forest.widget.UploadProgressDialog;

import api.ApiClient;
import api.OssUploader;
import api.UploadCallback;

import app.util2.ToastUtils;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SystemMessageActivity extends BaseActivity {
    @BindView(R.id.rv_message)
    RecyclerView rvMessage;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.txt_title)
    TextView txtTitle;

    @BindView(R.id.btn_right)
    TextView btnRight;
    @BindView(R.id.empty_view)
    View emptyView;

    SystemMessageAdapter adapter;
    LinearLayoutManager layoutManager;

    private Observer<List<IMMessage>> messageObserver;

    private SessionTypeEnum sessionType;
    private String sessionId;
    private int messageType;
    private int pageIndex = 1;

    private int lastMsgId = 0;
    private SystemMessageAttachment appealAttachment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.system_message_activity, null);
        setContentView(view);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        sessionId = intent.getStringExtra("sessionId");
        // A missing "type" extra falls back to 106, and that value also sets the title.
        messageType = intent.getIntExtra("type", 106);

        sessionType = (SessionTypeEnum) intent.getSerializableExtra(SessionTypeEnum.class.getSimpleName());

        ivImage.setImageResource(R.mipmap.arrow_left);
        txtTitle.setText(SystemMessageUtil.getTypeName(messageType));

        // Appeal taps in any row are routed to doAppeal, which keeps the attachment for the upload
        // callback.
        adapter = new SystemMessageAdapter(this, attachment -> doAppeal(attachment));
        rvMessage.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(this);
        rvMessage.setLayoutManager(layoutManager);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable drawable = getDrawable(R.drawable.shape_diviver);
        if(drawable != null) {
            itemDecoration.setDrawable(drawable);
        }
        rvMessage.addItemDecoration(itemDecoration);

        rvMessage.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This fires on every scroll event while the last row is visible, so isLoading is
                // what stops one page from being requested many times.
                if(layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    if(!isLoading) {
                        loadMessages();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // The same observer instance has to be passed when unregistering in onDestroy, so it is
        // kept in a field and not rebuilt.
        messageObserver = imMessages -> onMessagesReceived(imMessages);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, true);

        // This marks the session as the one being viewed. onDestroy resets it to
        // MSG_CHATTING_ACCOUNT_NONE.
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType);
        loadMessages();
    }

    /**
     * Keeps only messages for this session id, session type and attachment type, and puts them in
     * front of the list already shown.
     */
    private void onMessagesReceived(List<IMMessage> messages) {
        if (messages == null) {
            return;
        }

        List<SystemMessageAttachment> systemMessageAttachments = new ArrayList<>();
        for (IMMessage message : messages) {
            if(message.getSessionType() == sessionType && message.getSessionId() != null && message.getSessionId().equals(sessionId)) {
                MsgAttachment attachment = message.getAttachment();
                if (attachment instanceof SystemMessageAttachment) {
                    SystemMessageAttachment systemMessageAttachment = (SystemMessageAttachment) attachment;
                    if(systemMessageAttachment.getType() == messageType) {
                        // Each match is inserted at index 0, so the batch order is reversed. A
                        // batch of matches [a, b, c] becomes [c, b, a] before it is prepended.
                        systemMessageAttachments.add(0, systemMessageAttachment);
                    }
                }
            }
        }

        if(!systemMessageAttachments.isEmpty()) {
            // new messages go on top of the list
            SystemMessageAdapter adapter = this.adapter;
            // This writes to the adapter's list directly because addItems only appends at the end.
            adapter.items.addAll(0, systemMessageAttachments);
            adapter.notifyDataSetChanged();
        }
        // Runs even when nothing matched, so the empty view stays correct.
        updateEmptyView();
    }

    boolean isLoading = false;
    private IMMessage lastMessage;
    /**
     * Sets isLoading before starting either path. Every path that returns clears it, except a
     * server page that comes back empty.
     */
    final void loadMessages() {
        isLoading = true;
        // these types are paged from the server, the others from the local message history
        if(messageType == 102 || messageType == 105) {
            requestPage();
        } else {
            if(lastMessage == null) {
                // The first local query uses a placeholder anchor built with time 0. Later queries
                // reuse the message stored in lastMessage.
                lastMessage = MessageBuilder.createEmptyMessage(sessionId, sessionType, 0L);
            }
            NIMClient.getService(MsgService.class).queryMessageListEx(lastMessage, QueryDirectionEnum.QUERY_OLD, 20, true).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                @Override
                public void onResult(int code, List<IMMessage> imMessages, Throwable throwable) {
                    // The flag is cleared before the null check, so a failed query does not block
                    // later scroll loads.
                    isLoading = false;
                    if(imMessages == null) {
                        return;
                    }

                    List<SystemMessageAttachment> systemMessageAttachments = new ArrayList<>();
                    boolean notified = false;
                    for (IMMessage msg : imMessages) {
                        MsgAttachment attachment = msg.getAttachment();
                        if(attachment instanceof SystemMessageAttachment) {
                            SystemMessageAttachment systemMessageAttachment = (SystemMessageAttachment) attachment;
                            if(systemMessageAttachment.getType() == messageType) {
                                // Matches are inserted at index 0, so the batch order is reversed
                                // before the batch is appended to the adapter.
                                systemMessageAttachments.add(0, systemMessageAttachment);

                                // Only the first matching message of the batch becomes the next
                                // anchor. A batch with no message of this type moves the anchor
                                // to its oldest message.
                                if(!notified) {
                                    notified = true;
                                    lastMessage = msg;
                                }
                            }
                        }
                    }

                    // Nothing of this type was added, so no scroll will ask for the next page.
                    if(!notified && !imMessages.isEmpty()) {
                        // The query recurses from the oldest message of the batch. It stops when a
                        // batch holds a match or comes back empty; an empty batch falls through to
                        // updateEmptyView.
                        lastMessage = imMessages.get(0);
                        loadMessages();
                        return;
                    }

                    if(!systemMessageAttachments.isEmpty()) {
                        adapter.addItems(systemMessageAttachments);
                    }
                    updateEmptyView();
                }
            });
        }
    }

    /**
     * Requests the page pageIndex, which starts at 1, for this message type. Errors only clear
     * isLoading, so the same page is asked for again on the next scroll.
     */
    private void requestPage() {
        Disposable disposable = ApiClient.getInstance().getMsgList(messageType, pageIndex)
                .subscribe(new PageConsumer(), new ForestErrorCallback() {
                    @Override
                    public void onError(ForestException e) {
                        isLoading = false;
                    }
                });
        // The subscription is handed to the base activity's disposables collection.
        disposables.add(disposable);
    }
    /**
     * Handles one server page. A non-empty page advances pageIndex, so after page 1 with 10 items
     * the next request asks for page 2. lastMsgId records the msg id of the page's last item.
     */
    final class PageConsumer implements Consumer<List<SystemMessageAttachment>> {
        @Override
        public void accept(List<SystemMessageAttachment> systemMessageAttachments) throws Exception {
            isLoading = false;
            // A null page only clears isLoading and leaves the list and the empty view unchanged.
            if(systemMessageAttachments != null) {
                if(!systemMessageAttachments.isEmpty()) {
                    pageIndex++;
                    lastMsgId = systemMessageAttachments.get(systemMessageAttachments.size() - 1).getMsgId();
                    adapter.addItems(systemMessageAttachments);
                } else {
                    // no more pages
                    isLoading = true;
                }
                updateEmptyView();
            }
        }
    }

    /**
     * The list and the empty placeholder are never shown together. Visibility follows the
     * adapter's item count.
     */
    private void updateEmptyView() {
        if(adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            rvMessage.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            rvMessage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        // The observer is removed and the chatting account is cleared before super.onDestroy,
        // while the services are still reachable.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, false);
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, sessionType);

        super.onDestroy();
    }

    @OnClick({R.id.iv_image})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_image:
                this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * The attachment is stored first, because the upload callback reads appealAttachment after the
     * picker returns. Between 1 and 3 images can be picked, with camera capture and compression
     * turned on.
     */
    private void doAppeal(SystemMessageAttachment attachment) {
        appealAttachment = attachment;
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.PictureSelectorWhiteStyle)
                .maxSelectNum(3)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(2)
                .previewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .minimumCompressSize(100)
                .forResult(1);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // A cancelled picker neither shows the progress dialog nor starts an upload.
                if(resultCode != RESULT_OK) {
                    break;
                }
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                List<String> list = new ArrayList<>(selectList.size());
                for (LocalMedia media : selectList) {
                    // The compressed file is used when the picker made one, and the original path
                    // otherwise.
                    list.add(media.isCompressed() ? media.getCompressPath() : media.getPath());
                }

                // The progress dialog shown here is closed in every path of
                // AppealUploadCallback.onComplete, but only while the activity is still reachable.
                showProgress();
                OssUploader uploader = OssUploader.getInstance(new AppealUploadCallback(this));
                uploader.upload(UploadFileType.APPEAL, list);
                break;
        }
    }

    /**
     * Holds the activity weakly, so a pending upload does not keep a finished activity alive. If
     * the activity has been collected, every callback does nothing.
     */
    static final class AppealUploadCallback implements UploadCallback {
        private WeakReference<SystemMessageActivity> activityRef;
        AppealUploadCallback(SystemMessageActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onProgress(int percent) {
            if(activityRef != null && activityRef.get() != null) {
                SystemMessageActivity activity = activityRef.get();
                UploadProgressDialog progressDialog = activity.progressDialog;

                if(progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.setProgress(percent);
                }
            }
        }
        @Override
        public void onComplete(List<String> fails, List<String> results, int failCount) {
            if(activityRef != null && activityRef.get() != null) {
                SystemMessageActivity activity = activityRef.get();
                // When no file uploaded, the appeal is dropped and a failure toast asks the user
                // to retry. Partial failures only show the count of failed files.
                if(results.isEmpty()) {
                    activity.dismissProgress();
                    ToastUtils.showToast(App.getInstance(), "上传失败，请重试");
                    return;
                }

                if(failCount > 0) {
                    ToastUtils.showToast(App.getInstance(), String.format(Locale.CHINESE, "有%d个文件上传失败", failCount));
                }

                StringBuilder builder = new StringBuilder();
                for(String s : results) {
                    builder.append(s).append(",");
                }
                // Removes the trailing comma. Results ["a", "b"] build "a,b," and become "a,b".
                // This is safe because results is known to be non-empty here.
                builder.deleteCharAt(builder.length() - 1);
                String str = builder.toString();

                // Sends the stored message's id and type, the value 1, and the joined upload
                // results.
                Disposable disposable = ApiClient.getInstance().changeMsg(activity.appealAttachment.getMsgId(), activity.appealAttachment.getType(),
                        1, str)
                        .subscribe(resultObject -> updateAppealResult(activity, resultObject), new ForestErrorCallback() {
                            @Override
                            public void onError(ForestException e) {
                                activity.dismissProgress();
                            }
                        });
                activity.disposables.add(disposable);
            }
        }


        /**
         * On ret 0 the action type changes on the same attachment object that the adapter's list
         * holds, so a full refresh redraws that row. The progress dialog closes whatever ret is.
         */
        private static void updateAppealResult(SystemMessageActivity activity, ResultObject object) throws Exception {
            if(object.getRet() == 0) {
                activity.appealAttachment.setActionType(10503);
                activity.adapter.notifyDataSetChanged();
            }
            activity.dismissProgress();
        }
    }
}
