/*
 * Hosts the work-report screen as two tabs, a log list and a visit list, and adds a drop-down menu
 * to the title bar for creating entries. Tapping the right title-bar button builds the menu afresh
 * and shows it under that button. Each pick starts VisitAddActivity, or ReportAddActivity with the
 * report type passed as a string extra.
 */
package com.belriria.yishuji.activity.work;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import android.view.View;

import com.hyphenate.easeui.widget.EaseTitleBar;
import com.belriria.yishuji.R;
import com.belriria.yishuji.fragment.work.ReportFragment;
import com.belriria.yishuji.fragment.work.VisitFragment;
import com.belriria.yishuji.ui.BaseFragmentActivity;
import com.belriria.yishuji.view.PopMenu;
import com.belriria.yishuji.view.UserMenu;

import java.util.List;

/**
 * 工作汇报
 */
public class ReportActivity extends BaseFragmentActivity {


    private UserMenu mMenu;

    /**
     * Item ids handed to UserMenu and read back as item.id in the selection switch; the values
     * only need to be distinct.
     */
    private static final int USER_VISIT = 0;
    private static final int USER_DAILY = 1;
    private static final int USER_MONTHLY = 2;
    private static final int USER_YEARLY = 3;

    @Override
    public void initData(List<Fragment> fragments, List<String> fragmentTitles) {
        // Fragments and titles are appended in matching order, so each title lines up with the
        // fragment at the same index.
        super.initData(fragments, fragmentTitles);
        fragments.add(new ReportFragment());
        fragmentTitles.add("工作日志");
        fragments.add(new VisitFragment());
        fragmentTitles.add("拜访");
    }

    @Override
    public void setTitleBar(EaseTitleBar titleBar) {
        super.setTitleBar(titleBar);
        titleBar.setTitle("工作日志");
        titleBar.setRightImageResource(R.drawable.add);
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initMenu();
            }
        });

    }

    private void initMenu() {
        // A new menu is created on every tap, so no item or listener state carries over between
        // openings.
        mMenu = new UserMenu(this);
        mMenu.addItem("拜访", USER_VISIT);
        mMenu.addItem("日志", USER_DAILY);
        mMenu.addItem("月小结", USER_MONTHLY);
        mMenu.addItem("年总结", USER_YEARLY);
        mMenu.setOnItemSelectedListener(new PopMenu.OnItemSelectedListener() {
            @Override
            public void selected(View view, PopMenu.Item item, int position) {
                switch (item.id) {
                    case USER_VISIT:
                        startActivity(new Intent(getApplicationContext(),
                                VisitAddActivity.class));
                        break;
                    case USER_DAILY:
                        // ReportAddActivity reads this extra to pick its title: "1" gives the log
                        // title, "2" the monthly one, and any other value, such as the "3" sent
                        // for the yearly item, the yearly one.
                        Intent intent2 = new Intent(getApplicationContext(),
                                ReportAddActivity.class);
                        intent2.putExtra("type", "1");
                        startActivity(intent2);
                        break;
                    case USER_MONTHLY:
                        Intent intent4 = new Intent(getApplicationContext(),
                                ReportAddActivity.class);
                        intent4.putExtra("type", "2");
                        startActivity(intent4);
                        break;
                    case USER_YEARLY:
                        Intent intent3 = new Intent(getApplicationContext(),
                                ReportAddActivity.class);
                        intent3.putExtra("type", "3");
                        startActivity(intent3);
                        break;
                    default:
                        break;
                }
            }
        });

        // The right layout of the title bar is the anchor, so the menu drops down below the add
        // button that opened it.
        View v = titleBar.getRightLayout();
        mMenu.showAsDropDown(v);
    }


}
