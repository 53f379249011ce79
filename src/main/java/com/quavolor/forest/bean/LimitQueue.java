package com.quavolor.forest.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A FIFO that keeps the last limit entries: offer drops the oldest when full.
 */
public class LimitQueue<E> {
    private final int limit;
    private final List<E> list = new ArrayList<>();

    public LimitQueue(int limit) {
        this.limit = limit;
    }

    public void offer(E e) {
        if (list.size() >= limit) {
            list.remove(0);
        }
        list.add(e);
    }

    public List<E> getArrayList() {
        return list;
    }
}
