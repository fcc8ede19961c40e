/*
 * Drives the task screens from the task list's title bar. In the first test a manager fills in the
 * content, a close date, an executor and a photo, submits, and then finds the same task from both
 * the sender's and the executor's side. The second test checks the form's validation order:
 * content first, then executor. Both depend on Tries.signIn switching the account whose data each
 * newly built activity loads. They also share the row, picker and title-bar helpers from
 * NotifyActivityTest and ApprovalTries.
 */
package com.belriria.yishuji.activity.work;

import static com.belriria.yishuji.Tries.text;
import static com.belriria.yishuji.activity.work.NotifyActivityTest.pick;
import static com.belriria.yishuji.activity.work.NotifyActivityTest.row;
import static com.belriria.yishuji.activity.work.NotifyActivityTest.titleBar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.belriria.yishuji.R;
import com.belriria.yishuji.Tries;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TaskActivityTest {

    @Test
    public void aManagerGivesATaskWithACloseDateAndAPhoto() throws Exception {
        Tries.signIn("13800000000");
        FragmentActivity tasks = Robolectric.buildActivity(TaskActivity.class).setup().get();
        titleBar(tasks).getRightLayout().performClick();
        // The form is built from the intent the list started, so it receives whatever extras the
        // list put there.
        Activity form = Robolectric.buildActivity(TaskAddActivity.class, shadowOf(tasks).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.edit_task_content)).setText("整理贫困户档案");
        form.findViewById(R.id.tv_task_time).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero, so month index 5 appears as 6 in the field
        // checked below.
        date.updateDate(2024, 5, 30);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs anything the positive button posted before the field is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2024-6-30", text(form, R.id.tv_task_time));
        form.findViewById(R.id.img_task_add).performClick();
        // The executor is chosen by typing a name prefix into the shared picker; once one is
        // chosen, the map icon beside the form becomes visible.
        pick(form, "李");
        assertEquals("李华", text(form, R.id.tv_name));
        assertEquals(View.VISIBLE, form.findViewById(R.id.img_task_map1).getVisibility());
        Tries.takePhoto(form, form.findViewById(R.id.img_photo));
        ImageView photo = form.findViewById(R.id.img_view);
        assertEquals(View.VISIBLE, photo.getVisibility());
        assertNotNull(photo.getDrawable());
        titleBar(form).getRightLayout().performClick();
        ApprovalTries.confirm("提交成功!");
        assertTrue(form.isFinishing());

        // A freshly built list reloads from the server, so the submitted task shows up there; the
        // sender's row is looked up with index 1 and the executor's below with 0.
        FragmentActivity sent = Robolectric.buildActivity(TaskActivity.class).setup().get();
        assertEquals("执行人：李华", text(row(sent, 1, R.id.tv_content, "整理贫困户档案"), R.id.tv_name));
        Tries.signIn("13800000001");
        FragmentActivity received = Robolectric.buildActivity(TaskActivity.class).setup().get();
        View task = row(received, 0, R.id.tv_content, "整理贫困户档案");
        assertEquals("发布人：王明", text(task, R.id.tv_name));
        assertEquals("未完成", text(task, R.id.tv_status));
        // For the executor's account the title bar's right action has no click listener, so this
        // account cannot open the add form.
        assertFalse(titleBar(received).getRightLayout().hasOnClickListeners());
    }

    @Test
    public void aTaskNeedsItsContentAndAnExecutor() {
        Tries.signIn("13800000000");
        Activity form = Robolectric.buildActivity(TaskAddActivity.class).setup().get();
        titleBar(form).getRightLayout().performClick();
        assertEquals("请输入任务详情", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.edit_task_content)).setText("走访");
        // Opening the executor picker and leaving without a pick must leave the executor unset, so
        // submit still stops at the executor check.
        ApprovalTries.leavePicker(form, R.id.img_task_add);
        titleBar(form).getRightLayout().performClick();
        assertEquals("请选择执行人", ShadowToast.getTextOfLatestToast());
        // A failed check keeps the form open instead of finishing it.
        assertFalse(form.isFinishing());
    }
}
