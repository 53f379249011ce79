/*
 * Publishes appointments from the board through PublishAppointmentActivity, using shared helpers
 * that other tests can reuse. openPublish reaches the screen through the board's type dialog, and
 * fillForm picks a city, a date and a time through their dialogs. file writes a fake picture or
 * video into the app cache, and addMedia hands that file back as a gallery result. publish.photos
 * starts with a single entry for the add tile and grows by one for each accepted file. The tests
 * cover a publish that succeeds, a paid publish that is cancelled, and the order in which form
 * fields are checked.
 */
package com.quavolor.forest.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.TextView;

import com.quavolor.forest.BackendRun;
import com.quavolor.forest.R;
import com.quavolor.forest.bean.AppointmentInfo;
import com.quavolor.forest.fragment.AppointmentFragmentTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import api.ApiClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publish an appointment from the board, with photos or an mp4 video. */
@Config(qualifiers = "w360dp-h800dp")
public class PublishAppointmentActivityTest extends BackendRun {

    /** The board's publish button, the first type in the type dialog, then the publish screen. */
    static PublishAppointmentActivity openPublish() {
        Activity main = AppointmentFragmentTest.openBoard().getActivity();
        tap(main.findViewById(R.id.tv_appointment_public));
        RecyclerView types = ShadowDialog.getLatestDialog().findViewById(R.id.rcv_dialog_list);
        // The type list fills after the dialog appears, so the test waits for rows before tapping
        // row 0.
        waitFor(() -> types.getChildCount() > 0);
        AppointmentFragmentTest.tapRow(types, 0);
        return next(PublishAppointmentActivity.class);
    }

    static File file(String name, boolean picture) throws IOException {
        // The extension-to-MIME mappings are registered on every call, so both mp4 and 3gp files
        // resolve to a video type.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("3gp", "video/3gpp");
        // The same name overwrites the earlier cache file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (picture) {
                // A picture is a real 8×8 PNG, so it can be decoded.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                // A video is only 2048 zero bytes. Frames are registered for its path with the
                // shadow retriever so that frame reads for that path return a bitmap.
                out.write(new byte[2048]);
                ShadowMediaMetadataRetriever.addFrame(file.getPath(), 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
                ShadowMediaMetadataRetriever.addFrame(file.getPath(), -1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
            }
        }
        return file;
    }

    /** Taps the add tile and answers the gallery with the file. */
    static void addMedia(PublishAppointmentActivity publish, File file) {
        RecyclerView photos = publish.findViewById(R.id.rcv_publish_photos);
        waitFor(() -> photos.getChildCount() > 0);
        // The add tile is the last child, and its picture view receives the tap.
        tap(photos.getChildAt(photos.getChildCount() - 1).findViewById(R.id.iv_itme_picture));
        // The activity request that the tap started is answered with RESULT_OK and the file's Uri,
        // standing in for the gallery.
        shadowOf(publish).receiveResult(startedForResult(publish).intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** City (the picker opens on 北京), today's date and the first meet time. */
    static void fillForm(PublishAppointmentActivity publish) {
        tap(publish.findViewById(R.id.tv_publish_city));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        tap(publish.findViewById(R.id.tv_publish_date));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        tap(publish.findViewById(R.id.tv_publish_time));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_usertype_1));
    }

    @Test
    public void publishWithPhotoAndVideo() throws IOException {
        AppointmentFragmentTest.publisher("13030000101", 0);
        PublishAppointmentActivity publish = openPublish();
        fillForm(publish);
        ((EditText) publish.findViewById(R.id.et_publish_instruction)).setText("周末看电影");
        addMedia(publish, file("p.png", true));
        // The count goes from 1 (add tile only) to 2 once the photo is added, then to 3 once the
        // video is added.
        waitFor(() -> publish.photos.size() == 2);
        addMedia(publish, file("v.mp4", false));
        waitFor(() -> publish.photos.size() == 3);
        // The video is placed at index 0. Both stored paths must already exist on the backend,
        // which shows each file was uploaded before publishing.
        assertTrue(publish.photos.get(0).getImgBlurUrl().endsWith(".mp4"));
        assertTrue(backend.objectForTests(publish.photos.get(0).getImgBlurUrl()) != null);
        assertTrue(backend.objectForTests(publish.photos.get(1).getImgBlurUrl()) != null);

        tap(publish.findViewById(R.id.tv_publilsh_sure));
        waitFor(publish::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The finished screen returns result code 1 to its caller.
        assertEquals(1, shadowOf(publish).getResultCode());
        List<AppointmentInfo> mine = await(ApiClient.getInstance().getUserPlazaList(1));
        assertEquals("周末看电影", mine.get(0).getPlazaInfo().getContent());
        assertEquals("北京", mine.get(0).getPlazaInfo().getMeetCityName());
        // The listing holds two images, the photo and the video; the add tile is not sent.
        assertEquals(2, mine.get(0).getPlazaInfo().getImgList().size());
    }

    /** A man without VIP must pay to publish; the payment ends unpaid and nothing goes up. */
    @Test
    public void paidPublishEndsUnpaid() {
        signUp("13030000102", 0);
        PublishAppointmentActivity publish = openPublish();
        fillForm(publish);
        tap(publish.findViewById(R.id.tv_publilsh_sure));
        // Waits until the latest dialog is the one carrying the tv_content_one option, because the
        // publish tap reaches it asynchronously.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_content_one) != null);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertEquals("取消", ((TextView) tip.findViewById(R.id.cancel)).getText().toString());
        tap(tip.findViewById(R.id.tv_content_one));
        // The first option is picked and confirmed. The payment then reports a cancel, the screen
        // closes, and no plaza entry of the user's own appears.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        waitFor(() -> "支付取消！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(publish.isFinishing());
        assertTrue(await(ApiClient.getInstance().getPlazaList(1, -1, "0", 0)).getSelfList().isEmpty());
    }

    /** One missing field at a time, then a video that is not mp4. */
    @Test
    public void formChecksAndVideoType() throws IOException {
        signUp("13030000103", 1);
        PublishAppointmentActivity publish = openPublish();
        // Fields are checked in the order city, date, time, so each fix reveals the next message.
        tap(publish.findViewById(R.id.tv_publilsh_sure));
        assertEquals("请选择约会城市", ShadowToast.getTextOfLatestToast());
        tap(publish.findViewById(R.id.tv_publish_city));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        tap(publish.findViewById(R.id.tv_publilsh_sure));
        assertEquals("请选择约会日期", ShadowToast.getTextOfLatestToast());
        tap(publish.findViewById(R.id.tv_publish_date));
        // The date dialog's tv_unlimited choice is enough to pass the date check.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_unlimited));
        tap(publish.findViewById(R.id.tv_publilsh_sure));
        assertEquals("请选择约会时间", ShadowToast.getTextOfLatestToast());

        addMedia(publish, file("v.3gp", false));
        assertEquals("视频仅支持mp4，请重选", ShadowToast.getTextOfLatestToast());
        // The 3gp file is rejected before any upload: only the add tile remains and no progress
        // dialog is left showing.
        assertEquals(1, publish.photos.size());
        assertFalse(publish.progressDialog != null && publish.progressDialog.isShowing());
    }
}
