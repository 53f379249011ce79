/*
 * Follows a new account from its first login through the gender choice to the profile form.
 * chooseWoman registers the account through the API, logs in on the screens, picks female and
 * confirms the dialog warning that gender can't be changed later. The form is then filled with the
 * helpers type, pick and pickAvatar. click and save both go through click, which advances the main
 * looper 1100 ms before each tap. One test saves a complete profile and checks the stored user and
 * the uploaded blurred avatar. The other saves after each field and expects a toast for the next
 * missing one, in a fixed order.
 */
package com.quavolor.forest.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.quavolor.forest.BackendRun;
import com.quavolor.forest.R;
import com.quavolor.forest.bean.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import api.ApiClient;
import app.db.DatabaseManager;
import app.util2.PrefsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Choosing the gender and completing the profile with an avatar after registering. */
public class EditInfoActivityTest extends BackendRun {

    /**
     * A registered account without a profile logs in and is sent to the gender screen, where the
     * woman is chosen and confirmed.
     */
    private static EditInfoActivity chooseWoman(String mobile) {
        await(ApiClient.getInstance().sendRegisterSms(mobile));
        // Registers without an invite code, so the account exists but has no profile; its first
        // login therefore goes to the gender screen.
        await(ApiClient.getInstance().registerByMobile(mobile, backend.smsCodeForTests(mobile), "abc123", "", 0));
        Robolectric.buildActivity(SplashActivity.class).setup();
        LoginActivity login = next(LoginActivity.class);
        ((TextView) login.findViewById(R.id.phone)).setText(mobile);
        ((TextView) login.findViewById(R.id.password)).setText("abc123");
        click(login, R.id.login);
        ChooseGenderActivity gender = next(ChooseGenderActivity.class);
        click(gender, R.id.layout_female);
        click(gender, R.id.confirm);
        Dialog sure = ShadowDialog.getLatestDialog();
        // The confirmation dialog's title must be the irreversible-gender warning before it is
        // accepted.
        assertEquals("注册后将不能修改性别,\n确定么？", ((TextView) sure.findViewById(R.id.tv_title)).getText().toString());
        tap(sure.findViewById(R.id.confirm));
        return next(EditInfoActivity.class);
    }

    private static void click(Activity screen, int id) {
        // Advances the clock 1100 ms first, so the taps that follow each other in these tests are
        // always more than a second apart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        tap(screen, id);
    }

    private static void type(Activity screen, int row, String text) {
        ((TextView) screen.findViewById(row).findViewById(R.id.et_content)).setText(text);
    }

    /** Opens a row's picker, takes the first entry of its list (if it has one) and confirms. */
    private static void pick(Activity screen, int row, int list, int confirm) {
        click(screen, row);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Pass 0 as list for pickers with nothing to choose from a list; then only their confirm
        // button is tapped.
        if (list != 0) {
            RecyclerView items = picker.findViewById(list);
            tap(items.getChildAt(0).findViewById(R.id.content));
        }
        tap(picker.findViewById(confirm));
    }

    /** Picks a photo in the system picker the avatar opens, and waits for its upload. */
    private static void pickAvatar(EditInfoActivity edit) throws Exception {
        File photo = new File(edit.getCacheDir(), "me.png");
        // Writes a real 64 by 64 PNG into the cache, so the result handed back to the app points
        // to a readable image file.
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", photo);
        click(edit, R.id.avatar);
        // Answers the intent that the avatar tap started for a result with RESULT_OK and the file
        // URI, as the system picker would.
        shadowOf(edit).receiveResult(startedForResult(edit).intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog is captured right after the result is delivered, and the test waits
        // until it is hidden, which marks the end of the upload.
        waitFor(() -> !progress.isShowing());
    }

    private static void save(EditInfoActivity edit, String expectedToast) {
        click(edit, R.id.go_home);
        // Checks the toast right after the tap, so the validation must raise it at once.
        assertEquals(expectedToast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void completeTheProfileWithAnAvatar() throws Exception {
        EditInfoActivity edit = chooseWoman("13010000061");
        pickAvatar(edit);
        type(edit, R.id.nick_name, "小林");
        pick(edit, R.id.meet_city, R.id.recycler_city, R.id.btn_confirm);
        pick(edit, R.id.age, 0, R.id.btn_right);
        pick(edit, R.id.profession, 0, R.id.btn_right);
        pick(edit, R.id.meet_scene, R.id.recycler, R.id.btn_confirm);
        type(edit, R.id.wechat, "xiaolin");
        // With every required field set, saving leads to the main screen.
        click(edit, R.id.go_home);
        next(MainActivity.class);
        UserInfo me = DatabaseManager.getInstance().getUserInfo(PrefsStore.getLong("uid"));
        assertEquals(1, me.getIsComplete());
        assertEquals(1, me.getGender());
        // The first entry of the age picker is stored as 34.
        assertEquals(34, me.getAge());
        String blur = me.getBlurAvatar();
        // Drops whatever precedes "avatar/" in the blurred-avatar URL, then looks the rest up as a
        // stored object, proving the upload reached the backend.
        assertNotNull(backend.objectForTests(blur.substring(blur.indexOf("avatar/"))));
    }

    @Test
    public void theProfileFormAsksForEachRequiredField() throws Exception {
        EditInfoActivity edit = chooseWoman("13010000062");
        // Each save with one required field missing shows that field's toast, in the order
        // nickname, dating range, age, profession, dating activity, contact, avatar.
        save(edit, "输入昵称");
        type(edit, R.id.nick_name, "小林");
        save(edit, "请选择约会范围");
        pick(edit, R.id.meet_city, R.id.recycler_city, R.id.btn_confirm);
        save(edit, "请选择年龄");
        pick(edit, R.id.age, 0, R.id.btn_right);
        save(edit, "请选择职业");
        pick(edit, R.id.profession, 0, R.id.btn_right);
        save(edit, "请选择约会节目");
        pick(edit, R.id.meet_scene, R.id.recycler, R.id.btn_confirm);
        save(edit, "请微信号或者QQ号");
        // A QQ number alone is enough for the WeChat-or-QQ requirement, so the next toast asks for
        // the avatar.
        type(edit, R.id.qq, "12345");
        save(edit, "请上传头像");
        // The form stays open while any field is still missing.
        assertFalse(edit.isFinishing());
        // The agreement link opens the server's agreement page.
        TextView link = edit.findViewById(R.id.user_agreement);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        UserAgreementActivity agreement = next(UserAgreementActivity.class);
        WebView page = agreement.findViewById(R.id.webView);
        // The agreement page loads protocol.html from the API base URL.
        assertEquals(ApiClient.baseUrl + "protocol.html", shadowOf(page).getLastLoadedUrl());
    }
}
