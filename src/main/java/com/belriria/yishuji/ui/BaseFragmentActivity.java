/*
 * onCreate fixes the order of steps. It sets the layout, lets initData fill two empty lists, gives
 * the pager an adapter over them, then finds the title bar and hands it to setTitleBar. The
 * anonymous adapter captures both lists, so index i of fragments pairs with index i of
 * fragmentTitles.
 */
package com.belriria.yishuji.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belriria.yishuji.R;
import com.hyphenate.easeui.widget.EaseTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * A title bar over tabs: subclasses add their fragments and titles in initData, then dress the bar in
 * setTitleBar. The bar's left button calls back.
 */
public class BaseFragmentActivity extends FragmentActivity {
    protected EaseTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_fragment);
        // Both lists start empty; with the base no-op initData the pager has zero pages.
        final List<Fragment> fragments = new ArrayList<>();
        final List<String> fragmentTitles = new ArrayList<>();
        initData(fragments, fragmentTitles);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Hands back the same fragment object each time the pager asks for that position.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Throws IndexOutOfBoundsException if initData added fewer titles than fragments.
                return fragmentTitles.get(position);
            }
        });
        // Stored in the field before setTitleBar runs, so an override can use either the parameter
        // or the field.
        titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        setTitleBar(titleBar);
    }

    public void initData(List<Fragment> fragments, List<String> fragmentTitles) {
    }

    /**
     * An override that still wants the back arrow must call super, since the left icon and its
     * listener are set only here.
     */
    public void setTitleBar(EaseTitleBar titleBar) {
        titleBar.setLeftImageResource(R.drawable.return_bt);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(v);
            }
        });
    }

    /**
     * Its View parameter also fits an XML onClick handler; by default it just closes the screen.
     */
    public void back(View view) {
        finish();
    }
}
