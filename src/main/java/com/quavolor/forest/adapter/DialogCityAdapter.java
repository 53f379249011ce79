/*
 * Shows a list of cities set through setData and lets the user pick up to four of them. The
 * selection lives in the list passed to the constructor, which clicks edit in place, so the caller
 * sees every change. Each change is also reported to the listener with the new state. Binding
 * colors each name by whether that list contains the city.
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
import com.quavolor.forest.bean.Province;

import app.util2.ToastUtils;

import java.util.List;

public class DialogCityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Read with contains and remove, so matching relies on Province.City equality.
     */
    private List<Province.City> selectedCities;
    private OnCityClickListener cityClickListener;
    /**
     * Null until setData is called, and the count is 0 until then.
     */
    private List<Province.City> mCities;

    public DialogCityAdapter(Context context, List<Province.City> selectedCities, OnCityClickListener listener) {
        this.mContext = context;
        this.selectedCities = selectedCities;
        this.cityClickListener = listener;
    }

    public final void setData(List<Province.City> cities){
        this.mCities = cities;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mCities == null ? 0 : mCities.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_dialog_provice_city, parent, false);
        return new CityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        CityViewHolder cityViewHolder = (CityViewHolder) holder;
        // The holder keeps its current city so onClick acts on the row as it is bound now.
        cityViewHolder.city = mCities.get(position);
        cityViewHolder.itemView.setTag(cityViewHolder.city);
        cityViewHolder.nameView.setText(cityViewHolder.city.getName());
        boolean selected = selectedCities.contains(cityViewHolder.city);
        int color = Color.parseColor(selected?"#5A499C":"#1F1F1F");
        cityViewHolder.nameView.setTextColor(color);
    }

    final class CityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        Province.City city;
        TextView nameView;
        @Override
        public final void onClick(View v) {
            // Deselecting has no limit: it removes the city, resets the color and reports false.
            boolean selected = selectedCities.contains(city);
            if (selected){
                selectedCities.remove(city);
                nameView.setTextColor(Color.parseColor("#1F1F1F"));
                cityClickListener.onCityClick(city, false);
            }else {
                // With four cities already selected, a fifth pick is refused with a toast, and
                // neither the list nor the listener changes.
                if (selectedCities.size() >= 4){
                    ToastUtils.showToast(App.getInstance(), "最多选择4个");
                }else {
                    selectedCities.add(city);
                    nameView.setTextColor(Color.parseColor("#5A499C"));
                    cityClickListener.onCityClick(city, true);
                }
            }
        }

        public CityViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.content);
            // Only the name view is clickable, not the whole row.
            nameView.setOnClickListener(CityViewHolder.this);
        }
    }

    public interface OnCityClickListener{
        void onCityClick(Province.City city, boolean selected);
    }
}
