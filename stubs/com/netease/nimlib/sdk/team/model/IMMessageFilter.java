// Stand-in for the NetEase NIM SDK (not served): decides which incoming messages the SDK drops (true = ignore).
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface IMMessageFilter {
    boolean shouldIgnore(IMMessage message);
}
