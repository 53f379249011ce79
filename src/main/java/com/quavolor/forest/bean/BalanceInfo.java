/*
 * Carries two amounts through plain getters and setters: a wallet amount as a double that allows
 * fractions, and a Senlin amount as an int that holds whole numbers only.
 */
package com.quavolor.forest.bean;

public class BalanceInfo {

    private double useWalletAmount;
    private int useSenlinAmount;

    public double getUseWalletAmount() {
        return useWalletAmount;
    }

    public void setUseWalletAmount(double useWalletAmount) {
        this.useWalletAmount = useWalletAmount;
    }

    public int getUseSenlinAmount() {
        return useSenlinAmount;
    }

    public void setUseSenlinAmount(int useSenlinAmount) {
        this.useSenlinAmount = useSenlinAmount;
    }
}
