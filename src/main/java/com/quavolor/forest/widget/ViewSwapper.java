/*
 * Holds one ItemInfo per MainPagerAdapter position and, when a position is selected, asks the
 * adapter to instantiate that page into this FrameLayout. setAdapter destroys the pages the old
 * adapter created, builds ItemInfos for the new adapter and registers an observer, so later data
 * growth adds ItemInfos and reselects the current position. On restore, the saved position is
 * selected at once if an adapter exists, or kept pending until setAdapter; onAttachedToWindow
 * selects position 0 only when nothing is pending.
 */
package com.quavolor.forest.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.AbsSavedState;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.quavolor.forest.adapter.MainPagerAdapter;
import com.quavolor.forest.bean.ItemInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ViewSwapper extends FrameLayout {

  MainPagerAdapter adapter;
  int currentItem;
  private DataSetChangeObserver observer;
  /**
   * -1 means nothing is pending; a restored position stays here so onAttachedToWindow does not
   * replace it with 0.
   */
  private int pendingPosition = -1;
  private Parcelable pendingState = null;
  private ClassLoader pendingLoader = null;

  private static final Comparator<ItemInfo> COMPARATOR =
      (ItemInfo lhs, ItemInfo rhs) -> lhs.position - rhs.position;
  /**
   * selectItem looks entries up by list index, so index i must hold position i; setAdapter and
   * dataSetChanged keep this by appending positions in ascending order.
   */
  final ArrayList<ItemInfo> items = new ArrayList<>();

  public ViewSwapper(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();

    if (pendingPosition < 0 && adapter != null && adapter.getCount() > 0) {
      selectItem(0);
    }
  }

  public MainPagerAdapter getAdapter() {
    return adapter;
  }

  public int getCurrentItem() {
    return currentItem;
  }

  public void setAdapter(MainPagerAdapter adapter) {
    // The id check runs before any state changes, so the exception leaves the old adapter
    // attached.
    if (adapter != null && getId() == NO_ID) {
      throw new IllegalStateException("ViewPager with adapter " + adapter
          + " requires a view id");
    }
    final MainPagerAdapter oldAdapter = this.adapter;
    if (oldAdapter != null) {
      synchronized (oldAdapter) {
        oldAdapter.observer = null;
      }
      oldAdapter.dataSetObservable.unregisterObserver(observer);
      final int count = items.size();
      for (int i = 0; i < count; i++) {
        final ItemInfo ii = items.get(i);
        // Only pages that were selected hold an object.
        if (ii.object != null) {
          // destroyItem runs for each page created under the old adapter, then finishUpdate runs
          // once for the whole batch.
          oldAdapter.destroyItem(ii.object);
        }
      }
      oldAdapter.finishUpdate();
      items.clear();
    }

    this.adapter = adapter;

    if (adapter != null) {
      if (observer == null) {
        observer = new DataSetChangeObserver();
      }
      for (int j = 0; j < this.adapter.getCount(); j++) {
        addItemInfo(j);
      }
      adapter.dataSetObservable.registerObserver(observer);
      // Reached when state was restored before any adapter existed; the pending fields are reset
      // so a later setAdapter does not reselect the old position.
      if (pendingPosition >= 0) {
        selectItem(pendingPosition);
        pendingPosition = -1;
        pendingState = null;
        pendingLoader = null;
      }
    }
  }

  /**
   * Out-of-range positions are appended, and others are inserted at that index: with 3 entries,
   * position 1 goes to index 1 and the old index 1 moves to 2.
   */
  final ItemInfo addItemInfo(int position) {
    final ItemInfo ii = new ItemInfo();
    ii.position = position;
    if (position < 0 || position >= items.size()) {
      items.add(ii);
    } else {
      items.add(position, ii);
    }
    return ii;
  }

  /**
   * Needs a non-null adapter and an index below items.size(), or items.get throws; the previously
   * selected page is not destroyed here.
   */
  public final void selectItem(int item) {
    this.currentItem = item;
    final ItemInfo ii = items.get(item);
    ii.object = adapter.instantiateItem(this, item);
    adapter.finishUpdate();
  }

  @Override public Parcelable onSaveInstanceState() {
    Parcelable superState = super.onSaveInstanceState();
    SavedState ss = new SavedState(superState);

    ss.position = currentItem;
    if (adapter != null) {
      ss.adapterState = null;
    }
    return ss;
  }

  @Override public void onRestoreInstanceState(Parcelable state) {
    if (!(state instanceof SavedState)) {
      super.onRestoreInstanceState(state);
      return;
    }
    SavedState ss = (SavedState) state;
    super.onRestoreInstanceState(ss.getSuperState());
    if (adapter != null) {
      // A negative saved position falls back to 0; pendingPosition is still set below, which keeps
      // onAttachedToWindow from selecting 0 again.
      selectItem(ss.position >= 0 ? ss.position : 0);
    } else {
      pendingState = ss.adapterState;
      pendingLoader = ss.classLoader;
    }
    pendingPosition = ss.position;
  }

  final void dataSetChanged() {
    final int adapterCount = adapter.getCount();
    // Only growth triggers a reselect: with 3 entries and an adapter count of 5, positions 3 and 4
    // are appended and the current item is instantiated again. A smaller count removes nothing.
    boolean needPopulate = items.size() < adapterCount;
    int curItem = currentItem;

    for (int i = 0; i < items.size(); i++) {
      items.get(i);
    }
    for (int j = items.size(); j < adapterCount; j++) {
      addItemInfo(j);
    }

    // Sort the items.
    Collections.sort(items, COMPARATOR);

    if (needPopulate) {
      selectItem(curItem);
      requestLayout();
    }
  }

  private final class DataSetChangeObserver extends DataSetObserver {

    private DataSetChangeObserver() {
    }

    /**
     * Changes and invalidations both go through dataSetChanged.
     */
    @Override public final void onChanged() {
      dataSetChanged();
    }

    @Override public final void onInvalidated() {
      dataSetChanged();
    }
  }

  public static class SavedState extends AbsSavedState {

    int position;
    Parcelable adapterState;
    ClassLoader classLoader;

    public SavedState(Parcelable superState) {
      super(superState);
    }

    /**
     * classLoader is not written; the reading side gets it from the CREATOR.
     */
    @Override public void writeToParcel(Parcel out, int flags) {
      super.writeToParcel(out, flags);
      out.writeInt(position);
      out.writeParcelable(adapterState, flags);
    }

    @Override public String toString() {
      return "FragmentPager.SavedState{"
          + Integer.toHexString(System.identityHashCode(this))
          + " position=" + position + "}";
    }

    public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
      @Override
      public SavedState createFromParcel(Parcel in) {
        // The creator's own class loader is used to read the nested adapterState parcelable.
        return new SavedState(in, getClass().getClassLoader());
      }

      @Override
      public SavedState[] newArray(int size) {
        return new SavedState[size];
      }
    };

    SavedState(Parcel in, ClassLoader loader) {
      super(in, loader);
      position = in.readInt();
      adapterState = in.readParcelable(loader);
      classLoader = loader;
    }
  }
}
