/*
 * Signs in as the account ending 0002, opens QfphActivity and reads its ranking list once the
 * adapter is set. It checks that a staff member with three check-ins appears and ranks above one
 * with a single check-in.
 */
package com.belriria.yishuji.activity.setting;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.belriria.yishuji.R;
import com.belriria.yishuji.Tries;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QfphActivityTest {

    @Test
    public void ranksTheStaffByTheirCheckIns() {
        Tries.signIn("13800000002");
        Activity qfph = Robolectric.buildActivity(QfphActivity.class).setup().get();
        ListView ranking = qfph.findViewById(R.id.list);
        Tries.waitFor(() -> ranking.getAdapter() != null);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < ranking.getAdapter().getCount(); i++) {
            String row = ranking.getAdapter().getItem(i).toString();
            // Strips the rank prefix up to ". ", so a row such as "1. 李华  3次" becomes "李华  3次". A
            // row without ". " loses only its first character, because indexOf gives -1 and -1 + 2
            // is 1.
            rows.add(row.substring(row.indexOf(". ") + 2));
        }
        assertTrue(rows.toString(), rows.contains("李华  3次"));
        assertTrue(rows.toString(), rows.indexOf("李华  3次") < rows.indexOf("赵强  1次"));
    }
}
