/*
 * Looks up the five text views of a membership price row and stores them in the holder, then
 * releases them on unbind.
 */
package com.quavolor.forest.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavolor.forest.R;

public class MemberPriceAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private MemberPriceAdapter.MyViewHolder holder;

    public MemberPriceAdapter$MyViewHolder_ViewBinding(MemberPriceAdapter.MyViewHolder myViewHolder, View view) {
        holder = myViewHolder;
        // Each lookup fails with an exception naming the field if the id is missing or is not a
        // TextView, so the layout and the holder must stay in step.
        myViewHolder.tvMemberTitle = Utils.findRequiredViewAsType(view, R.id.tv_member_title, "field 'tvMemberTitle'", TextView.class);
        myViewHolder.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
        myViewHolder.tvOriginalPrice = Utils.findRequiredViewAsType(view, R.id.tv_original_price, "field 'tvOriginalPrice'", TextView.class);
        myViewHolder.tvMemberPrice = Utils.findRequiredViewAsType(view, R.id.tv_member_price, "field 'tvMemberPrice'", TextView.class);
        myViewHolder.tvRecommend = Utils.findRequiredViewAsType(view, R.id.tv_recommend, "field 'tvRecommend'", TextView.class);
    }

    @Override
    public void unbind() {
        MemberPriceAdapter.MyViewHolder myViewHolder = holder;
        // Clearing holder before the fields means a repeated unbind throws instead of doing
        // nothing.
        if (myViewHolder != null) {
            holder = null;
            myViewHolder.tvMemberTitle = null;
            myViewHolder.tvTitle = null;
            myViewHolder.tvOriginalPrice = null;
            myViewHolder.tvMemberPrice = null;
            myViewHolder.tvRecommend = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
