package com.belriria.yishuji.activity.work;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belriria.yishuji.R;
import com.belriria.yishuji.Tries;
import com.belriria.yishuji.pojo.AddPerson;
import com.hyphenate.easeui.widget.EaseTitleBar;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Helpers for the approval screens: the staff picker, the date pickers, the list tabs and the dialogs. */
class ApprovalTries {

    /** Taps the form's picker button, picks the named staff member in addActivity and hands the pick back. */
    static void pick(Activity form, int button, String name) {
        form.findViewById(button).performClick();
        // This takes the request off the queue, so a second call would not return it again.
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        // The picker is built from the request's own intent so it gets the same extras.
        Activity picker = Robolectric.buildActivity(addActivity.class, request.intent).setup().get();
        ListView list = picker.findViewById(R.id.list_add);
        // The staff list arrives asynchronously.
        Tries.waitFor(() -> list.getAdapter() != null);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((AddPerson) list.getAdapter().getItem(i)).getName().equals(name)) {
                // Every row with the name is clicked. With no match, the picker keeps its default
                // result code.
                list.performItemClick(null, i, i);
            }
        }
        // receiveResult finds the request code by this intent, so the form's onActivityResult sees
        // the code it asked with.
        shadowOf(form).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Taps the form's picker button and hands back what Android gives for a picker left without a pick. */
    static void leavePicker(Activity form, int button) {
        form.findViewById(button).performClick();
        // Canceled with null data, so the form must handle a missing Intent.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
    }

    /** Taps the date row and sets the date in the DatePickerDialog it shows (month from 0, as Android's). */
    static void pickDate(Activity form, int row, int year, int month, int day) {
        form.findViewById(row).performClick();
        // The row must show a DatePickerDialog, or this cast fails.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months count from 0: month 2 is March, shown later as "2024-3-06".
        dialog.updateDate(year, month, day);
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        Tries.waitFor(() -> !dialog.isShowing());
    }

    /** Waits for the dialog the screen shows, checks its message and presses its 确定. */
    static void confirm(String message) {
        // The latest alert dialog may be an earlier one already dismissed, hence the isShowing
        // check.
        Tries.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Surrounding whitespace in the message is ignored.
        assertEquals(message, shadowOf(dialog).getMessage().toString().trim());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Tries.waitFor(() -> !dialog.isShowing());
    }

    /** Opens the tab of the list host and waits for its rows; gives the list. */
    static RecyclerView tab(Activity host, int index) {
        ViewPager pager = host.findViewById(R.id.pager);
        pager.setCurrentItem(index);
        // The tag a FragmentPagerAdapter gives the fragment at a position when item ids equal
        // positions, for example "android:switcher:<pager id>:0".
        String tag = "android:switcher:" + R.id.pager + ":" + index;
        // Waits for the fragment, its view and at least one laid-out row. An empty tab never
        // satisfies this.
        Tries.waitFor(() -> {
            androidx.fragment.app.Fragment tab = ((FragmentActivity) host).getSupportFragmentManager().findFragmentByTag(tag);
            return tab != null && tab.getView() != null
                    && ((RecyclerView) tab.getView().findViewById(R.id.recycler_view)).getChildCount() > 0;
        });
        return ((FragmentActivity) host).getSupportFragmentManager().findFragmentByTag(tag).getView()
                .findViewById(R.id.recycler_view);
    }

    /** The text of the list's first row, the newest: "name state". */
    static String firstRow(RecyclerView list) {
        // Child 0 is the topmost laid-out row, the newest only while the list is not scrolled.
        return ((TextView) list.getChildAt(0).findViewById(R.id.tv_sp_name)).getText() + " "
                + ((TextView) list.getChildAt(0).findViewById(R.id.tv_sp_state)).getText();
    }

    /** Taps the list's first row and builds the detail screen it opens. */
    static Activity openFirst(Activity host, RecyclerView list, Class<? extends Activity> detail) {
        Tries.touch(list);
        // Taking the Intent clears it, so a later call sees only screens started afterwards.
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(detail.getName(), opened.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(detail, opened).setup().get();
        // Details load asynchronously; a filled name marks them as shown.
        Tries.waitFor(() -> ((TextView) screen.findViewById(R.id.tv_dail_name)).length() > 0);
        return screen;
    }

    /** Signs in, opens the list host, and opens the detail of the newest request on the tab. */
    static Activity open(String telephone, Class<? extends Activity> host, int index, Class<? extends Activity> detail) {
        Tries.signIn(telephone);
        Activity lists = Robolectric.buildActivity(host).setup().get();
        return openFirst(lists, tab(lists, index), detail);
    }

    /** Signs in and opens the list host's tab. */
    static RecyclerView list(String telephone, Class<? extends Activity> host, int index) {
        Tries.signIn(telephone);
        return tab(Robolectric.buildActivity(host).setup().get(), index);
    }

    /** Agrees on the detail screen and confirms the answer. */
    static void agree(Activity detail) {
        detail.findViewById(R.id.bt_dail_agree).performClick();
        confirm("审批成功!");
    }

    /** Opens the form through the list host's + as the signed-in user. */
    static Activity form(Class<? extends Activity> host, Class<? extends Activity> form) {
        // Opens as whoever signed in last.
        Activity lists = Robolectric.buildActivity(host).setup().get();
        ((EaseTitleBar) lists.findViewById(R.id.title_bar)).getRightLayout().performClick();
        Intent opened = shadowOf(lists).getNextStartedActivity();
        assertEquals(form.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(form, opened).setup().get();
    }

    /** Refuses on the detail screen with the reason typed into its dialog. */
    static void refuse(Activity detail, String reason) {
        detail.findViewById(R.id.bt_dail_refuse).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(reason);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Tries.waitFor(() -> !dialog.isShowing());
    }
}
