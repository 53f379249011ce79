/*
 * Chat action that asks the UI kit's location provider for a position and sends it to the current
 * session as a location message.
 */
package com.quavolor.forest.message.chat.actions;

import com.netease.nim.uikit.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.quavolor.forest.R;

public final class LocationAction extends BaseAction {
    public LocationAction() {
        super(R.mipmap.btn_weizhi, R.string.input_panel_location);
    }

    @Override
    public void onClick() {
        if (NimUIKitImpl.getLocationProvider() != null) {
            // Nothing happens when the provider is null.
            NimUIKitImpl.getLocationProvider().requestLocation(getContainer().activity,(longitude, latitude, address) ->sendLocation(longitude,latitude,address));
        }
    }

    private void sendLocation(double longitude, double lati, String address) {
        // The builder takes latitude before longitude, so the callback's order is swapped here.
        IMMessage message = MessageBuilder.createLocationMessage(getContainer().sessionId, getContainer().sessionType, lati, longitude, address);

        sendMessage(message);
    }
}
