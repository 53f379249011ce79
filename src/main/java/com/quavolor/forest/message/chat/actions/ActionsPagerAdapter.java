/*
 * Splits the chat input actions into pages of up to eight and builds a GridView for each page on
 * demand, resizing the hosting ViewPager to fit. Each grid shows a slice of the adapter's private
 * copy of the actions. Taps are mapped back to that copy by page number and cell position and
 * forwarded to the action's onClick.
 */
package com.quavolor.forest.message.chat.actions;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.quavolor.forest.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多功能按钮的pager adapter
 * <p/>
 */
public class ActionsPagerAdapter extends PagerAdapter {


    private final Context context;
    private final ViewPager viewPager;
    private final List<BaseAction> actions;
    private final int pageSize = 8;
    private final int pageCount;

    public ActionsPagerAdapter(ViewPager viewPager, List<BaseAction> actions) {
        this.context = viewPager.getContext();
        // Copied so later changes to the caller's list do not shift the slices the pages show.
        this.actions = new ArrayList<>(actions);
        this.viewPager = viewPager;
        // Ceiling division: 10 actions give (10 + 7) / 8 = 2 pages, 8 give 1, none give 0.
        this.pageCount = (actions.size() + pageSize - 1) / pageSize;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {


        // Clamped end of this page's slice: for 10 actions, page 1 takes subList(8, 10).
        int end = (position + 1) * pageSize;

        if (end > actions.size()) {
            end = actions.size();
        }
        List<BaseAction> baseActions = actions.subList(position * pageSize, end);
        GridView gridView = new GridView(context);

        ActionsGridAdapter simpleAdapter = new ActionsGridAdapter(context, baseActions);
        gridView.setAdapter(simpleAdapter);
        // Column count and height depend on the total number of actions, not this page's share:
        // four or more fill four columns at full height, and fewer use one column per action at
        // half height.
        if (actions.size() >= 4) {
            gridView.setNumColumns(4);
            // The resize is posted to run later through the container's message queue rather than
            // inside instantiateItem.
            container.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();

                    int dimensionPixelOffset = context.getResources().getDimensionPixelOffset(R.dimen.message_bottom_function_viewpager_height);

                    layoutParams.height = dimensionPixelOffset;
                    viewPager.setLayoutParams(layoutParams);
                }
            });
        } else {
            int num = actions.size();

            gridView.setNumColumns(num);
            container.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();

                    int dimensionPixelOffset = context.getResources().getDimensionPixelOffset(R.dimen.message_bottom_function_viewpager_height);

                    layoutParams.height = dimensionPixelOffset / 2;
                    viewPager.setLayoutParams(layoutParams);
                }
            });
        }
        gridView.setSelector(R.color.transparent);
        gridView.setHorizontalSpacing(0);
        gridView.setVerticalSpacing(0);
        gridView.setGravity(Gravity.CENTER);
        // The page number stored here is read back by the click listener to locate the tapped
        // action.
        gridView.setTag(position);
        gridView.setOnItemClickListener(new GridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int pageNumber = (int) parent.getTag();
                // Page 1, cell 2 maps to 1 * 8 + 2 = 10 in the copied list.
                int pos = pageNumber * pageSize + position;
                BaseAction item = actions.get(pos);
                item.onClick();
            }
        });

        container.addView(gridView);
        return gridView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager rebuild every page when the data set is reported
        // changed.
        return POSITION_NONE;
    }
}
