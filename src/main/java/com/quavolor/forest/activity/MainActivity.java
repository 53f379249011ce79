/*
 * Shows one page of MainPagerAdapter at a time in a ViewSwapper and keeps the bottom bar in step.
 * Each visible tab view is given the index of the page it opens. A tap destroys the current page,
 * swaps to the chosen one and moves the selected state between the tabs.
 */
package com.quavolor.forest.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.quavolor.forest.R;
import com.quavolor.forest.adapter.MainPagerAdapter;
import com.quavolor.forest.widget.ViewSwapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen after sign-in: the tabs of MainPagerAdapter, one shown at a time, picked in the
 * bottom bar. The mic tab is shown only when the adapter has it.
 */
public class MainActivity extends BaseActivity {

    private ViewSwapper viewSwapper;
    /**
     * Holds the visible tabs only, in bar order, so a list index equals a page position.
     */
    private final List<View> tabs = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager());
        viewSwapper = findViewById(R.id.view_swapper);
        viewSwapper.setAdapter(adapter);

        findViewById(R.id.tab_sing).setVisibility(adapter.getCount() == 5 ? View.VISIBLE : View.GONE);
        ViewGroup tabBar = findViewById(R.id.tab_bar);
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            View tab = tabBar.getChildAt(i);
            if (tab.getVisibility() == View.VISIBLE) {
                // The index is taken before the add, so hidden tabs get no index. The next visible
                // tab gets the position a hidden one would have had.
                final int position = tabs.size();
                tab.setOnClickListener(v -> selectTab(position));
                tabs.add(tab);
            }
        }
        tabs.get(viewSwapper.getCurrentItem()).setSelected(true);
    }

    private void selectTab(int position) {
        int current = viewSwapper.getCurrentItem();
        // Tapping the tab already shown leaves its page as it is.
        if (position == current) {
            return;
        }
        MainPagerAdapter adapter = viewSwapper.getAdapter();
        adapter.destroyItem(adapter.getItem(current));
        viewSwapper.selectItem(position);
        tabs.get(current).setSelected(false);
        tabs.get(position).setSelected(true);
    }
}
