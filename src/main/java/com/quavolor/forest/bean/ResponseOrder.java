/*
 * Holds a trade order number and a payment parameter string and can be passed between components
 * as a Parcel. Both are written and read as strings in the order tradeNo, then payStr.
 */
package com.quavolor.forest.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ResponseOrder implements Parcelable {
    private String tradeNo;//交易订单号
    private String payStr;//支付参数

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getPayStr() {
        return payStr;
    }

    public void setPayStr(String payStr) {
        this.payStr = payStr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Either value may be null, because writeString and readString carry null through
        // unchanged.
        dest.writeString(this.tradeNo);
        dest.writeString(this.payStr);
    }

    public ResponseOrder() {
    }

    /**
     * Reads must follow the write order, or the two strings would come back swapped.
     */
    protected ResponseOrder(Parcel in) {
        this.tradeNo = in.readString();
        this.payStr = in.readString();
    }

    public static final Parcelable.Creator<ResponseOrder> CREATOR = new Parcelable.Creator<ResponseOrder>() {
        @Override
        public ResponseOrder createFromParcel(Parcel source) {
            return new ResponseOrder(source);
        }

        @Override
        public ResponseOrder[] newArray(int size) {
            return new ResponseOrder[size];
        }
    };
}
