package com.quavolor.forest.bean;

/**
 * Public fields with no accessors. object is untyped, so readers must check and cast it
 * themselves.
 */
public class ItemInfo {

    public int position;
    public Object object;
}
