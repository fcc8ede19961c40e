/*
 * Shows a pull-to-refresh list of approval records that the server returns for the stored
 * telephone number with type "already". onCreateView only finds the swipe layout and list view.
 * onActivityCreated creates the row list and runs initView, which sends the first load, attaches
 * the adapter and wires the tap and pull listeners. Each reply from loadData clears and refills
 * that same list before notifying the adapter. Tapping a row opens ApprovaltyActivity with the
 * row's id.
 */
package com.belriria.yishuji.fragment.work;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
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
import com.belriria.yishuji.activity.work.ApprovaltyActivity;
import com.belriria.yishuji.adapter.ApprovalWaitAdapter;
import com.belriria.yishuji.entity.ApprovalWait;
import com.belriria.yishuji.ui.BaseFragment;
import com.belriria.yishuji.ui.RecyclerViewExt;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApprovalPassFragment extends BaseFragment {

    /**
     * Assigned in initView and notified by the response callback after each load, even one whose
     * parsing stopped partway.
     */
    private RecyclerView.Adapter adapter;

    /**
     * Shared by the adapter, the tap handler and the response callback. It is created before
     * initView and only cleared and refilled in place afterwards.
     */
    private ArrayList<ApprovalWait> lists;
    private RecyclerViewExt recyclerView;
    private  SwipeRefreshLayout swipeLayout;
    /**
     * Set when a pull starts and reset when the delayed reload runs, so pulls in between are
     * ignored.
     */
    private boolean isRefresh=false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_no_title, container, false);
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        recyclerView = (RecyclerViewExt) view.findViewById(R.id.recycler_view);

        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onActivityCreated even though it appears first here. It reloads on
        // every return, so the first display sends two requests; each success clears the list, so
        // the reply that arrives last decides the rows.
        loadData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lists = new ArrayList<>();
        initView();
    }

    private void initView() {
        // Loading starts before the adapter exists, but Volley posts the reply to the main thread
        // afterwards, when adapter is already set.
        loadData();
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        adapter = new ApprovalWaitAdapter(getActivity(),lists);
        recyclerView.setAdapter(adapter);

        recyclerView.setOnItemClickListener(new RecyclerViewExt.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
                // The tapped position indexes lists directly, which assumes the adapter keeps list
                // order.
                ApprovalWait item = lists.get(position);
                Intent intent = new Intent(getActivity(), ApprovaltyActivity.class);
                // The record id is passed under the key userId, the key the detail screen must
                // read.
                intent.putExtra("userId", item.getId());
                getActivity().startActivity(intent);
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder viewHolder, int position) {

            }
        });

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
               if(!isRefresh){
                   isRefresh=true;
                   // handler comes from BaseFragment. After 3000 ms this stops the spinner,
                   // reloads and shows a fixed toast regardless of the result.
                   handler.postDelayed(new Runnable() {
                       @Override
                       public void run() {
                           swipeLayout.setRefreshing(false);
                           loadData();
                           UiUtil.toast(getActivity(), "没有更多的消息了！");
                           isRefresh=false;
                       }
                   }, 3000);
               }
            }
        });
    }
    private void loadData() {
        // The stored telephone and type already tell the servlet whose records to return and which
        // group.
        String telephone= UiUtil.getInformation(getActivity(), Setting.TELEPHONE);
        HashMap<String,String> mMap=new HashMap<String,String>();
        mMap.put("telephone",telephone);
        mMap.put("type","already");
        String url= VolleyUtil.getAbsoluteUrl("NormalRequestSelectServlet");
        MyJsonObjectRequest myJsonObjectRequest=new MyJsonObjectRequest(Request.Method.POST,url,mMap,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // A missing isError makes getBoolean throw into the catch block, leaving the
                    // rows unchanged.
                    boolean isError=response.getBoolean("isError");
                    if(isError){
                        String errorMessage=response.getString("errorMessage");
                        // The message is URL-decoded as UTF-8, so "no%20data" is shown as "no
                        // data"; the list keeps its old rows.
                        errorMessage= URLDecoder.decode(errorMessage, "UTF-8");
                        Toast.makeText(getActivity(),errorMessage,Toast.LENGTH_LONG).show();
                    }else{
                        if(null!=lists){
                            // The list is cleared before parsing, so an element lacking a key
                            // stops the loop with only the earlier rows kept: a missing status in
                            // the second element leaves one row.
                            lists.clear();
                        }
                        // result is fetched as a string and reparsed, which accepts either a JSON
                        // array or a string of array text.
                        JSONArray ja=new JSONArray(response.getString("result"));
                        for (int i = 0; i <ja.length() ; i++) {
                            JSONObject jo=ja.getJSONObject(i);
                            ApprovalWait approvalWait=new ApprovalWait();
                            approvalWait.setId(jo.getString("id"));
                            // The proposer name is the only field that is URL-decoded; the rest
                            // are stored as sent.
                            approvalWait.setName(URLDecoder.decode(jo.getString("proposer"), "UTF-8"));
                            approvalWait.setState(jo.getString("status"));
                            approvalWait.setCreatetime(jo.getString("createtime"));
                            approvalWait.setHeader(jo.getString("header"));
                            lists.add(approvalWait);
                        }
                    }
                    // This is reached on both branches so the view follows the cleared and
                    // refilled list.
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    adapter.notifyDataSetChanged();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP failure the only effect is a toast; the list is untouched.
                UiUtil.toast(getActivity(),R.string.net_error);
            }
        });
        VolleyUtil.getInstance(getActivity()).addToRequestQueue(myJsonObjectRequest);

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests queued under VolleyUtil.TAG in the shared Volley instance.
        VolleyUtil.getInstance(getActivity()).cancelRequests(VolleyUtil.TAG);
    }
}
