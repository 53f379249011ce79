/*
 * Shows a fixed list of appraisal tags, each with a count, and lets the user select or deselect
 * tags before they are sent. The constructor pairs a name array with a gender-specific title array
 * into Appraise items, then copies in counts keyed by name. Binding paints each tag by its count
 * and selection, and stores the item on the row view so the click handler can find it. Clicks
 * change selection and counts only while mode is 0, and buildAppraiseParams later reads that
 * selection to build the request body.
 */
package com.quavolor.forest.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.quavolor.forest.App;
import com.quavolor.forest.R;
import com.quavolor.forest.bean.Appraise;

import app.util2.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppraiseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<Appraise> appraises;
    private int gender;//0：男，1：女
    private boolean readOnly;
    private int mode;//0 可评价 1 已评价 2 未约过，无法评价

    public AppraiseAdapter(Context context, HashMap<String,Integer> appraiseCounts, int gender, boolean readOnly,
                           int mode) {
        this.mContext = context;
        this.gender = gender;
        this.readOnly = readOnly;
        this.mode = mode;
        appraises = new ArrayList<>();
        // Names are the keys used both for the count lookup and for the request, while titles are
        // the text shown.
        String[] appraiseName = mContext.getResources().getStringArray(R.array.appraise_names);
        String[] appraiseTitles = null;
        if (this.gender == 0) {
            appraiseTitles = mContext.getResources().getStringArray(R.array.appraise_titles_male);
        } else {
            appraiseTitles = mContext.getResources().getStringArray(R.array.appraise_titles_female);
        }

        // Items are built only when the two arrays have equal length; otherwise the list stays
        // empty and getItemCount returns 0.
        if (appraiseName.length == appraiseTitles.length) {
            int length = appraiseName.length;
            for (int i = 0; i < length; i++) {
                String name = appraiseName[i];
                String title = appraiseTitles[i];
                Appraise appraise = new Appraise(name, title);
                appraises.add(appraise);
            }
        }
        applyCounts(appraiseCounts);

    }

    /**
     * Counts are matched by tag name, and names missing from the map keep the count each Appraise
     * starts with. The map must not be null.
     */
    private void applyCounts(HashMap<String, Integer> appraiseCounts) {
        for (Appraise appraise : appraises) {
            Integer count = appraiseCounts.get(appraise.getName());
            if (count != null){
                appraise.setCount(count);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Adds each selected tag's name with the string value "1", so two selected tags give two keys,
     * each mapped to "1". Returns null rather than an empty object when nothing is selected.
     */
    public final JsonObject buildAppraiseParams(){
        JsonObject params = new JsonObject();
        boolean noAppraiseFlag = true;
        for (Appraise appraise : appraises) {
            if (appraise.isSelected()){
                noAppraiseFlag = false;
                JsonPrimitive value = new JsonPrimitive("1");
                params.add(appraise.getName(), value);
            }
        }

        if (!noAppraiseFlag){
            return params;
        }
        return null;
    }



    @Override
    public int getItemCount() {
        return appraises == null ? 0 : appraises.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppraiseViewHolder(View.inflate(mContext, R.layout.dialog_appraise_item, null));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        AppraiseViewHolder appraiseViewHolder = (AppraiseViewHolder) holder;
        Appraise appraise = appraises.get(position);
        int count = appraise.getCount();
        // A positive count gives the filled background, and zero or less gives the gray one.
        if (count > 0){
            appraiseViewHolder.tvAppraise.setBackgroundResource(R.drawable.shape_appraise_pure_btn);
        }else {
            appraiseViewHolder.tvAppraise.setBackgroundResource(R.drawable.shape_appraise_gray_btn);
        }
        appraiseViewHolder.tvAppraise.setText(appraise.getTitle());
        if (appraise.isSelected()){
            appraiseViewHolder.tvAddAppraise.setVisibility(View.VISIBLE);
        }else {
            appraiseViewHolder.tvAddAppraise.setVisibility(View.GONE);

        }
        appraiseViewHolder.tvCount.setText(String.valueOf(count));
        // The tag is how toggleAppraise finds this row's item, because the click listener is set
        // once per holder and rows are recycled.
        appraiseViewHolder.itemView.setTag(appraise);
    }

    class AppraiseViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_appraise)
        TextView tvAppraise;
        @BindView(R.id.tv_add_appraise)
        TextView tvAddAppraise;
        @BindView(R.id.tv_count)
        TextView tvCount;
        AppraiseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            if (!readOnly){
                // 不是只读
                itemView.setOnClickListener(v -> toggleAppraise(v));
            }
        }

        /**
         * In mode 0 a click flips the selection and moves the count by one in the same direction.
         * For example, count 3 unselected becomes 4 selected, and a second click returns it to 3.
         * The whole list is then rebound so the background, marker and count show the new state.
         */
        private void toggleAppraise(View view) {
            if (mode == 0){
                Appraise appraise = (Appraise) view.getTag();
                int count = appraise.getCount();
                if (appraise.isSelected()){
                    appraise.setSelected(false);
                    count--;
                    appraise.setCount(count);
                }else {
                    appraise.setSelected(true);
                    count++;
                    appraise.setCount(count);
                }
                notifyDataSetChanged();
            }else if (mode == 1){
                // 已经评过价
                ToastUtils.showToast(App.getInstance(), "你已评价");
            }else if (mode == 2){
                // 无法评价
                ToastUtils.showToast(App.getInstance(), "你还没约过她，无法评价");
            }
        }
    }
}
