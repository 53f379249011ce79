// Stand-in for the NetEase NIM SDK (not served): the in-process message server behind MsgService and
// MsgServiceObserve. It keeps every session's messages (saved to a file per account), and
// delivers events on the main thread.
// The other end of a chat (a run or a test) uses the two static methods:
//   MsgServiceImpl.receive(fromAccount, message): a message built with MessageBuilder arrives
//     from fromAccount, through the same blacklist, parser and filter path as a real one;
//   MsgServiceImpl.readReceipt(fromAccount): fromAccount has read what was sent to it.
package com.netease.nimlib.sdk.msg;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MessageBuilder.Msg;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MsgServiceImpl implements MsgService, MsgServiceObserve {
    private static long lastTime;

    private final List<Msg> store = new ArrayList<>();
    private final Map<String, Long> receiptsSent = new HashMap<>();
    private final List<Observer<List<IMMessage>>> receiveObservers = new ArrayList<>();
    private final List<Observer<List<MessageReceipt>>> receiptObservers = new ArrayList<>();
    private final List<Observer<IMMessage>> statusObservers = new ArrayList<>();
    private MsgAttachmentParser parser;
    private IMMessageFilter filter;
    private String chattingAccount = MSG_CHATTING_ACCOUNT_NONE;
    private File file;

    /** Message times are unique and rising, so a time anchors a history page exactly. */
    static synchronized long nextTime() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    /** Switches to the stored messages of an account (null file: signed out, nothing kept). */
    @SuppressWarnings("unchecked")
    public void open(File file) {
        this.file = file;
        store.clear();
        if (file != null && file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                store.addAll((List<Msg>) in.readObject());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void put(IMMessage message) {
        int i = indexOf(message);
        if (i >= 0) {
            store.set(i, (Msg) message);
        } else {
            store.add((Msg) message);
        }
        save();
    }

    private int indexOf(IMMessage message) {
        for (int i = 0; i < store.size(); i++) {
            if (store.get(i).isTheSame(message)) {
                return i;
            }
        }
        return -1;
    }

    private void save() {
        if (file != null) {
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
                out.writeObject(new ArrayList<>(store));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    @Override
    public void registerIMMessageFilter(IMMessageFilter filter) {
        this.filter = filter;
    }

    @Override
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        // sessionType is ignored here, so deliver compares only the account, while the NIM SDK
        // identifies the open session by account and session type together.
        chattingAccount = account;
    }

    /** Stores the message as sent now; its file becomes the sent copy. Without a signed-in account it fails. */
    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        Msg msg = (Msg) message;
        int code = NIMClient.getAccount() == null ? 408 : 200;
        if (code == 200 && msg.attachment instanceof FileAttachment) {
            FileAttachment attachment = (FileAttachment) msg.attachment;
            if (TextUtils.isEmpty(attachment.getUrl())) {
                attachment.setUrl(attachment.getPath());
            }
            msg.attachStatus = AttachStatusEnum.transferred;
        }
        msg.status = code == 200 ? MsgStatusEnum.success : MsgStatusEnum.fail;
        // A resent message moves to the end of its session, as the chat list shows it.
        msg.time = nextTime();
        put(msg);
        NIMClient.emit(statusObservers, msg);
        return new InvocationFuture<>(code, null);
    }

    @Override
    public InvocationFuture<Void> sendMessageReceipt(String sessionId, IMMessage message) {
        receiptsSent.put(sessionId, message.getTime());
        return new InvocationFuture<>(200, null);
    }

    /** The time of the newest message of the session the app has sent a read receipt for (0: none). */
    public long getReceiptTime(String sessionId) {
        Long time = receiptsSent.get(sessionId);
        return time == null ? 0 : time;
    }

    /** Up to limit messages of the anchor's session older than the anchor, oldest first. */
    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction,
                                                                int limit, boolean asc) {
        // direction and asc are ignored in this stub: it always returns messages older than the
        // anchor, oldest first, while the NIM SDK can also page toward newer messages and return
        // them newest first.
        List<IMMessage> result = new ArrayList<>();
        for (Msg msg : store) {
            if (msg.sessionType == anchor.getSessionType() && msg.sessionId.equals(anchor.getSessionId())
                    && (anchor.getTime() == 0 || msg.time < anchor.getTime())) {
                result.add(msg);
            }
        }
        Collections.sort(result, (a, b) -> Long.compare(a.getTime(), b.getTime()));
        result = new ArrayList<>(result.subList(Math.max(0, result.size() - limit), result.size()));
        return new InvocationFuture<>(200, result);
    }

    @Override
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        Map<String, Msg> newest = new HashMap<>();
        for (Msg msg : store) {
            Msg other = newest.get(msg.sessionId);
            if (other == null || other.time < msg.time) {
                newest.put(msg.sessionId, msg);
            }
        }
        List<RecentContact> result = new ArrayList<>(newest.values());
        Collections.sort(result, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        return new InvocationFuture<>(200, result);
    }

    @Override
    public void updateIMMessageStatus(IMMessage message) {
        if (indexOf(message) >= 0) {
            put(message);
        }
    }

    @Override
    public void deleteChattingHistory(IMMessage message) {
        int i = indexOf(message);
        if (i >= 0) {
            store.remove(i);
            save();
        }
    }

    /** Copies the sent copy of the file (a path or a URL) to getPathForSave(). */
    @Override
    public InvocationFuture<Void> downloadAttachment(IMMessage message, boolean thumb) {
        // thumb is ignored here and the whole file is always copied, while the NIM SDK fetches
        // only the thumbnail when thumb is true.
        Msg msg = (Msg) message;
        FileAttachment attachment = (FileAttachment) msg.attachment;
        File dest = new File(attachment.getPathForSave());
        String src = attachment.getUrl();
        int code = 200;
        if (!dest.exists()) {
            dest.getParentFile().mkdirs();
            try (InputStream in = src.contains("://") ? new URL(src).openStream() : new FileInputStream(src);
                 OutputStream out = new FileOutputStream(dest)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (Exception e) {
                dest.delete();
                code = 404;
            }
        }
        if (code == 200) {
            attachment.setPath(dest.getPath());
        }
        msg.attachStatus = code == 200 ? AttachStatusEnum.transferred : AttachStatusEnum.fail;
        updateIMMessageStatus(msg);
        NIMClient.emit(statusObservers, msg);
        return new InvocationFuture<>(code, null);
    }

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        NIMClient.observe(receiveObservers, observer, register);
    }

    @Override
    public void observeMessageReceipt(Observer<List<MessageReceipt>> observer, boolean register) {
        NIMClient.observe(receiptObservers, observer, register);
    }

    @Override
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        NIMClient.observe(statusObservers, observer, register);
    }

    /**
     * For the other end: delivers a message (built with MessageBuilder) from fromAccount in the
     * P2P session with it. A blacklisted sender or a message the app's filter ignores is dropped;
     * a custom attachment is rebuilt by the app's parser from its wire JSON; a file arrives as
     * not yet downloaded.
     */
    public static void receive(String fromAccount, IMMessage message) {
        ((MsgServiceImpl) NIMClient.getService(MsgService.class)).deliver(fromAccount, (Msg) message);
    }

    private void deliver(String fromAccount, Msg msg) {
        if (NIMClient.getService(FriendService.class).isInBlackList(fromAccount)) {
            return;
        }
        msg.sessionId = fromAccount;
        msg.sessionType = SessionTypeEnum.P2P;
        msg.fromAccount = fromAccount;
        msg.direct = MsgDirectionEnum.In;
        msg.status = MsgStatusEnum.unread;
        msg.attachStatus = AttachStatusEnum.def;
        msg.time = nextTime();
        if (msg.attachment instanceof FileAttachment) {
            FileAttachment attachment = (FileAttachment) msg.attachment;
            if (TextUtils.isEmpty(attachment.getUrl())) {
                attachment.setUrl(attachment.getPath());
            }
            attachment.setPath(null);
        }
        if (msg.msgType == MsgTypeEnum.custom && parser != null && msg.attachment != null) {
            msg.attachment = parser.parse(msg.attachment.toJson(true));
        }
        if (filter != null && filter.shouldIgnore(msg)) {
            return;
        }
        put(msg);
        NIMClient.emit(receiveObservers, Collections.<IMMessage>singletonList(msg));
        if (!MSG_CHATTING_ACCOUNT_ALL.equals(chattingAccount) && !fromAccount.equals(chattingAccount)
                && NIMClient.getService(FriendService.class).isNeedMessageNotify(fromAccount)) {
            showNotification(msg);
        }
    }

    /** For the other end: fromAccount has read every message the app sent to it. */
    public static void readReceipt(String fromAccount) {
        MsgServiceImpl service = (MsgServiceImpl) NIMClient.getService(MsgService.class);
        for (Msg msg : service.store) {
            if (msg.sessionId.equals(fromAccount) && msg.direct == MsgDirectionEnum.Out) {
                msg.remoteRead = true;
            }
        }
        service.save();
        NIMClient.emit(service.receiptObservers,
                Collections.singletonList(new MessageReceipt(fromAccount, nextTime())));
    }

    private void showNotification(Msg msg) {
        SDKOptions options = NIMClient.getOptions();
        StatusBarNotificationConfig config = options == null ? null : options.statusBarNotificationConfig;
        if (config == null) {
            return;
        }
        Context context = NIMClient.getContext();
        String title = options.userInfoProvider == null ? null
                : options.userInfoProvider.getDisplayNameForMessageNotifier(msg.fromAccount, msg.sessionId, msg.sessionType);
        if (title == null) {
            UserInfo user = NIMClient.getService(UserService.class).getUserInfo(msg.fromAccount);
            title = user != null ? user.getName() : msg.fromAccount;
        }
        String text = options.messageNotifierCustomization == null ? null
                : options.messageNotifierCustomization.makeNotifyContent(title, msg);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel("nim", "消息", NotificationManager.IMPORTANCE_DEFAULT));
        Notification.Builder builder = new Notification.Builder(context, "nim")
                .setSmallIcon(config.notificationSmallIconId)
                .setContentTitle(title)
                .setContentText(text != null ? text : msg.content)
                .setAutoCancel(true);
        if (config.notificationEntrance != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0,
                    new Intent(context, config.notificationEntrance), PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(msg.sessionId.hashCode(), builder.build());
    }
}
