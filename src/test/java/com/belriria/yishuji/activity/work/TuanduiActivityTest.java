/*
 * Checks the team map, reached from the attendance map's title bar, which closes the attendance
 * screen. Its drawer lists departments and its map marks each staff member's latest check-in.
 * Tapping a department once clears the markers and lists its members; tapping it again brings the
 * markers back. The add button returns to the attendance map.
 */
package com.belriria.yishuji.activity.work;

import static com.belriria.yishuji.Tries.text;
import static com.belriria.yishuji.activity.work.MapActivityTest.marker;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.belriria.yishuji.R;
import com.belriria.yishuji.Tries;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TuanduiActivityTest {

    /**
     * Builds the row's view and passes it to performItemClick, so listeners that read the clicked
     * view get a real one; the position also serves as the id.
     */
    static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void theTeamMapListsTheDepartmentsAndMarksTheStaffsLatestCheckIns() {
        Tries.signIn("13800000000");
        FragmentActivity attendance = Robolectric.buildActivity(MapActivity.class).setup().get();
        NotifyActivityTest.titleBar(attendance).getRightLayout().performClick();
        assertTrue(attendance.isFinishing());
        TuanduiActivity tuandui = Robolectric.buildActivity(TuanduiActivity.class,
                shadowOf(attendance).getNextStartedActivity()).setup().get();
        ListView drawer = tuandui.findViewById(R.id.listview_drawer);
        // The drawer's adapter must exist and jj must equal 4 before any marker is looked up.
        Tries.waitFor(() -> drawer.getAdapter() != null && tuandui.jj == 4);
        assertEquals("党政办", drawer.getAdapter().getItem(0));
        assertEquals("驻村工作队", drawer.getAdapter().getItem(1));
        Marker li = marker(tuandui, "李华");
        assertEquals(36.0503, li.getPosition().latitude, 1e-9);
        assertEquals(103.8012, li.getPosition().longitude, 1e-9);
        assertEquals(36.1002, marker(tuandui, "赵强").getPosition().latitude, 1e-9);

        // The first tap on the second department leaves no markers on screen and puts a member at
        // position 2; the second tap on the same row restores the markers.
        tap(drawer, 1);
        MapView map = tuandui.findViewById(R.id.gdmapsView);
        assertEquals(0, map.getMap().getMapScreenMarkers().size());
        assertEquals("赵强", drawer.getAdapter().getItem(2));
        tap(drawer, 1);
        marker(tuandui, "李华");
        // After the marker lookup, the info panel shows that person's name, check-in time and
        // address.
        assertEquals("李华", text(tuandui, R.id.tv_locname));
        assertEquals("2024-06-04 10:00:00", text(tuandui, R.id.time));
        assertEquals("城关镇东岗村", text(tuandui, R.id.address));
        tap(drawer, 0);
        assertEquals("党政办", drawer.getAdapter().getItem(0));

        // The add button starts the attendance map anew and finishes this screen.
        tuandui.findViewById(R.id.imgbt_gr_add).performClick();
        Intent back = shadowOf(tuandui).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(tuandui.isFinishing());
    }
}
