package com.belriria.yishuji.activity;

import androidx.fragment.app.Fragment;

import com.belriria.yishuji.R;
import com.belriria.yishuji.fragment.MyFragment;
import com.belriria.yishuji.ui.BaseFragmentActivity;
import com.hyphenate.easeui.widget.EaseTitleBar;

import java.util.List;

/**
 * The home screen's tabs.
 */
public class MainActivity extends BaseFragmentActivity {

    @Override
    public void initData(List<Fragment> fragments, List<String> fragmentTitles) {
        super.initData(fragments, fragmentTitles);
        fragments.add(new MyFragment());
        fragmentTitles.add("我的");
    }

    @Override
    public void setTitleBar(EaseTitleBar titleBar) {
        titleBar.setTitle(getString(R.string.app_name));
    }
}
