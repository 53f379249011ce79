/*
 * Holds the system message attachments shown by the activity and creates one view holder per row,
 * passing each the activity and the appeal listener. The activity appends pages through addItems
 * and prepends live messages by writing to the package-visible items list. Every change refreshes
 * the whole list.
 */
package com.quavolor.forest.message.system;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.quavolor.forest.R;
import com.quavolor.forest.activity.BaseActivity;
import com.quavolor.forest.message.chat.attachment.SystemMessageAttachment;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageAdapter extends RecyclerView.Adapter {
    private BaseActivity activity;
    /**
     * This list is package-visible so the activity can insert at the front. It is never null
     * because the constructor creates it.
     */
    List<SystemMessageAttachment> items;

    private SystemMessageViewHolder.AppealListener appealListener;

    public SystemMessageAdapter(BaseActivity activity, SystemMessageViewHolder.AppealListener appealListener) {
        this.activity = activity;
        this.appealListener = appealListener;
        items = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SystemMessageViewHolder(activity, View.inflate(activity, R.layout.system_message_item, null), appealListener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SystemMessageViewHolder) holder).bind(items.get(position));
    }

    /**
     * Appends at the end and ignores a null list. An empty list still triggers a full refresh.
     */
    public final void addItems(List<SystemMessageAttachment> items) {
        if(items == null) {
            return;
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }
}
