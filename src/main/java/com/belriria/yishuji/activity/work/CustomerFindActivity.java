/*
 * Shows the customer list for the signed-in user. onCreate queues a POST carrying the stored
 * telephone and position, and the response listener refills the list shared with the adapter, then
 * tells the adapter to redraw. A pull-to-refresh repeats the same request after a fixed delay. The
 * title bar offers an add button that opens the new-customer form and closes this screen.
 */
package com.belriria.yishuji.activity.work;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.belriria.androidlib.utils.Setting;
import com.belriria.androidlib.utils.UiUtil;
import com.belriria.androidlib.utils.VolleyUtil;
import com.belriria.androidlib.volley.MyJsonObjectRequest;
import com.belriria.yishuji.R;
import com.belriria.yishuji.adapter.CustomerAdapter;
import com.belriria.yishuji.entity.CustomerEntity;
import com.belriria.yishuji.ui.BaseActivity;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerFindActivity extends BaseActivity {
	private SwipeRefreshLayout swipeLayout;
	private RecyclerView recyclerView;
	private RecyclerView.Adapter adapter;
	private ArrayList<CustomerEntity> lists;
	/**
	 * Set while a delayed reload is pending, so extra pulls during the wait do not queue more
	 * reloads.
	 */
	private boolean isRefresh = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer);
		// One list instance is shared by the response listener, which fills it, and the adapter,
		// which displays it, so it must exist before either is set up.
		lists = new ArrayList<CustomerEntity>();
		// Calling this before initView works because the request is only queued here; its listener
		// runs later on the main thread, after adapter has been assigned.
		loadData();
		initView();
	}

	/**
	 * 设置上方标题工具条
	 */
	public void setTitleBar(EaseTitleBar titleBar) {
		titleBar.setTitle("客户管理");
		titleBar.setRightImageResource(R.drawable.add);
		titleBar.setRightLayoutClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent addIntent = new Intent(CustomerFindActivity.this,
						CustomerAddActivity.class);
				startActivity(addIntent);
				// Closes the list so it is not left under the add form.
				finish();
			}
		});
		titleBar.setLeftLayoutClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
	}

	private void loadData() {
		String telephone = UiUtil.getInformation(this, Setting.TELEPHONE);
		// The stored position is parsed and sent back as text, so a non-numeric stored value
		// throws here before any request is queued.
		int type = Integer.parseInt(UiUtil.getInformation(this,
				Setting.POSITION));
		HashMap<String, String> mMap = new HashMap<String, String>();
		mMap.put("telephone", telephone);
		mMap.put("type", String.valueOf(type));
		String url = VolleyUtil.getAbsoluteUrl(Setting.CustomerFind);
		MyJsonObjectRequest myJsonObjectRequest = new MyJsonObjectRequest(
				Method.POST, url, mMap, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							boolean isError = response.getBoolean("isError");
							if (isError) {
								// The server sends the message URL-encoded, so it is decoded
								// before display, e.g. "a%20b" becomes "a b".
								String errorMessage = URLDecoder.decode(
										response.getString("errorMessage"),
										"UTF-8");
								Toast toast = Toast
										.makeText(
												getApplicationContext(),
												errorMessage,
												Toast.LENGTH_LONG);
								toast.show();
							} else {

								// Clearing first makes each load replace the previous rows instead
								// of appending to them.
								if (lists != null) {
									lists.clear();
								}
								// The "result" value is a string that holds a JSON array, so it is
								// parsed a second time.
								JSONArray ja = new JSONArray(response
										.getString("result"));
								for (int i = 0; i < ja.length(); i++) {
									JSONObject jo = ja.getJSONObject(i);
									CustomerEntity customerEntity = new CustomerEntity();
									customerEntity.setId(jo.getString("id"));
									// Only company and name are URL-decoded; id and createtime are
									// stored as received.
									customerEntity.setCompany(URLDecoder
											.decode(jo.getString("company"),
													"UTF-8"));
									customerEntity.setCreatetime(jo
											.getString("createtime"));
									customerEntity.setName(URLDecoder.decode(
											jo.getString("name"), "UTF-8"));
									lists.add(customerEntity);
								}
							}
							// Runs on the error branch too, where the list is unchanged, so the
							// redraw there is harmless.
							adapter.notifyDataSetChanged();
						} catch (Exception e) {
							// A JSON or decoding failure partway through the loop leaves the rows
							// parsed so far in the list, and the adapter is not notified of them.
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network failure only a generic message is shown, and the list keeps
						// its old rows.
						UiUtil.toast(getApplicationContext(),
								R.string.net_error);
					}
				});

		VolleyUtil.getInstance(this).addToRequestQueue(myJsonObjectRequest);
	}

	private void initView() {
		titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
		if (titleBar != null) {
			setTitleBar(titleBar);
		}
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new CustomerAdapter(this, lists);
		recyclerView.setAdapter(adapter);
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// After a pull, the spinner stays for 3000 ms, then stops and a reload is queued.
				// The flag is cleared as soon as the request is queued, not when its response
				// arrives.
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
