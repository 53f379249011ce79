/*
 * Two-column province and city picker built on WheelDialogBase. The caller sets provinces, and
 * optionally pickListener, before the body view is created, because createBodyView fills the
 * province wheel from that list and the city wheel from the first province. Selecting a province
 * rebuilds the city wheel from that province's cities. The right button reports the city found at
 * the two wheels' selected indexes. Both wheels share the row equally through zero width and
 * weight 1.
 */
package com.quavolor.forest.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quavolor.forest.R;
import com.quavolor.forest.bean.Province;

import java.util.ArrayList;
import java.util.List;

public final class CityPickerDialog extends WheelDialogBase {

    /**
     * Must be non-null and non-empty when the body view is built, since it is iterated and index 0
     * is read to fill the first city list.
     */
    public List<Province> provinces;
    public OnCityPickedListener pickListener;
    private WheelView provinceWheel, cityWheel;

    public CityPickerDialog(Activity activity) {
        super(activity);
    }

    private void populateProvinces() {
        // The capacity of 34 is only an initial size; any number of provinces is accepted.
        List<WheelView.WheelItem> provinceItems = new ArrayList<>(34);
        for (Province province : provinces) {
            WheelView.WheelItem item = new WheelView.WheelItem(province.getName());
            item.mObject = province;
            provinceItems.add(item);
        }
        // populateCities runs only inside this check, so the city wheel is filled here only once
        // the province wheel exists.
        if (provinceWheel != null) {
            provinceWheel.setItems(provinceItems);

            List<Province.City> cities = provinces.get(0).getCities();
            populateCities(cities);
        }
    }

    private void populateCities(List<Province.City> cities) {
        List<WheelView.WheelItem> cityItems = new ArrayList<>();
        for (Province.City c : cities) {
            WheelView.WheelItem item = new WheelView.WheelItem(c.getName());
            item.mObject = c;
            cityItems.add(item);
        }
        // The middle city is preselected: with 5 cities, 5/2 gives index 2; with 1 city, index 0.
        cityWheel.setItemsWithSelection(cityItems, cityItems.size()/2);
    }

    @Override
    protected final View createBodyView() {
        LinearLayout progressViews = new LinearLayout(activityRef.get());
        progressViews.setOrientation(LinearLayout.HORIZONTAL);
        progressViews.setGravity(Gravity.CENTER);
        provinceWheel = createWheelView();
        cityWheel = createWheelView();
        provinceWheel.setUseWeight(true);
        cityWheel.setUseWeight(true);
        provinceWheel.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        cityWheel.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // Runs after both wheels exist, because populateProvinces also fills cityWheel.
        populateProvinces();
        // Listeners are attached after the initial fill, so the first population does not pass
        // through onProvinceSelected.
        provinceWheel.setOnItemSelectListener(this::onProvinceSelected);
        cityWheel.setOnItemClickListener(this::onCityClicked);
        provinceWheel.setTextSize(16);
        cityWheel.setTextSize(16);
        progressViews.addView(provinceWheel);
        progressViews.addView(cityWheel);
        dialog.getWindow().setWindowAnimations(R.style.main_menu_anim_style);
        return progressViews;
    }

    private void onProvinceSelected(int index, String item) {
        List<Province.City> cities = provinces.get(index).getCities();
        populateCities(cities);
    }

    private void onCityClicked(int index, String item) {
        provinces.get(provinceWheel.getSelectedIndex())
                .getCities()
                .get(index);
    }

    @Override
    protected final void onRightButtonClick() {
        super.onRightButtonClick();
        if (pickListener != null) {
            // Province and city are looked up from the wheels' current indexes at click time, so
            // the reported city matches what both wheels show.
            Province province = provinces.get(provinceWheel.getSelectedIndex());
            List<Province.City> cities = province.getCities();
            Province.City city = cities.get(cityWheel.getSelectedIndex());
            pickListener.pick(city);

        }
    }

    public interface OnCityPickedListener {
        void pick(Province.City city);
    }

}
