/*
 * Tests another user's profile screen: the fields shown, the daily view quota, blocked, hidden and
 * limited profiles, contact and album unlocked by payment or VIP chances, ratings, favourites, the
 * blacklist, reports and sharing. Each test signs up the users it needs and sets up state with
 * ApiClient calls while signed in as each of them. It then signs in again as the viewer and drives
 * the screen, either through the launcher and the City list or directly with
 * PersonalDetailsActivity.launch. The shared helpers read and tap the latest dialog, add the last
 * toast to a timeout message, answer the image picker with a generated PNG, and make a user VIP
 * through a backend hook for tests.
 */
package com.quavolor.forest.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.quavolor.forest.BackendRun;
import com.quavolor.forest.R;
import com.quavolor.forest.adapter.PersonalDetailReportAdapter;
import com.quavolor.forest.bean.RequestOrder;
import com.quavolor.forest.bean.UserInfo;
import com.quavolor.forest.fragment.CityFragmentTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import api.ApiClient;
import app.pay.PayManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user's profile and what can be done from it. */
public class PersonalDetailsActivityTest extends BackendRun {

    /** Signs in again as an earlier user (signUp leaves the last one signed in). */
    static UserInfo signIn(String mobile) {
        // abc123 is the password every test account is logged in with.
        return await(ApiClient.getInstance().loginByMobile(mobile, "abc123"));
    }

    /** The launcher, as a user starts the app; it leads a signed-in user to the main screen. */
    static MainActivity main() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return next(MainActivity.class);
    }

    /** The City tab's list, then the row of the user with this nickname. */
    public static PersonalDetailsActivity open(String nickname) {
        MainActivity main = main();
        // The list loads asynchronously, so the row is clicked only once the nickname is on
        // screen.
        waitFor(() -> screenText(main).contains(nickname));
        CityFragmentTest.clickRow(main, nickname);
        return next(PersonalDetailsActivity.class);
    }

    static String dialogText() {
        return dialogText(ShadowDialog.getLatestDialog());
    }

    public static void clickInDialog(int id) {
        tap(ShadowDialog.getLatestDialog().findViewById(id));
    }

    static void waitShown(java.util.function.BooleanSupplier condition) {
        try {
            // On timeout the plain AssertionError is replaced by one carrying the last toast, so a
            // failure shows what the screen last reported.
            waitFor(condition);
        } catch (AssertionError e) {
            throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    public static void waitForToast(String text) {
        waitShown(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Answers the picker the screen opened with one small picture. */
    static void pickPicture(Activity activity) throws IOException {
        // A new 8×8 PNG is written to the cache under the same name each time, replacing the
        // previous one.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The screen must have opened the picker with request code 188; the reply carries the
        // file's Uri as its data, with RESULT_OK.
        ShadowActivity.IntentForResult picker = startedForResult(activity);
        assertEquals(188, picker.requestCode);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Test code only: a VIP order paid by the test, then the session reloaded. */
    static void becomeVip(String mobile) {
        // The order goes through the normal WeChat order call and is marked paid by the backend
        // hook; the new sign-in reloads the session so VIP status is seen.
        RequestOrder order = new RequestOrder();
        order.setType(1);
        order.setKey("vip1");
        order.setAmount(68);
        String tradeNo = await(ApiClient.getInstance().createWxOrder(order)).getTradeNo();
        assertTrue(backend.markOrderPaidForTests(tradeNo));
        signIn(mobile);
    }

    @Test
    public void profileShowsAndTheViewQuotaRunsOut() {
        for (int i = 0; i < 11; i++) {
            // The eleven women get numbers ending 210 to 220, then the twelfth ends in 221.
            signUp("130200002" + (10 + i), 1);
        }
        UserInfo last = signUp("13020000221", 1);
        signUp("13020000201", 0);
        PersonalDetailsActivity detail = open("用户0221");
        String screen = screenText(detail);
        // A new profile shows these values; the screen text is the failure message.
        assertTrue(screen, screen.contains("未知地区·25岁·职员") && screen.contains("你好") && screen.contains("已填写，点击查看")
                && screen.contains("接通率0%，"));

        // Ten women a day for a man without VIP; the warning starts when three are left.
        MainActivity main = main();
        for (int i = 0; i < 6; i++) {
            // The uid arithmetic relies on the twelve sign-ups getting consecutive uids. The first
            // profile opened used one view, so i = 0 to 5 (the women ending 210 to 215) bring the
            // total to seven.
            PersonalDetailsActivity.launch(main, (int) last.getUid() - 11 + i);
            next(PersonalDetailsActivity.class);
        }
        // Seven of ten views used leaves three, so the warning appears.
        assertTrue(dialogText().contains("你今天还能查看3位女士"));
        for (int i = 6; i < 9; i++) {
            // The women ending 216 to 218 bring the total to ten.
            PersonalDetailsActivity.launch(main, (int) last.getUid() - 11 + i);
            next(PersonalDetailsActivity.class);
        }
        // Seen before: no view is used.
        PersonalDetailsActivity.launch(main, (int) last.getUid());
        next(PersonalDetailsActivity.class);
        // uid minus 2 is the woman ending 219, not seen before, so an eleventh view is refused.
        PersonalDetailsActivity.launch(main, (int) last.getUid() - 2);
        waitForToast("今天的查看次数已经用完");
    }

    @Test
    public void blockedAndLimitedProfilesAndAskingWithAPhoto() throws IOException {
        UserInfo man = signUp("13020000231", 0);
        UserInfo blocker = signUp("13020000232", 1);
        // While signed in, the blocker blacklists the man.
        await(ApiClient.getInstance().blackUser((int) man.getUid()));
        UserInfo hidden = signUp("13020000234", 1);
        // setPrivacy is called with a first value of 4 for the hidden user and 3 for the limited
        // user, while that user is signed in.
        await(ApiClient.getInstance().setPrivacy(4, -1, -1, -1, -1));
        signUp("13020000233", 1);
        await(ApiClient.getInstance().setPrivacy(3, -1, -1, -1, -1));
        // The viewer signs in last, so the screen is seen as the man.
        signIn("13020000231");

        MainActivity main = main();
        PersonalDetailsActivity.launch(main, (int) blocker.getUid());
        PersonalDetailsActivity blocked = next(PersonalDetailsActivity.class);
        // A blocked profile shows the blocked layout and hides the content.
        assertEquals(View.VISIBLE, blocked.findViewById(R.id.layout_black).getVisibility());
        assertEquals(View.GONE, blocked.findViewById(R.id.layout_content).getVisibility());
        // A user hidden from everyone: her profile closes at once.
        PersonalDetailsActivity.launch(main, (int) hidden.getUid());
        assertTrue(next(PersonalDetailsActivity.class).isFinishing());

        PersonalDetailsActivity limited = open("用户0233");
        assertTrue(screenText(limited).contains("她设置了限制，查看资料需要请求她的同意"));
        tap(limited, R.id.tv_apply_view);
        assertTrue(dialogText().contains("申请查看需给对方发一张你的照片。"));
        // Confirming opens the picker, which pickPicture answers with the generated picture.
        clickInDialog(R.id.confirm);
        pickPicture(limited);
        waitShown(() -> screenText(limited).contains("已发送申请，对方确认后你会收到消息提醒"));
        // After sending, the apply button is hidden so the request cannot be sent twice.
        assertEquals(View.GONE, limited.findViewById(R.id.tv_apply_view).getVisibility());
        // Reopened, the profile shows the pending form.
        PersonalDetailsActivity again = open("用户0233");
        // The pending state comes from the server, since this is a newly opened screen.
        assertTrue(screenText(again).contains("已发送申请，对方确认后你会收到消息提醒"));
    }

    @Test
    public void contactPaymentEndsUnpaidUntilTestCodeMarksTheOrderPaid() {
        signUp("13020000241", 1);
        signUp("13020000242", 0);
        // Clearing the shared current order keeps an order left by another test from satisfying
        // the wait below.
        PayManager.currentOrder = null;
        PersonalDetailsActivity detail = open("用户0241");
        tap(detail, R.id.btn_account);
        String offer = dialogText();
        // A man without VIP is offered paid contact at 20.00 or membership.
        assertTrue(offer, offer.contains("查看用户0241的全部资料") && offer.contains("付费查看和私聊（20.00元）") && offer.contains("成为会员免费私聊"));
        clickInDialog(R.id.tv_pay);
        Dialog pay = ShadowDialog.getLatestDialog();
        clickInDialog(R.id.confirm);
        // With the default payment choice the payment ends cancelled, the pay dialog closes and
        // the contact stays hidden.
        waitForToast("支付取消！");
        assertFalse(pay.isShowing());
        assertTrue(screenText(detail).contains("已填写，点击查看"));

        // WeChat Pay: the order exists but stays unpaid; asking for the contact is refused.
        tap(detail, R.id.btn_account);
        clickInDialog(R.id.tv_pay);
        // The same pay dialog is shown again by the later taps, so these references to pay and
        // payments stay valid.
        android.support.v7.widget.RecyclerView payments = pay.findViewById(R.id.rv_payment);
        tap(payments.getChildAt(1));
        clickInDialog(R.id.confirm);
        waitFor(() -> PayManager.currentOrder != null);
        // Cancelling leads the screen to check the order, which is unpaid, so the contact is
        // refused with a toast.
        pay.cancel();
        waitForToast("订单未支付");

        tap(detail, R.id.btn_account);
        clickInDialog(R.id.tv_pay);
        tap(payments.getChildAt(1));
        clickInDialog(R.id.confirm);
        waitFor(() -> PayManager.currentOrder.getTradeNo() != null);
        // The order is marked paid before the dialog is cancelled, so the same check now passes
        // and her account is shown.
        assertTrue(backend.markOrderPaidForTests(PayManager.currentOrder.getTradeNo()));
        pay.cancel();
        waitFor(() -> dialogText().contains("wx13020000241"));
    }

    @Test
    public void vipUnlocksWithAFreeChanceThenSendsMyAccountAndRates() {
        signUp("13020000251", 1);
        signUp("13020000252", 0);
        becomeVip("13020000252");
        PersonalDetailsActivity detail = open("用户0251");
        tap(detail, R.id.btn_appraise);
        clickInDialog(R.id.tv_anonymous_appraise);
        // A VIP still cannot rate before the two have met.
        assertEquals("你还没约过她，无法评价", ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().dismiss();

        tap(detail, R.id.btn_account);
        // As a VIP he is offered a free chance instead of payment.
        assertTrue(dialogText().contains("是否使用1次机会查看用户0251的全部资料和私聊她"));
        clickInDialog(R.id.confirm);
        waitFor(() -> dialogText().contains("wx13020000251"));
        clickInDialog(R.id.btn_send);
        clickInDialog(R.id.btn_send);
        // Sending with no account typed is refused with a prompt.
        assertEquals("请输入社交帐号", ShadowToast.getTextOfLatestToast());
        EditText account = ShadowDialog.getLatestDialog().findViewById(R.id.et_account);
        account.setText("wx_me");
        clickInDialog(R.id.btn_send);
        waitForToast("发送成功");
        ShadowDialog.getLatestDialog().dismiss();
        tap(detail, R.id.btn_private_chat);
        // Once contact is unlocked, private chat opens the chat screen.
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.quavolor.forest.message.chat.ChatMessageActivity", chat.getComponent().getClassName());

        // Having met, he may rate her once.
        PersonalDetailsActivity again = open("用户0251");
        tap(again, R.id.btn_appraise);
        clickInDialog(R.id.tv_anonymous_appraise);
        // Rating with no item chosen is refused.
        assertEquals("请选一项进行评价", ShadowToast.getTextOfLatestToast());
        android.support.v7.widget.RecyclerView items = ShadowDialog.getLatestDialog().findViewById(R.id.rv_appraise);
        tap(items.getChildAt(0));
        clickInDialog(R.id.tv_anonymous_appraise);
        waitForToast("评价成功");

        // She reads her ratings on the Me tab.
        signIn("13020000251");
        MainActivity main = main();
        tap(main, R.id.tab_user);
        tap(main, R.id.layout_appraise);
        // Her ratings dialog shows the one rating just given.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains("1"));
    }

    @Test
    public void paidAlbumIsFreeOnlyForVipOrVerified() {
        signUp("13020000281", 1);
        // A one-photo album is stored from a JSON list; setPrivacy(2, 30, ...) then shows up on
        // the profile as a 30-yuan album.
        await(ApiClient.getInstance().getUserAlbum("[{\"originPath\":\"album/c.png\",\"type\":1,\"fire\":0}]"));
        await(ApiClient.getInstance().setPrivacy(2, 30, -1, -1, -1));
        signUp("13020000282", 0);
        PersonalDetailsActivity detail = open("用户0281");
        assertTrue(screenText(detail).contains("解锁相册(30元)，会员免费"));
        tap(detail, R.id.tv_pay_album);
        String offer = dialogText();
        assertTrue(offer, offer.contains("解锁用户0281的付费相册") && offer.contains("成为会员免费解锁相册"));
        ShadowDialog.getLatestDialog().dismiss();

        becomeVip("13020000282");
        PersonalDetailsActivity again = open("用户0281");
        tap(again, R.id.tv_pay_album);
        // After becoming VIP he is offered a free chance instead of the price.
        assertTrue(dialogText().contains("是否使用1次机会查看用户0281的相册"));
        clickInDialog(R.id.confirm);
        // The album mask goes away once the unlock succeeds.
        waitFor(() -> again.findViewById(R.id.layout_album_mask).getVisibility() == View.GONE);
    }

    @Test
    public void womanMustBeVideoVerifiedToChatOrSeeContacts() {
        signUp("13020000261", 0);
        // The viewer is the last sign-up, with the same second argument, 1, as the women in the
        // quota test; she is not verified.
        signUp("13020000262", 1);
        PersonalDetailsActivity detail = open("用户0261");
        tap(detail, R.id.btn_private_chat);
        assertTrue(dialogText().contains("你还没有进行认证"));
        clickInDialog(R.id.confirm);
        // Confirming sends her to the verification screen.
        assertEquals(VerifyActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void favouriteBlacklistReportAndShare() throws IOException {
        signUp("13020000271", 1);
        signUp("13020000272", 0);
        PersonalDetailsActivity detail = open("用户0271");
        tap(detail, R.id.favorite);
        // The favourite is confirmed on the server before the favourites list is opened.
        waitFor(() -> !await(ApiClient.getInstance().getFavoriteList()).isEmpty());
        // A second main screen is opened on top; it is also used later for the blacklist.
        MainActivity main = main();
        tap(main, R.id.tab_user);
        tap(main, R.id.layout_favorite);
        FavoriteActivity favorites = next(FavoriteActivity.class);
        waitFor(() -> screenText(favorites).contains("用户0271"));

        tap(detail, R.id.iv_more);
        clickInDialog(R.id.black);
        assertTrue(dialogText().contains("确定拉黑"));
        clickInDialog(R.id.confirm);
        waitForToast("已加入黑名单");
        tap(main, R.id.layout_blacklist);
        BlacklistActivity blacklist = next(BlacklistActivity.class);
        waitFor(() -> screenText(blacklist).contains("用户0271"));
        // The remove button is found by its string resource text in the window's view tree.
        tap(CityFragmentTest.find(blacklist.getWindow().getDecorView(), blacklist.getString(R.string.blacklist_del)));
        waitFor(() -> screenText(blacklist).contains("对她屏蔽"));
        // After removal the server's blacklist is empty and the row's label changes.
        assertTrue(await(ApiClient.getInstance().getBlackList()).isEmpty());

        tap(detail, R.id.iv_more);
        clickInDialog(R.id.anonymous_report);
        PersonalDetailReportActivity report = next(PersonalDetailReportActivity.class);
        waitFor(() -> screenText(report).contains("虚假资料"));
        tap(CityFragmentTest.find(report.getWindow().getDecorView(), "虚假资料"));
        android.support.v7.widget.RecyclerView photos = report.findViewById(R.id.recycler);
        // The first cell is the add cell; after one picture the adapter has two items, the photo
        // and the add cell.
        tap(photos.getChildAt(0).findViewById(R.id.iv_add));
        pickPicture(report);
        waitShown(() -> photos.getAdapter().getItemCount() == 2);
        tap(report, R.id.btn_right);
        waitForToast("举报成功");

        tap(detail, R.id.iv_share);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_wechat) != null);
        clickInDialog(R.id.btn_wechat);
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Sharing starts a chooser; the intent it wraps carries the text to share.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT), sent.getStringExtra(Intent.EXTRA_TEXT).contains("查看她的约会信息"));
    }

    @Test
    public void reportPhotosKeepTheAddCellInStep() throws IOException {
        signUp("13020000291", 1);
        signUp("13020000292", 0);
        tap(open("用户0291"), R.id.iv_more);
        clickInDialog(R.id.anonymous_report);
        PersonalDetailReportActivity report = next(PersonalDetailReportActivity.class);
        android.support.v7.widget.RecyclerView photos = report.findViewById(R.id.recycler);
        PersonalDetailReportAdapter adapter = (PersonalDetailReportAdapter) photos.getAdapter();
        // The list keeps its own count from what the adapter announces; the two must agree.
        int[] announced = {adapter.getItemCount()};
        adapter.registerAdapterDataObserver(new android.support.v7.widget.RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                announced[0] += itemCount;
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                announced[0] -= itemCount;
            }
        });
        // The add cell follows the photos until there are three, and comes back when one goes.
        for (int count = 1; count <= 3; count++) {
            // With count - 1 photos the add cell sits at index count - 1.
            tap(photos.getChildAt(count - 1).findViewById(R.id.iv_add));
            pickPicture(report);
            int shown = count;
            waitShown(() -> adapter.photos.size() == shown);
            // 1 photo gives 2 items and 2 photos give 3, but 3 photos give min(4, 3) = 3 because
            // the add cell is gone.
            assertEquals(Math.min(shown + 1, 3), adapter.getItemCount());
            assertEquals(adapter.getItemCount(), announced[0]);
        }
        waitShown(() -> photos.getChildCount() == 3);
        // Deleting one of three photos brings the add cell back, so the count stays 3 and the
        // announced changes must also add up to no net change.
        tap(photos.getChildAt(0).findViewById(R.id.iv_delete));
        assertEquals(3, adapter.getItemCount());
        assertEquals(3, announced[0]);
    }
}
