// Stand-in for the OpenInstall SDK (not served): the install parameters passed to the callback.
package com.fm.openinstall.model;

public class AppData {

    private final String data;

    public AppData(String data) {
        this.data = data;
    }

    /** The install parameters as JSON, or "" when there are none. */
    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "AppData{data='" + data + "'}";
    }
}
