/*
 * Shows a pull-to-refresh list of leave requests that the server returns for the stored telephone
 * number under query type "copy", and each row opens ApprovalqjActivity. onCreateView binds the
 * views, then onActivityCreated creates the list and calls initView, which starts the first load
 * and attaches the adapter, click and refresh listeners. Every load goes through loadData, which
 * posts the telephone and type to SelectLeaveServlet. On success it clears and refills the one
 * shared list, then notifies the adapter. onResume reloads whenever the fragment returns, and
 * onDestroy cancels pending requests by tag.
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

public class ApprovalqjCopyFragment extends BaseFragment {

    private RecyclerViewExt recyclerView;
    private SwipeRefreshLayout swipeLayout;

    /**
     * The single list instance given to the adapter; loadData clears and refills it in place
     * rather than replacing it, so the adapter and the click handler always see the same rows.
     */
    private ArrayList<ApprovalWait> lists;
    private RecyclerView.Adapter adapter;
    /**
     * True while a delayed refresh is pending, so further pull gestures within those 3000 ms are
     * ignored instead of stacking reloads.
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

        // The load is queued before the adapter exists; the response handler later notifies the
        // adapter built below over this same list.
        loadData();

        recyclerView.setLayoutManager(new LinearLayoutManager(
                recyclerView.getContext()));
        adapter = new ApprovalWaitAdapter(getActivity(), lists);
        recyclerView.setAdapter(adapter);

        recyclerView.setOnItemClickListener(new RecyclerViewExt.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                // The position is used as an index into lists, so it assumes the adapter's rows
                // follow the order of lists.
                ApprovalWait approvalWait = lists.get(position);
                Intent intent = new Intent(getActivity(),
                        ApprovalqjActivity.class);
                // The row's id travels under the extra key "userId", which is the name
                // ApprovalqjActivity has to look up.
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
                    // After 3000 ms the spinner is hidden, a new load is queued and the flag is
                    // cleared; the toast shows every time, whatever the load returns.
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
        mMap.put("type", "copy");
        String url = VolleyUtil.getAbsoluteUrl("SelectLeaveServlet");
        MyJsonObjectRequest myJsonObjectRequest = new MyJsonObjectRequest(
                Request.Method.POST, url, mMap,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            boolean isError = response.getBoolean("isError");
                            // errorMessage arrives URL-encoded and is decoded as UTF-8 before the
                            // long toast; this path does not clear lists, so the old rows stay.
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
                                // "result" is read as a string and parsed again, so the server
                                // sends the array as JSON text. If parsing or any getString fails
                                // partway, the rows added so far stay in the list and are shown.
                                JSONArray ja = new JSONArray(response.getString("result"));
                                for (int i = 0; i < ja.length(); i++) {
                                    JSONObject jo = ja.getJSONObject(i);
                                    ApprovalWait approvalWait = new ApprovalWait();
                                    approvalWait.setId(jo.getString("id"));
                                    // Only proposer is URL-decoded; id, status, createtime and
                                    // header are stored exactly as received.
                                    approvalWait.setName(URLDecoder.decode(jo.getString("proposer"), "UTF-8"));
                                    approvalWait.setState(jo.getString("status"));
                                    approvalWait.setCreatetime(jo.getString("createtime"));
                                    approvalWait.setHeader(jo.getString("header"));
                                    lists.add(approvalWait);

                                }
                            }
                            // Reached after either branch, so both an error toast and a rebuilt
                            // list end with a redraw.
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Also redraws after a parse failure or a missing isError, showing
                            // whatever lists holds then: the old rows or a partly rebuilt list.
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures only show the net_error toast; lists and the adapter
                // are left unchanged.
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
        // On first display both initView and onResume call loadData, so two requests are queued;
        // each response clears and refills the list, so the last one to arrive decides what is
        // shown.
        loadData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancellation uses the shared VolleyUtil.TAG constant, not a tag owned by this fragment.
        VolleyUtil.getInstance(getActivity()).cancelRequests(VolleyUtil.TAG);
    }
}
