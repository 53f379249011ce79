/*
 * Renders SelectBean choices with BaseQuickAdapter using the item_report layout. Each row shows
 * its content text and a checked or unchecked box taken from isSelect.
 */
package com.quavolor.forest.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolor.forest.R;
import com.quavolor.forest.bean.SelectBean;

import java.util.List;

public class ReportListAdapter extends BaseQuickAdapter {

    public ReportListAdapter(Context context, List<SelectBean> items) {
        super(R.layout.item_report, items);
        this.mContext = context;
        this.mData = items;
    }

    @Override
    public final void convert(BaseViewHolder helper, Object object) {
        SelectBean item = (SelectBean) object;
        ImageView iv = helper.getView(R.id.iv_item_select);

        // The divider is hidden only at position 0, so lines appear between rows and never above
        // the first row.
        helper.getView(R.id.view_item_line).setVisibility(helper.getAdapterPosition() == 0 ? View.GONE : View.VISIBLE);
        helper.setText(R.id.tv_item_content, item.getContent());

        iv.setImageResource(item.isSelect() ? R.mipmap.btn_gou : R.mipmap.btn_xuankuang);
    }


}
