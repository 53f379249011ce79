/*
 * Runs video verification for an account signed up with gender value 1, reaching VerifyActivity
 * through the Me tab's risk prompt and later through the layout_vip row. video writes a fake clip
 * and registers a frame and a duration for it, and the gallery result then hands that clip to the
 * screen. The test steps are: a refused start with no album photo, an upload once one album photo
 * exists, status 0 on the server, and the passed state after the backend approves the review.
 */
package com.quavolor.forest.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.widget.TextView;

import com.quavolor.forest.BackendRun;
import com.quavolor.forest.R;
import com.quavolor.forest.bean.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import api.ApiClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Identity verification by video, from the Me tab (women); the Me tab's account-risk prompt leads there. */
public class VerifyActivityTest extends BackendRun {

    /**
     * This helper does not sign up, so it relies on the account the test has already signed up.
     */
    private static VerifyActivity openVerify() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = next(MainActivity.class);
        tap(main.findViewById(R.id.tab_user));
        tap(main.findViewById(R.id.layout_vip));
        return next(VerifyActivity.class);
    }

    /** A recorded video file; its first frame is what the player would read. */
    private static Uri video() throws IOException {
        // The file name is fixed, so each call overwrites the same cache file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[2048]);
        }
        Bitmap frame = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        // The same 20×20 frame is registered under both time values for this path.
        ShadowMediaMetadataRetriever.addFrame(file.getPath(), 1, frame);
        ShadowMediaMetadataRetriever.addFrame(file.getPath(), -1, frame);
        // A 5-second clip: the gallery offers 3 to 15 seconds here.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        return Uri.fromFile(file);
    }

    @Test
    public void verifyByVideoThenReviewed() throws IOException {
        UserInfo her = signUp("13060000301", 1);
        // The first visit of the Me tab warns an unverified woman and offers verification.
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = next(MainActivity.class);
        tap(main.findViewById(R.id.tab_user));
        // The risk prompt is the latest dialog right after the first Me tab tap.
        Dialog risk = ShadowDialog.getLatestDialog();
        assertEquals("账号风险提示", ((TextView) risk.findViewById(R.id.tv_title)).getText().toString());
        tap(risk.findViewById(R.id.confirm));
        VerifyActivity verify = next(VerifyActivity.class);
        waitFor(() -> screenText(verify).contains("上传认证视频"));
        tap(verify.findViewById(R.id.btn_verify));
        // Without any album photo, verification is refused with a toast.
        assertEquals("相册中最少上传一张你本人照片", ShadowToast.getTextOfLatestToast());
        // The first screen is finished so that next picks up the fresh VerifyActivity opened
        // below.
        verify.finish();

        // After this call with a one-photo JSON list, the next verify tap no longer stops at the
        // album check.
        await(ApiClient.getInstance().getUserAlbum("[{\"originPath\":\"album/me.jpg\",\"type\":\"1\",\"fire\":0}]"));
        VerifyActivity again = openVerify();
        waitFor(() -> screenText(again).contains("上传认证视频"));
        assertTrue(screenText(again).contains("城市森林"));
        tap(again.findViewById(R.id.btn_verify));
        shadowOf(again).receiveResult(startedForResult(again).intent, Activity.RESULT_OK, new Intent().setData(video()));
        // The button is disabled once the video upload is done, and the server then reports review
        // status 0.
        waitFor(() -> !again.findViewById(R.id.btn_verify).isEnabled());
        assertEquals(0, await(ApiClient.getInstance().getAuthenticateDetails()).getReviewStatus());

        // The backend approves the review for her uid and returns true, so a fresh visit shows the
        // passed state.
        assertTrue(backend.reviewVerificationForTests(her.getUid(), true, ""));
        VerifyActivity passed = openVerify();
        waitFor(() -> screenText(passed).contains("您已通过认证"));
    }
}
