/*
 * Checks what a viewer sees in another user's album, using two photos uploaded by the owner. One
 * photo is set up so the viewer must pay a red packet to see it, and the payment is cancelled. The
 * other is a burn-after-reading photo that the server marks as seen after one long press. All the
 * setup goes through the API as the owner, and then a second account drives the screens.
 */
package com.quavolor.forest.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;

import com.quavolor.forest.BackendRun;
import com.quavolor.forest.R;
import com.quavolor.forest.adapter.AlbumPreviewAdapter;
import com.quavolor.forest.bean.PhotoInfo;
import com.quavolor.forest.bean.UserInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import api.ApiClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Another user's album, its red-packet photo (paid, ends unpaid) and its burn-after-reading photo. */
public class AlbumPreviewActivityTest extends BackendRun {

    @Test
    public void redPacketPhotoEndsUnpaidAndFirePhotoBurnsAfterOneLook() {
        ApiClient api = ApiClient.getInstance();
        UserInfo her = signUp("13020000301", 1);
        // The owner uploads two photos that differ only in their fire flag: the first has 0 and
        // the second has 1, so page 1 of the pager is the burn-after-reading photo.
        List<PhotoInfo> album = await(api.getUserAlbum("[{\"narrowPath\":\"album/a.png\",\"originPath\":\"album/a.png\",\"blurPath\":\"blur/album/a.png\",\"type\":1,\"fire\":0},"
                + "{\"narrowPath\":\"album/b.png\",\"originPath\":\"album/b.png\",\"blurPath\":\"blur/album/b.png\",\"type\":1,\"fire\":1}]"));
        await(api.authenticate("authenticate/v.mp4", "000001"));
        // The review must succeed before the owner can set a photo as paid.
        assertTrue(backend.reviewVerificationForTests(her.getUid(), true, ""));
        // Turns the first photo into the one behind a red packet, which the assertion below
        // expects.
        await(api.setPhoto((int) album.get(0).getPhotoId(), 1, -1));
        // From here the session belongs to this second account, the viewer.
        signUp("13020000302", 0);

        PersonalDetailsActivity detail = PersonalDetailsActivityTest.open("用户0301");
        RecyclerView grid = detail.findViewById(R.id.recycler);
        waitFor(() -> grid.getChildCount() == 2);
        tap(grid.getChildAt(0));
        AlbumPreviewActivity preview = next(AlbumPreviewActivity.class);
        ViewPager pager = preview.findViewById(R.id.viewPager);
        // The pager is measured and laid out at an exact 1000 by 1000, so that it builds its pages
        // and getItem(...).getView() returns the page views read below.
        int size = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        pager.measure(size, size);
        pager.layout(0, 0, 1000, 1000);
        AlbumPreviewAdapter<?> pages = (AlbumPreviewAdapter<?>) pager.getAdapter();
        View red = pages.getItem(0).getView().findViewById(R.id.layout_red_envelope);
        assertEquals(View.VISIBLE, red.getVisibility());
        tap(pages.getItem(0).getView().findViewById(R.id.send_red_envelope));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        PersonalDetailsActivityTest.clickInDialog(R.id.confirm);
        // Confirming the red packet ends in the payment-cancelled toast, so the photo stays
        // unpaid.
        PersonalDetailsActivityTest.waitForToast("支付取消！");

        pager.setCurrentItem(1);
        // Moving to the burn-after-reading page sets FLAG_SECURE on the window.
        waitFor(() -> (preview.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        View fire = pages.getItem(1).getView().findViewById(R.id.photo_view);
        fire.performLongClick();
        // Polls the owner's details from the server until the second photo's isLook becomes 1.
        waitFor(() -> await(api.getUserDetail((int) her.getUid())).getPhotoList().get(1).getIsLook() == 1);
    }
}
