/*
 * Opens the server's NewsPageServlet in a WebView, with the "newsid" extra as a query parameter,
 * under a 详情 title bar whose left button closes the screen. If the extra is absent, string
 * concatenation puts the text "null" in the URL.
 */
package com.belriria.yishuji.activity.work;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.belriria.androidlib.utils.VolleyUtil;
import com.belriria.yishuji.R;
import com.belriria.yishuji.ui.BaseActivity;
import com.hyphenate.easeui.widget.EaseTitleBar;

/**
 * One news article: the server's page for the "newsid" extra.
 */
public class WebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("详情");
        titleBar.setLeftImageResource(R.drawable.return_bt);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((WebView) findViewById(R.id.web)).loadUrl(
                VolleyUtil.getAbsoluteUrl("NewsPageServlet?newsid=" + getIntent().getStringExtra("newsid")));
    }
}
