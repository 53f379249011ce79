/*
 * Shows provinces in a dialog list with one of them highlighted as selected, starting with the
 * first province. A tap on another row makes it the selected one, highlights that row directly,
 * and tells the listener both the previous and the new province. A tap on the current selection is
 * ignored.
 */
package com.quavolor.forest.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavolor.forest.R;
import com.quavolor.forest.bean.Province;

import java.util.List;

public class DialogProvinceAdapter extends RecyclerView.Adapter {

    private List<Province> provinces;

    private Context mContext;

    /**
     * Compared by reference, not equals, so it matches only the exact objects held in provinces.
     * It stays null when the list was null or empty, and then no row is highlighted.
     */
    private Province selectedProvince;

    private OnProvinceSelectListener listener;

    public DialogProvinceAdapter(Context context, List<Province> provinces, OnProvinceSelectListener listener) {
        mContext = context;
        this.provinces = provinces;
        if (this.provinces != null && !this.provinces.isEmpty()) {
            selectedProvince = this.provinces.get(0);
        }
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return provinces == null ? 0 : provinces.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_dialog_provice_city, viewGroup, false);
        return new ProvinceViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ProvinceViewHolder provinceViewHolder = (ProvinceViewHolder) viewHolder;
        provinceViewHolder.province = provinces.get(i);
        provinceViewHolder.itemView.setTag(provinceViewHolder.province);
        provinceViewHolder.nameView.setText(provinceViewHolder.province.getName());
        // Both text and background are set in each branch, so a recycled holder never keeps the
        // other state.
        boolean isSelected = provinceViewHolder.province == selectedProvince;
        provinceViewHolder.nameView.setTextColor(isSelected ? Color.WHITE : Color.parseColor("#1F1F1F"));
        provinceViewHolder.nameView.setBackgroundColor(isSelected ? Color.parseColor("#A894F3") : Color.WHITE);
    }

    final class ProvinceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        Province province;
        TextView nameView;

        public ProvinceViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.content);
            nameView.setOnClickListener(this);
        }

        @Override
        public final void onClick(View v) {
            // Returning early keeps the listener from firing when the selection did not change.
            if (selectedProvince == province) {
                return;
            }
            // The old value must be captured before reassignment, because the listener receives it
            // as its first argument.
            Province valuePreviousSelectedProvince = selectedProvince;
            selectedProvince = province;

            nameView.setTextColor(Color.WHITE);
            nameView.setBackgroundColor(Color.parseColor("#A894F3"));

            listener.onProvinceChanged(valuePreviousSelectedProvince, selectedProvince);
        }
    }

    public interface OnProvinceSelectListener {
        /**
         * The first argument is the selection before the tap, and the second is the tapped
         * province.
         */
        void onProvinceChanged(Province province, Province newProvince);
    }
}
