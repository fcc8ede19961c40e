/*
 * Checks that the approval grid lists four kinds in a fixed order and that tapping each cell
 * starts its own screen. The loop pairs the i-th title with the i-th screen class, so both arrays
 * must match the adapter's order and length.
 */
package com.belriria.yishuji.activity.work;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;

import com.belriria.yishuji.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShengPiActivityTest {

    @Test
    public void theGridOpensEachKindOfApproval() {
        Activity grid = Robolectric.buildActivity(ShengPiActivity.class).setup().get();
        GridView kinds = grid.findViewById(R.id.gridview);
        Class<?>[] screens = {ApplyActivity.class, ApprovalActivity.class, TravelActivity.class, ExpenseActivity.class};
        String[] titles = {"通用审批", "请假审批", "出差审批", "报销审批"};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], ((java.util.Map<?, ?>) kinds.getAdapter().getItem(i)).get("itemText"));
            // A null view is passed with position and id both set to i, so the click reaches the
            // grid's item-click listener with only the position to go on.
            kinds.performItemClick(null, i, i);
            assertEquals(screens[i].getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
