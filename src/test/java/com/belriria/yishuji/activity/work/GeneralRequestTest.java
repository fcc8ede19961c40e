/*
 * Covers 通用审批 requests from ApplyActivity: filing through TonYonActivity, approving and refusing
 * through ApprovaltyActivity, and finding each request in its tab. The helpers chain as apply,
 * form, file for the filer, and apply, agree for an approver. Each helper signs in as the given
 * account before building a fresh ApplyActivity. Tab 0 lists requests awaiting the user, tab 1
 * those the user has handled, and tab 2 those copied to the user.
 */
package com.belriria.yishuji.activity.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belriria.yishuji.R;
import com.belriria.yishuji.Tries;
import com.hyphenate.easeui.widget.EaseTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GeneralRequestTest {

    /** Signs in and opens 通用审批, as the approvals grid does. */
    static Activity apply(String telephone) {
        Tries.signIn(telephone);
        return Robolectric.buildActivity(ApplyActivity.class).setup().get();
    }

    /** 李华 opens the form through 通用审批's +. */
    static Activity form() {
        Activity apply = apply("13800000001");
        ((EaseTitleBar) apply.findViewById(R.id.title_bar)).getRightLayout().performClick();
        Intent opened = shadowOf(apply).getNextStartedActivity();
        assertEquals(TonYonActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(TonYonActivity.class, opened).setup().get();
    }

    /** 李华 files a request with the reason, the approvers, 刘洋 as copy recipient and a photo. */
    static void file(String reason, String... approvers) throws Exception {
        // Approvers are picked one by one through the same button, in argument order. The form
        // finishes only after the submit dialog is confirmed.
        Activity form = form();
        ((EditText) form.findViewById(R.id.et_ty_content)).setText(reason);
        for (String approver : approvers) {
            ApprovalTries.pick(form, R.id.imgve_ty_add, approver);
        }
        ApprovalTries.pick(form, R.id.imgve_ty_cs, "刘洋");
        Tries.takePhoto(form, form.findViewById(R.id.img_paizhao));
        assertEquals(View.VISIBLE, form.findViewById(R.id.img_tupian).getVisibility());
        assertEquals("刘洋", ((TextView) form.findViewById(R.id.tv_ty_name4)).getText().toString());
        form.findViewById(R.id.bt_biao_tijiao).performClick();
        ApprovalTries.confirm("提交成功!");
        assertTrue(form.isFinishing());
    }

    /** The approver opens the newest request waiting on them and agrees. */
    static void agree(String telephone) {
        Activity apply = apply(telephone);
        // Takes the newest row on tab 0, so it acts on the most recently filed request awaiting
        // this account.
        Activity detail = ApprovalTries.openFirst(apply, ApprovalTries.tab(apply, 0), ApprovaltyActivity.class);
        detail.findViewById(R.id.bt_dail_agree).performClick();
        ApprovalTries.confirm("审批成功!");
        assertTrue(detail.isFinishing());
    }

    @Test
    public void leavingTheListsRightAfterAPullToRefreshIsSafe() throws Exception {
        Tries.signIn("13800000001");
        // Passes as long as pulling to refresh on tab 0 and then leaving the screen raises no
        // exception.
        Tries.pullAndLeave(Robolectric.buildActivity(ApplyActivity.class).setup(), 0);
    }

    @Test
    public void theFormRefusesARequestWithoutAReasonOrAFirstApprover() {
        Activity form = form();
        ApprovalTries.leavePicker(form, R.id.imgve_ty_add);
        ApprovalTries.leavePicker(form, R.id.imgve_ty_cs);
        form.findViewById(R.id.bt_biao_tijiao).performClick();
        // With both pickers left empty and no reason, the reason check fires first.
        assertEquals("请输入事由", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_ty_content)).setText("外出开会");
        ApprovalTries.pick(form, R.id.imgve_ty_cs, "刘洋");
        form.findViewById(R.id.bt_biao_tijiao).performClick();
        // A copy recipient alone does not count as an approver.
        assertEquals("请选择审批人", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bothApproversAgreeAndEveryoneFindsTheRequestInTheirList() throws Exception {
        file("外出开会", "王明", "赵强");
        Activity copy = apply("13800000003");
        // The copy recipient can open the request before anyone agrees, but gets no action
        // buttons.
        Activity seen = ApprovalTries.openFirst(copy, ApprovalTries.tab(copy, 2), ApprovaltyActivity.class);
        assertEquals("外出开会", ((TextView) seen.findViewById(R.id.tv_dail_reason)).getText().toString());
        assertEquals(View.GONE, seen.findViewById(R.id.linear_but).getVisibility());

        agree("13800000000");
        // Agreements run in the order the approvers were picked.
        agree("13800000002");
        for (String telephone : new String[] {"13800000000", "13800000002"}) {
            // Each approver now finds the passed request at the top of tab 1.
            assertEquals("李华 已通过", ApprovalTries.firstRow(ApprovalTries.tab(apply(telephone), 1)));
        }
        assertEquals("李华 已通过", ApprovalTries.firstRow(ApprovalTries.tab(apply("13800000003"), 2)));
    }

    @Test
    public void aRefusalShowsItsReason() throws Exception {
        file("购买办公用品", "王明");
        Activity apply = apply("13800000000");
        Activity detail = ApprovalTries.openFirst(apply, ApprovalTries.tab(apply, 0), ApprovaltyActivity.class);
        ApprovalTries.refuse(detail, "预算不足");
        // Refusing also ends with the 审批成功! dialog, which must be confirmed before moving on.
        ApprovalTries.confirm("审批成功!");

        // A fresh ApplyActivity is built so that tab 1 is loaded after the refusal.
        Activity again = apply("13800000000");
        Activity refused = ApprovalTries.openFirst(again, ApprovalTries.tab(again, 1), ApprovaltyActivity.class);
        assertEquals("已拒绝", ((TextView) refused.findViewById(R.id.tv_dail_state1)).getText().toString());
        assertEquals("预算不足", ((TextView) refused.findViewById(R.id.tv_refuse_reason)).getText().toString());
        // The refused detail shows the typed reason and makes the refuse section visible.
        assertEquals(View.VISIBLE, refused.findViewById(R.id.linear_refuse).getVisibility());
    }
}
