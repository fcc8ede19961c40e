/*
 * Fetches the records ExpensiveSelectServlet returns for the signed-in telephone with type "wait"
 * and lists them with proposer, status, creation time and header. After onCreateView binds the
 * views, onActivityCreated creates lists and initView starts the first load, attaches
 * ApprovalWaitAdapter and registers row-tap and pull-to-refresh handlers. loadData runs again on
 * each onResume and after each refresh delay. Every reply rebuilds lists and then redraws the
 * adapter. Tapping a row starts ApprovalbxActivity with that record's id.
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

public class ApprovalbxWaitCopyFragment extends BaseFragment{
	
	private SwipeRefreshLayout swipeLayout;
	/**
	 * True between a pull and the end of its 3000 ms delay. A pull during that time does nothing.
	 */
	private boolean isRefresh = false;
	private RecyclerViewExt recyclerView;
	/**
	 * Built in onActivityCreated before initView, so loadData and the adapter never see it null.
	 * It is filled only in onResponse.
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
//		加载服务器上的信息
		loadData();
		// The request sent above is asynchronous and its response is posted back to the main
		// thread, so the adapter assigned below exists before onResponse calls
		// notifyDataSetChanged.
		recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
//		这时候还没有数据，所以也没有显示出来从数据库里面来的数据
		adapter = new ApprovalWaitAdapter(getActivity(), lists);
		recyclerView.setAdapter(adapter);
		recyclerView.setOnItemClickListener(new RecyclerViewExt.OnItemClickListener() {
			@Override
			public void onItemLongClick(RecyclerView.ViewHolder vh, int position) {
				
			}

			@Override
			public void onItemClick(RecyclerView.ViewHolder vh, int position) {
				// The tapped position is an index into lists, so it assumes lists still holds the
				// rows that were displayed.
				ApprovalWait approvalWait = lists.get(position);
				Intent intent = new Intent(getActivity(), ApprovalbxActivity.class);
				// The record id is passed under the extra key "userId", which ApprovalbxActivity
				// has to read.
				intent.putExtra("userId", approvalWait.getId());
				getActivity().startActivity(intent);
			}
		});
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if(!isRefresh){
					isRefresh = true;
					// handler comes from BaseFragment. The runnable stops the spinner before the
					// new request completes and shows a fixed toast, then clears isRefresh so a
					// later pull is accepted.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							swipeLayout.setRefreshing(false);
//							刷新所做的动作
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
//		这里是获取登陆人的信息,telephone,作为查询数据前面的条件
		String telephone = UiUtil.getInformation(getActivity(), Setting.TELEPHONE);
		
        // The map becomes the POST body of the request: telephone and type.
        HashMap<String, String> mMap = new HashMap<>();
//        前面是key，后面是value值
        mMap.put("telephone", telephone);
        // "wait" is the value that tells the servlet which set of records to return for this
        // telephone.
        mMap.put("type", "wait");
        String url = VolleyUtil.getAbsoluteUrl("ExpensiveSelectServlet");
		MyJsonObjectRequest myJsonObjectRequest = new MyJsonObjectRequest(Request.Method.POST, url, mMap, 
				new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					boolean isError = response.getBoolean("isError");
					// On an error reply errorMessage is URL-decoded as UTF-8 and shown in a long
					// toast. lists keeps its old rows and the adapter is notified below without
					// change.
					if(isError){
						String errorMessage = URLDecoder.decode(response.getString("errorMessage"), "UTF-8");
						Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
					}else{
						// The first display sends two requests, from initView and onResume. Both
						// clear the list before filling it, so the response processed last decides
						// what is shown.
						if(lists!=null)
//							每次添加数据之前全部清除，避免添加重复的数据
							lists.clear();
//						下面添加的是不同编号的数据（这里的数据是获取的json数据，然后再加入到ApprovalWait里面，最后再显示到列表）
						JSONArray ja = new JSONArray(response.getString("result"));
//						获取到的是那个数组的数据
//						下面是解析数组里面的数据，然后再加入到ApprovalWait里面，这里是一行一行来的
						for(int i=0;i<ja.length();i++){
							JSONObject jo = ja.getJSONObject(i);
							ApprovalWait approvalWait = new ApprovalWait();
							approvalWait.setId(jo.getString("id"));
							// Only proposer is URL-decoded. For example, a result array with two
							// objects yields two rows in the server's order.
							approvalWait.setName(URLDecoder.decode(jo.getString("proposer"), "UTF-8"));
							approvalWait.setState(jo.getString("status"));
							approvalWait.setCreatetime(jo.getString("createtime"));
							approvalWait.setHeader(jo.getString("header"));
							lists.add(approvalWait);
						}
					}
					// The adapter is redrawn on both branches, so it always reflects lists after a
					// reply has been handled.
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					// A missing field in any item stops parsing. Earlier items stay in lists
					// and are shown.
					e.printStackTrace();
					adapter.notifyDataSetChanged();
				}
				
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network or HTTP failure the previous rows stay on screen and only the
				// net_error string is shown.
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
		// After the superclass cleanup, any queued requests tagged VolleyUtil.TAG are cancelled so
		// their responses do not reach this fragment.
		super.onDestroy();
//		取消请求
		VolleyUtil.getInstance(getActivity()).cancelRequests(VolleyUtil.TAG);
	}
}
