/*
 * Lists leave requests that the server returns when the stored telephone number is posted with
 * query type "already". Rows are shown in a pull-to-refresh list and open ApprovalqjActivity when
 * tapped. The views are found in onCreateView. onActivityCreated then creates the backing list and
 * runs initView, which queues the first load before wiring the adapter and listeners. loadData is
 * the only path that changes the rows: it clears and rebuilds the shared list from the response
 * and then tells the adapter. Returning to the fragment reloads through onResume, and onDestroy
 * cancels requests by tag.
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
import com.belriria.yishuji.activity.work.ApprovalqjActivity;
import com.belriria.yishuji.adapter.ApprovalWaitAdapter;
import com.belriria.yishuji.entity.ApprovalWait;
import com.belriria.yishuji.ui.BaseFragment;
import com.belriria.yishuji.ui.RecyclerViewExt;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 已审批请假列表
 * Same layout and flow as the copy list, but queries with type "already".
 */
public class ApprovalqjPassFragment extends BaseFragment {

    private RecyclerViewExt recyclerView;
    private SwipeRefreshLayout swipeLayout;

    /**
     * Owned by this fragment and shared with the adapter; it is only ever cleared and refilled,
     * never reassigned after onActivityCreated, so the adapter keeps pointing at live data.
     */
    private ArrayList<ApprovalWait> lists;
    private RecyclerView.Adapter adapter;
    /**
     * Guards the delayed refresh: while true, new pull gestures do nothing until the pending
     * Runnable has run.
     */
    private boolean isRefresh = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_no_title, container,
                false);
        swipeLayout = (SwipeRefreshLayout) view
                .findViewById(R.id.swipe_container);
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

        // loadData is called before the adapter is assigned; its response handler notifies the
        // adapter created a few lines below.
        loadData();

        recyclerView.setLayoutManager(new LinearLayoutManager(
                recyclerView.getContext()));
        adapter = new ApprovalWaitAdapter(getActivity(), lists);
        recyclerView.setAdapter(adapter);

        recyclerView.setOnItemClickListener(new RecyclerViewExt.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                // The click position indexes lists directly, relying on the adapter showing lists
                // in the same order.
                ApprovalWait approvalWait = lists.get(position);
                Intent intent = new Intent(getActivity(),
                        ApprovalqjActivity.class);
                // The opened activity gets the row's id under the key "userId"; both sides must
                // agree on that name.
                intent.putExtra("userId", approvalWait.getId());
                getActivity().startActivity(intent);
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh, int position) {

            }
        });

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isRefresh) {
                    isRefresh = true;
                    // The reload is held back by 3000 ms: then the spinner stops, loadData queues
                    // a request, the fixed toast appears regardless of the result, and the guard
                    // resets.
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

    private void loadData() {
        String telephone = UiUtil.getInformation(getActivity(),
                Setting.TELEPHONE);

        HashMap<String, String> mMap = new HashMap<String, String>();
        mMap.put("telephone", telephone);
        // 传入传进类型
        mMap.put("type", "already");
        String url = VolleyUtil.getAbsoluteUrl("SelectLeaveServlet");
        MyJsonObjectRequest myJsonObjectRequest = new MyJsonObjectRequest(
                Request.Method.POST, url, mMap,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            boolean isError = response.getBoolean("isError");
                            // On a server-side error the URL-encoded message is decoded as UTF-8
                            // and toasted, and the current rows are kept rather than cleared.
                            if (isError) {
                                String errorMessage = response
                                        .getString("errorMessage");
                                errorMessage = URLDecoder.decode(errorMessage,
                                        "UTF-8");
                                Toast.makeText(getActivity(), errorMessage,
                                        Toast.LENGTH_LONG).show();
                            } else {
                                if (lists != null) {
                                    lists.clear();
                                }
                                // The array arrives as JSON text inside "result". A missing field
                                // throws, which leaves a partly filled list, shown by the catch.
                                JSONArray ja = new JSONArray(response.getString("result"));
                                for (int i = 0; i < ja.length(); i++) {
                                    JSONObject jo = ja.getJSONObject(i);
                                    ApprovalWait approvalWait = new ApprovalWait();
                                    approvalWait.setId(jo.getString("id"));
                                    // The proposer name is URL-decoded; the other four fields are
                                    // copied as they arrive.
                                    approvalWait.setName(URLDecoder.decode(jo.getString("proposer"), "UTF-8"));
                                    approvalWait.setState(jo.getString("status"));
                                    approvalWait.setCreatetime(jo.getString("createtime"));
                                    approvalWait.setHeader(jo.getString("header"));
                                    lists.add(approvalWait);

                                }
                            }
                            // Both the error branch and the rebuilt list fall through to this
                            // redraw.
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A thrown exception, such as a missing isError or a bad "result",
                            // still redraws, so the list may show old or partly rebuilt rows.
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport failure shows only the net_error toast and leaves the rows as they
                // were.
                UiUtil.toast(getActivity(), R.string.net_error);
            }
        }
        );
        VolleyUtil.getInstance(getActivity()).addToRequestQueue(
                myJsonObjectRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads; together with initView, the first display sends two requests, and
        // whichever response arrives last fills the list.
        loadData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled by the shared VolleyUtil.TAG constant rather than by a
        // tag specific to this fragment.
        VolleyUtil.getInstance(getActivity()).cancelRequests(VolleyUtil.TAG);
    }
}
