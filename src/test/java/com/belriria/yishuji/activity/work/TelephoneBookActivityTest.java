/*
 * Checks the phone book opened from the work tab's contacts tile. It loads four staff entries, a
 * search narrows them by name, and tapping a row starts the dialler with that number as a tel:
 * URI. The list fills asynchronously, so each count is awaited through Tries.waitFor rather than
 * read at once.
 */
package com.belriria.yishuji.activity.work;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.belriria.yishuji.R;
import com.belriria.yishuji.Tries;
import com.belriria.yishuji.fragment.WorkFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TelephoneBookActivityTest {

    @Test
    public void listsTheStaffASearchNarrowsItAndARowOpensTheDialler() {
        Intent opened = WorkFragmentTest.tile("13800000000", R.id.linear_contacts);
        Activity book = Robolectric.buildActivity(TelephoneBookActivity.class, opened).setup().get();
        ListView list = book.findViewById(R.id.list);
        // The adapter is checked for null first, so the count is never read before the list has an
        // adapter.
        Tries.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);

        ((EditText) book.findViewById(R.id.search)).setText("赵");
        // The list narrows from the search text alone, with no button, so the smaller count is
        // awaited too.
        Tries.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("赵强  13800000002", list.getAdapter().getItem(0));
        shadowOf(list).performItemClick(0);
        Intent dial = shadowOf(book).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());
    }
}
