/*
 * Files a trip request through the travel approval form and follows it through the approval chain.
 * Each named approver signs in and agrees or refuses in turn, and the outcome is read from the
 * copy recipient's and the applicant's lists. The file helper ends signed in as the applicant, so
 * every later step switches accounts through ApprovalTries.
 */
package com.belriria.yishuji.activity.work;

import static com.belriria.yishuji.Tries.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.belriria.yishuji.R;
import com.belriria.yishuji.Tries;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TripRequestTest {

    /** 李华 files a trip to the place, 3 to 5 March, through 出差审批's +, with 刘洋 as copy recipient. */
    static void file(String place, String... approvers) {
        Tries.signIn("13800000001");
        Activity form = ApprovalTries.form(TravelActivity.class, ChuCaiActivity.class);
        ((EditText) form.findViewById(R.id.et_ccdd)).setText(place);
        // Picker months start at zero, so month index 2 is the third month, which is why the
        // detail screen later shows -3-.
        ApprovalTries.pickDate(form, R.id.linear_cc_start, 2024, 2, 3);
        ApprovalTries.pickDate(form, R.id.linear_cc_end, 2024, 2, 5);
        // The day count includes both ends: the 3rd to the 5th gives 5 - 3 + 1 = 3.
        assertEquals("3", text(form, R.id.edit_day));
        ((EditText) form.findViewById(R.id.et_ty_content)).setText("调研产业项目");
        // Pickers left without a pick fill no slot.
        ApprovalTries.leavePicker(form, R.id.img_cc_sp);
        ApprovalTries.leavePicker(form, R.id.img_cc_cs);
        for (String approver : approvers) {
            // Approvers are added in the order given, and the first test has each of them agree
            // before the trip counts as passed.
            ApprovalTries.pick(form, R.id.img_cc_sp, approver);
        }
        ApprovalTries.pick(form, R.id.img_cc_cs, "刘洋");
        form.findViewById(R.id.bt_chucai_submit).performClick();
        ApprovalTries.confirm("提交成功!");
    }

    @Test
    public void aTripIsApprovedByBothApproversAndSeenByTheCopyRecipient() {
        file("兰州", "王明", "赵强");
        // The index argument, 0 here and 2 for the copy recipient or applicant below, selects
        // which list of the travel screen the first row is taken from.
        Activity detail = ApprovalTries.open("13800000000", TravelActivity.class, 0, ApprovalccActivity.class);
        assertEquals("兰州 3天 2024-3-03 至 2024-3-05", text(detail, R.id.tv_dail_type) + " "
                + text(detail, R.id.tv_dail_day) + " " + text(detail, R.id.tv_dail_date));
        ApprovalTries.agree(detail);
        ApprovalTries.agree(ApprovalTries.open("13800000002", TravelActivity.class, 0, ApprovalccActivity.class));
        // Only after the second approver agrees does the copy recipient's list show the applicant
        // as passed.
        assertEquals("李华 已通过", ApprovalTries.firstRow(ApprovalTries.list("13800000003", TravelActivity.class, 2)));
    }

    @Test
    public void aRefusedTripShowsItsReason() {
        file("天水", "王明");
        ApprovalTries.refuse(ApprovalTries.open("13800000000", TravelActivity.class, 0, ApprovalccActivity.class), "行程重复");
        // A refusal asks for confirmation with its own success message.
        ApprovalTries.confirm("审批成功!");
        Activity refused = ApprovalTries.open("13800000003", TravelActivity.class, 2, ApprovalccActivity.class);
        assertEquals("已拒绝 行程重复", text(refused, R.id.tv_dail_state1) + " " + text(refused, R.id.tv_refuse_reason));
    }
}
