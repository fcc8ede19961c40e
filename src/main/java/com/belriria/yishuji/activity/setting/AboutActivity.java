/*
 * Shows the app's name and installed version on the shared single-text layout, with a back arrow
 * that closes the screen.
 */
package com.belriria.yishuji.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belriria.yishuji.R;
import com.belriria.yishuji.ui.BaseActivity;
import com.hyphenate.easeui.widget.EaseTitleBar;

/**
 * 关于: the app's name and version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("关于");
        titleBar.setLeftImageResource(R.drawable.return_bt);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String version;
        try {
            // The version name comes from the package manager's record of this app's own package.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            // On failure the version is left blank, so the text ends with just "版本 ".
            version = "";
        }
        ((TextView) findViewById(R.id.text)).setText(getString(R.string.app_name) + "\n版本 " + version);
    }
}
