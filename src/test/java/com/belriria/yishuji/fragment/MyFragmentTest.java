/*
 * Checks the last tab of the home screen, which shows the signed-in user's name, position and
 * avatar. The tab has four rows, each opening a settings screen. The second test collects all four
 * intents first and builds the screens afterwards. The account screen comes last because its
 * button signs the user out, clears the stored telephone and returns to the login screen.
 */
package com.belriria.yishuji.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.belriria.androidlib.utils.Setting;
import com.belriria.androidlib.utils.UiUtil;
import com.belriria.yishuji.R;
import com.belriria.yishuji.Tries;
import com.belriria.yishuji.activity.LoginActivity;
import com.belriria.yishuji.activity.MainActivity;
import com.belriria.yishuji.activity.setting.AboutActivity;
import com.belriria.yishuji.activity.setting.CountActivity;
import com.belriria.yishuji.activity.setting.GerenActivity;
import com.belriria.yishuji.activity.setting.QfphActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    /** Opens the home screen of the signed-in user on its last tab, 我的. */
    private static Activity myTab(String telephone) {
        Activity main = Robolectric.buildActivity(MainActivity.class, Tries.signIn(telephone)).setup().get();
        ViewPager pager = main.findViewById(R.id.pager);
        // The last tab is found from the adapter's count, not a fixed index, so a tab added before
        // it needs no change here.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        // The tab's views may not exist right after switching pages, so the name view is awaited
        // before anything is read.
        Tries.waitFor(() -> main.findViewById(R.id.tv_my_name) != null);
        return main;
    }

    @Test
    public void showsTheNamePositionAndAvatarOfTheSignedInUser() {
        Activity main = myTab("13800000001");
        assertEquals("李华", ((TextView) main.findViewById(R.id.tv_my_name)).getText().toString());
        assertEquals("第一书记", ((TextView) main.findViewById(R.id.tv_my_cph)).getText().toString());
        ImageView head = main.findViewById(R.id.head_img);
        // The server names avatar.png, which replaces the default image once it has loaded.
        Tries.waitFor(() -> head.getDrawable() != null && shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.user);

        Activity leader = myTab("13800000000");
        assertEquals("党政领导", ((TextView) leader.findViewById(R.id.tv_my_cph)).getText().toString());
        Drawable avatar = ((ImageView) leader.findViewById(R.id.head_img)).getDrawable();
        // For the leader's account the head image stays the default user drawable.
        assertEquals(R.drawable.user, shadowOf(avatar).getCreatedFromResId());
    }

    @Test
    public void eachRowOpensItsScreen() {
        Activity main = myTab("13800000000");
        int[] rows = {R.id.linear_gerenxinxi, R.id.linear_wo_qinfen, R.id.linear_wo_set, R.id.linear_wo_about};
        Class<?>[] screens = {GerenActivity.class, QfphActivity.class, CountActivity.class, AboutActivity.class};
        Intent[] opened = new Intent[4];
        for (int i = 0; i < 4; i++) {
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only the screen its own row started.
            Tries.touch(main.findViewById(rows[i]));
            opened[i] = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened[i].getComponent().getClassName());
        }

        Activity geren = Robolectric.buildActivity(GerenActivity.class, opened[0]).setup().get();
        TextView details = geren.findViewById(R.id.text);
        Tries.waitFor(() -> details.getText().length() > 0);
        assertEquals("姓名：王明\n电话：13800000000\n职务：党政领导\n单位：城关镇人民政府", details.getText().toString());

        Activity qfph = Robolectric.buildActivity(QfphActivity.class, opened[1]).setup().get();
        ListView ranking = qfph.findViewById(R.id.list);
        // Only the ranking's adapter being set is awaited; its rows are not checked.
        Tries.waitFor(() -> ranking.getAdapter() != null);

        Activity about = Robolectric.buildActivity(AboutActivity.class, opened[3]).setup().get();
        assertEquals("益书记\n版本 1.0", ((TextView) about.findViewById(R.id.text)).getText().toString());

        // The account screen is built after the others because its button signs out and closes it.
        Activity count = Robolectric.buildActivity(CountActivity.class, opened[2]).setup().get();
        assertEquals("手机号：13800000000\n单位账号：10001", ((TextView) count.findViewById(R.id.text)).getText().toString());
        count.findViewById(R.id.button).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(count).getNextStartedActivity().getComponent().getClassName());
        // After sign-out the stored telephone reads back as empty.
        assertEquals("", UiUtil.getInformation(count, Setting.TELEPHONE));
        assertTrue(count.isFinishing());
    }
}
