package com.quavolor.forest.bean;

/**
 * One appraisal tag in the appraise dialog: its key name, the title shown, how often it was
 * given, and whether the user picked it.
 */
public class Appraise {
    private String name;
    private String title;
    private int count;
    private boolean selected;

    public Appraise(String name, String title) {
        this.name = name;
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
