/*
 * Tests the City tab's user lists and the nickname search, and provides lookups that other tests
 * reuse. find walks the view tree for the first shown TextView with a given text, row climbs from
 * it to the RecyclerView row that holds it, and clickRow taps that row. The city test changes the
 * picker's wheels directly, then switches the gender tab and checks which users appear, which
 * toasts a man gets for another man, and that a woman's profile opens. The search test checks the
 * empty-search toast and a match on part of a nickname.
 */
package com.quavolor.forest.fragment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavolor.forest.BackendRun;
import com.quavolor.forest.R;
import com.quavolor.forest.activity.MainActivity;
import com.quavolor.forest.activity.PersonalDetailsActivity;
import com.quavolor.forest.activity.SearchActivity;
import com.quavolor.forest.widget.ClearEditText;
import com.quavolor.forest.widget.WheelView;

import api.ApiClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.view.inputmethod.EditorInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The City tab's lists by city, gender and tab, and the search by nickname. */
public class CityFragmentTest extends BackendRun {

    /** Clicks the list row that shows the text (the row is the RecyclerView's child). */
    public static void clickRow(Activity activity, String text) {
        // Taps the whole row, which is where the list's click handling sits, not the text view
        // itself.
        tap(row(activity, text));
    }

    static View row(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        // Climbs parents until the view's parent is the RecyclerView; if find returned null,
        // view.getParent() throws a NullPointerException here.
        while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    public static View find(View view, String text) {
        // isShown skips rows in hidden pages or views, so the match is something the user could
        // see; contentEquals compares the characters of any CharSequence text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void manBrowsesWomenThenMenAndOpensAProfile() {
        signUp("13020000104", 1);
        // She dates in Tianjin only.
        await(ApiClient.getInstance().updateUserInfo(1, 25, "", "用户0104", "职员", "120100", "吃饭", "wx13020000104", "", "170",
                "55", "你好", "", "", "", "", "", "", 0));
        signUp("13020000101", 1);
        signUp("13020000102", 0);
        signUp("13020000103", 0);
        // MainActivity is built directly, without the splash screen, as the last user signed up.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> screenText(main).contains("用户0101") && screenText(main).contains("用户0104"));
        String women = screenText(main);
        // The viewer is 0103, a man, so the default list shows women (0101 and 0104) and not the
        // man 0102.
        assertTrue(women, women.contains("附近") && women.contains("新注册") && !women.contains("用户0102"));

        // The city picker, turned to 北京 / 北京 (the first entry is 附近).
        tap(main.findViewById(R.id.tv_city_title));
        List<WheelView> wheels = new ArrayList<>();
        collectWheels(ShadowDialog.getLatestDialog().getWindow().getDecorView(), wheels);
        // Setting each wheel's items and selected index stands in for scrolling it.
        wheels.get(0).setItems(Arrays.asList("附近", "北京"), 1);
        wheels.get(1).setItems(Arrays.asList("北京"), 0);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        // The Beijing filter drops 0104, whose city was set to another one above.
        waitFor(() -> screenText(main).contains("用户0101") && !screenText(main).contains("用户0104"));
        assertEquals("北京", ((TextView) main.findViewById(R.id.tv_city_title)).getText().toString());

        // The right title switches the list to men, where 0102 appears and 0101 does not.
        tap(main.findViewById(R.id.tv_city_right));
        waitFor(() -> screenText(main).contains("用户0102"));
        assertFalse(screenText(main).contains("用户0101"));
        // A man cannot open another man's profile.
        clickRow(main, "用户0102");
        assertEquals(main.getString(R.string.sorry_to_see_other_men_info), ShadowToast.getTextOfLatestToast());
        tap(row(main, "用户0102").findViewById(R.id.iv_item_collect));
        assertEquals("不能收藏同性用户", ShadowToast.getTextOfLatestToast());

        tap(main.findViewById(R.id.tv_city_right));
        waitFor(() -> screenText(main).contains("用户0101"));
        clickRow(main, "用户0101");
        PersonalDetailsActivity detail = next(PersonalDetailsActivity.class);
        assertTrue(screenText(detail).contains("用户0101"));
    }

    static void collectWheels(View view, List<WheelView> wheels) {
        // Unlike the appointment test's findWheels, this does not descend into a WheelView.
        if (view instanceof WheelView) {
            wheels.add((WheelView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectWheels(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }

    @Test
    public void searchFindsByNickname() {
        signUp("13020000111", 1);
        signUp("13020000112", 1);
        signUp("13020000113", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.iv_city_image));
        SearchActivity search = next(SearchActivity.class);
        ClearEditText box = search.findViewById(R.id.cet_search_content);
        // Searching with an empty box gives the prompt toast and no request.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(search.getString(R.string.input_name_to_search), ShadowToast.getTextOfLatestToast());

        // "0112" is part of the nickname 用户0112 and of no other user's nickname here.
        box.setText("0112");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> screenText(search).contains("用户0112"));
        assertFalse(screenText(search).contains("用户0111"));
        clickRow(search, "用户0112");
        PersonalDetailsActivity detail = next(PersonalDetailsActivity.class);
        assertTrue(screenText(detail).contains("用户0112"));
    }
}
