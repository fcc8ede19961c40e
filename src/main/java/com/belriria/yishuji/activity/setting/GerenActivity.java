/*
 * Fetches the signed-in user's own record from the Personalinformation servlet, keyed by the
 * stored phone number, and writes it as four labelled lines into the shared text layout. The
 * request is not cached, so each opening asks the server again.
 */
package com.belriria.yishuji.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belriria.androidlib.utils.Setting;
import com.belriria.androidlib.utils.UiUtil;
import com.belriria.androidlib.utils.VolleyUtil;
import com.belriria.androidlib.volley.MyJsonObjectRequest;
import com.belriria.yishuji.R;
import com.belriria.yishuji.ui.BaseActivity;
import com.hyphenate.easeui.widget.EaseTitleBar;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 个人信息: the signed-in user's own details, from Personalinformation.
 */
public class GerenActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("个人信息");
        titleBar.setLeftImageResource(R.drawable.return_bt);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        HashMap<String, String> params = new HashMap<>();
        // After sign-out the stored phone is "", and that empty value is what gets sent.
        params.put("telephone", UiUtil.getInformation(this, Setting.TELEPHONE));
        VolleyUtil.getInstance(this).addToRequestQueue(new MyJsonObjectRequest(Request.Method.POST,
                VolleyUtil.getAbsoluteUrl("Personalinformation"), params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (!response.getBoolean("isError")) {
                        // The record arrives as a JSON string inside result. Name and company are
                        // URL-decoded and the phone is shown raw. Position "0" shows as 党政领导 and
                        // any other value as 第一书记, the same "0" test as UiUtil.isManager.
                        JSONObject user = new JSONObject(response.getString("result"));
                        ((TextView) findViewById(R.id.text)).setText("姓名：" + UiUtil.toUTF8(user.getString("name"))
                                + "\n电话：" + user.getString("telephone")
                                + "\n职务：" + ("0".equals(user.getString("position")) ? "党政领导" : "第一书记")
                                + "\n单位：" + UiUtil.toUTF8(user.getString("companyname")));
                    } else {
                        // The error message is decoded the same way as the record's text.
                        UiUtil.toast(GerenActivity.this, UiUtil.toUTF8(response.getString("errorMessage")));
                    }
                } catch (Exception e) {
                    // A malformed answer is only logged, and the text keeps its layout default.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only transport failures reach here.
                UiUtil.toast(GerenActivity.this, R.string.net_error);
            }
        }));
    }
}
