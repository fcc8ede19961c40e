/*
 * Checks the customer tab on the leader's home screen. The list shows the customers the staff
 * follow, and a pull to refresh reloads without doubling the rows. A row opens the customer's info
 * screen, and that screen's detail row opens the full details. Each later screen is built from the
 * intent the earlier one started, and server data is awaited with Tries.waitFor before any text is
 * read.
 */
package com.belriria.yishuji.fragment;

import static com.belriria.yishuji.Tries.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belriria.yishuji.R;
import com.belriria.yishuji.Tries;
import com.belriria.yishuji.activity.MainActivity;
import com.belriria.yishuji.activity.work.CustomerDetailsActivity;
import com.belriria.yishuji.activity.work.CustomerInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DaispFragmentTest {

    @Test
    public void theCustomerTabListsTheCompanysCustomersAndOpensTheirInfoAndDetails() throws Exception {
        // The intent Tries.signIn returns is the one the main activity is built with, so the home
        // screen opens as that user.
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class, Tries.signIn("13800000000")).setup().get();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // The leader sees the customers his staff follow.
        Tries.row(list, R.id.text_company, "城关镇供销社");
        View row = Tries.row(list, R.id.text_company, "城关镇农业合作社");
        assertEquals("跟进人：李华", ((TextView) row.findViewById(R.id.text_name)).getText().toString());
        assertEquals("2024-03-05", ((TextView) row.findViewById(R.id.text_createTime)).getText().toString());
        // A pull to refresh loads the rows again in place of those shown, three seconds on.
        int rows = list.getAdapter().getItemCount();
        Tries.pull(main, 1);
        // Advancing the main looper's clock by three seconds runs the delayed reload; the real
        // sleep gives work off the main looper time to post its reply, which the next idle then
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // An unchanged count shows the reload replaced the rows rather than adding to them.
        assertEquals(rows, list.getAdapter().getItemCount());

        row.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(CustomerInfoActivity.class.getName(), opened.getComponent().getClassName());
        Activity info = Robolectric.buildActivity(CustomerInfoActivity.class, opened).setup().get();
        Tries.waitFor(() -> text(info, R.id.company_name).length() > 0);
        assertEquals("城关镇农业合作社", text(info, R.id.company_name));
        assertEquals("联系人：陈刚", text(info, R.id.text_linkman));
        assertEquals("李华", text(info, R.id.text_followpeople));
        assertEquals("意向洽谈", text(info, R.id.text_moment));
        assertEquals("重要客户", text(info, R.id.text_level));
        // Only the follower may set a reminder.
        assertEquals(View.GONE, info.findViewById(R.id.linear_remind).getVisibility());

        info.findViewById(R.id.linear_detail).performClick();
        opened = shadowOf(info).getNextStartedActivity();
        assertEquals(CustomerDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // Opening the details also finishes the info screen.
        assertTrue(info.isFinishing());
        Activity details = Robolectric.buildActivity(CustomerDetailsActivity.class, opened).setup().get();
        Tries.waitFor(() -> text(details, R.id.text_name).length() > 0);
        // ids and shown are read in pairs, so both arrays must keep the same length and order.
        int[] ids = {R.id.text_name, R.id.text_telephone, R.id.text_position, R.id.text_address, R.id.text_industry,
                R.id.text_level, R.id.text_moment, R.id.text_email, R.id.text_weichat, R.id.text_phone, R.id.text_other};
        String[] shown = {"陈刚", "13900000001", "社长", "城关镇东街8号", "农业", "重要客户", "意向洽谈", "chen@example.com",
                "chengang", "0931-1234567", "每月初回访"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], text(details, ids[i]));
        }
    }
}
