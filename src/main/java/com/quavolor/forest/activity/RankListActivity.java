/*
 * Shows a two-page ranking screen: a TabLayout tied to a ViewPager whose pages are two
 * RankListVpFragment instances, with the back arrow closing the activity.
 */
package com.quavolor.forest.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavolor.forest.R;
import com.quavolor.forest.adapter.VpUserlistAdapter;
import com.quavolor.forest.fragment.RankListVpFragment;

import java.util.ArrayList;
import java.util.List;

public class RankListActivity extends BaseActivity {

    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.btn_right)
    TextView btnRight;
    @BindView(R.id.tl_city_tabLayout)
    TabLayout tlCityTabLayout;
    @BindView(R.id.vp_city_content)
    ViewPager vpCityContent;

    private List<Fragment> fragments;
    private VpUserlistAdapter pagerAdapter;
    private List<String> titles;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The content view is set and ButterKnife fills the @BindView fields before super.onCreate
        // is called.
        setContentView(R.layout.activity_ranklist);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        ivImage.setImageResource(R.mipmap.arrow_left);
        txtTitle.setText(getString(R.string.rank_list));

        // The title and fragment lists start empty, are handed to the adapter, and are filled only
        // after the adapter and tabs are attached; notifyDataSetChanged at the end signals that
        // the data has changed.
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        pagerAdapter = new VpUserlistAdapter(getSupportFragmentManager(), titles, fragments);
        vpCityContent.setAdapter(pagerAdapter);
        tlCityTabLayout.setupWithViewPager(vpCityContent);
        titles.add(getString(R.string.income_list));
        titles.add(getString(R.string.rich_list));

        tlCityTabLayout.addTab(tlCityTabLayout.newTab());
        tlCityTabLayout.addTab(tlCityTabLayout.newTab());

        fragments.clear();
        // The argument 0 or 1 lines up with the order of the titles added above: first the income
        // list, then the rich list.
        RankListVpFragment rankListVpFragment = RankListVpFragment.newInstance(0);
        RankListVpFragment rankListVpFragment2 = RankListVpFragment.newInstance(1);
        fragments.add(rankListVpFragment);
        fragments.add(rankListVpFragment2);
        pagerAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.iv_image)
    public void onViewClicked() {
        finish();
    }
}
