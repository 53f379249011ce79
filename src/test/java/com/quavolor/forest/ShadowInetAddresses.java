package com.quavolor.forest;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.regex.Pattern;

/**
 * Robolectric's own shadow calls every resolvable host name numeric, so the OSS SDK takes the
 * endpoint host "localhost" for an IP address and then fails for want of a Host header value.
 * Here only IP literals are numeric, as on a device.
 */
@Implements(InetAddresses.class)
public class ShadowInetAddresses {
    private static final Pattern IPV4 = Pattern.compile("\\d{1,3}(\\.\\d{1,3}){3}");

    @Implementation
    protected static boolean isNumericAddress(String address) {
        return IPV4.matcher(address).matches() || address.contains(":");
    }

    @Implementation
    protected static InetAddress parseNumericAddress(String address) {
        if (!isNumericAddress(address)) {
            throw new IllegalArgumentException("Not a numeric address: " + address);
        }
        try {
            return InetAddress.getByName(address);
        } catch (UnknownHostException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
