/*
 * Shows the reminders for the stored telephone number as a vertical list fetched from the server.
 * onCreate creates the empty lists, queues the fetch with loadData and then builds the views in
 * initView. The response callback refills lists and tells the adapter built over it to redraw.
 * Pull-to-refresh waits three seconds, hides the spinner and calls loadData again, and isRefresh
 * keeps repeated pulls from stacking up.
 */
package com.belriria.yishuji.activity.work;

import android.os.Bundle;
import android.os.Handler;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.belriria.androidlib.utils.Setting;
import com.belriria.androidlib.utils.UiUtil;
import com.belriria.androidlib.utils.VolleyUtil;
import com.belriria.androidlib.volley.MyJsonObjectRequest;
import com.belriria.yishuji.R;
import com.belriria.yishuji.adapter.ReminderAdapter;
import com.belriria.yishuji.entity.ReminderEntity;
import com.belriria.yishuji.ui.BaseActivity;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 定时提醒列表
 */
public class ReminderActivity extends BaseActivity {

	private RecyclerView recyclerView;
	private SwipeRefreshLayout swipeLayout;
	private ReminderAdapter adapter;
	/**
	 * Backing data for the adapter; loadData clears and refills this same object and never
	 * reassigns it.
	 */
	private ArrayList<ReminderEntity> lists;
	/**
	 * True while a delayed refresh is pending, so a second pull during the three-second wait is
	 * ignored.
	 */
	private boolean isRefresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_list);
		lists = new ArrayList<>();
		// loadData only queues the request; the response arrives later on the main thread, after
		// initView below has assigned adapter, which the callback uses.
		loadData();
		initView();

	}

	public void setTitleBar(EaseTitleBar titleBar) {
		titleBar.setTitle("定时提醒");
		titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void loadData() {
		// The stored telephone number is the only form field sent, under the key telephone.
		String telephone = UiUtil.getInformation(this, Setting.TELEPHONE);
		HashMap<String, String> mMap = new HashMap<>();
		mMap.put("telephone", telephone);
		String url = VolleyUtil.getAbsoluteUrl("RemindSelectServlet");
		MyJsonObjectRequest myJsonObjectRequest = new MyJsonObjectRequest(
				Request.Method.POST, url, mMap,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							boolean isError = response.getBoolean("isError");
							if (isError) {
								String errorMessage = URLDecoder.decode(
										response.getString("errorMessage"), "UTF-8");
								Toast.makeText(getApplicationContext(),
										errorMessage, Toast.LENGTH_LONG).show();
							} else {
								// Old rows are cleared only once a non-error reply arrives, so an
								// error reply or a network failure leaves the previous list on
								// screen.
								if (lists != null)
									lists.clear();
								JSONArray ja = new JSONArray(
										response.getString("result"));
								for (int i = 0; i < ja.length(); i++) {
									JSONObject jo = ja.getJSONObject(i);
									ReminderEntity reminderEntity = new ReminderEntity();
									// The name goes through UiUtil.toUTF8, while company, time and
									// content are URL-decoded as UTF-8; a missing key throws, and
									// the catch below skips the rest of the array and the redraw.
									reminderEntity.setName(UiUtil.toUTF8((jo
											.getString("name"))));
									reminderEntity.setCompany(URLDecoder
											.decode(jo.getString("company"), "UTF-8"));
									reminderEntity.setRemindtime(URLDecoder
											.decode(jo.getString("remindtime"), "UTF-8"));
									reminderEntity.setRemindcontent(URLDecoder
											.decode(jo.getString("remindcontent"), "UTF-8"));
									lists.add(reminderEntity);
								}

							}
							// Runs after both the error branch and the success branch, but is
							// skipped if parsing throws.
							adapter.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				UiUtil.toast(getApplicationContext(), R.string.net_error);
			}
		});

		VolleyUtil.getInstance(this).addToRequestQueue(
				myJsonObjectRequest);
	}

	private void initView() {
		titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
		if (titleBar != null) {
			setTitleBar(titleBar);
		}
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new ReminderAdapter(this, lists);
		recyclerView.setAdapter(adapter);

		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (!isRefresh) {
					isRefresh = true;
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							swipeLayout.setRefreshing(false);
							loadData();
							isRefresh = false;
						}
					}, 3000);
				}
			}
		});

	}


}
