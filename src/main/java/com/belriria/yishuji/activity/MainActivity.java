/*
 * Builds the home screen's three tabs, 工作, 客户 and 我的, and a title-bar button that drops down a
 * menu leading to customer search or to the reminders. Each fragment and its title are added in
 * the same order, because the two lists are matched by index.
 */
package com.belriria.yishuji.activity;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.belriria.yishuji.R;
import com.belriria.yishuji.activity.work.CustomerFindActivity;
import com.belriria.yishuji.activity.work.ReminderActivity;
import com.belriria.yishuji.fragment.DaispFragment;
import com.belriria.yishuji.fragment.MyFragment;
import com.belriria.yishuji.fragment.WorkFragment;
import com.belriria.yishuji.ui.BaseFragmentActivity;
import com.belriria.yishuji.view.PopMenu;
import com.belriria.yishuji.view.UserMenu;
import com.hyphenate.easeui.widget.EaseTitleBar;

import java.util.List;

/**
 * The home screen's tabs; the title bar's menu opens customer management and the timed reminders.
 */
public class MainActivity extends BaseFragmentActivity {

    /**
     * These are the item ids given to the menu; the selection handler compares them, not the row
     * position.
     */
    private static final int USER_CUSTOMER = 0;
    private static final int USER_REMINDER = 1;

    @Override
    public void initData(List<Fragment> fragments, List<String> fragmentTitles) {
        // The base class's list setup runs before these three tabs are appended.
        super.initData(fragments, fragmentTitles);
        fragments.add(new WorkFragment());
        fragmentTitles.add("工作");
        fragments.add(new DaispFragment());
        fragmentTitles.add("客户");
        fragments.add(new MyFragment());
        fragmentTitles.add("我的");
    }

    @Override
    public void setTitleBar(EaseTitleBar titleBar) {
        titleBar.setTitle(getString(R.string.app_name));
        titleBar.setRightImageResource(R.drawable.add);
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh menu is built on each tap of the button.
                UserMenu menu = new UserMenu(MainActivity.this);
                menu.addItem("客户管理", USER_CUSTOMER);
                menu.addItem("定时提醒", USER_REMINDER);
                menu.setOnItemSelectedListener(new PopMenu.OnItemSelectedListener() {
                    @Override
                    public void selected(View view, PopMenu.Item item, int position) {
                        // Any item other than USER_CUSTOMER opens the reminders screen.
                        if (item.id == USER_CUSTOMER) {
                            startActivity(new Intent(MainActivity.this, CustomerFindActivity.class));
                        } else {
                            startActivity(new Intent(MainActivity.this, ReminderActivity.class));
                        }
                    }
                });
                // The menu drops down anchored to the tapped title-bar button.
                menu.showAsDropDown(v);
            }
        });
    }
}
