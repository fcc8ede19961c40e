/*
 * Shows one customer, chosen by the "customerId" extra. initView reads the id, queues a POST for
 * that customer, then binds the views that the response listener fills later. Tapping the company
 * name or the detail row opens the details screen with the same id and closes this one. Tapping
 * the reminder text opens the reminder form with the id and the shown company name. The reminder
 * row is made visible only when the customer's follow-up person matches the stored user name.
 */
package com.belriria.yishuji.activity.work;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.belriria.androidlib.utils.Setting;
import com.belriria.androidlib.utils.UiUtil;
import com.belriria.androidlib.utils.VolleyUtil;
import com.belriria.androidlib.volley.MyJsonObjectRequest;
import com.belriria.yishuji.R;
import com.belriria.yishuji.entity.CustomerInfoEntity;
import com.belriria.yishuji.ui.BaseActivity;

import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONObject;

public class CustomerInfoActivity extends BaseActivity {

	/**
	 * Filled by the response listener. They are looked up after loadData is called, which works
	 * because the listener only runs once onCreate has returned.
	 */
	private TextView company, linkman, level, followpeople,
			moment, timed_reminder;
	private LinearLayout linear_detail, linear_remind;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_info);
		initView();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		// Declared final so the click listeners can capture it. A missing extra gives null, which
		// goes into the request map and both intents as is.
		final String id = getIntent().getStringExtra("customerId");
		loadData(id);
		company = (TextView) findViewById(R.id.company_name);
		company.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent infoIntent = new Intent(CustomerInfoActivity.this,
						CustomerDetailsActivity.class);
				infoIntent.putExtra("customerId", id);
				startActivity(infoIntent);
				finish();
			}
		});
		linear_detail = (LinearLayout) findViewById(R.id.linear_detail);
		linear_detail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Does the same as the company-name click, so either tap target leads to the
				// details screen.
				startActivity(new Intent(CustomerInfoActivity.this,
						CustomerDetailsActivity.class).putExtra("customerId",
						id));
				finish();
			}
		});
		linkman = (TextView) findViewById(R.id.text_linkman);
		followpeople = (TextView) findViewById(R.id.text_followpeople);
		moment = (TextView) findViewById(R.id.text_moment);
		level = (TextView) findViewById(R.id.text_level);
		timed_reminder = (TextView) findViewById(R.id.text_timed_reminder);
		timed_reminder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The company text is read at tap time, so it holds whatever the response has set
				// by then.
				startActivity(new Intent(CustomerInfoActivity.this,
						ReminderAddActivity.class).putExtra("id", id).putExtra(
						"name", company.getText().toString().trim()));
			}
		});
		linear_remind = (LinearLayout) findViewById(R.id.linear_remind);
		titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
		if (titleBar != null) {
			setTitleBar(titleBar);
		}
	}

	private void loadData(String id) {
		HashMap<String, String> mMap = new HashMap<String, String>();
		mMap.put("id", id);
		String url = VolleyUtil.getAbsoluteUrl(Setting.CustomerInfo);
		MyJsonObjectRequest myJsonObjectRequest = new MyJsonObjectRequest(
				Method.POST, url, mMap, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							boolean isError = response.getBoolean("isError");
							if (isError) {
								String errorMessage = URLDecoder.decode(
										response.getString("errorMessage"),
										"UTF-8");
								Toast toast = Toast.makeText(
										CustomerInfoActivity.this,
										errorMessage, Toast.LENGTH_LONG);
								toast.show();
							} else {
								// Gson maps the "result" string onto CustomerInfoEntity; each
								// field is then passed through UiUtil.toUTF8 before it is shown.
								Gson gson = new Gson();
								CustomerInfoEntity customerInfoEntity = gson
										.fromJson(response
												.getString("result"),
												CustomerInfoEntity.class);
								company.setText(UiUtil.toUTF8(customerInfoEntity.getCompany()));
								// The linkman value is prefixed with a label, unlike the other
								// fields.
								linkman.setText("联系人："+UiUtil.toUTF8(customerInfoEntity.getLinkman()));
								followpeople.setText(UiUtil.toUTF8(customerInfoEntity.getFollowpeople()));
								moment.setText(UiUtil.toUTF8(customerInfoEntity.getMoment()));
								level.setText(UiUtil.toUTF8(customerInfoEntity.getCustomer_level()));
								//跟进人是当前用户时才显示提醒入口
								String name = followpeople.getText().toString();
								// The stored user name goes through the same toUTF8 call as the
								// displayed follow-up name, so both sides are compared in the same
								// form. The match is exact, including case and spacing.
								String username = UiUtil.toUTF8(UiUtil.getInformation(CustomerInfoActivity.this, Setting.USERNAME));
								if(name.equals(username)){
									// Only ever set to visible here; nothing in this class hides
									// the row again.
									linear_remind.setVisibility(View.VISIBLE);
								}
							}
						} catch (Exception e) {
							// Any parse failure is swallowed, and views set before the failure
							// keep their new text.
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network failure a generic message is shown and the views keep their
						// layout text.
						UiUtil.toast(CustomerInfoActivity.this,
								R.string.net_error);
					}
				});

		VolleyUtil.getInstance(this).addToRequestQueue(myJsonObjectRequest);
	}

	/**
	 * 设置上方标题工具条
	 */
	public void setTitleBar(EaseTitleBar titleBar) {
		titleBar.setTitle("客户信息");
		titleBar.setLeftLayoutClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
