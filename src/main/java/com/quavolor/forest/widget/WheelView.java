package com.quavolor.forest.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件
 * The middle row is the selected one, with offset rows shown above and below it. A drag or fling
 * stops on the nearest row and then reports it to the select listener if it changed; tapping the
 * middle row reports it to the click listener, tapping another row scrolls to it.
 */
public class WheelView extends View {

    public int normalTextColor = 0xFF999999;
    public int selectedTextColor = 0xFF333333;
    public Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final List<String> items = new ArrayList<>();
    private float lineSpaceMultiplier = 2.5F;
    private int padding = -1;
    private DividerConfig dividerConfig;
    private int offset = 3;
    private boolean cycleDisabled = true;
    private boolean useWeight;
    private int selectedIndex;
    /**
     * Scrolled distance in px; at rest it is the row number times the row height. In cycle mode
     * the row number may leave the list range and is wrapped when read.
     */
    private float scrollY;
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private float downY, lastY;
    private boolean dragged;
    private OnItemSelectListener onItemSelectListener;
    private OnItemClickListener onItemClickListener;

    public WheelView(Context context) {
        super(context);
        scroller = new Scroller(context);
        normalPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        normalPaint.setColor(normalTextColor);
        selectedPaint.setColor(selectedTextColor);
        setTextSize(16);
    }

    public final void setLineSpaceMultiplier(float multiplier) {
        lineSpaceMultiplier = multiplier;
        resetScroll();
    }

    /**
     * Horizontal padding in px on each side of the widest item; -1 uses 15dp.
     */
    public final void setPadding(int padding) {
        this.padding = padding;
        requestLayout();
    }

    /**
     * 文字大小，单位 sp
     */
    public final void setTextSize(float size) {
        float px = size * getResources().getDisplayMetrics().scaledDensity;
        normalPaint.setTextSize(px);
        selectedPaint.setTextSize(px);
        resetScroll();
    }

    public final void setDividerConfig(DividerConfig config) {
        dividerConfig = config;
        invalidate();
    }

    /**
     * Number of rows shown above and below the selected row.
     */
    public final void setOffset(int offset) {
        this.offset = offset;
        requestLayout();
    }

    public final void setCycleDisable(boolean disabled) {
        cycleDisabled = disabled;
        invalidate();
    }

    /**
     * When true the wheel takes the width its parent gives it (used with layout weights) instead
     * of the width of its widest item.
     */
    public final void setUseWeight(boolean useWeight) {
        this.useWeight = useWeight;
        requestLayout();
    }

    /**
     * Items are shown by their toString(): a String or a WheelItem.
     */
    public final void setItems(List<?> list) {
        setItems(list, 0);
    }

    public final void setItems(List<?> list, int index) {
        items.clear();
        for (Object item : list) {
            items.add(item.toString());
        }
        selectedIndex = index >= 0 && index < items.size() ? index : 0;
        resetScroll();
        requestLayout();
    }

    public final void setItemsWithSelection(List<?> list, int index) {
        setItems(list, index);
    }

    public final void setOnItemSelectListener(OnItemSelectListener listener) {
        onItemSelectListener = listener;
    }

    public final void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * The selected item's text, or "" when there are no items.
     */
    public final String getSelectedText() {
        return items.isEmpty() ? "" : items.get(selectedIndex);
    }

    private float rowHeight() {
        Paint.FontMetrics fm = selectedPaint.getFontMetrics();
        return (fm.descent - fm.ascent) * lineSpaceMultiplier;
    }

    private void resetScroll() {
        scroller.forceFinished(true);
        scrollY = selectedIndex * rowHeight();
        requestLayout();
        invalidate();
    }

    /**
     * Maps a row number to a list index: wrapped in cycle mode, -1 outside the list otherwise.
     */
    private int indexOfRow(int row) {
        int n = items.size();
        if (n == 0) {
            return -1;
        }
        if (!cycleDisabled) {
            return (row % n + n) % n;
        }
        return row >= 0 && row < n ? row : -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (rowHeight() * (offset * 2 + 1));
        int width;
        if (useWeight && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            float textWidth = 0;
            for (String item : items) {
                textWidth = Math.max(textWidth, selectedPaint.measureText(item));
            }
            int pad = padding < 0 ? (int) (15 * getResources().getDisplayMetrics().density) : padding;
            width = (int) textWidth + pad * 2;
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = rowHeight();
        float centerY = getHeight() / 2F;
        int centerRow = Math.round(scrollY / h);
        for (int row = centerRow - offset - 1; row <= centerRow + offset + 1; row++) {
            int index = indexOfRow(row);
            if (index < 0) {
                continue;
            }
            float y = centerY + row * h - scrollY;
            Paint paint = Math.abs(y - centerY) < h / 2 ? selectedPaint : normalPaint;
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(items.get(index), getWidth() / 2F, y - (fm.ascent + fm.descent) / 2, paint);
        }
        if (dividerConfig != null) {
            canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, dividerConfig.paint);
            canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, dividerConfig.paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float h = rowHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                downY = lastY = event.getY();
                dragged = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragged = true;
                }
                scrollY = clamp(scrollY + lastY - event.getY());
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragged || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    velocityTracker.computeCurrentVelocity(1000);
                    int min = cycleDisabled ? 0 : Integer.MIN_VALUE / 2;
                    int max = cycleDisabled ? (int) ((items.size() - 1) * h) : Integer.MAX_VALUE / 2;
                    scroller.fling(0, (int) scrollY, 0, (int) -velocityTracker.getYVelocity(), 0, 0, min, max);
                    // The fling ends on a row boundary, so no second snap is needed.
                    scroller.setFinalY((int) (Math.round(scroller.getFinalY() / h) * h));
                } else {
                    int rows = Math.round((event.getY() - getHeight() / 2F) / h);
                    if (rows == 0 && onItemClickListener != null) {
                        onItemClickListener.onItemClick(selectedIndex, getSelectedText());
                    }
                    float target = clamp((Math.round(scrollY / h) + rows) * h);
                    scroller.startScroll(0, (int) scrollY, 0, (int) (target - scrollY), 200);
                }
                velocityTracker.recycle();
                velocityTracker = null;
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    private float clamp(float y) {
        if (!cycleDisabled) {
            return y;
        }
        return Math.max(0, Math.min(y, (items.size() - 1) * rowHeight()));
    }

    @Override
    public void computeScroll() {
        if (!scroller.computeScrollOffset()) {
            return;
        }
        scrollY = scroller.getCurrY();
        if (scroller.isFinished()) {
            // Settles exactly on the nearest row and reports it when it differs from before.
            int row = Math.round(scrollY / rowHeight());
            scrollY = row * rowHeight();
            int index = indexOfRow(row);
            if (index >= 0 && index != selectedIndex) {
                selectedIndex = index;
                if (onItemSelectListener != null) {
                    onItemSelectListener.onItemSelected(index, items.get(index));
                }
            }
        }
        invalidate();
    }

    /**
     * 分割线配置：选中行上下的两条线
     */
    public static class DividerConfig {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        /**
         * Sets up the line paint; called before the config is handed to a wheel.
         */
        public void prepare() {
            paint.setColor(0xFFE5E5E5);
            paint.setStrokeWidth(1);
        }
    }

    /**
     * An item shown by name that carries the object it stands for.
     */
    public static class WheelItem {
        private final String name;
        public Object mObject;

        public WheelItem(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public interface OnItemSelectListener {
        void onItemSelected(int index, String item);
    }

    public interface OnItemClickListener {
        void onItemClick(int index, String item);
    }
}
