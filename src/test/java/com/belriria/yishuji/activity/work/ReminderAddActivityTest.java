/*
 * Follows a timed reminder from its form to the alarm it sets and the list the alarm opens.
 * reminderAdd signs in, opens a customer from the main screen, waits for the reminder section, and
 * starts the reminder form from the intent the customer screen queued. save fills the time and
 * content and presses the title bar's right button. The first test checks the alarm time, fires
 * the alarm, runs the service the broadcast starts, and opens the reminder list that service
 * launches. The second checks that a time in another format is refused without setting an alarm.
 */
package com.belriria.yishuji.activity.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belriria.yishuji.R;
import com.belriria.yishuji.Tries;
import com.belriria.yishuji.activity.MainActivity;
import com.belriria.yishuji.service.RunService;
import com.hyphenate.easeui.widget.EaseTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ReminderAddActivityTest {

    /** Opens 定时提醒 on the customer 李华 follows, from the 客户 tab as he would. */
    private static Activity reminderAdd() {
        // Tries.signIn returns an intent, used here to start the main screen whose recycler lists
        // customers.
        Activity main = Robolectric.buildActivity(MainActivity.class, Tries.signIn("13800000001")).setup().get();
        Tries.row(main.findViewById(R.id.recycler_view), R.id.text_company, "城关镇农业合作社").performClick();
        Activity info = Robolectric.buildActivity(CustomerInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The reminder section is not visible right after setup, so the test waits for it before
        // clicking.
        Tries.waitFor(() -> info.findViewById(R.id.linear_remind).getVisibility() == View.VISIBLE);
        info.findViewById(R.id.text_timed_reminder).performClick();
        Intent opened = shadowOf(info).getNextStartedActivity();
        assertEquals(ReminderAddActivity.class.getName(), opened.getComponent().getClassName());
        Activity add = Robolectric.buildActivity(ReminderAddActivity.class, opened).setup().get();
        // The form arrives with the customer's company already filled in from the intent.
        assertEquals("城关镇农业合作社", ((TextView) add.findViewById(R.id.text_company)).getText().toString());
        return add;
    }

    private static void save(Activity add, String time, String content) {
        ((EditText) add.findViewById(R.id.edit_time)).setText(time);
        ((EditText) add.findViewById(R.id.edit_content)).setText(content);
        ((EaseTitleBar) add.findViewById(R.id.title_bar)).getRightLayout().performClick();
    }

    @Test
    public void aSavedReminderSetsTheAlarmThatOpensTheReminderList() throws Exception {
        Activity add = reminderAdd();
        save(add, "2030-05-01 09:30", "回访陈刚");
        Application application = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) application.getSystemService(Context.ALARM_SERVICE));
        Tries.waitFor(() -> alarms.peekNextScheduledAlarm() != null);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The expected trigger is the form's time parsed with the same pattern in the JVM's
        // default time zone, in epoch milliseconds.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse("2030-05-01 09:30").getTime(),
                alarm.triggerAtTime);
        // The form finishes after a successful save.
        assertTrue(add.isFinishing());

        // The alarm's broadcast reaches AlarmReceive, which starts RunService.
        alarms.fireAlarm(alarm);
        // The broadcast starts the service asynchronously, hence the wait.
        Tries.waitFor(() -> shadowOf(application).peekNextStartedService() != null);
        Intent service = shadowOf(application).getNextStartedService();
        assertEquals(RunService.class.getName(), service.getComponent().getClassName());
        // startCommand with flags 0 and start id 1 runs the service's work, after which it has
        // stopped itself and started the reminder list.
        RunService run = Robolectric.buildService(RunService.class, service).create().startCommand(0, 1).get();
        assertTrue(shadowOf(run).isStoppedBySelf());
        Intent opened = shadowOf(application).getNextStartedActivity();
        assertEquals(ReminderActivity.class.getName(), opened.getComponent().getClassName());

        Activity reminders = Robolectric.buildActivity(ReminderActivity.class, opened).setup().get();
        RecyclerView list = reminders.findViewById(R.id.recycler_view);
        // The row is found by its content text, and its other views give the contact, the company
        // and the time.
        View row = Tries.row(list, R.id.text_remindTime, "提醒内容：回访陈刚");
        assertEquals("陈刚", ((TextView) row.findViewById(R.id.text_name)).getText().toString());
        assertEquals("城关镇农业合作社", ((TextView) row.findViewById(R.id.text_company)).getText().toString());
        assertEquals("提醒时间：2030-05-01 09:30", ((TextView) row.findViewById(R.id.text_content)).getText().toString());
    }

    @Test
    public void aTimeNotInTheFormIsRefused() {
        Activity add = reminderAdd();
        // A free-text time does not fit yyyy-MM-dd HH:mm, so the form shows the toast, schedules
        // nothing and stays open.
        save(add, "明天上午", "回访");
        assertEquals("请按 yyyy-MM-dd HH:mm 填写提醒时间", ShadowToast.getTextOfLatestToast());
        AlarmManager alarms = (AlarmManager) add.getSystemService(Context.ALARM_SERVICE);
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
        assertFalse(add.isFinishing());
    }
}
