/*
 * Updates the shared CallStateTracker singleton on each phone-state broadcast and works out the
 * call direction from the order of states. phoneState keeps the last raw state (0 idle, 1 ringing,
 * 2 off-hook), and the next off-hook event reads it to tell an outgoing call from an answered one.
 * Because this state persists in the tracker between broadcasts, the result depends on the
 * broadcasts arriving in order.
 */
package com.quavolor.forest.callmic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import app.util2.Logger;

import com.netease.nimlib.sdk.avchat.AVChatManager;

/**
 * 来电广播：系统电话状态不是空闲时挂断当前音视频通话
 */
public class IncomingCallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String phone_State = "android.intent.action.PHONE_STATE"; //电话状态已经改变
        if (phone_State.equals(action)) { //电话状态改变
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            CallStateTracker tracker = CallStateTracker.InstanceHolder.INSTANCE;
            Log.i("PhoneCallStateObserver", "onCallStateChanged, now state =" +
                    state);
            // Resetting to IDLE first means that an unknown or missing state, or an off-hook event
            // that follows another off-hook, leaves the call state IDLE and skips the hang-up.
            tracker.callState = CallStateTracker.CallState.IDLE;
            if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) { //电话挂断 或 没电话
                tracker.phoneState = 0;
                tracker.callState = CallStateTracker.CallState
                        .IDLE;
            } else if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) { //电话响起
                tracker.phoneState = 1;
                tracker.callState = CallStateTracker.CallState
                        .INCOMING_CALL;
            } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) { //摘机
                // The old value is read before it is overwritten. For example, idle then off-hook
                // gives tmpState 0 and DIALING_OUT, while ringing then off-hook gives 1 and
                // DIALING_IN.
                int tmpState = tracker.phoneState;
                tracker.phoneState = 2;
                if (tmpState == 0) { //摘机时电话是挂断的
                    tracker.callState = CallStateTracker.CallState
                            .DIALING_OUT;
                } else if (tmpState == 1) { //摘机前电话在响铃
                    tracker.callState = CallStateTracker.CallState
                            .DIALING_IN;
                }
            }
            Logger.i("PhoneCallStateObserver", "notify phone state changed, state=" +
                    tracker.callState.name());
            if (tracker.callState != CallStateTracker.CallState.IDLE) { //如果不是空闲，则挂断通话
                AVChatManager.getInstance().hangUp2(AVChatManager.getInstance().getCurrentChatId(),
                        tracker.new HangUpCallback());
            }
        }
    }
}
