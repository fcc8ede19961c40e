/*
 * Shows the signed-in phone number and company account from the stored preferences, and offers
 * sign-out through the shared text layout's button, which is made visible here.
 */
package com.belriria.yishuji.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belriria.androidlib.utils.Setting;
import com.belriria.androidlib.utils.UiUtil;
import com.belriria.yishuji.R;
import com.belriria.yishuji.activity.LoginActivity;
import com.belriria.yishuji.ui.BaseActivity;
import com.hyphenate.easeui.widget.EaseTitleBar;

/**
 * 账号: the signed-in account, and signing out.
 */
public class CountActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("账号");
        titleBar.setLeftImageResource(R.drawable.return_bt);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.text)).setText("手机号：" + UiUtil.getInformation(this, Setting.TELEPHONE)
                + "\n单位账号：" + UiUtil.getInformation(this, Setting.COMPANYACCOUNT));
        Button signOut = (Button) findViewById(R.id.button);
        signOut.setText("退出登录");
        signOut.setVisibility(View.VISIBLE);
        signOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signing out overwrites the five keys that LoginActivity stores with "". Readers
                // also get "" for a key that is absent, so to them the account is gone.
                for (String key : new String[]{Setting.TELEPHONE, Setting.USERNAME, Setting.POSITION,
                        Setting.COMPANYNAME, Setting.COMPANYACCOUNT}) {
                    UiUtil.saveInformation(CountActivity.this, key, "");
                }
                // NEW_TASK together with CLEAR_TASK drops every activity in the task, the home
                // screen included, so Back from the login screen cannot return into the old
                // session.
                startActivity(new Intent(CountActivity.this, LoginActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
            }
        });
    }
}
