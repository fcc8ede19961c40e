/*
 * Lists the work reports returned for the signed-in user's telephone and position, with
 * pull-to-refresh. onCreateView finds the swipe container and list, and onActivityCreated creates
 * the backing list before initView queues the first load and attaches a ReportAdapter. loadData
 * posts both stored values to ReportSelectServlet, then rebuilds lists from the reply's result
 * array and redraws. Items have no click handling, and onDestroy cancels queued requests tagged
 * VolleyUtil.TAG.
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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belriria.androidlib.utils.Setting;
import com.belriria.androidlib.utils.UiUtil;
import com.belriria.androidlib.utils.VolleyUtil;
import com.belriria.androidlib.volley.MyJsonObjectRequest;
import com.belriria.yishuji.R;
import com.belriria.yishuji.adapter.ReportAdapter;
import com.belriria.yishuji.entity.ReportEntity;
import com.belriria.yishuji.ui.BaseFragment;
import com.belriria.yishuji.ui.RecyclerViewExt;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：工作汇报
 * Fragment for work reports, filtered by the user's telephone and position.
 */
public class ReportFragment extends BaseFragment {

    /**
     * Set in onCreateView and used later by initView and the refresh runnable.
     */
    private SwipeRefreshLayout swipeLayout;
    private RecyclerViewExt recyclerView;
    private RecyclerView.Adapter adapter;
    /**
     * Given to the adapter in initView; cleared and refilled with ReportEntity items on each
     * successful reply.
     */
    private ArrayList<ReportEntity> lists;
    /**
     * Blocks repeat pulls until the 3000 ms delayed reload has run and reset it.
     */
    private boolean isRefresh = false;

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
        // Created before initView because the adapter is built on this list.
        lists = new ArrayList<>();
        initView();
    }

    /**
     * Unlike the notification lists, no item click listener is attached here, so taps on reports
     * are left to the adapter.
     */
    private void initView() {
        //初始化数据
        loadData();
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        adapter = new ReportAdapter(getActivity(), lists);
        recyclerView.setAdapter(adapter);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Example: a pull at 0 ms sets the flag and later pulls are skipped until 3000 ms,
                // when the spinner stops, a reload is queued and the flag clears.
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
     * 请求数据
     */
    private void loadData() {
        String telephone = UiUtil.getInformation(getActivity(), Setting.TELEPHONE);
        // The stored Setting.POSITION value is sent as "type", alongside the telephone sent as
        // "userid".
        String type = UiUtil.getInformation(getActivity(), Setting.POSITION);
        HashMap<String, String> mMap = new HashMap<>();
        mMap.put("userid", telephone);
        mMap.put("type", type);
        // The servlet name is a literal here rather than a Setting constant; getAbsoluteUrl turns
        // it into the full request URL.
        String url = VolleyUtil.getAbsoluteUrl("ReportSelectServlet");
        MyJsonObjectRequest myJsonObjectRequest = new MyJsonObjectRequest(Request.Method.POST, url, mMap,
            new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // A reply lacking isError throws into the catch, leaving the list as it
                        // was.
                        boolean isError = response.getBoolean("isError");
                        if (isError) {
                            String errorMessage = URLDecoder.decode(response.getString("errorMessage"), "UTF-8");
                            // Server errors keep the existing reports and show the URL-decoded
                            // message in a long toast.
                            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
                        } else {
                            // getString returns a nested array's JSON text as well, so result may
                            // be a real array or a string holding one.
                            JSONArray ja = new JSONArray(response.getString("result"));
                            // The list is cleared only after result parses, so a malformed result
                            // keeps the previous reports on screen.
                            if (lists != null) {
                                lists.clear();
                            }
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject jo = ja.getJSONObject(i);
                                ReportEntity reportEntity = new ReportEntity();
                                reportEntity.setId(jo.getString("id"));
                                // name, workstatement_content and type are URL-decoded as UTF-8,
                                // while id, header and createtime are stored as sent; a failing
                                // item ends the loop and keeps the items added before it.
                                reportEntity.setName(URLDecoder.decode(jo.getString("name"), "UTF-8"));
                                reportEntity.setHeader(jo.getString("header"));
                                reportEntity.setWorkstatement_content(URLDecoder.decode(jo.getString("workstatement_content"), "UTF-8"));
                                reportEntity.setCreatetime(jo.getString("createtime"));
                                reportEntity.setType(URLDecoder.decode(jo.getString("type"), "UTF-8"));
                                lists.add(reportEntity);
                            }
                        }
                        // The adapter is notified in both branches, even when only an error toast
                        // was shown.
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any JSON or decoding exception is logged, and the list is redrawn in
                        // whatever state it reached.
                        adapter.notifyDataSetChanged();
                    }
                }
            }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport failures show R.string.net_error and leave lists untouched.
                UiUtil.toast(getActivity(), R.string.net_error);
            }
        });
        VolleyUtil.getInstance(getActivity()).addToRequestQueue(myJsonObjectRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged VolleyUtil.TAG on the VolleyUtil queue when the fragment is
        // destroyed.
        VolleyUtil.getInstance(getActivity()).cancelRequests(VolleyUtil.TAG);
    }

}
