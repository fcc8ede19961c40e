/*
 * Shows the tasks that the signed-in user has published, fetched from the server by the stored
 * telephone number and listed in a RecyclerView. onCreateView finds the views, and
 * onActivityCreated creates the shared list and calls initView, which starts the first load and
 * wires up the adapter and pull-to-refresh. loadData posts a request whose listener clears and
 * refills that same list and then notifies the adapter, so the list and adapter objects must not
 * be replaced. onDestroy cancels pending requests.
 */
package com.belriria.yishuji.fragment.work;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belriria.androidlib.utils.Setting;
import com.belriria.androidlib.utils.UiUtil;
import com.belriria.androidlib.utils.VolleyUtil;
import com.belriria.androidlib.volley.MyJsonObjectRequest;
import com.belriria.yishuji.R;
import com.belriria.yishuji.adapter.TaskAdapter;
import com.belriria.yishuji.entity.TaskEntity;
import com.belriria.yishuji.ui.BaseFragment;
import com.belriria.yishuji.ui.RecyclerViewExt;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment工作页面--已发
 */
public class TaskSendFragment extends BaseFragment{
	/**
	 * Backing list handed to TaskAdapter; loadData clears and refills this same instance rather
	 * than replacing it, so the adapter sees the new rows.
	 */
	private ArrayList<TaskEntity> lists;
	
	private SwipeRefreshLayout swipeLayout;
	private RecyclerViewExt recyclerView;
    private RecyclerView.Adapter adapter;
    /**
     * True while a delayed reload is pending; pulls made during that time are ignored.
     */
    private boolean isRefresh = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_no_title, container, false);
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        recyclerView = (RecyclerViewExt)view.findViewById(R.id.recycler_view);
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Created before initView so that the list exists when the adapter is built and when the
		// response fills it.
		lists = new ArrayList<TaskEntity>();
		initView();
	}
	private void initView() {
		// The request is sent before the adapter is assigned, yet its listener calls
		// adapter.notifyDataSetChanged; this relies on the response being delivered after initView
		// returns.
		loadData();
		recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
		adapter = new TaskAdapter(getActivity(),lists,"send");
        recyclerView.setAdapter(adapter);
        // Both click callbacks are empty, so tapping or long-pressing a row does nothing.
        recyclerView.setOnItemClickListener(new RecyclerViewExt.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
            }
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder holder, int position) {
            }
        });
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
            	// Example: a pull at 0 s sets the flag, a second pull at 1 s is dropped, and at 3
            	// s the spinner is hidden, the data reloads and the flag clears.
            	if (!isRefresh) {
            		isRefresh = true;
            		handler.postDelayed(new Runnable() {   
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
	 * 加载我的任务数据
	 */
	private void loadData() {
		// The stored telephone is sent as the promulgator, so the server returns the tasks this
		// user published.
		String telephone = UiUtil.getInformation(getActivity(), Setting.TELEPHONE);
		HashMap<String,String> mMap = new HashMap<String,String>();
		mMap.put("promulgator", telephone);
		String url = VolleyUtil.getAbsoluteUrl("TaskSendServlet");
		MyJsonObjectRequest myJsonObjectRequest = new MyJsonObjectRequest(Method.POST,
				url, mMap, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try{
				    		// Expected reply: isError, plus a URL-encoded errorMessage when it is
				    		// true, or else result holding a JSON array as text.
				    		boolean isError = response.getBoolean("isError");
				    		if(isError){
				    			String errorMessage = URLDecoder.decode(response.getString("errorMessage"), "UTF-8");
				    			Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
				    		}else{
					    		if(lists!=null){
					    			lists.clear();
					    		}
		    					// result is read as a string and then parsed, so the server sends
		    					// the array as JSON text rather than as a nested array.
		    					JSONArray ja = new JSONArray(response.getString("result"));
		    					if(lists!=null){
					    			lists.clear();
					    		}
								for(int i=0;i<ja.length();i++){
									JSONObject jo = ja.getJSONObject(i);
									TaskEntity taskEntity = new TaskEntity();
									// status is converted with UiUtil.toUTF8, whereas executor and
									// task_content are URL-decoded as UTF-8.
									taskEntity.setStatus(UiUtil.toUTF8(jo.getString("status")));//获取任务状态
									taskEntity.setExecutor(URLDecoder.decode(jo.getString("executor"), "UTF-8"));//获取执行人
									taskEntity.setContent(URLDecoder.decode(jo.getString("task_content"), "UTF-8"));//获取任务内容
									taskEntity.setCreatetime(jo.getString("createtime"));//获取任务时间
									taskEntity.setId(jo.getString("id"));//获取任务id
									lists.add(taskEntity);
								}
				    		}
				    		// Also runs on the error branch, where the list is left unchanged.
				    		adapter.notifyDataSetChanged();
			    	}catch(Exception e){
		    			// Any missing key or bad JSON stops the parse; entries added before the
		    			// failure stay in the list and are shown.
		    			e.printStackTrace();
		    			adapter.notifyDataSetChanged();
		    		}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						UiUtil.toast(getActivity(), R.string.net_error);
					}
				});
		// 为请求设置一个Tag，等activity被销毁时，取消相关请求
		VolleyUtil.getInstance(getActivity()).addToRequestQueue(myJsonObjectRequest);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels pending requests filed under VolleyUtil.TAG, so queued calls are dropped when
		// this screen is destroyed.
		VolleyUtil.getInstance(getActivity()).cancelRequests(VolleyUtil.TAG);
	}
	
}
