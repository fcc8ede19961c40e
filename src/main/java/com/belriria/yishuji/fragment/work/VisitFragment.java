/*
 * Lists the signed-in user's customer visits, fetched by the stored telephone and position and
 * shown in a RecyclerView through VisitAdapter. onActivityCreated builds the shared list and calls
 * initView, which fires the first load and then attaches the adapter and the pull-to-refresh
 * handler. The response listener clears and refills that same list and notifies the adapter. When
 * the server reports an error, it shows the message and keeps the old rows. onDestroy cancels
 * pending requests.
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
import com.belriria.yishuji.adapter.VisitAdapter;
import com.belriria.yishuji.entity.VisitEntity;
import com.belriria.yishuji.ui.BaseFragment;
import com.belriria.yishuji.ui.RecyclerViewExt;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment工作页面--拜访
 */
public class VisitFragment extends BaseFragment{
	private ArrayList<VisitEntity> lists;
	
	private SwipeRefreshLayout swipeLayout;
	private RecyclerViewExt recyclerView;
    private RecyclerView.Adapter adapter;
    /**
     * Guards the 3-second delayed reload, so repeated pulls within that time start only one
     * reload.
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
		lists = new ArrayList<VisitEntity>();
		initView();
	}
	private void initView() {
		// The request goes out before the adapter is assigned; its listener depends on the
		// response arriving after initView has set the adapter.
		loadData();
		recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
		adapter = new VisitAdapter(getActivity(),lists);
        recyclerView.setAdapter(adapter);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
            	if (!isRefresh) {
            		isRefresh = true;
            		handler.postDelayed(new Runnable() {   
                        @Override  
                        public void run() {   
                        	swipeLayout.setRefreshing(false);
                        	loadData();
                    		// This fixed notice is shown after every refresh, whatever the reload
                    		// returns, and before that reload's response arrives.
                    		UiUtil.toast(getActivity(), "没有更多的数据了！");
                        	isRefresh = false;
                        }   
                    }, 3000);
				}
            }	
        });
	}
	/**
	 * 加载拜访数据
	 */
	private void loadData() {
		String telephone = UiUtil.getInformation(getActivity(), Setting.TELEPHONE);
		// The stored position is sent as type, alongside the telephone sent as userid.
		String type = UiUtil.getInformation(getActivity(), Setting.POSITION);
		HashMap<String,String> mMap = new HashMap<String,String>();
		mMap.put("userid", telephone);
		mMap.put("type", type);
		String url = VolleyUtil.getAbsoluteUrl("VisitSelectServlet");
		MyJsonObjectRequest myJsonObjectRequest = new MyJsonObjectRequest(Method.POST,
				url, mMap, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try{
				    		boolean isError = response.getBoolean("isError");
				    		if(isError){
				    			String errorMessage = URLDecoder.decode(response.getString("errorMessage"), "UTF-8");
				    			Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
				    		}else{
		    					// The list is cleared only after result parses; if result is
		    					// missing or is not an array, the old rows stay.
		    					JSONArray ja = new JSONArray(response.getString("result"));
		    					if(lists!=null){
					    			lists.clear();
					    		}
								for(int i=0;i<ja.length();i++){
									JSONObject jo = ja.getJSONObject(i);
									VisitEntity visitEntity = new VisitEntity();
									// id is read with getInt, so a non-numeric id throws and ends
									// the loop, keeping the entries added up to that point.
									visitEntity.setId(jo.getInt("id"));
									visitEntity.setName(URLDecoder.decode(jo.getString("name"), "UTF-8"));
									// header is stored without decoding, company goes through
									// UiUtil.toUTF8, and name and content are URL-decoded as
									// UTF-8.
									visitEntity.setPeopleHeader(jo.getString("header"));
									visitEntity.setCustomervisit_content(URLDecoder.decode(jo.getString("customervisit_content"), "UTF-8"));
									visitEntity.setCreatetime(jo.getString("createtime"));
									visitEntity.setCompany(UiUtil.toUTF8(jo.getString("company")));
									lists.add(visitEntity);
								}
				    		}
				    		// Also runs on the error branch, where the list was not touched.
				    		adapter.notifyDataSetChanged();
			    	}catch(Exception e){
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
		// Cancels pending requests filed under VolleyUtil.TAG when the fragment is destroyed.
		VolleyUtil.getInstance(getActivity()).cancelRequests(VolleyUtil.TAG);
	}
	
}
