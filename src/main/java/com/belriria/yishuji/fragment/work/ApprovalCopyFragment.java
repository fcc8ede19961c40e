/*
 * Shows a pull-to-refresh list of approval records that the server returns for the stored
 * telephone number with type "copy". onCreateView only looks up the swipe layout and the list
 * view. onActivityCreated then creates the row list and calls initView, which sends the first
 * load, attaches the adapter and registers the tap and pull listeners. loadData posts the request;
 * its callback clears and refills that same list and notifies the adapter. onResume loads again,
 * and tapping a row opens ApprovaltyActivity with that row's id.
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

public class ApprovalCopyFragment extends BaseFragment {

    /**
     * Created in initView and notified from the response callback after every load, including one
     * whose parsing failed partway.
     */
    private RecyclerView.Adapter adapter;

    /**
     * Shared by the adapter, the tap handler and the response callback. It exists before initView
     * runs, and each load clears and refills it in place instead of replacing it.
     */
    private ArrayList<ApprovalWait> lists;
    private RecyclerViewExt recyclerView;
    private  SwipeRefreshLayout swipeLayout;
    /**
     * Stays true from the start of a pull until the delayed reload runs, so further pulls in that
     * window schedule nothing.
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
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lists = new ArrayList<>();
        initView();
    }

    private void initView() {
        // The request goes out before the adapter is assigned. Volley delivers the reply later on
        // the main thread, and by then adapter is set. Together with onResume this sends two
        // requests on first display; each success clears the list first, so the rows match
        // whichever reply arrives last.
        loadData();

        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        adapter = new ApprovalWaitAdapter(getActivity(),lists);
        recyclerView.setAdapter(adapter);

        recyclerView.setOnItemClickListener(new RecyclerViewExt.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
                // position indexes lists directly, so this relies on the adapter showing rows in
                // list order.
                ApprovalWait item = lists.get(position);
                Intent intent = new Intent(getActivity(), ApprovaltyActivity.class);
                // The record id travels under the key userId, which is the key the opened screen
                // has to read.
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
                   // handler is inherited from BaseFragment. After 3000 ms the spinner stops, the
                   // data reloads and a fixed toast appears, whether or not anything changed.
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
        // The stored telephone identifies the user, and type copy selects which set of approvals
        // the servlet returns.
        String telephone=UiUtil.getInformation(getActivity(), Setting.TELEPHONE);
        HashMap<String,String> mMap=new HashMap<String,String>();
        mMap.put("telephone",telephone);
        mMap.put("type","copy");
        String url= VolleyUtil.getAbsoluteUrl("NormalRequestSelectServlet");
        MyJsonObjectRequest myJsonObjectRequest=new MyJsonObjectRequest(Request.Method.POST,url,mMap,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // If isError is absent, getBoolean throws and control goes to the catch block,
                    // which leaves the rows as they were.
                    boolean isError=response.getBoolean("isError");
                    if(isError){
                        String errorMessage=response.getString("errorMessage");
                        // The message is URL-decoded as UTF-8, so "bad%20phone" is shown as "bad
                        // phone". On this branch the list keeps its previous rows.
                        errorMessage= URLDecoder.decode(errorMessage, "UTF-8");
                        Toast.makeText(getActivity(),errorMessage,Toast.LENGTH_LONG).show();
                    }else{
                        if(null!=lists){
                            // The list is cleared before parsing. If a later element lacks a key,
                            // the catch block shows only the rows added so far: a missing header
                            // in the third element leaves two rows.
                            lists.clear();
                        }
                        // result is read as a string and parsed again, which works whether the
                        // field holds a JSON array or a string of array text.
                        JSONArray ja=new JSONArray(response.getString("result"));
                        for (int i = 0; i <ja.length() ; i++) {
                            JSONObject jo=ja.getJSONObject(i);
                            ApprovalWait approvalWait=new ApprovalWait();
                            approvalWait.setId(jo.getString("id"));
                            // Only proposer is URL-decoded; the other fields are stored exactly as
                            // received.
                            approvalWait.setName(URLDecoder.decode(jo.getString("proposer"), "UTF-8"));
                            approvalWait.setState(jo.getString("status"));
                            approvalWait.setCreatetime(jo.getString("createtime"));
                            approvalWait.setHeader(jo.getString("header"));
                            lists.add(approvalWait);
                        }
                    }
                    // This runs on both branches so the view matches the list after it is cleared
                    // and refilled.
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    adapter.notifyDataSetChanged();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure only shows a toast; the list and the refresh flag are
                // left untouched.
                UiUtil.toast(getActivity(),R.string.net_error);
            }
        });
        VolleyUtil.getInstance(getActivity()).addToRequestQueue(myJsonObjectRequest);

    }

    @Override
    public void onResume() {
        super.onResume();
        // This reloads every time the fragment resumes, so coming back from the detail screen
        // fetches the list again.
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests queued under VolleyUtil.TAG in the shared Volley instance.
        VolleyUtil.getInstance(getActivity()).cancelRequests(VolleyUtil.TAG);
    }
}
