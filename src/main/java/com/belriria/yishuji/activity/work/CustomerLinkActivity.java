/*
 * Lets the user pick one customer and hands the choice back to the screen that opened this one. It
 * queries the same customer-list endpoint as the find screen, fills the list shared with the
 * adapter, and returns the tapped row's id and company as the result. The back key and the title
 * bar's back button both return empty strings for the same two keys. Pull-to-refresh reloads the
 * list after a fixed delay.
 */
package com.belriria.yishuji.activity.work;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.KeyEvent;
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
import com.belriria.yishuji.adapter.CustomerLinkAdapter;
import com.belriria.yishuji.entity.CustomerEntity;
import com.belriria.yishuji.ui.BaseActivity;
import com.belriria.yishuji.ui.RecyclerViewExt;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 关联客户界面
 *
 */
public class CustomerLinkActivity extends BaseActivity {
	private SwipeRefreshLayout swipeLayout;
	private RecyclerViewExt recyclerView;
	private RecyclerView.Adapter adapter;
	private ArrayList<CustomerEntity> lists;
	/**
	 * Guards against stacking delayed reloads while one is pending.
	 */
	private boolean isRefresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer);
		lists = new ArrayList<CustomerEntity>();
		loadData();
		initView();
	}

	private void loadData() {
		String telephone = UiUtil.getInformation(getApplicationContext(),
				Setting.TELEPHONE);
		// Always sends type 1, unlike the find screen, which sends the user's stored position.
		int type = 1;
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
								// Assumes lists is non-null, which holds because onCreate creates
								// it before calling loadData.
								lists.clear();
								JSONArray ja = new JSONArray(response
										.getString("result"));
								for (int i = 0; i < ja.length(); i++) {
									JSONObject jo = ja.getJSONObject(i);
									CustomerEntity customerEntity = new CustomerEntity();
									customerEntity.setId(jo.getString("id"));
									// Company and name are URL-decoded; the decoded company is the
									// value returned to the caller on a pick.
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
							// Runs after both branches; on the error branch the list is unchanged.
							adapter.notifyDataSetChanged();
						} catch (Exception e) {
							// A failure partway through keeps the rows already added, and the
							// adapter is not notified of them.
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						UiUtil.toast(getApplicationContext(),
								R.string.net_error);
					}
				});
		VolleyUtil.getInstance(this).addToRequestQueue(myJsonObjectRequest);
	}

	/**
	 * 设置上方标题工具条
	 */
	public void setTitleBar(EaseTitleBar titleBar) {
		titleBar.setTitle("新建任务");
		titleBar.setLeftImageResource(R.drawable.return_bt);
		titleBar.setLeftLayoutClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				returnActivity();
			}
		});
	}

	private void initView() {
		titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
		if (titleBar != null) {
			setTitleBar(titleBar);
		}

		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		recyclerView = (RecyclerViewExt) findViewById(R.id.recycler_view);

		recyclerView.setLayoutManager(new LinearLayoutManager(this));

		adapter = new CustomerLinkAdapter(this, lists);
		recyclerView.setAdapter(adapter);
		recyclerView.setOnItemClickListener(new RecyclerViewExt.OnItemClickListener() {
			@Override
			public void onItemClick(RecyclerView.ViewHolder vh, int position) {
				// The position indexes lists directly, which is valid because the adapter was
				// built on this same list.
				CustomerEntity customerEntity = lists.get(position);
				Intent mIntent = new Intent();
				mIntent.putExtra("id", customerEntity.getId());
				mIntent.putExtra("company", customerEntity.getCompany());
				// Result code 0 is the value of Activity.RESULT_CANCELED, and it is used for both
				// a pick and a back-out, so only the extras tell the two apart.
				setResult(0, mIntent);
				finish();
			}

			@Override
			public void onItemLongClick(RecyclerView.ViewHolder vh, int position) {
				// nothing
			}
		});

		swipeLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// A pull stops the spinner and reloads after 3000 ms; further pulls during
						// that wait are ignored.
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

	/**
	 * 按返回键时返回空的选择结果
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the back key with true stops the default back handling, so the screen always
		// closes through returnActivity with a result set.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnActivity();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 退出返回键
	 */
	public void returnActivity() {
		// Both keys are set to empty strings rather than left out, so a caller reading them gets
		// "" instead of null.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("id", "");
		bundle.putString("company", "");
		intent.putExtras(bundle);
		setResult(0, intent);
		finish();
	}
}
