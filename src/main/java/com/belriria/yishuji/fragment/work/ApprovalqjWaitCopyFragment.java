/*
 * Fetches the leave requests that the server lists for the stored telephone number with query type
 * "wait", and shows them in a pull-to-refresh list whose rows open ApprovalqjActivity. Setup runs
 * in two steps: onCreateView looks up the swipe container and the RecyclerViewExt, then
 * onActivityCreated creates the backing list and calls initView. initView queues the first load
 * and attaches the adapter, the item click handler and the refresh listener. Each load is a POST
 * made by loadData, whose response handler empties the shared list, refills it and notifies the
 * adapter. onResume reloads on every return, and onDestroy cancels pending requests by tag.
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
 * 待审批假抄送列表
 * Same structure as the other leave lists, but queries with type "wait".
 */
public class ApprovalqjWaitCopyFragment extends BaseFragment {

    private RecyclerViewExt recyclerView;
    private SwipeRefreshLayout swipeLayout;

    /**
     * The backing list is passed to the adapter once; later loads mutate it in place, which is
     * what keeps the adapter and the click handler consistent.
     */
    private ArrayList<ApprovalWait> lists;
    private RecyclerView.Adapter adapter;
    /**
     * Set when a pull-to-refresh starts and cleared when its delayed Runnable runs, so overlapping
     * pulls within the 3000 ms window are dropped.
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

        // The request goes out before the adapter is built; the response handler later calls
        // notifyDataSetChanged on the adapter wrapping this list.
        loadData();

        recyclerView.setLayoutManager(new LinearLayoutManager(
                recyclerView.getContext()));
        adapter = new ApprovalWaitAdapter(getActivity(), lists);
        recyclerView.setAdapter(adapter);

        recyclerView.setOnItemClickListener(new RecyclerViewExt.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                // The click position is taken as an index into lists, which holds only while the
                // adapter rows mirror lists in order.
                ApprovalWait approvalWait = lists.get(position);
                Intent intent = new Intent(getActivity(),
                        ApprovalqjActivity.class);
                // The id is passed under "userId"; renaming this key breaks the lookup in
                // ApprovalqjActivity.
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
                    // After 3000 ms the spinner is turned off, a reload is queued and the guard
                    // cleared; the toast is shown unconditionally, not based on what the reload
                    // returns.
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
        mMap.put("type", "wait");
        String url = VolleyUtil.getAbsoluteUrl("SelectLeaveServlet");
        MyJsonObjectRequest myJsonObjectRequest = new MyJsonObjectRequest(
                Request.Method.POST, url, mMap,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            boolean isError = response.getBoolean("isError");
                            // isError true means errorMessage is present and URL-encoded; it is
                            // decoded as UTF-8 for the long toast, and lists is not touched, so
                            // the previous rows remain.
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
                                // "result" holds the array as a JSON string. A parse or field
                                // error stops the loop, leaving the rows added so far, which the
                                // catch shows.
                                JSONArray ja = new JSONArray(response.getString("result"));
                                for (int i = 0; i < ja.length(); i++) {
                                    JSONObject jo = ja.getJSONObject(i);
                                    ApprovalWait approvalWait = new ApprovalWait();
                                    approvalWait.setId(jo.getString("id"));
                                    // Only proposer goes through URLDecoder; id, status,
                                    // createtime and header are kept verbatim.
                                    approvalWait.setName(URLDecoder.decode(jo.getString("proposer"), "UTF-8"));
                                    approvalWait.setState(jo.getString("status"));
                                    approvalWait.setCreatetime(jo.getString("createtime"));
                                    approvalWait.setHeader(jo.getString("header"));
                                    lists.add(approvalWait);

                                }
                            }
                            // Runs after both branches, so an error response and a successful
                            // rebuild each trigger a redraw.
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failure anywhere in the try, such as no isError, no result or a
                            // bad row, still redraws the current contents of lists, which may be
                            // old or partly rebuilt.
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport errors only show the net_error string; the list keeps its rows.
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
        // Combined with the call in initView, the first display queues two requests; every
        // response clears and refills the list, so the last response to arrive is what stays.
        loadData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests are cancelled using the shared VolleyUtil.TAG constant instead of a
        // fragment-specific tag.
        VolleyUtil.getInstance(getActivity()).cancelRequests(VolleyUtil.TAG);
    }
}
