/*
 * Shows a pull-to-refresh list of customer rows loaded from the server. onActivityCreated calls
 * initView, which binds a CustomerAdapter to the shared lists field, and then loadData, which
 * POSTs the stored telephone with type 0. The response replaces the contents of lists and tells
 * the adapter to redraw. A swipe waits three seconds through handler before calling loadData
 * again, and isRefresh keeps swipes from stacking up during that wait.
 */
package com.belriria.yishuji.fragment;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belriria.androidlib.utils.Setting;
import com.belriria.androidlib.utils.UiUtil;
import com.belriria.androidlib.utils.VolleyUtil;
import com.belriria.androidlib.volley.MyJsonObjectRequest;
import com.belriria.yishuji.R;
import com.belriria.yishuji.adapter.CustomerAdapter;
import com.belriria.yishuji.entity.CustomerEntity;
import com.belriria.yishuji.ui.BaseFragment;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DaispFragment extends BaseFragment {
	private SwipeRefreshLayout swipeLayout;
	private RecyclerView recyclerView;
	private RecyclerView.Adapter adapter;
	
	/**
	 * True from the first swipe until the delayed reload has run, so swipes during the
	 * three-second wait schedule nothing more.
	 */
	private boolean isRefresh = false;
	/**
	 * Backing list handed to CustomerAdapter; rows change only by mutating this list and then
	 * calling notifyDataSetChanged.
	 */
	private ArrayList<CustomerEntity> lists = new ArrayList<CustomerEntity>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_daisp, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run first because it creates the adapter that the response callback
		// notifies.
		initView();
		loadData();
	}
	// 访问后台数据
	private void loadData() {
		// The stored telephone is the only user key sent; it is posted as stored, without
		// decoding.
		String telephone = UiUtil.getInformation(getActivity(), Setting.TELEPHONE);
		int type = 0;
		
		HashMap<String,String> mMap = new HashMap<String,String>();
		mMap.put("telephone", telephone);
		// The type is posted as the string "0".
		mMap.put("type", String.valueOf(type));
		
		String url = VolleyUtil.getAbsoluteUrl(Setting.CustomerFind);
		MyJsonObjectRequest myJsonObjectRequest = new MyJsonObjectRequest(
				Request.Method.POST, url,
				mMap,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							// getBoolean throws if isError is missing, which lands in the catch
							// below.
							boolean isError = response.getBoolean("isError");
							if (isError) { // 获取失败
								// Server messages arrive URL-encoded and are decoded as UTF-8
								// before being shown.
								String errorMessage = response.getString("errorMessage");
								errorMessage = URLDecoder.decode(errorMessage, "UTF-8");
								UiUtil.toast(getActivity(), errorMessage);
							}
							else { // 获取成功
								// result holds the array as a JSON string, so it is parsed a
								// second time here.
								JSONArray ja = new JSONArray(response.getString("result"));
								// Clearing first makes each refresh replace the rows rather than
								// append duplicates.
								lists.clear();
								for (int i=0; i < ja.length(); i++) {
									JSONObject jo = ja.getJSONObject(i);
									CustomerEntity customerEntity=new CustomerEntity();
									customerEntity.setId(jo.getString("id"));										
									// Only company and name are URL-decoded; id and createtime are
									// stored exactly as received.
									customerEntity.setCompany(URLDecoder.decode(jo.getString("company"), "UTF-8"));
									customerEntity.setCreatetime(jo.getString("createtime"));					
									customerEntity.setName(URLDecoder.decode(jo.getString("name"), "UTF-8"));
									lists.add(customerEntity);
								}
							}
							// Runs after both branches, so on a server error the unchanged rows
							// are simply redrawn.
							adapter.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
							// If parsing fails partway, the rows added before the bad item stay in
							// the cleared list. For example, failing on item 3 of 5 leaves 2 rows
							// on screen.
							adapter.notifyDataSetChanged();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A network failure only shows a toast; lists and the adapter are left
						// untouched.
						UiUtil.toast(getActivity(), R.string.net_error);
					}
				});
		// 将该请求加入请求队列进行请求
		VolleyUtil.getInstance(getActivity()).addToRequestQueue(myJsonObjectRequest);
	}

	private void initView() {
		// Looked up through the activity, which works once the fragment's layout is attached, as
		// it is by onActivityCreated.
		swipeLayout = (SwipeRefreshLayout) getActivity().findViewById(R.id.swipe_container);
		
		recyclerView = (RecyclerView) getActivity().findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		adapter = new CustomerAdapter(getActivity(), lists);
		recyclerView.setAdapter(adapter);
		
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (!isRefresh) {
					isRefresh = true;
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// The spinner is hidden before the request is sent, so it does not
							// track the network call itself.
							swipeLayout.setRefreshing(false);
							// 重新加载数据
							loadData();
							// Cleared right after loadData queues the request, not when the
							// response arrives.
							isRefresh = false;
						}
					}, 3000); // 延迟3秒后重新加载
				}
			}
		});
		
	}
}
