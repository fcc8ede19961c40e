/*
 * Exercises the customer screens reached from MainActivity's first menu entry. A staff account
 * sees only its own customer and is stopped from saving an empty form. It then adds a customer
 * whose level and stage carry through the return to CustomerFindActivity into
 * CustomerInfoActivity, and on to CustomerDetailsActivity by customerId. The leader's account sees
 * customers from across the company, including one absent from the staff list.
 */
package com.belriria.yishuji.activity.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belriria.yishuji.R;
import com.belriria.yishuji.Tries;
import com.belriria.yishuji.activity.MainActivity;
import com.hyphenate.easeui.widget.EaseTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomerFindActivityTest {

    /**
     * Signs in and builds MainActivity from the sign-in Intent. It then builds the customer list
     * from the Intent the first menu entry starts, after asserting that this Intent targets
     * CustomerFindActivity.
     */
    private static Activity customers(String telephone) {
        Activity main = Robolectric.buildActivity(MainActivity.class, Tries.signIn(telephone)).setup().get();
        Intent opened = Tries.menu(main, 0);
        assertEquals(CustomerFindActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(CustomerFindActivity.class, opened).setup().get();
    }

    @Test
    public void staffManageTheirOwnCustomersAndAddOne() {
        Activity find = customers("13800000001");
        RecyclerView list = find.findViewById(R.id.recycler_view);
        Tries.row(list, R.id.text_company, "城关镇农业合作社");
        // Exactly one row: the other customer the leader sees in the second test is not in this
        // account's list.
        assertEquals(1, list.getChildCount());

        ((EaseTitleBar) find.findViewById(R.id.title_bar)).getRightLayout().performClick();
        Intent opened = shadowOf(find).getNextStartedActivity();
        assertEquals(CustomerAddActivity.class.getName(), opened.getComponent().getClassName());
        Activity add = Robolectric.buildActivity(CustomerAddActivity.class, opened).setup().get();
        View save = ((EaseTitleBar) add.findViewById(R.id.title_bar)).getRightLayout();
        save.performClick();
        assertEquals("请输入客户单位", ShadowToast.getTextOfLatestToast());
        // Saving with no company fails validation with a toast and starts nothing.
        assertNull(shadowOf(add).getNextStartedActivity());

        ((EditText) add.findViewById(R.id.edit_company)).setText("城关镇卫生院");
        ((EditText) add.findViewById(R.id.edit_linkman)).setText("周敏");
        ((EditText) add.findViewById(R.id.edit_telephone)).setText("13900000003");
        Spinner level = add.findViewById(R.id.spinner_customerlevel);
        Spinner moment = add.findViewById(R.id.spinner_customermoment);
        // The spinners are filled after setup, so the wait for three entries each must come before
        // setSelection.
        Tries.waitFor(() -> level.getCount() == 3 && moment.getCount() == 3);
        // Index 2, the third level, is what the info screen later shows as 潜在客户. The moment
        // spinner stays on its first entry, which is shown as 初次接触.
        level.setSelection(2);
        save.performClick();
        // Saving completes asynchronously. Peeking waits without consuming the Intent, which is
        // then taken on the next line.
        Tries.waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
        opened = shadowOf(add).getNextStartedActivity();
        assertEquals(CustomerFindActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(add.isFinishing());

        // A fresh CustomerFindActivity is built from the Intent the add screen started, so its
        // list includes the new customer.
        find = Robolectric.buildActivity(CustomerFindActivity.class, opened).setup().get();
        Tries.row(find.findViewById(R.id.recycler_view), R.id.text_company, "城关镇卫生院").performClick();
        Activity info = Robolectric.buildActivity(CustomerInfoActivity.class, shadowOf(find).getNextStartedActivity()).setup().get();
        TextView shownLevel = info.findViewById(R.id.text_level);
        // The info screen fills its fields after setup, so the level is read only once it has
        // text.
        Tries.waitFor(() -> shownLevel.getText().length() > 0);
        assertEquals("潜在客户", shownLevel.getText().toString());
        assertEquals("初次接触", ((TextView) info.findViewById(R.id.text_moment)).getText().toString());
        // The one who adds a customer follows it.
        assertEquals(View.VISIBLE, info.findViewById(R.id.linear_remind).getVisibility());
        // Its name opens its details.
        info.findViewById(R.id.company_name).performClick();
        opened = shadowOf(info).getNextStartedActivity();
        assertEquals(CustomerDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // The details screen receives the same customerId the info screen was opened with.
        assertEquals(info.getIntent().getStringExtra("customerId"), opened.getStringExtra("customerId"));
    }

    @Test
    public void theLeaderManagesTheWholeCompanysCustomers() {
        RecyclerView list = customers("13800000000").findViewById(R.id.recycler_view);
        Tries.row(list, R.id.text_company, "城关镇农业合作社");
        Tries.row(list, R.id.text_company, "城关镇供销社");
    }
}
