/*
 * Pages through a list of image strings passed in the intent as "imgs", starting at the index in
 * "select_position" (0 if absent). A counter shows the current page as 1-based "n/total".
 */
package com.quavolor.forest.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavolor.forest.R;
import com.quavolor.forest.adapter.VpPictureAdapter;

import java.util.ArrayList;

public class ViewPagerActivity extends Activity {

    @BindView(R.id.vp_pager)
    ViewPager vpPager;
    @BindView(R.id.tv_item_title)
    TextView tvItemTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_viewpager);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        // The list must be present in the intent; its size is read for the counter on every page
        // change.
        final ArrayList<String> imgs = getIntent().getStringArrayListExtra("imgs");
        int selectPosition = getIntent().getIntExtra("select_position", 0);
        vpPager.setAdapter(new VpPictureAdapter(this, imgs));
        vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Pages are 0-based and the counter is 1-based: page 2 of 5 shows "3/5".
                tvItemTitle.setText(i + 1 + "/" + imgs.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        vpPager.setCurrentItem(selectPosition);
        // Sets the counter directly rather than relying on the listener; for example
        // select_position 0 with 4 images shows "1/4".
        tvItemTitle.setText(selectPosition + 1 + "/" + imgs.size());
    }


}
