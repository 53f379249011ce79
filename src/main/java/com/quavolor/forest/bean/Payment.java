package com.quavolor.forest.bean;

/**
 * One payment method of the pay dialog: type 0 Alipay, 1 WeChat, 2 wallet.
 */
public class Payment {
    private int type;
    private int icon;
    private String name;

    public Payment(int type, int icon, String name) {
        this.type = type;
        this.icon = icon;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
