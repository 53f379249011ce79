package com.quavolor.forest.adapter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.ViewGroup;

/**
 * Base class for pager adapters; subclasses must override instantiateItem and destroyItem.
 */
public abstract class PagerAdapterBase {
    /**
     * Public and final, so every observer registers on the same instance.
     */
    public final DataSetObservable dataSetObservable = new DataSetObservable();

    public DataSetObserver observer;

    @Deprecated
    public static void destroyItemUnsupported() {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    /**
     * These defaults throw UnsupportedOperationException, so a subclass that skips an override
     * fails on first use instead of silently showing nothing.
     */
    public Object instantiateItem(ViewGroup container, int position) {
        throw new UnsupportedOperationException("Required method instantiateItem was not " +
                "overridden");
    }

    public void destroyItem(Object object) {
        destroyItemUnsupported();
    }

    /**
     * Called to tell the adapter that a complete set of item modifications has been applied.
     */
    public void finishUpdate() {
    }
}
