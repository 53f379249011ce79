package com.quavolor.forest.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.quavolor.forest.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日期时间选择器
 * A bottom dialog of five DatePickerView wheels (year, month, day, hour, minute) between the start
 * and end bounds. Confirming reports "yyyy-MM-dd HH:mm", clamped into the bounds; the "时间不限"
 * button reports "".
 */
public class DateTimePicker {

    /**
     * False when the bounds could not be parsed; the pickers exist either way.
     */
    public boolean initialized;
    public DatePickerView yearPicker, monthPicker, dayPicker, hourPicker, minutePicker;

    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private final Dialog dialog;
    private final OnPickListener listener;
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    /** The values shown, kept in step with the wheels by their select listeners. */
    private int year, month, day, hour, minute;

    public DateTimePicker(Activity activity, OnPickListener listener, String startText, String endText) {
        this.listener = listener;
        dialog = new Dialog(activity, R.style.CommonDialogTheme);
        View view = View.inflate(activity, R.layout.dialog_date_time_picker, null);
        yearPicker = view.findViewById(R.id.year_pv);
        monthPicker = view.findViewById(R.id.month_pv);
        dayPicker = view.findViewById(R.id.day_pv);
        hourPicker = view.findViewById(R.id.hour_pv);
        minutePicker = view.findViewById(R.id.minute_pv);
        yearPicker.setOnSelectListener(s -> {
            year = Integer.parseInt(s);
            fillDays();
        });
        monthPicker.setOnSelectListener(s -> {
            month = Integer.parseInt(s);
            fillDays();
        });
        dayPicker.setOnSelectListener(s -> day = Integer.parseInt(s));
        hourPicker.setOnSelectListener(s -> hour = Integer.parseInt(s));
        minutePicker.setOnSelectListener(s -> minute = Integer.parseInt(s));
        view.findViewById(R.id.tv_unlimited).setOnClickListener(v -> pick(""));
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> pick(selectedText()));
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.main_menu_anim_style);
        }
        try {
            start.setTime(format.parse(startText));
            end.setTime(format.parse(endText));
            initialized = true;
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Disabled units keep the value they are shown with and cannot be scrolled.
     */
    public void disableUnits(Unit... units) {
        for (Unit unit : units) {
            (unit == Unit.HOUR ? hourPicker : minutePicker).setCanScroll(false);
        }
    }

    /**
     * Opens the dialog at current, given as "yyyy-MM-dd HH:mm" or "yyyy-MM-dd"; an unreadable
     * value opens it at the start bound.
     */
    public void show(String current) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(current.length() > 10 ? format.parse(current)
                    : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(current));
        } catch (ParseException e) {
            c.setTime(start.getTime());
        }
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
        fill(yearPicker, start.get(Calendar.YEAR), end.get(Calendar.YEAR), year);
        fill(monthPicker, 1, 12, month);
        fillDays();
        fill(hourPicker, 0, 23, hour);
        fill(minutePicker, 0, 59, minute);
        dialog.show();
    }

    /**
     * Rebuilds the day wheel for the shown year and month, keeping the day where it still
     * exists (31 becomes 30 in a 30-day month).
     */
    private void fillDays() {
        Calendar c = Calendar.getInstance();
        c.set(year, month - 1, 1);
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        day = Math.min(day, max);
        fill(dayPicker, 1, max, day);
    }

    private static void fill(DatePickerView picker, int from, int to, int selected) {
        List<String> values = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            values.add(String.format(Locale.CHINA, "%02d", i));
        }
        picker.setData(values);
        picker.setSelected(String.format(Locale.CHINA, "%02d", selected));
    }

    private String selectedText() {
        Calendar c = Calendar.getInstance();
        c.set(year, month - 1, day, hour, minute, 0);
        Date date = c.getTime();
        if (date.before(start.getTime())) {
            date = start.getTime();
        } else if (date.after(end.getTime())) {
            date = end.getTime();
        }
        return format.format(date);
    }

    private void pick(String text) {
        dialog.dismiss();
        if (listener != null) {
            listener.onPick(text);
        }
    }

    public enum Unit {
        HOUR, MINUTE
    }

    public interface OnPickListener {
        /**
         * @param text "yyyy-MM-dd HH:mm", or "" for no time limit
         */
        void onPick(String text);
    }
}
