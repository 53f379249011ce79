package com.quavolor.forest;

import android.app.Activity;

import com.quavolor.forest.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command (README): App and the launcher under Robolectric against the backend
 * stand-in; prints what the first screen after the launcher shows.
 */
public class StartApp extends BackendRun {

    @Test
    public void start() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity first = next();
        System.out.println("== " + first.getClass().getSimpleName() + " ==");
        System.out.print(screenText(first));
    }
}
