package com.quavolor.forest;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.quavolor.forest.bean.RequestOrder;
import com.quavolor.forest.bean.UserInfo;

import api.ApiClient;
import backend.BackendServer;
import io.reactivex.Flowable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for tests and the start command: the backend stand-in on this machine, the app
 * pointed at it through its server setting, and a main looper run until the app has answered.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendRun {
    protected static BackendServer backend;
    private static String baseUrl;
    /** When each view id was last tapped, in real time, which the app's click guard counts in. */
    private static final Map<Integer, Long> lastTaps = new HashMap<>();

    @Before
    public void pointAppAtBackend() throws Exception {
        if (backend == null) {
            backend = new BackendServer();
            baseUrl = backend.start();
        }
        ApiClient.getInstance().setBaseUrl(baseUrl);
        // The user allows what the app asks for at start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /** Lets what the test left posted run, such as ButterKnife re-enabling clicks for the next test. */
    @After
    public void runWhatIsPosted() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A new account with a completed profile, signed in through the app's API client, so the
     * session is stored as after a login. gender 0 = man, 1 = woman.
     */
    protected static UserInfo signUp(String mobile, int gender) {
        ApiClient api = ApiClient.getInstance();
        await(api.sendRegisterSms(mobile));
        await(api.registerByMobile(mobile, backend.smsCodeForTests(mobile), "abc123", "", 0));
        return await(api.completeUserInfo(gender, 25, "", "用户" + mobile.substring(7), "thumbnail/avatar/a.png",
                "avatar/a.png", "职员", "110100", "吃饭", "wx" + mobile, "", "170", "55", "你好", "", "", "", "", "", "", 0, ""));
    }

    /**
     * Test code only: an order the signed-in user creates (buid 0 when it pays for no other user),
     * marked paid in the backend stand-in as its payment service would.
     */
    protected static void paidOrder(int type, String key, int buid, float amount) {
        RequestOrder order = new RequestOrder();
        order.setType(type);
        order.setKey(key);
        order.setBuid(buid);
        order.setAmount(amount);
        assertTrue(backend.markOrderPaidForTests(await(ApiClient.getInstance().createAlipayOrder(order)).getTradeNo()));
    }

    /** The first value the stream emits, with the main looper run until it arrives. */
    protected static <T> T await(Flowable<T> stream) {
        List<T> values = new ArrayList<>();
        Throwable[] error = new Throwable[1];
        stream.subscribe(values::add, e -> error[0] = e);
        waitFor(() -> !values.isEmpty() || error[0] != null);
        if (error[0] != null) {
            throw new AssertionError(error[0]);
        }
        return values.get(0);
    }

    /** Runs the main looper until the condition holds; network replies arrive from other threads. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Taps as a user does, with the main looper run before and after: the app takes one tap a
     * second per view id (views without an id share one), so a second tap on an id waits that
     * second out, and ButterKnife takes clicks again once its posted re-enable has run.
     */
    protected static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        Long last = lastTaps.get(view.getId());
        try {
            Thread.sleep(Math.max(0, last == null ? 0 : last + 1100 - System.currentTimeMillis()));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        lastTaps.put(view.getId(), System.currentTimeMillis());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the screen's view with this id. */
    protected static void tap(Activity screen, int id) {
        tap(screen.findViewById(id));
    }

    /** The texts a dialog shows, in layout order. */
    protected static String dialogText(Dialog dialog) {
        StringBuilder text = new StringBuilder();
        collectText(dialog.getWindow().getDecorView(), text);
        return text.toString();
    }

    /** Waits for the app to start an activity, then starts it as the system would. */
    protected static Activity next() {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        try {
            Class<? extends Activity> type = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, started[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Takes what the screen's tap just started for a result, a picker or a screen, from both of the
     * host's queues (it is the newest start in each), so that a later next() waits for what the app
     * starts after it and does not take this one.
     */
    protected static ShadowActivity.IntentForResult startedForResult(Activity screen) {
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull(started);
        assertSame(started.intent, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        return started;
    }

    /** As next(), and fails unless the started activity is the expected one. */
    protected static <T extends Activity> T next(Class<T> expected) {
        Activity activity = next();
        assertEquals(expected, activity.getClass());
        return expected.cast(activity);
    }

    /** The texts the screen shows, in layout order. */
    protected static String screenText(Activity activity) {
        StringBuilder text = new StringBuilder();
        collectText(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    protected static void collectText(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
