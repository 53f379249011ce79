// Stand-in for the NetEase NIM SDK (not served): how incoming messages are shown in the status bar (the stand-in uses the
// entrance activity and the small icon).
package com.netease.nimlib.sdk;

import android.app.Activity;

public class StatusBarNotificationConfig {
    public Class<? extends Activity> notificationEntrance;
    public int notificationSmallIconId;
    public int ledARGB;
    public int ledOnMs;
    public int ledOffMs;
    public String notificationSound;
}
