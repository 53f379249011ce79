/*
 * Builds the Messages list from the IM SDK's recent contacts, and rebuilds it on each resume and
 * on each incoming message. showContacts clears entries, then puts the system inbox rows first and
 * the one-to-one chats after them. EntryAdapter draws entries, and openEntry starts the system
 * inbox screen or the chat screen for a tapped row. The message observer is registered once with
 * the view and removed in onDestroy.
 */
package com.quavolor.forest.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.quavolor.forest.R;
import com.quavolor.forest.message.chat.ChatMessageActivity;
import com.quavolor.forest.message.chat.attachment.CustomAttachmentType;
import com.quavolor.forest.message.chat.attachment.SystemMessageAttachment;
import com.quavolor.forest.message.system.SystemMessageActivity;
import com.quavolor.forest.message.system.SystemMessageUtil;

import app.datetime.DateFormatter;
import app.nim.NimManager;
import app.util2.ColorTextHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The Messages tab: the system-message inboxes, then the recent one-to-one chats, newest first.
 */
public class MessageFragment extends BaseFragment {

    /**
     * Bundle key for the title text newInstance receives; createContentView shows it in txt_title,
     * or shows an empty title when there are no arguments.
     */
    private static String argKey = "ARG_IMAGE_RESOURCE";

    /** One row: a system inbox (type 101-107) or a chat (type 0). */
    static final class Entry {
        /**
         * Stays 0 unless inbox sets it, and 0 is what marks a chat row in openEntry and getView.
         */
        int type;
        String sessionId;
        /**
         * An inbox row with no message yet keeps this empty content and a time of 0, which getView
         * shows as a blank time.
         */
        CharSequence content = "";
        long time;
    }

    /**
     * Rebuilt by showContacts each time, with inbox rows first and then chats; the adapter and the
     * click listener both index this list.
     */
    private final List<Entry> entries = new ArrayList<>();
    private final EntryAdapter adapter = new EntryAdapter();
    private View view;
    /**
     * Any received message re-reads the whole list. The observer is kept in a field so the same
     * instance can be unregistered in onDestroy.
     */
    private final Observer<List<IMMessage>> receiveObserver = messages -> loadContacts();

    public static MessageFragment newInstance(String params) {
        MessageFragment fragment = new MessageFragment();
        Bundle args = new Bundle();
        args.putString(argKey, params);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // The view is cached, so the observer is registered only once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_message, container, false);
            ((TextView) view.findViewById(R.id.txt_title)).setText(getArguments() != null ? getArguments().getString(argKey) : "");
            ListView lvMessage = view.findViewById(R.id.lv_message);
            lvMessage.setAdapter(adapter);
            lvMessage.setOnItemClickListener((parent, v, position, id) -> openEntry(entries.get(position)));
            NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(receiveObserver, true);
        }
        return view;
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Chats opened from here may have sent messages, so the list is read again on return.
        loadContacts();
    }

    @Override
    public void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(receiveObserver, false);
        super.onDestroy();
    }

    private void loadContacts() {
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> contacts, Throwable exception) {
                // The result code and exception are not checked; a null list leaves the current
                // rows as they are.
                if (contacts != null) {
                    showContacts(contacts);
                }
            }
        });
    }

    private void showContacts(List<RecentContact> contacts) {
        // Cleared first, so inbox() below finds no old rows and each reload starts from new Entry
        // objects.
        entries.clear();
        // The two inboxes the server pages are always listed; the others appear with their
        // first message from a system account.
        inbox(CustomAttachmentType.TYPE_APPLY);
        inbox(CustomAttachmentType.TYPE_APPRAISE);
        List<Entry> chats = new ArrayList<>();
        for (RecentContact contact : contacts) {
            // Both tests must hold. A system attachment from a contact whose id lacks "sysmsg"
            // falls to the next branch and, if the session is P2P, is listed as an ordinary chat.
            // Team sessions are skipped.
            if (contact.getAttachment() instanceof SystemMessageAttachment && contact.getContactId().contains("sysmsg")) {
                SystemMessageAttachment attachment = (SystemMessageAttachment) contact.getAttachment();
                // New inbox types are appended after the rows already present but still ahead of
                // all chats: with APPLY and APPRAISE present, a third type becomes row 3.
                Entry entry = inbox(attachment.getType());
                // Contacts come newest first, so the first one of a type fills its row.
                if (entry.sessionId == null) {
                    entry.sessionId = contact.getContactId();
                    entry.content = ColorTextHelper.parseColorTags(attachment.getTitle());
                    entry.time = contact.getTime();
                }
            } else if (contact.getSessionType() == SessionTypeEnum.P2P) {
                Entry entry = new Entry();
                entry.sessionId = contact.getContactId();
                entry.content = summary(contact);
                entry.time = contact.getTime();
                chats.add(entry);
            }
        }
        // Chats keep the order of contacts and follow every inbox row.
        entries.addAll(chats);
        adapter.notifyDataSetChanged();
    }

    /** The row of a system inbox, added when missing. */
    private Entry inbox(int type) {
        for (Entry entry : entries) {
            if (entry.type == type) {
                return entry;
            }
        }
        Entry entry = new Entry();
        entry.type = type;
        entries.add(entry);
        return entry;
    }

    /**
     * Images, audio, video and locations show a bracketed label; any other type shows its text
     * content, or an empty string when it has none.
     */
    private static String summary(RecentContact contact) {
        MsgTypeEnum type = contact.getMsgType();
        if (type == MsgTypeEnum.image) {
            return "[图片]";
        } else if (type == MsgTypeEnum.audio) {
            return "[语音]";
        } else if (type == MsgTypeEnum.video) {
            return "[视频]";
        } else if (type == MsgTypeEnum.location) {
            return "[位置]";
        }
        return contact.getContent() == null ? "" : contact.getContent();
    }

    private void openEntry(Entry entry) {
        Intent intent;
        if (entry.type == 0) {
            // Without a "name" extra the chat screen loads the title from the IM profile.
            intent = new Intent(getActivity(), ChatMessageActivity.class);
        } else {
            intent = new Intent(getActivity(), SystemMessageActivity.class);
            // The inbox screen gets the attachment type so it knows which inbox to show.
            intent.putExtra("type", entry.type);
        }
        intent.putExtra("sessionId", entry.sessionId);
        // Both screens receive the session as P2P.
        intent.putExtra(SessionTypeEnum.class.getSimpleName(), SessionTypeEnum.P2P);
        startActivity(intent);
    }

    final class EntryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return entries.size();
        }

        @Override
        public Object getItem(int position) {
            return entries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused, and every view in the row is set below, so a reused row keeps
            // nothing from its earlier entry.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
            }
            Entry entry = entries.get(position);
            ImageView ivAvatar = convertView.findViewById(R.id.iv_avatar);
            TextView tvName = convertView.findViewById(R.id.tv_name);
            ((TextView) convertView.findViewById(R.id.tv_content)).setText(entry.content);
            ((TextView) convertView.findViewById(R.id.tv_time)).setText(entry.time == 0 ? "" : DateFormatter.formatRelativeTime(entry.time));
            if (entry.type == 0) {
                // The session id and the default avatar are set first, so a reused row never keeps
                // the previous contact; NimManager.showUserInfo is then given both views for this
                // id.
                tvName.setText(entry.sessionId);
                ivAvatar.setImageResource(R.mipmap.icon_mrtx);
                NimManager.showUserInfo(parent.getContext(), entry.sessionId, tvName, ivAvatar);
            } else {
                // Inbox rows take their name and icon from SystemMessageUtil by type.
                tvName.setText(SystemMessageUtil.getTypeName(entry.type));
                ivAvatar.setImageResource(SystemMessageUtil.getTypeIcon(entry.type));
            }
            return convertView;
        }
    }
}
