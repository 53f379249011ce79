/*
 * Tests the Me tab. Each test signs up, or keeps the current session, then launches the app
 * through SplashActivity and taps the user tab. It then checks the screen, the local
 * DatabaseManager and the backend after avatar, album, profile, burned-photo, customer-service and
 * red-packet actions. Picker results are faked: small image files are written to the cache dir and
 * handed back as the result of the app's last startActivityForResult. To act as a second account
 * and then come back, a test saves the first token and uid from PrefsStore and writes them back
 * before launching.
 */
package com.quavolor.forest.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quavolor.forest.BackendRun;
import com.quavolor.forest.R;
import com.quavolor.forest.activity.AlbumPreviewActivity;
import com.quavolor.forest.activity.AlbumSetActivity;
import com.quavolor.forest.activity.EditInfoActivity;
import com.quavolor.forest.activity.MainActivity;
import com.quavolor.forest.adapter.MyAlbumAdapter;
import com.quavolor.forest.bean.PhotoInfo;
import com.quavolor.forest.bean.UserInfo;
import com.quavolor.forest.widget.EditItemView;
import com.quavolor.forest.activity.SplashActivity;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import api.ApiClient;

import app.db.DatabaseManager;
import app.util2.PrefsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab itself. */
public class UserFragmentTest extends BackendRun {

    private MainActivity openMe(String mobile, int gender) {
        // A null mobile skips signUp and keeps whoever is signed in; gender is then not used at
        // all.
        if (mobile != null) {
            signUp(mobile, gender);
        }
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = next(MainActivity.class);
        tap(main.findViewById(R.id.tab_user));
        return main;
    }

    /** A picked image file, as the system picker would return it. */
    private static Uri image(String name) throws IOException {
        // A file with the same name is overwritten, so tests can reuse names. Each one is a 40×40
        // JPEG at quality 90.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    /** Answers the picker the app opened with the given result. */
    private static void pick(Activity activity, Intent result) {
        // The result code is always RESULT_OK, and the answer goes to whatever activity this one
        // last started for a result.
        shadowOf(activity).receiveResult(startedForResult(activity).intent, Activity.RESULT_OK, result);
    }

    @Test
    public void summaryShowsWhatTheServerNowHolds() {
        UserInfo her = signUp("13060000001", 1);
        // The token is saved before the second signUp, because that call signs in the other
        // account. It is written back with the uid below.
        String token = PrefsStore.getString("token");
        // He pays 20 to see her contact, after her last sign-in; she keeps 80%.
        signUp("13060000010", 0);
        // He pays 20 for her contact. At her 80% share that is 20 × 0.8 = 16.00, the amount waited
        // for on the summary.
        paidOrder(5, null, (int) her.getUid(), 20);
        PrefsStore.putString("token", token);
        PrefsStore.putLong("uid", her.getUid());

        // The mobile is null, so the gender argument here has no effect.
        MainActivity main = openMe(null, 1);
        waitFor(() -> screenText(main).contains("16.00元，0森林币"));
        String screen = screenText(main);
        assertTrue(screen, screen.contains("用户0001") && screen.contains("有0个人看过你") && screen.contains("已有0人焚毁了你的照片"));
        // The tab shown is the one the pager marks visible to the user.
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof UserFragment && f.getUserVisibleHint()));
    }

    @Test
    public void changeAvatarUploadsAndSavesIt() throws IOException {
        MainActivity main = openMe("13060000002", 0);
        tap(main.findViewById(R.id.avatar));
        pick(main, new Intent().setData(image("avatar.jpg")));
        long uid = PrefsStore.getLong("uid");
        // A new account's avatar ends in the default path; when it changes, the upload has
        // finished and the local record holds the new key.
        waitFor(() -> !DatabaseManager.getInstance().getUserInfo(uid).getAvatar().endsWith("/thumbnail/avatar/a.png"));
        String avatar = DatabaseManager.getInstance().getUserInfo(uid).getAvatar();
        // The key is cut from "thumbnail/avatar/" onwards to ask the test backend for the stored
        // object; the full avatar string is the failure message.
        assertNotNull(avatar, backend.objectForTests(avatar.substring(avatar.indexOf("thumbnail/avatar/"))));
    }

    @Test
    public void albumUploadShowsPhotos() throws IOException {
        MainActivity main = openMe("13060000003", 0);
        tap(main.findViewById(R.id.tv_album_upload));
        // Two items in the clip data make this a multi-select pick; the label is empty.
        ClipData clip = ClipData.newRawUri("", image("a1.jpg"));
        clip.addItem(new ClipData.Item(image("a2.jpg")));
        Intent result = new Intent();
        result.setClipData(clip);
        pick(main, result);
        RecyclerView grid = main.findViewById(R.id.recycler);
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals(2, DatabaseManager.getInstance().getPhotoInfos().size());
    }

    private static Intent pickedImages(int count) throws IOException {
        // At least one image is always added, so a count of 0 or 1 both give one picked file.
        ClipData clip = ClipData.newRawUri("", image("p0.jpg"));
        for (int i = 1; i < count; i++) {
            clip.addItem(new ClipData.Item(image("p" + i + ".jpg")));
        }
        Intent result = new Intent();
        result.setClipData(clip);
        return result;
    }

    @Test
    public void albumReorderBurnFlagAndDelete() throws IOException {
        MainActivity main = openMe("13060000004", 0);
        tap(main.findViewById(R.id.tv_album_upload));
        pick(main, pickedImages(3));
        RecyclerView grid = main.findViewById(R.id.recycler);
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        MyAlbumAdapter adapter = (MyAlbumAdapter) grid.getAdapter();
        // Ids are expected to follow upload order. After moving 0→1, the server should hold
        // first+1 ahead of first.
        long first = adapter.photos.get(0).getPhotoId();
        // Drag the first photo one place on; the order is sent once the drags settle.
        adapter.onItemMove(0, 1);
        // Waits 1.5 s of wall-clock time so the reorder has settled and been sent before anything
        // else happens.
        long settled = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > settled);

        // Measuring and laying out the grid creates its view holders; without this,
        // findViewHolderForAdapterPosition could return null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        tap(grid.findViewHolderForAdapterPosition(0).itemView);
        ShadowActivity.IntentForResult preview = startedForResult(main);
        // The preview is built from the intent the grid started. It opens on position 0, which is
        // now photo first+1, so the burn checkbox marks that photo. The pager then moves to index
        // 2, the third photo, and that one is deleted.
        AlbumPreviewActivity album = Robolectric.buildActivity(AlbumPreviewActivity.class, preview.intent).setup().get();
        ((CheckBox) album.findViewById(R.id.cb_fire)).setChecked(true);
        ((ViewPager) album.findViewById(R.id.viewPager)).setCurrentItem(2);
        tap(album.findViewById(R.id.tv_del));
        assertTrue(dialogText(ShadowDialog.getLatestDialog()).contains("确认删除该照片吗？"));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        // A title of 2/2 after the delete shows that two photos remain.
        waitFor(() -> "2/2".contentEquals(((TextView) album.findViewById(R.id.picture_title)).getText()));
        album.onBackPressed();
        // Delivering the preview's result to the main screen makes it reload the grid.
        shadowOf(main).receiveResult(preview.intent, Activity.RESULT_OK, null);
        waitFor(() -> grid.getAdapter().getItemCount() == 2);

        // What the server now holds comes back with the next login.
        await(ApiClient.getInstance().loginByMobile("13060000004", "abc123"));
        List<PhotoInfo> stored = DatabaseManager.getInstance().getPhotoInfos();
        assertEquals(2, stored.size());
        assertEquals(first + 1, stored.get(0).getPhotoId());
        assertEquals(1, stored.get(0).getFire());
        assertEquals(first, stored.get(1).getPhotoId());
    }

    @Test
    public void albumHoldsAtMostSixteen() throws IOException {
        MainActivity main = openMe("13060000005", 0);
        tap(main.findViewById(R.id.tv_album_upload));
        pick(main, pickedImages(16));
        RecyclerView grid = main.findViewById(R.id.recycler);
        waitFor(() -> grid.getAdapter().getItemCount() == 16);
        // With 16 photos already held, a further tap on upload is refused at once with a toast.
        tap(main.findViewById(R.id.tv_album_upload));
        assertEquals("无法再上传更多照片或视频", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editProfileShowsTheNewNickname() {
        MainActivity main = openMe("13060000006", 0);
        tap(main.findViewById(R.id.layout_base_info));
        EditInfoActivity edit = next(EditInfoActivity.class);
        // Waits until the form has loaded the current nickname, so the edit comes after the load.
        waitFor(() -> !((EditItemView) edit.findViewById(R.id.nick_name)).getText().isEmpty());
        ((EditItemView) edit.findViewById(R.id.nick_name)).setText("新名字");
        tap(edit.findViewById(R.id.btn_right));
        waitFor(edit::isFinishing);
        waitFor(() -> screenText(main).contains("新名字"));
    }

    @Test
    public void restoreBurnedPhotos() {
        UserInfo her = signUp("13060000007", 1);
        String token = PrefsStore.getString("token");
        // The album JSON holds one photo with fire 1; its id is what the man later applies to
        // view.
        long photoId = await(ApiClient.getInstance().getUserAlbum("[{\"originPath\":\"album/f.jpg\",\"type\":\"1\",\"fire\":1}]")).get(0).getPhotoId();
        // A man views her burn-after-reading photo once.
        signUp("13060000012", 0);
        // One view by him should show on her summary as one person having burned her photo.
        await(ApiClient.getInstance().applyPhoto((int) her.getUid(), (int) photoId));
        PrefsStore.putString("token", token);
        PrefsStore.putLong("uid", her.getUid());

        MainActivity main = openMe(null, 1);
        waitFor(() -> screenText(main).contains("已有1人焚毁了你的照片"));
        tap(main.findViewById(R.id.have_burned));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        waitFor(() -> "恢复已焚毁的照片成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screenText(main).contains("已有0人焚毁了你的照片"));
        // The server's count is checked as well as the screen, so a change that only touched the
        // UI would fail here.
        assertEquals(0, await(ApiClient.getInstance().getUserCenter()).getFirePhotoLookNum());
    }

    @Test
    public void customerServiceListsAndCopiesContacts() {
        MainActivity main = openMe("13060000008", 0);
        waitFor(() -> screenText(main).contains("有0个人看过你"));
        tap(main.findViewById(R.id.customer_service));
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.rv_customer_service);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // Two contacts are listed. The copy button of the first puts its account string on the
        // clipboard.
        assertEquals(2, list.getAdapter().getItemCount());
        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_copy));
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("kefu_weixin01", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void redPacketPhotoNeedsPhotosAndVerification() {
        UserInfo her = signUp("13060000009", 1);
        MainActivity main = openMe(null, 1);
        tap(main.findViewById(R.id.tv_album_red));
        // With no photo or video the red-packet action is refused before anything else is checked.
        assertEquals("请先上传视频或者照片", ShadowToast.getTextOfLatestToast());

        // The photo goes up through the API, so a fresh MainActivity is opened to load it.
        await(ApiClient.getInstance().getUserAlbum("[{\"originPath\":\"album/me.jpg\",\"type\":\"1\",\"fire\":0}]"));
        MainActivity withPhoto = openMe(null, 1);
        RecyclerView grid = withPhoto.findViewById(R.id.recycler);
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
        tap(withPhoto.findViewById(R.id.tv_album_red));
        assertEquals("未认证用户不能设置红包照片", ShadowToast.getTextOfLatestToast());

        // Verified by video; the Me tab learns it from the user centre.
        await(ApiClient.getInstance().authenticate("authenticate/me.mp4", "123456"));
        // The test backend approves the video review, so the user centre now reports her as
        // verified.
        backend.reviewVerificationForTests(her.getUid(), true, "");
        MainActivity verified = openMe(null, 1);
        // Waits for both the verified label and the one-photo grid; tapping earlier could hit
        // either refusal above.
        waitFor(() -> screenText(verified).contains("已视频认证")
                && ((RecyclerView) verified.findViewById(R.id.recycler)).getAdapter().getItemCount() == 1);
        tap(verified.findViewById(R.id.tv_album_red));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        ShadowActivity.IntentForResult set = startedForResult(verified);
        AlbumSetActivity album = Robolectric.buildActivity(AlbumSetActivity.class, set.intent).setup().get();
        RecyclerView photos = album.findViewById(R.id.recycler);
        photos.measure(0, 0);
        photos.layout(0, 0, 1000, 1000);
        // iv_red on the first photo marks it as the red-packet photo, and btn_right saves the
        // choice.
        tap(photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_red));
        tap(album.findViewById(R.id.btn_right));
        waitFor(album::isFinishing);
        shadowOf(verified).receiveResult(set.intent, Activity.RESULT_OK, null);

        await(ApiClient.getInstance().loginByMobile("13060000009", "abc123"));
        // Reads back the stored type of her only photo after logging in again.
        assertEquals(1, DatabaseManager.getInstance().getPhotoInfos().get(0).getType());
    }

    @Test
    public void womanUploadsAVideoInMp4Only() throws IOException {
        MainActivity main = openMe("13060000011", 1);
        tap(main.findViewById(R.id.tv_album_upload));
        // This account is a woman, so the upload button offers a choice, and tv_video picks video.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_video));
        // This .3gp file is never written. The picker result's mime type alone is rejected, so the
        // toast is checked straight away.
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.3gp");
        pick(main, new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION,
                new ArrayList<>(Collections.singletonList(new LocalMedia(clip.getPath(), 10000, PictureMimeType.TYPE_VIDEO, "video/3gpp")))));
        assertEquals("视频仅支持mp4，请重选", ShadowToast.getTextOfLatestToast());

        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            // 4096 zero bytes are enough for an mp4 that is never played; only its frames and
            // duration are read, through the shadow retriever.
            out.write(new byte[4096]);
        }
        Bitmap frame = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, frame);
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), -1, frame);
        // The gallery offers videos of at most 30 seconds: of a 31 s and a 10 s one, only the second comes back.
        File tooLong = new File(video.getParentFile(), "long.mp4");
        // long.mp4 has the same bytes as clip.mp4 and differs only in the duration registered for
        // it: 31000 ms against 10000 ms.
        Files.copy(video.toPath(), tooLong.toPath());
        ShadowMediaMetadataRetriever.addMetadata(tooLong.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "31000");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
        tap(main.findViewById(R.id.tv_album_upload));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_video));
        Intent picked = new Intent().setData(Uri.fromFile(tooLong));
        // The result carries both data and clip data with both files. Only the 10 s clip should
        // end up in the grid.
        picked.setClipData(ClipData.newRawUri("", Uri.fromFile(tooLong)));
        picked.getClipData().addItem(new ClipData.Item(Uri.fromFile(video)));
        pick(main, picked);
        RecyclerView grid = main.findViewById(R.id.recycler);
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
        assertTrue(((MyAlbumAdapter) grid.getAdapter()).photos.get(0).getUrl().endsWith(".mp4"));
    }
}
