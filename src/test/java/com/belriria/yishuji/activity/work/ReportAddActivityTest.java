/*
 * Creates one work-log entry of each kind from the work-log menu: a daily log with a photo, a
 * month summary and a year summary. It checks that each appears in the list under the author's
 * name with its kind, and that the photo reaches the detail screen. Each pass opens the form from
 * menu item i + 1, checks its title, submits, and closes it through closeAndWatchTheClock before
 * the next pass. The list is read from a freshly built work-log screen. A second test leaves the
 * screen right after a pull to refresh.
 */
package com.belriria.yishuji.activity.work;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belriria.yishuji.R;
import com.belriria.yishuji.Tries;
import com.belriria.yishuji.fragment.work.ReportFragment;
import com.hyphenate.easeui.widget.EaseTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ReportAddActivityTest {

    @Test
    public void aDailyLogAMonthAndAYearSummaryAppearInTheWorkLog() throws Exception {
        Tries.signIn("13800000001");
        Activity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
        String[] titles = {"新建日志", "新建月小结", "新建年总结"};
        for (int i = 0; i < 3; i++) {
            // Menu items 1 to 3 map in order to the three titles, so titles and types must stay in
            // the menu's order.
            ActivityController<ReportAddActivity> form = Robolectric.buildActivity(ReportAddActivity.class, Tries.menu(report, i + 1)).setup();
            Activity add = form.get();
            EaseTitleBar titleBar = add.findViewById(R.id.title_bar);
            // The title text is the title bar's child at index 1.
            assertEquals(titles[i], ((TextView) ((ViewGroup) titleBar).getChildAt(1)).getText().toString());
            ((EditText) add.findViewById(R.id.editText_content)).setText(titles[i] + "的内容");
            // Only the daily log gets a photo, and the detail check at the end relies on that.
            if (i == 0) {
                Tries.takePhoto(add, add.findViewById(R.id.imgbt_paizhao));
                assertEquals(View.VISIBLE, add.findViewById(R.id.img_tupian).getVisibility());
            }
            Tries.submitted(add, titleBar.getRightLayout());
            Tries.closeAndWatchTheClock(form);
        }

        // A new screen is built so its list loads after all three submissions.
        report = Robolectric.buildActivity(ReportActivity.class).setup().get();
        RecyclerView list = Tries.tab((FragmentActivity) report, ReportFragment.class);
        String[] types = {"日志", "月小结", "年总结"};
        for (int i = 0; i < 3; i++) {
            View row = Tries.row(list, R.id.text_content, titles[i] + "的内容");
            // The name line is the author's name, two spaces, then the kind without the 新建 prefix.
            assertEquals("李华  " + types[i], ((TextView) row.findViewById(R.id.text_name)).getText().toString());
        }
        // The photo went up with the daily log: its detail shows it.
        Tries.row(list, R.id.text_content, "新建日志的内容").performClick();
        Intent opened = shadowOf(report).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(ReportDetailActivity.class, opened).setup().get();
        ImageView photo = detail.findViewById(R.id.img_detailsphone);
        // The detail image counts as loaded once its drawable is no longer the placeholder
        // R.mipmap.photo.
        Tries.waitFor(() -> photo.getDrawable() != null && shadowOf(photo.getDrawable()).getCreatedFromResId() != R.mipmap.photo);
    }

    @Test
    public void leavingTheWorkLogRightAfterAPullToRefreshIsSafe() throws Exception {
        Tries.signIn("13800000001");
        Tries.pullAndLeave(Robolectric.buildActivity(ReportActivity.class).setup(), 0);
    }
}
