/*
 * Lists records fetched from ExpensiveSelectServlet for the signed-in user's telephone with type
 * "copy", each with proposer, status, creation time and header. onCreateView binds the swipe
 * layout and list view. onActivityCreated then creates lists and calls initView, which sends the
 * first request and wires the adapter, row clicks and pull-to-refresh. onResume calls loadData
 * again, so every return to the screen refetches. Each successful response replaces the contents
 * of lists and redraws the adapter, and tapping a row opens ApprovalbxActivity for that record.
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

public class ApprovalbxCopyFragment extends BaseFragment{
	
	private SwipeRefreshLayout swipeLayout;
	/**
	 * Set while a delayed refresh is pending, so further pulls during the 3000 ms wait do not post
	 * another runnable.
	 */
	private boolean isRefresh = false;
	private RecyclerViewExt recyclerView;
	/**
	 * Created in onActivityCreated before initView runs, so it exists before any request is sent.
	 * The adapter is given this list, and loadData refills it in place.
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
		// The request is asynchronous and Volley posts its response to the main thread, so
		// onResponse runs only after initView returns and the adapter below has been assigned.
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
				// position indexes lists directly, so the rows on screen must match the current
				// list contents.
				ApprovalWait approvalWait = lists.get(position);
				Intent intent = new Intent(getActivity(), ApprovalbxActivity.class);
				// The record id travels under the extra key "userId", which is the key
				// ApprovalbxActivity has to read.
				intent.putExtra("userId", approvalWait.getId());
				getActivity().startActivity(intent);
			}
		});
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if(!isRefresh){
					isRefresh = true;
					// handler is inherited from BaseFragment. After 3000 ms the spinner stops, a
					// new request goes out and a fixed toast is shown, so the spinner stops before
					// that response arrives. isRefresh is cleared last so the next pull can
					// schedule again.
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
	private void loadData(){
		// The stored login telephone filters the query, and type "copy" selects which set of
		// records the servlet returns.
		String telephone = UiUtil.getInformation(getActivity(), Setting.TELEPHONE);
        HashMap<String, String> mMap = new HashMap<>();
        mMap.put("telephone", telephone);
        mMap.put("type", "copy");
        String url = VolleyUtil.getAbsoluteUrl("ExpensiveSelectServlet");
		MyJsonObjectRequest myJsonObjectRequest = new MyJsonObjectRequest(Request.Method.POST, url, mMap, 
				new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					boolean isError = response.getBoolean("isError");
					// On an error reply the only effect is a long toast with the URL-decoded
					// errorMessage. The list keeps its previous rows, and the adapter is still
					// notified below.
					if(isError){
						String errorMessage = URLDecoder.decode(response.getString("errorMessage"), "UTF-8");
						Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
					}else{
						// The first display sends two requests, one from initView and one from
						// onResume. Because each response clears the list before refilling it,
						// rows are not doubled and the last response processed decides the
						// contents.
						if(lists!=null)
							lists.clear();
						// result is read as a string and parsed again. For example, a result
						// holding two objects yields two ApprovalWait rows in server order. Only
						// proposer is URL-decoded; the other fields are stored as received.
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
				// Network or HTTP failures only show a toast, and lists and the display stay as
				// they were.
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
		// Cancels any queued requests tagged VolleyUtil.TAG, so their responses are not delivered
		// to this destroyed fragment's listeners.
		VolleyUtil.getInstance(getActivity()).cancelRequests(VolleyUtil.TAG);
	}
}
