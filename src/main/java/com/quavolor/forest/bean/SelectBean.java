/*
 * Pairs a report reason's text with a flag that marks whether the user has chosen it. select
 * starts false.
 */
package com.quavolor.forest.bean;

/**
 * One choosable reason of the report screen.
 */
public class SelectBean {
    private String content;
    private boolean select;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
