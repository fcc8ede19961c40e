/*
 * Drives the leave-request flow end to end under Robolectric: one user files a sick-leave form
 * from the approvals screen, two approvers act on it in turn, and a copied user reads the outcome.
 * leaves signs a user in and opens the approvals screen. form builds on that: it presses the title
 * bar's right button, starts the form from the intent that press queued, and waits for the type
 * spinner to fill. Each signIn changes who the next screen acts as, so the steps must run in the
 * order shown. A second test checks the form's date and approver checks, in the order the form
 * reports them.
 */
package com.belriria.yishuji.activity.work;

import static com.belriria.yishuji.Tries.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.belriria.yishuji.R;
import com.belriria.yishuji.Tries;
import com.hyphenate.easeui.widget.EaseTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LeaveRequestTest {

    /** Signs in and opens 请假审批, as the approvals grid does. */
    static Activity leaves(String telephone) {
        Tries.signIn(telephone);
        return Robolectric.buildActivity(ApprovalActivity.class).setup().get();
    }

    /** 李华 opens the leave form through 请假审批's + and waits for its types. */
    static Activity form() {
        Activity host = leaves("13800000001");
        ((EaseTitleBar) host.findViewById(R.id.title_bar)).getRightLayout().performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so each press can be
        // read only once.
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(QinJiaActivity.class.getName(), opened.getComponent().getClassName());
        Activity form = Robolectric.buildActivity(QinJiaActivity.class, opened).setup().get();
        Spinner types = form.findViewById(R.id.sp_qj_type);
        // The type list arrives asynchronously, and selecting before the adapter is set would have
        // nothing to select.
        Tries.waitFor(() -> types.getAdapter() != null);
        return form;
    }

    @Test
    public void aLeaveRequestIsFiledApprovedByOneApproverAndRefusedByTheNext() throws Exception {
        Activity form = form();
        Spinner types = form.findViewById(R.id.sp_qj_type);
        // The spinner entry carries a leading space, while the detail screen later shows the type
        // without it.
        assertEquals(" 病假", types.getAdapter().getItem(1));
        types.setSelection(1);
        // The month argument counts from zero. Month 2 with days 5 and 7 shows on the detail as
        // month 3, days 05 to 07, and the day count reads 3 because both ends are counted.
        ApprovalTries.pickDate(form, R.id.linear_start, 2024, 2, 5);
        ApprovalTries.pickDate(form, R.id.linear_end, 2024, 2, 7);
        assertEquals("3", text(form, R.id.text_day));
        ((EditText) form.findViewById(R.id.et_content)).setText("发烧就医");
        // Two approvers are added in this order, and the test then has them act in the same order,
        // first agreeing and then refusing.
        ApprovalTries.pick(form, R.id.img_add_sp, "王明");
        ApprovalTries.pick(form, R.id.img_add_sp, "赵强");
        ApprovalTries.pick(form, R.id.img_add_cs, "刘洋");
        form.findViewById(R.id.bt_qinjia_submit).performClick();
        ApprovalTries.confirm("提交成功!");

        // 13800000000 acts as the first approver and finds the request as the first row of tab 0.
        Activity first = leaves("13800000000");
        Activity detail = ApprovalTries.openFirst(first, ApprovalTries.tab(first, 0), ApprovalqjActivity.class);
        assertEquals("病假", text(detail, R.id.tv_dail_type));
        assertEquals("3天", text(detail, R.id.tv_dail_day));
        assertEquals("2024-3-05 至 2024-3-07", text(detail, R.id.tv_dail_date));
        assertEquals("发烧就医", text(detail, R.id.tv_dail_reason));
        detail.findViewById(R.id.bt_dail_agree).performClick();
        ApprovalTries.confirm("审批成功!");

        Activity second = leaves("13800000002");
        detail = ApprovalTries.openFirst(second, ApprovalTries.tab(second, 0), ApprovalqjActivity.class);
        ApprovalTries.refuse(detail, "人手不足");
        ApprovalTries.confirm("审批成功!");

        // The copied user finds the request under tab 2 rather than tab 0, and sees both
        // approvers' states and the refusal reason, joined with spaces.
        Activity copy = leaves("13800000003");
        detail = ApprovalTries.openFirst(copy, ApprovalTries.tab(copy, 2), ApprovalqjActivity.class);
        assertEquals("已通过 已拒绝 人手不足", text(detail, R.id.tv_dail_state1) + " "
                + text(detail, R.id.tv_dail_state2) + " " + text(detail, R.id.tv_refuse_reason));
    }

    @Test
    public void theFormRefusesAnEndDateBeforeTheStartOrWithoutOne() {
        Activity form = form();
        // Picking an end date before any start date is refused with a toast asking for the start
        // date.
        ApprovalTries.pickDate(form, R.id.linear_end, 2024, 2, 7);
        assertEquals("请设置出发日期！", ShadowToast.getTextOfLatestToast());
        ApprovalTries.pickDate(form, R.id.linear_start, 2024, 2, 5);
        // An end date one day before the start is refused and leaves the end field empty, so the
        // submit that follows stops on the missing end date first.
        ApprovalTries.pickDate(form, R.id.linear_end, 2024, 2, 4);
        assertEquals("请设置正确的日期！", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(form, R.id.tv_cc_end));
        form.findViewById(R.id.bt_qinjia_submit).performClick();
        assertEquals("请选择结束日期", ShadowToast.getTextOfLatestToast());
        // Both pickers are left without a choice. After a valid end date and a reason, the form
        // still has no approver, and the submit stops on that check.
        ApprovalTries.leavePicker(form, R.id.img_add_sp);
        ApprovalTries.leavePicker(form, R.id.img_add_cs);
        ApprovalTries.pickDate(form, R.id.linear_end, 2024, 2, 7);
        ((EditText) form.findViewById(R.id.et_content)).setText("发烧就医");
        form.findViewById(R.id.bt_qinjia_submit).performClick();
        assertEquals("请选择审批人", ShadowToast.getTextOfLatestToast());
    }
}
