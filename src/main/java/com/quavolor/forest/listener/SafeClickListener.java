/*
 * Click listener that calls onSafeClick only when ClickDebouncer does not flag the view's id as a
 * repeat within 1000 ms.
 */
package com.quavolor.forest.listener;

import android.view.View;

/**
 * 使用 onSafeClick 代替 onClick 以防快速点击的重复处理
 */
public abstract class SafeClickListener implements View.OnClickListener {
  @Override
  public void onClick(View v) {
    // The boxed id's string is the key, so every view sharing an id, including views with no id,
    // shares one timing window.
    if (ClickDebouncer.isFastClick(v.getId())) return;
    onSafeClick(v);
  }

  public abstract void onSafeClick(View v);
}
