/*
 * Tests the news list screen opened from two tiles on the work tab. One tile shows work news with
 * no title-bar action. The other shows policy news with a column spinner in the title bar and a
 * search box. titles waits for the list to hold and lay out a given number of rows and joins their
 * titles with semicolons, so each assertion compares one string. A row opens a web screen, and the
 * test fetches its loaded URL to check the article text.
 */
package com.belriria.yishuji.activity.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belriria.yishuji.R;
import com.belriria.yishuji.Tries;
import com.belriria.yishuji.fragment.WorkFragmentTest;
import com.hyphenate.easeui.widget.EaseTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class SelectNewsActivityTest {

    /** Opens the list from its tile on the 工作 tab. */
    private static Activity news(int tile) {
        // WorkFragmentTest.tile returns the intent the tile starts for that telephone.
        return Robolectric.buildActivity(SelectNewsActivity.class, WorkFragmentTest.tile("13800000001", tile)).setup().get();
    }

    /** The titles the list shows, once it holds the given count of rows. */
    private static String titles(Activity activity, int count) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The adapter count and the laid-out child count must both match, since titles are read
        // from child views. A count the list never reaches times out here.
        Tries.waitFor(() -> list.getAdapter().getItemCount() == count && list.getChildCount() == count);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < count; i++) {
            titles.append(((TextView) list.getChildAt(i).findViewById(R.id.text_Title)).getText()).append(";");
        }
        return titles.toString();
    }

    @Test
    public void workNewsListsTheTypeOneNewsAndARowOpensItsArticle() throws Exception {
        Activity activity = news(R.id.linear_workstatus);
        EaseTitleBar titleBar = activity.findViewById(R.id.title_bar);
        assertEquals(View.GONE, titleBar.getRightLayout().getVisibility());
        assertEquals("驻村工作队完成入户走访;镇党委召开月度工作会议;", titles(activity, 2));

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Row 1 holds the second title above, and its date is shown as year-month-day.
        assertEquals("2026-11-25", ((TextView) list.getChildAt(1).findViewById(R.id.text_createTime)).getText().toString());
        list.getChildAt(1).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        Activity web = Robolectric.buildActivity(WebActivity.class, opened).setup().get();
        String url = shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl();
        // The URL the WebView loaded is opened with java.net.URL, so the article page must be
        // reachable from the test, and its bytes are read as UTF-8.
        try (InputStream page = new URL(url).openStream()) {
            String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            // The page itself is the failure message, so a mismatch prints what was served.
            assertTrue(html, html.contains("镇党委召开月度工作会议") && html.contains("部署了下月的重点任务"));
        }
    }

    @Test
    public void policyNewsHasTheColumnSpinnerAndAColumnAndASearchNarrowTheList() {
        Activity activity = news(R.id.linear_zhengce);
        EaseTitleBar titleBar = activity.findViewById(R.id.title_bar);
        // The spinner appears in the right layout after setup, so the test waits for a second
        // child and takes index 1.
        Tries.waitFor(() -> titleBar.getRightLayout().getChildCount() > 1);
        Spinner columns = (Spinner) titleBar.getRightLayout().getChildAt(1);
        // There are three columns. Selecting index 2 leaves one article, and index 0 brings both
        // back.
        assertEquals(3, columns.getCount());
        assertEquals("产业扶贫资金管理办法;基层党组织建设工作条例;", titles(activity, 2));

        columns.setSelection(2);
        assertEquals("基层党组织建设工作条例;", titles(activity, 1));
        columns.setSelection(0);
        // Waiting for two rows again confirms the column filter is cleared before the search runs,
        // so the search narrows the full list.
        titles(activity, 2);
        ((EditText) activity.findViewById(R.id.serach_txt)).setText("扶贫");
        activity.findViewById(R.id.search_btn).performClick();
        assertEquals("产业扶贫资金管理办法;", titles(activity, 1));
    }
}
