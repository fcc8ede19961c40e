/*
 * Shows a pull-to-refresh list of approval records that the server returns for the stored
 * telephone number with type "wait". onCreateView locates the swipe layout and list view.
 * onActivityCreated creates the row list and calls initView, which sends the first load, sets the
 * adapter and wires the tap and pull listeners. The callback of loadData clears and refills that
 * same list and then notifies the adapter. A tapped row opens ApprovaltyActivity with its id.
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

public class ApprovalPendFragment extends BaseFragment {

    /**
     * Set in initView and notified by the response callback after each load, including a partly
     * failed parse.
     */
    private RecyclerView.Adapter adapter;

    /**
     * Used by the adapter, the tap handler and the response callback alike. It is created before
     * initView and afterwards only cleared and refilled in place.
     */
    private ArrayList<ApprovalWait> lists;
    private RecyclerViewExt recyclerView;
    private  SwipeRefreshLayout swipeLayout;
    /**
     * Blocks new delayed reloads from the start of a pull until the scheduled reload has run.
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
        // onResume runs after onActivityCreated despite its position here. It reloads whenever the
        // fragment resumes, so the first display sends two requests, and the last successful reply
        // determines the rows.
        loadData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lists = new ArrayList<>();
        initView();
    }

    private void initView() {
        // The request starts before adapter is assigned; Volley delivers the reply to the main
        // thread later, after assignment.
        loadData();

        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        adapter = new ApprovalWaitAdapter(getActivity(),lists);
        recyclerView.setAdapter(adapter);

        recyclerView.setOnItemClickListener(new RecyclerViewExt.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
                // position is used as an index into lists, which relies on the adapter showing
                // rows in list order.
                ApprovalWait item = lists.get(position);
                Intent intent = new Intent(getActivity(), ApprovaltyActivity.class);
                // The id goes under the key userId, which the opened screen must read.
                intent.putExtra("userId",item.getId());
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
                   // handler is inherited from BaseFragment. After 3000 ms the spinner stops, data
                   // reloads and a fixed toast shows regardless of the outcome.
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
        // The stored telephone identifies the user; type wait chooses the group of approvals to
        // fetch.
        String telephone=UiUtil.getInformation(getActivity(), Setting.TELEPHONE);
        HashMap<String,String> mMap=new HashMap<String,String>();
        mMap.put("telephone",telephone);
        mMap.put("type","wait");
        String url= VolleyUtil.getAbsoluteUrl("NormalRequestSelectServlet");
        MyJsonObjectRequest myJsonObjectRequest=new MyJsonObjectRequest(Request.Method.POST,url,mMap,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // Without an isError key, getBoolean throws into the catch block and the rows
                    // stay as they were.
                    boolean isError=response.getBoolean("isError");
                    if(isError){
                        String errorMessage=response.getString("errorMessage");
                        // The message is URL-decoded as UTF-8, so "try%20again" becomes "try
                        // again"; the old rows stay.
                        errorMessage= URLDecoder.decode(errorMessage, "UTF-8");
                        Toast.makeText(getActivity(),errorMessage,Toast.LENGTH_LONG).show();
                    }else{
                        if(null!=lists){
                            // The list is cleared before parsing, so an element missing a key ends
                            // the loop with the earlier rows kept: a missing id in the fourth
                            // element leaves three rows.
                            lists.clear();
                        }
                        // result is read as a string and reparsed, which accepts an array or a
                        // string of array text.
                        JSONArray ja=new JSONArray(response.getString("result"));
                        for (int i = 0; i <ja.length() ; i++) {
                            JSONObject jo=ja.getJSONObject(i);
                            ApprovalWait approvalWait=new ApprovalWait();
                            approvalWait.setId(jo.getString("id"));
                            // Only the proposer value is URL-decoded; the other fields are kept as
                            // received.
                            approvalWait.setName(URLDecoder.decode(jo.getString("proposer"), "UTF-8"));
                            approvalWait.setState(jo.getString("status"));
                            approvalWait.setCreatetime(jo.getString("createtime"));
                            approvalWait.setHeader(jo.getString("header"));
                            lists.add(approvalWait);
                        }
                    }
                    // This is reached on both branches so the view tracks the cleared and refilled
                    // list.
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    adapter.notifyDataSetChanged();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure shows a toast and leaves the list alone.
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
