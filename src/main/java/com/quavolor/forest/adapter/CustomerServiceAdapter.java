/*
 * Lists contact entries, each with a title, contact text and copy button. A copy click puts the
 * text currently shown in that row onto the system clipboard and shows a toast. The clipboard
 * manager is fetched from the application on the first click and then reused by all rows.
 */
package com.quavolor.forest.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavolor.forest.App;
import com.quavolor.forest.R;
import com.quavolor.forest.bean.UserCenter;

import app.util2.ToastUtils;

import java.util.List;

public class CustomerServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<UserCenter.Contacts> contacts;
    /**
     * Shared by all holders, and stays null until the first copy click.
     */
    private ClipboardManager clipboardManager;

    public CustomerServiceAdapter(Context context, List<UserCenter.Contacts> contacts) {
        this.contacts = contacts;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return contacts == null ? 0 : contacts.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_customer_service, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        UserCenter.Contacts contact = contacts.get(position);
        viewHolder.mTvTitle.setText(contact.getTitle());
        viewHolder.mTvContact.setText(contact.getContent());
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.tv_contact)
        TextView mTvContact;
        @BindView(R.id.btn_copy)
        TextView mBtnCopy;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // One listener per holder needs no position, because it reads mTvContact, which
            // onBindViewHolder refreshes on each rebind.
            mBtnCopy.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clipboardManager == null) {
                clipboardManager = (ClipboardManager) App.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
            }
            // Copies what the row displays, so it reflects the last bound contact rather than a
            // list lookup.
            String contactWay = mTvContact.getText().toString();
            // The first argument is only the clip's label, and the contact string is the content.
            ClipData clipData = ClipData.newPlainText("联系方式", contactWay);
            clipboardManager.setPrimaryClip(clipData);
            ToastUtils.showToast(App.getInstance(), "复制成功");
        }
    }
}
