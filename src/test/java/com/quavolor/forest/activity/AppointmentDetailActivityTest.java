/*
 * Covers one appointment on the board, seen by an account other than its publisher.
 * AppointmentFragmentTest does the publishing and opens the board for the viewer. Opening the row
 * leads to the detail screen, where the viewer likes it. The tip icon opens a popup menu for an
 * anonymous report, and the report form takes a reason and a message.
 */
package com.quavolor.forest.activity;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavolor.forest.BackendRun;
import com.quavolor.forest.R;
import com.quavolor.forest.fragment.AppointmentFragment;
import com.quavolor.forest.fragment.AppointmentFragmentTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** View one appointment from the board, and report one. */
public class AppointmentDetailActivityTest extends BackendRun {

    /**
     * The detail screen's list holds the appointment as its first child, and both the like button
     * and its counter are read from it.
     */
    static View only(AppointmentDetailActivity detail) {
        return detail.prlAppointmentList.getRecyclerView().getChildAt(0);
    }

    @Test
    public void openOneFromTheBoardAndLikeIt() {
        AppointmentFragmentTest.publisher("13030000061", 1);
        AppointmentFragmentTest.publish("看详情的约会", "210100");
        // The second publisher call makes this account the viewer, distinct from the one that
        // published.
        AppointmentFragmentTest.publisher("13030000062", 0);
        AppointmentFragment board = AppointmentFragmentTest.openBoard();
        tap(AppointmentFragmentTest.row(board, "看详情的约会").findViewById(R.id.ll_itemTwo));
        AppointmentDetailActivity detail = next(AppointmentDetailActivity.class);
        waitFor(() -> screenText(detail).contains("看详情的约会"));
        String screen = screenText(detail);
        // The detail header, the appointment's activity and the publisher's nickname must all be
        // on screen.
        assertTrue(screen, screen.contains("广播详情") && screen.contains("去逛街") && screen.contains("用户0061"));

        tap(only(detail).findViewById(R.id.rl_itemThree_give));
        // The like count goes from empty to "1" only after the server answers, so it is polled.
        waitFor(() -> "1".equals(((TextView) only(detail).findViewById(R.id.tv_itemThree_give)).getText().toString()));
    }

    @Test
    public void reportOneAnonymously() {
        AppointmentFragmentTest.publisher("13030000071", 1);
        AppointmentFragmentTest.publish("要举报的约会", "210100");
        AppointmentFragmentTest.publisher("13030000072", 0);
        AppointmentFragment board = AppointmentFragmentTest.openBoard();
        tap(AppointmentFragmentTest.row(board, "要举报的约会").findViewById(R.id.iv_itemone_tip));
        // The tip icon opens a PopupWindow rather than a dialog, so it is fetched from the
        // application's shadow.
        PopupWindow menu = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView report = menu.getContentView().findViewById(R.id.tv_ppw_text);
        assertEquals("匿名举报", report.getText().toString());
        tap(report);
        ReportActivity form = next(ReportActivity.class);
        RecyclerView reasons = form.findViewById(R.id.rv_list);
        // Waits until the server's reasons are bound as rows before counting and tapping them.
        waitFor(() -> reasons.getChildCount() > 2);
        // Every reason the server gives (虚假约会 ... 其他) is offered.
        assertEquals(5, reasons.getAdapter().getItemCount());
        AppointmentFragmentTest.tapRow(reasons, 2);
        // Tapping row 2 must record index 2 as the chosen reason.
        assertEquals(2, form.mPosition);
        ((EditText) form.findViewById(R.id.et_input_message)).setText("对方没有出现");
        tap(form.findViewById(R.id.btn_right));
        // A successful submit closes the form and shows the success toast.
        waitFor(form::isFinishing);
        assertEquals("举报成功，我们会尽快处理", ShadowToast.getTextOfLatestToast());
    }
}
