/*
 * A vertical wheel picker that draws a list of strings with the selected one centred and largest,
 * and the others above and below shrinking and fading with distance. Dragging accumulates
 * moveOffset, and each time it passes half an item spacing the selection steps by one: in loop
 * mode by rotating the list while selectedIndex stays put, otherwise by moving selectedIndex. On
 * release a Timer task ticks every 10 ms through a Handler that eases moveOffset back to zero and
 * then reports the centred item to the listener. The Timer exists only while the view is attached
 * to a window.
 */
package com.quavolor.forest.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.util2.Logger;

import com.quavolor.forest.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 滚轮选择器
 */
public class DatePickerView extends View {
    // 是否可以循环选择
    private boolean isLoop = true;
    private Context context;
    private Timer timer;

    /**
     * This is the same list object passed to setData, and in loop mode it is rotated in place as
     * the user scrolls.
     */
    private List<String> items;
    private Paint mPaint;
    private Paint otherPaint;
    // 最大/最小文字的大小和颜色的透明度
    private float maxTextSize = 80, minTextSize = 40;
    private float maxAlpha = 255, minAlpha = 120;

    private OnSelectListener onSelectListener;
    private ScrollTask scrollTask;
    private int viewHeight, viewWidth;

    private float lastTouchY;
    /**
     * Vertical drag distance in pixels of the centred item from the middle; while dragging it is
     * pulled back by a full spacing whenever it passes half a spacing.
     */
    private float moveOffset = 0;
    private int selectedIndex;
    private boolean isMeasured = false;
    private boolean canScroll = true;

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        items = new ArrayList<>();

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(ContextCompat.getColor(this.context, R.color.color_393b42));

        otherPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        otherPaint.setTextAlign(Paint.Align.CENTER);
        otherPaint.setColor(ContextCompat.getColor(this.context, R.color.color_999999));
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setData(List<String> items) {
        this.items = items;
        // Starts at a quarter of the list; for 12 items that is index 3.
        selectedIndex = items.size() / 4;
        invalidate();
    }

    public void setSelected(int selected) {
        selectedIndex = selected;
        if (isLoop) {
            // Rotates so the chosen item sits at index size/2, leaving items on both sides.
            // Example: 10 items, selected 7, distance -2; two rotateFirstToEnd calls move that
            // item to index 5 and selectedIndex ends at 5.
            int distance = items.size() / 2 - selectedIndex;
            if (distance < 0) {
                for (int i = 0; i < -distance; i++) {
                    rotateFirstToEnd();
                    selectedIndex--;
                }
            } else if (distance > 0) {
                for (int i = 0; i < distance; i++) {
                    rotateLastToFront();
                    selectedIndex++;
                }
            }
        }
        invalidate();
    }

    /**
     * Selects the first entry that is equal; if none matches, nothing changes.
     */
    public void setSelected(String item) {
        for (int i = 0; i < items.size(); i++){
            if (items.get(i).equals(item)){
                setSelected(i);
                return;
            }
        }
    }

    /**
     * 循环滚动时，数据移动到最后
     */
    private void rotateFirstToEnd(){
        if (!isLoop) return;
        String first = items.get(0);
        items.remove(0);
        items.add(first);
    }

    /**
     * 循环滚动时，数据移动到最前
     */
    private void rotateLastToFront(){
        if (!isLoop) return;
        String last = items.get(items.size() - 1);
        items.remove(items.size() - 1);
        items.add(0, last);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // 最大的文字为view高度的1/7
        maxTextSize = viewHeight / 7.0f;
        minTextSize = maxTextSize / 2;

        isMeasured = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // onDraw can run before the sizes are known, and drawing then would use zero width and
        // height.
        if (!isMeasured) {
            return;
        }

        // The scale is 1 at the centre and falls by (offset / (height/4))^2, and size and alpha
        // interpolate between min and max with it. With height 700 and offset 0: size 50*1+50-10 =
        // 90, alpha 255.
        float alphaScale = computeScale(viewHeight / 4.0f, moveOffset);
        float size = (maxTextSize - minTextSize) * alphaScale + minTextSize - 10;//此时选中的item的TextSize
        Logger.d("gggg", String.valueOf(size));
        mPaint.setTextSize(size);
        mPaint.setAlpha((int) ((maxAlpha - minAlpha) * alphaScale + minAlpha));
        float x = (float) (viewWidth / 2.0);
        float y = (float) (viewHeight / 2.0 + moveOffset);
        Paint.FontMetricsInt fmi = mPaint.getFontMetricsInt();
        // top is negative, so subtracting the midpoint of top and bottom puts the text's vertical
        // centre at y.
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        canvas.drawText(items.get(selectedIndex), x, baseline, mPaint);

        // 从中间循环寻找绘制
        // 绘制上方data
        for (int i = 1; (selectedIndex - i) >= 0; i++) {
            // Every item on each side is drawn; those beyond the view's height fall off the
            // canvas.
            drawOtherItem(canvas, i, -1);
        }
        // 绘制下方data
        for (int i = 1; (selectedIndex + i) < items.size(); i++) {
            drawOtherItem(canvas, i, 1);
        }
    }

    /**
     * 绘制选中项之外其他项
     *
     * @param canvas    画布
     * @param position  距离选中项的位移
     * @param type      -1表示向上 1表示向下
     */
    private void drawOtherItem(Canvas canvas, int position, int type) {
        // Example with min 50 and height 700: the first neighbour sits 140 px away, scale
        // 1-(140/175)^2 = 0.36, size 58, alpha 168; the second at 280 px clamps to scale 0, size
        // 40, alpha 120.
        float d = minTextSize * 2.8f * position;
        // A positive offset (dragging down) brings items above closer to the centre and pushes
        // items below further away.
        float distance = d + type * moveOffset;
        float scale = computeScale(viewHeight / 4.0f, distance);
        float size = (maxTextSize - minTextSize) * scale + minTextSize - 10;
        otherPaint.setTextSize(size);
        otherPaint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));
        float y = (float) (viewHeight / 2.0 + type * distance);
        Paint.FontMetricsInt fmi = otherPaint.getFontMetricsInt();
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        canvas.drawText(items.get( selectedIndex + type * position), (float) (viewWidth / 2.0), baseline, otherPaint);
    }

    private static float computeScale(float scaleDistance, float dragDistance) {
        // Clamped at 0 so that every item farther than height/4 gets the minimum size and alpha.
        float r = (float) (1.0 - Math.pow(dragDistance / scaleDistance, 2));
        if (r < 0)
            r = 0;
        return r;
    }

    // 重写onTouch方法，抬起的时候根据偏移量来修改位置，松手后执行滚动逻辑
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 取消之前的滚动任务
                if(scrollTask!=null){
                    // A new touch stops any snap-back in progress so it does not fight the finger.
                    scrollTask.cancel();
                    scrollTask=null;
                }
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveOffset += (event.getY() - lastTouchY);
                // Past half a spacing the previous item takes the centre, and the offset drops by
                // a full spacing so the drawing stays continuous. Example: offset 75 with spacing
                // 140 becomes -65.
                if (moveOffset > (minTextSize * 2.8f / 2)) {
                    // Without loop the top item stops the drag; lastTouchY still advances, so the
                    // extra movement is discarded.
                    if (!isLoop && selectedIndex == 0) {
                        lastTouchY = event.getY();
                        invalidate();
                        break;
                    }
                    if (!isLoop)
                        selectedIndex--;
                    rotateLastToFront();
                    moveOffset -= (minTextSize * 2.8f);
                } else if (moveOffset < (-minTextSize * 2.8f / 2)) {
                    // 向上滚动
                    if (selectedIndex == items.size() - 1) {
                        lastTouchY = event.getY();
                        invalidate();
                        break;
                    }
                    if (!isLoop)
                        selectedIndex++;
                    rotateFirstToEnd();
                    moveOffset += (minTextSize * 2.8f);
                }
                lastTouchY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // A release with no offset skips the snap-back, so the listener is not called for
                // it.
                if (Math.abs(moveOffset) < 0.0001) {
                    moveOffset = 0;
                    break;
                }
                // 取消之前的滚动任务
                if(scrollTask!=null){
                    scrollTask.cancel();
                    scrollTask=null;
                }
                scrollTask =new ScrollTask(scrollHandler);
                // Fires at once and then every 10 ms; timer is created in onAttachedToWindow, so
                // this relies on the view being attached.
                timer.schedule(scrollTask,0,10);
                break;
            default:
                break;

        }
        return true;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching cancels the Timer but leaves scrollTask set, so a snap-back cut short there
        // restarts here with a fresh task, because a TimerTask cannot be scheduled twice.
        if (timer == null) {
            timer = new Timer();
            // 恢复未完成的回弹滚动
            if (scrollTask != null) {
                scrollTask = new ScrollTask(scrollHandler);
                timer.schedule(scrollTask, 0, 10);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            // Cancelling discards every scheduled task and ends the timer thread.
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While scrolling is disabled the whole gesture is refused, so onTouchEvent never sees it.
        if (!canScroll)
            return false;
        return super.dispatchTouchEvent(event);
    }

    // 滚动到指定位置
    class ScrollTask extends TimerTask {
        Handler handler;

        public ScrollTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            // Runs on the Timer thread; posting a message moves each tick onto scrollHandler, so
            // moveOffset and drawing are handled on the handler's thread.
            handler.sendMessage(handler.obtainMessage());
        }
    }

    // 滚动过程中使用的handler
    private Handler scrollHandler = new Handler() {
        // The handler is built during construction with no Looper argument, so this runs on that
        // thread's looper. Each tick moves the offset 10 px toward zero: from -65 it goes -55, -45
        // and on to -5, then snaps to 0, stops the task and reports the centred item.
        public void handleMessage(Message msg) {
            if (Math.abs(moveOffset) < 10) {
                moveOffset = 0;
                if (scrollTask != null) {
                    scrollTask.cancel();
                    scrollTask = null;
                    // Ticks already queued that arrive after this find scrollTask null, so the
                    // item is not reported again.
                    if(onSelectListener!=null)
                        onSelectListener.onSelected(items.get(selectedIndex));
                }
            } else
                moveOffset = moveOffset - moveOffset / Math.abs(moveOffset) * 10;
            invalidate();
        };
    };


    public void setIsLoop(boolean isLoop) {
        // Takes effect on the next rotation or setSelected call; the current order of the list is
        // not changed.
        this.isLoop = isLoop;
    }

    public interface OnSelectListener {
        void onSelected(String selected);
    }
}
