/*
 * Lists plain string options with BaseQuickAdapter. The last option is colored purple and the
 * others black, and the last option has no divider below it. Taps on a title are reported to the
 * public ItemSelectListener by adapter position. The items field holds the same list that is
 * passed to the base constructor, so convert can compare positions against its size.
 */
package com.quavolor.forest.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolor.forest.R;

import java.util.ArrayList;
import java.util.List;

public class ReportSelectAdapter extends BaseQuickAdapter {

    private Context mContext;
    private List<String> items = new ArrayList<>();

    public ReportSelectAdapter(Context context, List<String> items) {
        super(R.layout.item_select, items);
        this.mContext = context;
        this.items = items;
    }

    @Override
    public final void convert(BaseViewHolder helper, Object object) {
        String title = (String) object;
        TextView tv = helper.getView(R.id.tv_item_title);
        // The last row is found as position items.size() - 1; with three options, only position 2
        // gets purple text, and the same test below hides its divider.
        if (helper.getAdapterPosition() == items.size() - 1) {
            tv.setTextColor(mContext.getResources().getColor(R.color.purple_sing));
        } else {
            tv.setTextColor(mContext.getResources().getColor(R.color.black));
        }

        tv.setText(title);
        if (helper.getAdapterPosition() == items.size() - 1) {
            helper.getView(R.id.view_item_line).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.view_item_line).setVisibility(View.VISIBLE);
        }


        helper.getView(R.id.tv_item_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The position is read when the tap happens, not when the row is bound. The
                // listener field is assigned by callers and is read at that same moment.
                listener.onItemSelected(helper.getAdapterPosition());
            }
        });
    }

    public interface ItemSelectListener {
        void onItemSelected(int position);
    }

    public ItemSelectListener listener;
}
