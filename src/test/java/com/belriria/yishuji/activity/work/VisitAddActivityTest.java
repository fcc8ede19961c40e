/*
 * Follows one visit report from entry to a manager's note. A staff member opens the form from the
 * report menu, where content is checked before customer. A customer is picked on a second screen
 * whose result is passed back by hand. The leader then finds the saved visit in the report
 * screen's visit tab, adds a note, and reads it back from a freshly built detail screen, which
 * proves the note reached the server and not just the view. The ActivityController is kept so the
 * form can be closed through its lifecycle afterwards.
 */
package com.belriria.yishuji.activity.work;

import static com.belriria.yishuji.Tries.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belriria.yishuji.R;
import com.belriria.yishuji.Tries;
import com.belriria.yishuji.fragment.work.VisitFragment;
import com.hyphenate.easeui.widget.EaseTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VisitAddActivityTest {

    @Test
    public void aVisitToAPickedCustomerAppearsInItsTabAndTakesAManagersNote() throws Exception {
        Tries.signIn("13800000001");
        Activity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
        Intent opened = Tries.menu(report, 0);
        assertEquals(VisitAddActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<VisitAddActivity> form = Robolectric.buildActivity(VisitAddActivity.class, opened).setup();
        Activity add = form.get();
        View save = ((EaseTitleBar) add.findViewById(R.id.title_bar)).getRightLayout();
        save.performClick();
        assertEquals("请输入拜访内容", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.editText_content)).setText("商谈合作社的销售渠道");
        save.performClick();
        assertEquals("请选择客户", ShadowToast.getTextOfLatestToast());
        // No confirmation dialog appears while either check fails.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        add.findViewById(R.id.customer_name).performClick();
        // The customer screen is started for a result, so its request is kept in order to hand the
        // result back to the form.
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        Activity link = Robolectric.buildActivity(CustomerLinkActivity.class, pick.intent).setup().get();
        RecyclerView customers = link.findViewById(R.id.recycler_view);
        View row = Tries.row(customers, R.id.text_company, "城关镇农业合作社");
        // A down and then an up touch inside the row make the list's touch-based listener see a
        // tap; one pixel below the row's top keeps the point inside that row.
        customers.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, row.getTop() + 1, 0));
        customers.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, row.getTop() + 1, 0));
        assertTrue(link.isFinishing());
        // The picker and the form are built separately, so the picker's result code and intent are
        // delivered to the form directly.
        shadowOf(add).receiveResult(pick.intent, shadowOf(link).getResultCode(), shadowOf(link).getResultIntent());
        assertEquals("城关镇农业合作社", text(add, R.id.text_customername));
        Spinner level = add.findViewById(R.id.spinner_customerlevel);
        Spinner moment = add.findViewById(R.id.spinner_customermoment);
        // Both spinners fill asynchronously with three choices each, so their selected defaults
        // are checked only after the counts match.
        Tries.waitFor(() -> level.getCount() == 3 && moment.getCount() == 3);
        assertEquals("重要客户", level.getSelectedItem());
        assertEquals("初次接触", moment.getSelectedItem());
        Tries.submitted(add, save);
        Tries.closeAndWatchTheClock(form);

        // The leader finds it in the 拜访 tab and notes it.
        Tries.signIn("13800000000");
        FragmentActivity leader = Robolectric.buildActivity(ReportActivity.class).setup().get();
        Tries.row(Tries.tab(leader, VisitFragment.class), R.id.text_content, "商谈合作社的销售渠道").performClick();
        opened = shadowOf(leader).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(VisitDetailActivity.class, opened).setup().get();
        // The detail loads from the server, so its content is awaited before any field is read.
        Tries.waitFor(() -> text(detail, R.id.visit_content).length() > 0);
        assertEquals("李华", text(detail, R.id.followpeople));
        assertEquals("城关镇农业合作社", text(detail, R.id.visit_customer));
        ((EditText) detail.findViewById(R.id.edit_visit_notes)).setText("尽快签约");
        Tries.submitted(detail, detail.findViewById(R.id.text_submit));

        // Rebuilding from the same intent reloads the visit, so the note shown comes from the
        // saved record, and the notes row is visible once a note exists.
        Activity again = Robolectric.buildActivity(VisitDetailActivity.class, opened).setup().get();
        Tries.waitFor(() -> text(again, R.id.visit_notes).length() > 0);
        assertEquals("尽快签约", text(again, R.id.visit_notes));
        assertEquals(View.VISIBLE, again.findViewById(R.id.liner_notes).getVisibility());
    }
}
