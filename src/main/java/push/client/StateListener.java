/*
 * Callback receiving integer state codes; callers treat 0 as success.
 */
package push.client;

/**
 * 状态监听器
 * */

public interface StateListener {
    void onStateChanged(int state);

}
