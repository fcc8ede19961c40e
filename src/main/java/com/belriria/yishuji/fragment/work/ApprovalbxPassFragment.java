/*
 * Shows the records that ExpensiveSelectServlet returns for the logged-in telephone with type
 * "already". The view is bound first in onCreateView. onActivityCreated then builds the shared
 * list and initView starts a fetch, attaches ApprovalWaitAdapter, and sets up row taps and
 * pull-to-refresh. Data arrives through loadData, which is called at start, on every onResume and
 * after each refresh delay. Each response rebuilds lists from the JSON reply before notifying the
 * adapter.
 */
package com.belriria.yishuji.fragment.work;

import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belriria.androidlib.utils.Setting;
import com.belriria.androidlib.utils.UiUtil;
import com.belriria.androidlib.utils.VolleyUtil;
import com.belriria.androidlib.volley.MyJsonObjectRequest;
import com.belriria.yishuji.R;
import com.belriria.yishuji.activity.work.ApprovalbxActivity;
import com.belriria.yishuji.adapter.ApprovalWaitAdapter;
import com.belriria.yishuji.entity.ApprovalWait;
import com.belriria.yishuji.ui.BaseFragment;
import com.belriria.yishuji.ui.RecyclerViewExt;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApprovalbxPassFragment extends BaseFragment{
	
	private SwipeRefreshLayout swipeLayout;
	/**
	 * Guards the pull-to-refresh handler: while true, a pull is ignored and no second delayed
	 * runnable is posted.
	 */
	private boolean isRefresh = false;
	private RecyclerViewExt recyclerView;
	/**
	 * The single list the adapter displays. Only onResponse changes its contents, by clearing it
	 * and refilling it.
	 */
	private ArrayList<ApprovalWait> lists;
	private RecyclerView.Adapter adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_no_title, container, false);
		swipeLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipe_container);
		recyclerView = (RecyclerViewExt) view.findViewById(R.id.recycler_view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		lists = new ArrayList<ApprovalWait>();
		
		initView();
	}
	private void initView() {
		// The adapter is created after this call, but because the response comes back later on the
		// main thread, adapter is set before onResponse can use it.
		loadData();
		recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
		adapter = new ApprovalWaitAdapter(getActivity(), lists);
		recyclerView.setAdapter(adapter);
		recyclerView.setOnItemClickListener(new RecyclerViewExt.OnItemClickListener() {
			@Override
			public void onItemLongClick(RecyclerView.ViewHolder vh, int position) {
				
			}

			@Override
			public void onItemClick(RecyclerView.ViewHolder vh, int position) {
				// lists.get(position) relies on the list not having been refilled with different
				// rows since this row was drawn.
				ApprovalWait approvalWait = lists.get(position);
				Intent intent = new Intent(getActivity(), ApprovalbxActivity.class);
				// The extra key is "userId", although the value is the record id, and
				// ApprovalbxActivity reads that key.
				intent.putExtra("userId", approvalWait.getId());
				getActivity().startActivity(intent);
			}
		});
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if(!isRefresh){
					isRefresh = true;
					// Waits 3000 ms on the inherited handler, then hides the spinner, reloads and
					// shows a fixed toast. The spinner therefore disappears before the reload
					// completes, and resetting isRefresh at the end allows the next pull.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							swipeLayout.setRefreshing(false);
							loadData();
							UiUtil.toast(getActivity(), "没有更多的消息了！");
							isRefresh = false;
						}
					}, 3000);
				}
			}
		});
	}
	/**
	 * 加载服务器上的数据，然后添加到列表里面
	 * 这里的联网是异步执行的
	 */
	private void loadData(){
		// The login telephone and type "already" are the two POST parameters that pick which
		// records the servlet sends back.
		String telephone = UiUtil.getInformation(getActivity(), Setting.TELEPHONE);
        HashMap<String, String> mMap = new HashMap<>();
        mMap.put("telephone", telephone);
        mMap.put("type", "already");
        String url = VolleyUtil.getAbsoluteUrl("ExpensiveSelectServlet");
		MyJsonObjectRequest myJsonObjectRequest = new MyJsonObjectRequest(Request.Method.POST, url, mMap, 
				new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					boolean isError = response.getBoolean("isError");
					// An error reply leaves lists untouched. Only the UTF-8 URL-decoded
					// errorMessage is shown, in a long toast.
					if(isError){
						String errorMessage = URLDecoder.decode(response.getString("errorMessage"), "UTF-8");
						Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
					}else{
						// Because onActivityCreated and onResume both call loadData on first
						// display, clearing before filling keeps overlapping responses from adding
						// the same rows twice.
						if(lists!=null)
							lists.clear();
						// result holds a JSON array. Each object becomes one ApprovalWait, so for
						// example three objects give three rows, and an empty array leaves the
						// list empty. proposer is URL-decoded; id, status, createtime and header
						// are kept as sent.
						JSONArray ja = new JSONArray(response.getString("result"));
						for(int i=0;i<ja.length();i++){
							JSONObject jo = ja.getJSONObject(i);
							ApprovalWait approvalWait = new ApprovalWait();
							approvalWait.setId(jo.getString("id"));
							approvalWait.setName(URLDecoder.decode(jo.getString("proposer"), "UTF-8"));
							approvalWait.setState(jo.getString("status"));
							approvalWait.setCreatetime(jo.getString("createtime"));
							approvalWait.setHeader(jo.getString("header"));
							lists.add(approvalWait);
						}
					}
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
					adapter.notifyDataSetChanged();
				}
				
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network or HTTP failure the list is not touched; only the net_error string
				// is toasted.
				UiUtil.toast(getActivity(), R.string.net_error);
			}
		});
		VolleyUtil.getInstance(getActivity()).addToRequestQueue(myJsonObjectRequest);
	}
	@Override
	public void onResume() {
		super.onResume();
		loadData();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Any requests in the queue with VolleyUtil.TAG are cancelled, so their callbacks are not
		// delivered after the fragment is gone.
		VolleyUtil.getInstance(getActivity()).cancelRequests(VolleyUtil.TAG);
	}
}
