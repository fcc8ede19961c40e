/*
 * Tests the notices screen. Its tab 0 lists notices the user received, with the sender's name, and
 * its tab 1 those the user sent, with the recipient's name. list waits for a tab's fragment and
 * returns its recycler, and row waits for a row by its text. pick drives the staff picker that the
 * compose form starts for a result, then hands the picker's result back to the form. One test
 * reads a notice as both sender and recipient and opens its details, another composes and sends
 * one, and the rest cover leaving during a refresh and sending without a recipient.
 */
package com.belriria.yishuji.activity.work;

import static com.belriria.yishuji.Tries.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belriria.yishuji.R;
import com.belriria.yishuji.Tries;
import com.belriria.yishuji.activity.MainActivity;
import com.hyphenate.easeui.widget.EaseTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotifyActivityTest {

    /**
     * The tests use the title bar's child 0 as the back control and its right layout as the action
     * button.
     */
    static EaseTitleBar titleBar(Activity activity) {
        return activity.findViewById(R.id.title_bar);
    }

    /** The list of the screen's tab (0 or 1). */
    static RecyclerView list(FragmentActivity host, int tab) {
        // The fragment list index is taken as the tab number, so tab 1 needs at least two attached
        // fragments.
        Tries.waitFor(() -> host.getSupportFragmentManager().getFragments().size() > tab);
        return host.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.recycler_view);
    }

    /** The row of the tab's list whose text view shows the text, once it is there. */
    static View row(FragmentActivity host, int tab, int textView, String text) {
        return Tries.row(list(host, tab), textView, text);
    }

    /** Picks the one staff member whose name holds the text in the picker that the form started. */
    static void pick(Activity form, String name) {
        // getNextStartedActivityForResult consumes the queued intent. The form must therefore have
        // just started the picker, and pick can run once per start.
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(addActivity.class, started.intent).setup().get();
        ListView staff = picker.findViewById(R.id.list_add);
        // More than one entry shows the staff list has loaded, so the search that follows narrows
        // a filled list.
        Tries.waitFor(() -> staff.getAdapter() != null && staff.getAdapter().getCount() > 1);
        ((EditText) picker.findViewById(R.id.edit_sousuo)).setText(name);
        picker.findViewById(R.id.btn_sousuo).performClick();
        // The search must leave exactly one match, since row 0 is then clicked. A name matching
        // several staff would time out here.
        Tries.waitFor(() -> staff.getAdapter().getCount() == 1);
        staff.performItemClick(staff.getAdapter().getView(0, null, staff), 0, 0);
        assertTrue(picker.isFinishing());
        // The picker's result code and intent are delivered to the form as an activity result,
        // which is how the recipient field gets filled.
        shadowOf(form).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void theListsShowTheUsersNoticesAndARowOpensItsDetails() {
        Tries.signIn("13800000000");
        FragmentActivity leader = Robolectric.buildActivity(NotifyActivity.class).setup().get();
        assertEquals("李华", text(row(leader, 1, R.id.tv_title, "防汛值班安排"), R.id.tv_name));
        // 13800000000 sees the notice in its sent tab with the recipient's name, and back from the
        // list opens the main screen.
        titleBar(leader).getChildAt(0).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(leader).getNextStartedActivity().getComponent().getClassName());

        Tries.signIn("13800000001");
        FragmentActivity notify = Robolectric.buildActivity(NotifyActivity.class).setup().get();
        assertEquals("王明", text(row(notify, 0, R.id.tv_title, "防汛值班安排"), R.id.tv_name));
        // A touch on the list finishes this screen and starts the details screen. The details may
        // start asynchronously, hence the wait.
        Tries.touch(list(notify, 0));
        assertTrue(notify.isFinishing());
        Tries.waitFor(() -> shadowOf(notify).peekNextStartedActivity() != null);
        Activity details = Robolectric.buildActivity(NotifyDetailsActivity.class, shadowOf(notify).getNextStartedActivity()).setup().get();
        Tries.waitFor(() -> text(details, R.id.tv_contact).length() > 0);
        assertEquals("防汛值班安排", text(details, R.id.tv_title));
        assertEquals("王明", text(details, R.id.company_name));
        assertEquals("李华", text(details, R.id.tv_name));
        // The time shows month and day without a year.
        assertEquals("06-03 09:30:00", text(details, R.id.tv_time));
        assertEquals("本周起各村书记轮流值班，请保持电话畅通。", text(details, R.id.tv_contact));
        // Back from the details starts the notices list again and finishes the details screen.
        titleBar(details).getChildAt(0).performClick();
        assertEquals(NotifyActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        assertTrue(details.isFinishing());
    }

    @Test
    public void aManagerSendsANoticeToThePickedRecipient() {
        Tries.signIn("13800000000");
        FragmentActivity notify = Robolectric.buildActivity(NotifyActivity.class).setup().get();
        titleBar(notify).getRightLayout().performClick();
        Activity form = Robolectric.buildActivity(NotifyAddActivity.class, shadowOf(notify).getNextStartedActivity()).setup().get();
        form.findViewById(R.id.tv_name).performClick();
        // peek leaves the picker's intent queued, so pick below takes that same intent with
        // getNextStartedActivityForResult.
        ShadowActivity.IntentForResult started = shadowOf(form).peekNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(addActivity.class, started.intent).setup().get();
        ListView staff = picker.findViewById(R.id.list_add);
        Tries.waitFor(() -> staff.getAdapter() != null);
        ((EditText) picker.findViewById(R.id.edit_sousuo)).setText("无此人");
        picker.findViewById(R.id.btn_sousuo).performClick();
        Tries.waitFor(() -> "本用户没有相关数据信息！".equals(ShadowToast.getTextOfLatestToast()));
        pick(form, "赵");
        assertEquals("赵强", text(form, R.id.tv_name));
        ((EditText) form.findViewById(R.id.edit_title)).setText("村务+财务公开");
        ((EditText) form.findViewById(R.id.edit_contact)).setText("请于周五前上报，公开率100%。");
        titleBar(form).getRightLayout().performClick();
        ApprovalTries.confirm("提交成功!");
        assertTrue(form.isFinishing());

        FragmentActivity sent = Robolectric.buildActivity(NotifyActivity.class).setup().get();
        // Back on the sender's account, the sent tab shows the new notice with the recipient's
        // name.
        assertEquals("赵强", text(row(sent, 1, R.id.tv_title, "村务+财务公开"), R.id.tv_name));
        Tries.signIn("13800000002");
        FragmentActivity received = Robolectric.buildActivity(NotifyActivity.class).setup().get();
        assertEquals("王明", text(row(received, 0, R.id.tv_title, "村务+财务公开"), R.id.tv_name));
        // The recipient's title-bar right layout has no click listener, so this user has no way
        // into the compose form.
        assertFalse(titleBar(received).getRightLayout().hasOnClickListeners());
    }

    @Test
    public void leavingTheNoticesRightAfterAPullToRefreshIsSafe() throws Exception {
        Tries.signIn("13800000001");
        // Index 0 is the received tab, as in list.
        Tries.pullAndLeave(Robolectric.buildActivity(NotifyActivity.class).setup(), 0);
    }

    @Test
    public void aNoticeWithoutARecipientIsNotSent() {
        Tries.signIn("13800000000");
        // The form is opened directly, with no picker result, so no recipient is set and only the
        // title is filled.
        Activity form = Robolectric.buildActivity(NotifyAddActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.edit_title)).setText("无人收");
        titleBar(form).getRightLayout().performClick();
        // The form stays open after the refusal.
        assertEquals("请选择收件人！", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }
}
