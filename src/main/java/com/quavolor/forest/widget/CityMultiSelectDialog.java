/*
 * Shows a near full-screen bottom dialog for picking several cities. It loads a province and city
 * tree from the region.json asset with Gson, lists the provinces in one RecyclerView and the
 * current province's cities in another, and shows a row of chip views for the picked cities. The
 * city adapter is given the selectedCities list and reports changes through updateSelectedCity
 * with a city and an insert flag, and the chip row follows those calls. Tapping a chip removes
 * that city from the list and resets its row's colour. Confirm dismisses the dialog and hands the
 * list to the listener; cancel only dismisses it.
 */
package com.quavolor.forest.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util2.DisplayUtils;
import app.util2.StatusBarHelper;

import com.google.gson.Gson;
import com.quavolor.forest.App;
import com.quavolor.forest.R;
import com.quavolor.forest.adapter.DialogCityAdapter;
import com.quavolor.forest.adapter.DialogProvinceAdapter;
import com.quavolor.forest.bean.Province;
import com.quavolor.forest.listener.SafeClickListener;

import com.google.gson.reflect.TypeToken;
import okio.Okio;
import okio.BufferedSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class CityMultiSelectDialog extends Dialog {
    private final RecyclerView provinceRecycler;
    private final RecyclerView cityRecycler;
    private CitySelectedListener onSelectedListener;
    private final DialogCityAdapter cityAdapter;
    /**
     * The same list instance is shared with cityAdapter and passed to the listener on confirm.
     */
    private List<Province.City> selectedCities;
    private LinearLayout selectedLayout;

    private View mView;

    public interface CitySelectedListener {
        void selected(List<Province.City> selectedCities);
    }

    public CityMultiSelectDialog(Context context, CitySelectedListener onSelectedListener) {
        super(context, R.style.dialog_city_selection_theme);
        // mView is still null at this point in the constructor, so the layout is always inflated
        // here.
        if(mView == null) {
            mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_city_multi_selection, null);
        }

        List<Province> provinces = new ArrayList<>();
        List<Province> stored = loadProvinces();
        // A null or empty result from loadProvinces leaves provinces empty.
        if (stored != null && !stored.isEmpty()) provinces.addAll(stored);

        this.onSelectedListener = onSelectedListener;


        provinceRecycler = mView.findViewById(R.id.recycler_province);
        cityRecycler = mView.findViewById(R.id.recycler_city);
        selectedLayout = mView.findViewById(R.id.layout_selected);
        mView.findViewById(R.id.btn_cancel).setOnClickListener(this::onCancelClick);
        mView.findViewById(R.id.btn_confirm).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                dismiss();
                // This passes the live selectedCities list, not a copy, using the constructor's
                // listener parameter.
                onSelectedListener.selected(selectedCities);
            }
        });

        // The list is created before cityAdapter, so the adapter receives this same instance.
        selectedCities = new ArrayList<>(4);

        setCanceledOnTouchOutside(true);

        provinceRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        cityRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        provinceRecycler.addItemDecoration(new LineDecoration());
        cityRecycler.addItemDecoration(new LineDecoration());
        // 1. 省会列表
        DialogProvinceAdapter provinceAdapter = new DialogProvinceAdapter(
                context, provinces, (old, _new) -> {
            // When the province changes, the city list is replaced with the new province's cities.
            // The previous province's row, found by its tag, is then reset to dark text on a white
            // background (-1 is 0xFFFFFFFF). The reset happens only if that row is currently found
            // among the recycler's views.
            CityMultiSelectDialog.this.cityAdapter.setData(_new.getCities());
            TextView preView = provinceRecycler.findViewWithTag(old);
            if (preView != null) {
                preView.setTextColor(Color.parseColor("#1F1F1F"));
                preView.setBackgroundColor(-1);
            }
        });
        // 2. 市区列表
        cityAdapter = new DialogCityAdapter(
                context, selectedCities, this::updateSelectedCity);

        provinceRecycler.setAdapter(provinceAdapter);
        cityRecycler.setAdapter(cityAdapter);
        // The city list starts with the first province's cities.
        cityAdapter.setData(provinces.get(0).getCities());

        setContentView(mView);
        Window window = getWindow();
        if (window == null) return;
        StatusBarHelper.getInstance().setStatusBarColor(window, Color.WHITE);
        StatusBarHelper.getInstance().setLightStatusBar(window, true);
        // A dim amount of 0 means nothing behind the dialog is darkened.
        window.setDimAmount(0f);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_anim_style);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DisplayUtils.getScreenWidth();
        // The dialog fills the screen below the status bar; for example, a real height of 2340
        // with an 80-pixel status bar gives 2260.
        lp.height = DisplayUtils.getRealScreenHeight() - StatusBarHelper.getInstance().getStatusBarHeight(context);
        window.setAttributes(lp);
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    /**
     * Chips are matched to cities through their tag, and findViewWithTag compares tags with
     * equals. Removal therefore finds the chip created for an equal City.
     */
    private void updateSelectedCity(Province.City city, boolean insert) {
        if (!insert) {
            this.selectedLayout.removeView(selectedLayout.findViewWithTag(city));
        } else {
            TextView selectedItemView = (TextView) LayoutInflater
                    .from(getContext())
                    .inflate(R.layout.picker_multi_selected, null);
            selectedItemView.setText(city.getName());
            selectedItemView.setTag(city);
            selectedItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tapped chip removes itself and its city from selectedCities. If the city's
                    // row is found in cityRecycler, its text colour is reset to the unselected
                    // dark colour.
                    selectedLayout.removeView(v);
                    Province.City city1 = (Province.City) v.getTag();
                    selectedCities.remove(city1);
                    TextView textView = cityRecycler.findViewWithTag(city1);
                    if (textView != null)
                        textView.setTextColor(Color.parseColor("#1F1F1F"));
                }
            });
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // This sets a 13-pixel gap to the right of each chip.
            layoutParams.setMargins(0, 0, 13, 0);
            selectedLayout.addView(selectedItemView, layoutParams);
        }
    }

    /**
     * This reads the whole asset as UTF-8 text and parses it into a list of provinces. It returns
     * null on an IOException and closes the source in the finally block whether or not reading
     * succeeded.
     */
    private List<Province> loadProvinces() {
        String json = null;
        BufferedSource source = null;
        try {
            source = Okio.buffer(Okio.source(App.getInstance().getAssets().open("region.json")));
            json = source.readByteString().utf8();
            // The anonymous TypeToken subclass keeps the generic List<Province> type, so Gson
            // builds Province objects rather than plain maps.
            TypeToken<List<Province>> typeToken = new TypeToken<List<Province>>() {
            };
            Gson gson = new Gson();
            return gson.fromJson(json, typeToken.getType());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (source != null)
                try {
                    source.close();
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                }
        }
    }
}
