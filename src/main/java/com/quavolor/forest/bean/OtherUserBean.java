/*
 * Wraps a single String, userIcoin, with a getter and setter and no other behaviour.
 */
package com.quavolor.forest.bean;

public class OtherUserBean {

    private String userIcoin;

    public String getUserIcoin() {
        return userIcoin;
    }

    public void setUserIcoin(String userIcoin) {
        this.userIcoin = userIcoin;
    }
}
