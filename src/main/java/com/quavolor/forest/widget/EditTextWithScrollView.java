/*
 * Multi-line text field that can sit inside a scrolling parent: while its own content can still
 * scroll it keeps the parent from intercepting touches, and once a scroll reaches the top or
 * bottom it releases them and cancels the rest of that gesture. Measurement computes the scroll
 * range that the touch and scroll callbacks share.
 */
package com.quavolor.forest.widget;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class EditTextWithScrollView extends EditText {

  private boolean canScroll;
  private boolean scrollEnded = false;
  private int scrollRange;

  public EditTextWithScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    int scrollY = getScrollY();
    int height = getHeight();
    Layout layout = getLayout();
    int lineHeight = layout.getHeight();
    int compoundPaddingTop = getCompoundPaddingTop();
    int compoundPaddingBottom = getCompoundPaddingBottom();
    int contentHeight = height - compoundPaddingTop - compoundPaddingBottom;
    // Range is text height minus the visible area; a 500 px layout in a 300 px view with 20 px top
    // and bottom padding leaves 260 px visible and a range of 240.
    scrollRange = lineHeight - contentHeight;
    // scrollY < scrollRange 能滚动到最底部 防止竖直方向滚动不到底
    canScroll = scrollRange != 0 && (scrollY > 0 || scrollY < scrollRange - 1);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) scrollEnded = false;
    // After an edge is hit, the remaining events of the gesture arrive as cancel, so the field
    // stops scrolling until the next touch-down.
    if (scrollEnded) event.setAction(MotionEvent.ACTION_CANCEL);
    return super.dispatchTouchEvent(event);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    boolean b = super.onTouchEvent(event);

    if (canScroll) {
      if (!scrollEnded) getParent().requestDisallowInterceptTouchEvent(true);
    } else getParent().requestDisallowInterceptTouchEvent(false);

    return b;
  }

  @Override
  protected void onScrollChanged(int horiz, int vert, int oldHoriz, int oldVert) {
    super.onScrollChanged(horiz, vert, oldHoriz, oldVert);
    // 内容区域距离顶部为0 或者 距离顶部为内容总高度
    if (vert == scrollRange || vert == 0) {
      getParent().requestDisallowInterceptTouchEvent(false); // 还原事件传递
      scrollEnded = true;
    }
  }
}
