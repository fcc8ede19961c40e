/*
 * Checks the work tab of the home screen: it shows the company name and eight tiles, each starting
 * its own screen. The tile helper is public so other tests, such as the phone book test, can open
 * a screen the way a user reaches it, with the same intent.
 */
package com.belriria.yishuji.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.belriria.yishuji.R;
import com.belriria.yishuji.Tries;
import com.belriria.yishuji.activity.MainActivity;
import com.belriria.yishuji.activity.work.MapActivity;
import com.belriria.yishuji.activity.work.NotifyActivity;
import com.belriria.yishuji.activity.work.ReportActivity;
import com.belriria.yishuji.activity.work.SelectNewsActivity;
import com.belriria.yishuji.activity.work.ShengPiActivity;
import com.belriria.yishuji.activity.work.TaskActivity;
import com.belriria.yishuji.activity.work.TelephoneBookActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorkFragmentTest {

    /** Signs in and opens the home screen, whose first tab is 工作. */
    private static Activity workTab(String telephone) {
        return Robolectric.buildActivity(MainActivity.class, Tries.signIn(telephone)).setup().get();
    }

    /** The intent that the signed-in user's tap on a tile of the 工作 tab fires. */
    public static Intent tile(String telephone, int id) {
        Activity main = workTab(telephone);
        main.findViewById(id).performClick();
        // The intent is returned rather than an activity, so the caller builds the screen itself.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void showsTheCompanyNameAndEachOfTheEightTilesOpensItsScreen() {
        Activity main = workTab("13800000001");
        assertEquals("城关镇人民政府", ((TextView) main.findViewById(R.id.companyname)).getText().toString());
        int[] tiles = {R.id.linear_notify, R.id.linear_approval, R.id.linear_contacts, R.id.linear_task,
                R.id.linear_report, R.id.linear_location, R.id.linear_workstatus, R.id.linear_zhengce};
        // Two tiles open the same news screen, so this class check alone does not tell them apart.
        Class<?>[] screens = {NotifyActivity.class, ShengPiActivity.class, TelephoneBookActivity.class, TaskActivity.class,
                ReportActivity.class, MapActivity.class, SelectNewsActivity.class, SelectNewsActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            // Building each screen from its intent checks only that it sets up without throwing;
            // nothing on it is asserted.
            Robolectric.buildActivity(screens[i].asSubclass(Activity.class), opened).setup();
        }
    }
}
