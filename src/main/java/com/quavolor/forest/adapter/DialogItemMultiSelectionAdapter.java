/*
 * Shows a list of strings in a dialog and lets the user toggle up to four of them. The selection
 * lives in the list passed to the constructor, and click handling edits that list in place, so the
 * caller sees the same changes. Each toggle recolors the row at once and reports the item and its
 * new state to the listener. The items field is read directly and must be set from outside before
 * rows are shown.
 */
package com.quavolor.forest.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavolor.forest.App;
import com.quavolor.forest.R;

import app.util2.ToastUtils;

import java.util.List;

public class DialogItemMultiSelectionAdapter extends RecyclerView.Adapter {

    public List<String> items;

    public Context mContext;

    /**
     * This is the same list object the caller passed in. Membership uses equals, so duplicate
     * strings in items share one selection state.
     */
    private List<String> selectedItems;

    private OnItemSelectListener listener;

    public DialogItemMultiSelectionAdapter(Context context, List<String> selectedItems, OnItemSelectListener itemSelectListener) {
        mContext = context;
        this.selectedItems = selectedItems;
        listener = itemSelectListener;
    }

    @Override
    public int getItemCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_dialog_provice_city, viewGroup, false);
        return new MultiSelectViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        MultiSelectViewHolder multiSelectViewHolder = (MultiSelectViewHolder) viewHolder;
        String item = items.get(i);
        multiSelectViewHolder.item = item;
        multiSelectViewHolder.nameView.setTag(multiSelectViewHolder.item);
        multiSelectViewHolder.nameView.setText(item);
        // The color is derived from membership on every bind, so a recycled holder never keeps the
        // previous row's color.
        boolean isSelected = selectedItems.contains(item);
        multiSelectViewHolder.nameView.setTextColor(Color.parseColor(isSelected ? "#5A499C" : "#1F1F1F"));
    }

    final class MultiSelectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        String item;
        TextView nameView;

        public MultiSelectViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.content);
            nameView.setOnClickListener(this);
        }

        @Override
        public final void onClick(View v) {
            // Deselecting is always allowed and the limit applies only when adding. With four
            // items selected, a tap on a fifth shows the toast and changes nothing.
            if (selectedItems.contains(item)) {
                selectedItems.remove(item);
                nameView.setTextColor(Color.parseColor("#1F1F1F"));
                listener.onClick(item, false);
            } else {
                // at most four items may be selected
                if (selectedItems.size() >= 4) {
                    ToastUtils.showToast(App.getInstance(), "最多选择4个");
                    return;
                }
                selectedItems.add(item);
                nameView.setTextColor(Color.parseColor("#5A499C"));
                listener.onClick(item, true);
            }
        }
    }

    public interface OnItemSelectListener {
        void onClick(String s, boolean isSelected);
    }
}
