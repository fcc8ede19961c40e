/*
 * Lists the staff of the stored company account in the order AttendanceRankServlet returns them,
 * numbering each row by its place in that order; no sorting happens on the device.
 */
package com.belriria.yishuji.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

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

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 勤奋排行: the company's staff, most check-ins first, as the server ranks them.
 */
public class QfphActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("勤奋排行");
        titleBar.setLeftImageResource(R.drawable.return_bt);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        HashMap<String, String> params = new HashMap<>();
        // The company account stored at sign-in decides whose ranking comes back.
        params.put("companyaccount", UiUtil.getInformation(this, Setting.COMPANYACCOUNT));
        VolleyUtil.getInstance(this).addToRequestQueue(new MyJsonObjectRequest(Request.Method.POST,
                VolleyUtil.getAbsoluteUrl("AttendanceRankServlet"), params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The answer's isError flag is not read. Result is taken as a JSON array
                    // encoded in a string, and an answer without it throws into the catch, leaving
                    // the list empty.
                    JSONArray ranking = new JSONArray(response.getString("result"));
                    ArrayList<String> rows = new ArrayList<>();
                    // Rows keep the array's order, so index i becomes rank i + 1.
                    for (int i = 0; i < ranking.length(); i++) {
                        JSONObject row = ranking.getJSONObject(i);
                        // For example, the first row with count "12" reads "1. " plus the decoded
                        // name plus "  12次"; the count is shown as sent.
                        rows.add((i + 1) + ". " + UiUtil.toUTF8(row.getString("name")) + "  " + row.getString("count") + "次");
                    }
                    ((ListView) findViewById(R.id.list)).setAdapter(
                            new ArrayAdapter<>(QfphActivity.this, android.R.layout.simple_list_item_1, rows));
                } catch (Exception e) {
                    // Parsing failures are only logged, and no toast is shown.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                UiUtil.toast(QfphActivity.this, R.string.net_error);
            }
        }));
    }
}
