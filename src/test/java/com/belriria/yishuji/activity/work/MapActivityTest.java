/*
 * Checks the attendance screen's two kinds of check-in, an office clock-in and a field check-in
 * with a note and a photo, against the location the device reports and the rows the test server
 * stores. fix pushes a GPS location through Robolectric's shadow LocationManager, and attendance
 * opens the screen and waits for both tabs' location views. answer reads and dismisses the next
 * dialog, while checkIns and marker read results back from the server and from the team map. Each
 * check-in click is followed by a fresh fix before answer is read, so each post waits on a fix
 * that arrives after the click. Further tests cover a server refusal, a disabled GPS provider, and
 * destroying the screen while posts are in flight.
 */
package com.belriria.yishuji.activity.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.belriria.androidlib.utils.Setting;
import com.belriria.androidlib.utils.UiUtil;
import com.belriria.yishuji.R;
import com.belriria.yishuji.Tries;
import com.belriria.yishuji.activity.setting.QfphActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import server.Stored;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    /** The device's next location fix. */
    static void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Accuracy and time are set so the location is complete, and only the coordinates change
        // between calls.
        location.setAccuracy(20);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(location);
    }

    /** The attendance screen with both tabs' views in place. */
    static ActivityController<MapActivity> attendance() {
        ActivityController<MapActivity> screen = Robolectric.buildActivity(MapActivity.class).setup();
        FragmentActivity map = screen.get();
        // Both location views can still be missing right after setup, so the wait covers them
        // before any test reads them.
        Tries.waitFor(() -> map.findViewById(R.id.tv_kq_loction) != null && map.findViewById(R.id.tv_out_loction) != null);
        return screen;
    }

    /** How many check-ins of the kind ("attendanceoffice" or "attendanceout") the server keeps for the user. */
    static int checkIns(String kind, String telephone) {
        // Counts every stored row of that kind for the telephone, so tests compare counts taken
        // before and after an action rather than absolute numbers.
        return Stored.rows(kind, "telephone", telephone).size();
    }

    /** The message of the dialog that shows next, after its button is pressed. */
    static String answer() {
        // The dialog must be both present and showing, since an earlier, dismissed dialog can
        // still be the latest one.
        Tries.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString().trim();
        // button1 is the positive button, and idling the main looper afterwards runs whatever its
        // click handler posts before the next assertion.
        dialog.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    /** The team map's marker with the title, once it is there. */
    static Marker marker(Activity tuandui, String title) {
        MapView map = tuandui.findViewById(R.id.gdmapsView);
        // A one-element array holds the result because the lambda can only write through an
        // effectively final variable. If several markers share the title, the last one scanned
        // wins.
        Marker[] found = new Marker[1];
        Tries.waitFor(() -> {
            for (Marker marker : map.getMap().getMapScreenMarkers()) {
                if (marker.getTitle().equals(title)) {
                    found[0] = marker;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void clockingInAndOutPostsThePlaceOfTheFix() {
        Tries.signIn("13800000000");
        FragmentActivity map = attendance().get();
        ViewPager pager = map.findViewById(R.id.pager);
        assertEquals("考勤打卡", pager.getAdapter().getPageTitle(0));
        assertEquals("督查打卡", pager.getAdapter().getPageTitle(1));
        fix(36.0611, 103.8343);
        TextView place = map.findViewById(R.id.tv_kq_loction);
        // The location line shows longitude before latitude, separated by two spaces, each with
        // the four decimals given to fix.
        Tries.waitFor(() -> place.getText().toString().contains("经度：103.8343  纬度：36.0611"));

        map.findViewById(R.id.bu_kaoqiing).performClick();
        // This fix comes after the click, so the clock-in posts only once the newer fix arrives,
        // and answer then reads the success dialog.
        fix(36.0612, 103.8344);
        assertEquals("考勤成功!", answer());
        // The stored ATTENDANCETYPE moves to 2 after the first button and to 3 after the second.
        assertEquals("2", UiUtil.getInformation(map, Setting.ATTENDANCETYPE));
        map.findViewById(R.id.bu_kaoqiing1).performClick();
        fix(36.0613, 103.8345);
        assertEquals("考勤成功!", answer());
        assertEquals("3", UiUtil.getInformation(map, Setting.ATTENDANCETYPE));

        Activity ranking = Robolectric.buildActivity(QfphActivity.class).setup().get();
        ListView rows = ranking.findViewById(R.id.list);
        Tries.waitFor(() -> rows.getAdapter() != null);
        boolean counted = false;
        // Every row is scanned because the test does not fix the ranking order. Any row that ends
        // with the signed-in user's name and 2次 passes.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            counted |= rows.getAdapter().getItem(i).toString().endsWith("王明  2次");
        }
        assertTrue(counted);
    }

    @Test
    public void aFieldCheckInUploadsTheNoteAndPhotoAtThePlaceOfTheFix() throws Exception {
        Tries.signIn("13800000003");
        FragmentActivity map = attendance().get();
        fix(36.0702, 103.8521);
        TextView place = map.findViewById(R.id.tv_out_loction);
        // Only the latitude is matched here, unlike the office tab's full line.
        Tries.waitFor(() -> place.getText().toString().contains("纬度：36.0702"));
        EditText note = map.findViewById(R.id.editText_content);
        note.setText("查看 防汛物资");
        Tries.takePhoto(map, map.findViewById(R.id.imgbt_paizhao));
        // Taking a photo shows the preview, and the success path below clears the note and hides
        // the preview again.
        assertEquals(View.VISIBLE, map.findViewById(R.id.img_tupian).getVisibility());
        map.findViewById(R.id.bt_out_dk).performClick();
        fix(36.0702, 103.8521);
        assertEquals("督查打卡成功!", answer());
        assertEquals("", note.getText().toString());
        assertEquals(View.GONE, map.findViewById(R.id.img_tupian).getVisibility());
        // The next check-in, with no new photo, sends none.
        map.findViewById(R.id.bt_out_dk).performClick();
        fix(36.0702, 103.8521);
        assertEquals("督查打卡成功!", answer());
        // The last two stored rows are taken as the two check-ins just made, which relies on rows
        // coming back in the order they were stored. The first carries a picture and the second an
        // empty one.
        List<Map<String, String>> sent = Stored.rows("attendanceout", "telephone", "13800000003");
        assertNotEquals("", sent.get(sent.size() - 2).get("picture"));
        assertEquals("", sent.get(sent.size() - 1).get("picture"));

        Activity tuandui = Robolectric.buildActivity(TuanduiActivity.class).setup().get();
        // The team map places the field check-in's user at the exact coordinates of the fix,
        // checked to within 1e-9.
        Marker marker = marker(tuandui, "刘洋");
        assertEquals(36.0702, marker.getPosition().latitude, 1e-9);
        assertEquals(103.8521, marker.getPosition().longitude, 1e-9);
    }

    @Test
    public void aClockInTheServerRefusesShowsItsMessage() {
        // No one is signed in here, and the server answers the clock-in with 用户不存在. ATTENDANCETYPE
        // stays empty after that refusal.
        Tries.server();
        FragmentActivity map = attendance().get();
        // Refreshing before any fix leaves the location line empty.
        map.findViewById(R.id.ib_kq_refresh).performClick();
        TextView place = map.findViewById(R.id.tv_kq_loction);
        assertEquals("", place.getText().toString());
        map.findViewById(R.id.bu_kaoqiing).performClick();
        fix(36.0611, 103.8343);
        assertEquals("用户不存在", answer());
        assertEquals("", UiUtil.getInformation(map, Setting.ATTENDANCETYPE));
    }

    @Test
    public void withTheLocationOffNeitherCheckInIsPosted() throws Exception {
        Tries.signIn("13800000002");
        FragmentActivity map = attendance().get();
        int office = checkIns("attendanceoffice", "13800000002");
        int out = checkIns("attendanceout", "13800000002");
        // With GPS disabled, both location lines read 定位失败 and neither button reaches the server.
        shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        map.findViewById(R.id.bu_kaoqiing).performClick();
        map.findViewById(R.id.bt_out_dk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("定位失败", Tries.text(map, R.id.tv_kq_loction));
        assertEquals("定位失败", Tries.text(map, R.id.tv_out_loction));
        // The sleep and the second idle give any background post time to land, so equal counts
        // mean nothing was sent.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(office, checkIns("attendanceoffice", "13800000002"));
        assertEquals(out, checkIns("attendanceout", "13800000002"));
    }

    @Test
    public void leavingBeforeTheCheckInsAreAnsweredIsSafe() {
        Tries.signIn("13800000002");
        ActivityController<MapActivity> screen = attendance();
        int office = checkIns("attendanceoffice", "13800000002");
        int out = checkIns("attendanceout", "13800000002");
        // The two clicks, the fix and the destroy all run inside Stored.meanwhile, so the screen
        // is destroyed straight after the posts start.
        Stored.meanwhile(() -> {
            screen.get().findViewById(R.id.bu_kaoqiing).performClick();
            screen.get().findViewById(R.id.bt_out_dk).performClick();
            fix(36.0611, 103.8343);
            shadowOf(Looper.getMainLooper()).idle();
            screen.pause().stop().destroy();
        });
        // Both counts rising shows that both check-ins were posted even though the screen was
        // gone.
        Tries.waitFor(() -> checkIns("attendanceoffice", "13800000002") > office
                && checkIns("attendanceout", "13800000002") > out);
        // Their answers, which come after the screen has gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
