/*
 * Runs an expense claim from the form behind ExpenseActivity's + through to its approval. The
 * staff account files a typed, dated, photographed claim with two approvers and a copy recipient.
 * The first approver agrees, and the second sees the first marked done before agreeing. The claim
 * then reads as passed in the copy recipient's tab, and shows no action buttons in the leader's
 * handled tab. A second test checks the form's amount and approver validation.
 */
package com.belriria.yishuji.activity.work;

import static com.belriria.yishuji.Tries.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.belriria.yishuji.R;
import com.belriria.yishuji.Tries;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExpenseClaimTest {

    /** 李华 opens the claim form through 报销审批's + and waits for the expense types. */
    static Activity form() {
        Tries.signIn("13800000001");
        Activity form = ApprovalTries.form(ExpenseActivity.class, BaoXiaoActivity.class);
        Spinner types = form.findViewById(R.id.spinner_paoxiao);
        // The expense types arrive after setup, so callers read or select from the spinner only
        // after its adapter is set.
        Tries.waitFor(() -> types.getAdapter() != null);
        return form;
    }

    @Test
    public void aClaimWithAReceiptIsApprovedByBothApprovers() throws Exception {
        Activity form = form();
        Spinner types = form.findViewById(R.id.spinner_paoxiao);
        // Entry 1 carries a leading space in the spinner but shows without it on the detail
        // screen.
        assertEquals(" 住宿费", types.getAdapter().getItem(1));
        types.setSelection(1);
        // Months count from 0, so 2 is March, and the detail screen shows 2024-3-06.
        ApprovalTries.pickDate(form, R.id.linear_date, 2024, 2, 6);
        ((EditText) form.findViewById(R.id.et_money)).setText("320");
        ((EditText) form.findViewById(R.id.et_bx_content)).setText("兰州调研住宿");
        Tries.takePhoto(form, form.findViewById(R.id.img_paizhao));
        assertEquals(View.VISIBLE, form.findViewById(R.id.img_bx_tupian).getVisibility());
        ApprovalTries.pick(form, R.id.img_bx_sp, "王明");
        // Approvers are picked in order. The …0000 account agrees first, and then …0002, whose
        // detail shows state1 done and state2 pending.
        ApprovalTries.pick(form, R.id.img_bx_sp, "赵强");
        ApprovalTries.pick(form, R.id.img_bx_cs, "刘洋");
        form.findViewById(R.id.bt_bx_submit).performClick();
        ApprovalTries.confirm("提交成功!");

        Activity detail = ApprovalTries.open("13800000000", ExpenseActivity.class, 0, ApprovalbxActivity.class);
        assertEquals("住宿费 320元 2024-3-06 兰州调研住宿", text(detail, R.id.tv_dail_type) + " "
                + text(detail, R.id.tv_dail_money) + " " + text(detail, R.id.tv_dail_date) + " "
                + text(detail, R.id.tv_dail_reason));
        ApprovalTries.agree(detail);
        detail = ApprovalTries.open("13800000002", ExpenseActivity.class, 0, ApprovalbxActivity.class);
        assertEquals("已审批 待审批", text(detail, R.id.tv_dail_state1) + " " + text(detail, R.id.tv_dail_state2));
        ApprovalTries.agree(detail);
        // Tab 2 is the copy recipient's list, and its newest row reads as passed once both
        // approvers agreed.
        assertEquals("李华 已通过", ApprovalTries.firstRow(ApprovalTries.list("13800000003", ExpenseActivity.class, 2)));
        Activity seen = ApprovalTries.open("13800000000", ExpenseActivity.class, 1, ApprovalbxActivity.class);
        // Tab 1 holds requests this approver already handled, and their detail hides the action
        // buttons.
        assertEquals(View.GONE, seen.findViewById(R.id.linear_but).getVisibility());
        assertEquals("已审批 已审批", text(seen, R.id.tv_dail_state1) + " " + text(seen, R.id.tv_dail_state2));
    }

    @Test
    public void theFormRefusesAClaimWithoutAnAmount() {
        Activity form = form();
        ApprovalTries.pickDate(form, R.id.linear_date, 2024, 2, 6);
        ((EditText) form.findViewById(R.id.et_bx_content)).setText("办公用品");
        form.findViewById(R.id.bt_bx_submit).performClick();
        // With the date and content set but no amount, the amount check is the one that fails.
        assertEquals("请输入费用金额", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_money)).setText("80");
        ApprovalTries.leavePicker(form, R.id.img_bx_sp);
        ApprovalTries.leavePicker(form, R.id.img_bx_cs);
        // Both pickers were left without a pick, so even with an amount the approver check fails.
        form.findViewById(R.id.bt_bx_submit).performClick();
        assertEquals("请选择审批人", ShadowToast.getTextOfLatestToast());
    }
}
