/*
 * Schedules a reminder for the customer passed in the extras. submit parses the typed time, posts
 * it with the content and customer id to the server, and only after the server accepts it calls
 * setAlarm. setAlarm sets an exact wake-up alarm for that time whose broadcast goes to
 * AlarmReceive. The left title button closes the screen and the right one submits.
 */
package com.belriria.yishuji.activity.work;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belriria.androidlib.utils.Setting;
import com.belriria.androidlib.utils.UiUtil;
import com.belriria.androidlib.utils.VolleyUtil;
import com.belriria.androidlib.volley.MyJsonObjectRequest;
import com.belriria.yishuji.R;
import com.belriria.yishuji.receiver.AlarmReceive;
import com.belriria.yishuji.ui.BaseActivity;
import com.hyphenate.easeui.widget.EaseTitleBar;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 定时提醒 for the customer in the extras ("id", and its company in "name"): saves the time and content on the
 * server, then sets an alarm for that time whose broadcast reaches AlarmReceive.
 */
public class ReminderAddActivity extends BaseActivity {

    /**
     * The time is free text that submit must parse; the content is sent trimmed and may be empty.
     */
    private EditText time, content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_add);
        ((TextView) findViewById(R.id.text_company)).setText(getIntent().getStringExtra("name"));
        time = (EditText) findViewById(R.id.edit_time);
        content = (EditText) findViewById(R.id.edit_content);
        titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("定时提醒");
        titleBar.setLeftImageResource(R.drawable.return_bt);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setRightImageResource(R.drawable.btn_finsh);
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        final Date date;
        try {
            // The pattern is parsed in the device's default time zone. SimpleDateFormat is lenient
            // by default, so out-of-range fields such as month 13 roll over instead of failing,
            // and text after the minutes is ignored.
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(time.getText().toString().trim());
        } catch (ParseException e) {
            // Empty text or text not matching the pattern ends here, and nothing is sent.
            UiUtil.toast(this, "请按 yyyy-MM-dd HH:mm 填写提醒时间");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("telephone", UiUtil.getInformation(this, Setting.TELEPHONE));
        // The customer id is passed on exactly as the caller put it in the extras.
        params.put("customerid", getIntent().getStringExtra("id"));
        // The input has minute precision, so the seconds sent are always ":00".
        params.put("remindtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date));
        params.put("remindcontent", content.getText().toString().trim());
        VolleyUtil.getInstance(this).addToRequestQueue(new MyJsonObjectRequest(Request.Method.POST,
                VolleyUtil.getAbsoluteUrl("RemindAddServlet"), params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getBoolean("isError")) {
                        UiUtil.toast(ReminderAddActivity.this, UiUtil.toUTF8(response.getString("errorMessage")));
                    } else {
                        // Uses the same parsed instant that was sent, so the alarm and the server
                        // record agree; the final date is captured by this callback.
                        setAlarm(date.getTime());
                        UiUtil.toast(ReminderAddActivity.this, "提交成功!");
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                UiUtil.toast(ReminderAddActivity.this, R.string.net_error);
            }
        }));
    }

    /** One alarm per minute of reminders, so a later reminder does not replace an earlier one. */
    private void setAlarm(long millis) {
        // The request code is whole minutes since the epoch, cut to int; for example millis 150000
        // gives code 2. Two reminders in the same minute get the same code and an identical
        // intent, so setExact replaces the first alarm with the second. The intent carries no
        // extras.
        PendingIntent operation = PendingIntent.getBroadcast(this, (int) (millis / 60000),
                new Intent(this, AlarmReceive.class), 0);
        ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).setExact(AlarmManager.RTC_WAKEUP, millis, operation);
    }
}
