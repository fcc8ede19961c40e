/*
 * Opens one seeded daily log from the work log, first as its author and then as a manager. It
 * checks the detail fields and the photo, and has the manager leave a note that shows on
 * reopening. detail signs in, opens the row by its content, and waits for the content text, so
 * callers can read fields at once. The note box shows or hides depending on who is signed in and
 * whether a note already exists.
 */
package com.belriria.yishuji.activity.work;

import static com.belriria.yishuji.Tries.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.belriria.yishuji.R;
import com.belriria.yishuji.Tries;
import com.belriria.yishuji.fragment.work.ReportFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportDetailActivityTest {

    /** Signs in and opens 李华's seeded daily log from the work log. */
    private static Activity detail(String telephone) {
        Tries.signIn(telephone);
        FragmentActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
        // The row is matched by the log's content text, so detail needs that seeded entry to
        // exist.
        Tries.row(Tries.tab(report, ReportFragment.class), R.id.text_content, "走访五户贫困户，记下了各户的需求。").performClick();
        Activity detail = Robolectric.buildActivity(ReportDetailActivity.class, shadowOf(report).getNextStartedActivity()).setup().get();
        // Callers read fields only after the content has arrived.
        Tries.waitFor(() -> text(detail, R.id.visit_content).length() > 0);
        return detail;
    }

    @Test
    public void aReportShowsItsDetailAndTakesAManagersNote() {
        Activity staff = detail("13800000001");
        assertEquals("李华", text(staff, R.id.followpeople));
        assertEquals("日志", text(staff, R.id.report_type));
        assertEquals("2024-05-06 18:00", text(staff, R.id.visit_time));
        ImageView photo = staff.findViewById(R.id.img_detailsphone);
        // As in the work-log test, a drawable other than R.mipmap.photo shows the stored photo has
        // loaded.
        Tries.waitFor(() -> photo.getDrawable() != null && shadowOf(photo.getDrawable()).getCreatedFromResId() != R.mipmap.photo);
        // Staff get no note box.
        assertEquals(View.GONE, staff.findViewById(R.id.liner_submit).getVisibility());

        Activity leader = detail("13800000000");
        // The manager gets the note box that staff do not.
        assertEquals(View.VISIBLE, leader.findViewById(R.id.liner_submit).getVisibility());
        ((EditText) leader.findViewById(R.id.edit_visit_notes)).setText("写得很细，继续保持");
        Tries.submitted(leader, leader.findViewById(R.id.text_submit));

        // Reopening as the same manager shows the saved note in its own section and hides the box,
        // so no second note box is offered.
        Activity again = detail("13800000000");
        assertEquals(View.VISIBLE, again.findViewById(R.id.liner_notes).getVisibility());
        assertEquals("写得很细，继续保持", text(again, R.id.visit_notes));
        assertEquals(View.GONE, again.findViewById(R.id.liner_submit).getVisibility());
    }
}
