/*
 * Shows the notifications the signed-in user has received as a pull-to-refresh list. onCreateView
 * inflates the layout and finds the two views. onActivityCreated then creates the backing list and
 * calls initView, which queues the first request and wires up the adapter and listeners. loadData
 * posts the stored telephone number to the recipients endpoint, and its listener refills lists
 * from the JSON reply before telling the adapter to redraw. A pull reloads only after a
 * three-second delay, and onDestroy cancels queued requests tagged VolleyUtil.TAG.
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
import com.belriria.yishuji.adapter.NotificationAdapter;
import com.belriria.yishuji.entity.NotificationEntity;
import com.belriria.yishuji.ui.BaseFragment;
import com.belriria.yishuji.ui.RecyclerViewExt;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：通知公告-接收
 * Fragment for received notifications; fills a list from the server and shows it with
 * pull-to-refresh.
 */
public class NotificationReceivedFragment extends BaseFragment {

    /**
     * Both view fields are set in onCreateView and read afterwards, from initView and from the
     * delayed refresh runnable.
     */
    private SwipeRefreshLayout swipeLayout;
    private RecyclerViewExt recyclerView;
    private RecyclerView.Adapter adapter;
    /**
     * Backing list for the adapter; it is created in onActivityCreated and replaced in content by
     * each successful response, so it holds only the latest server result.
     */
    private ArrayList<NotificationEntity> lists;
    /**
     * Guards the pull handler: it is true from the first pull until the delayed reload has run, so
     * further pulls in that 3000 ms window are ignored.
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
        // Created after the views exist but before initView, because initView passes this list to
        // the adapter.
        lists = new ArrayList<>();
        initView();
    }

    /**
     * loadData only queues the request, and its listener runs later, when the reply arrives, so
     * the adapter assigned below is in place before onResponse calls it.
     */
    private void initView() {
        //初始化数据
        loadData();
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        // The adapter receives the same lists instance that onResponse clears and refills.
        adapter = new NotificationAdapter(getActivity(), lists);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnItemClickListener(new RecyclerViewExt.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                // Tapping any item finishes the hosting activity; position is not used, and long
                // clicks do nothing.
                getActivity().finish();
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh, int position) {

            }
        });
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Example: a pull at 0 ms sets the flag and pulls before 3000 ms are skipped; at
                // 3000 ms the spinner is hidden, a new request is queued and the flag is cleared.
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
        // The telephone stored under Setting.TELEPHONE is the only parameter, sent as "telephone"
        // to the Setting.AdviseRecipients endpoint.
        String telephone = UiUtil.getInformation(getActivity(), Setting.TELEPHONE);
        HashMap<String, String> mMap = new HashMap<>();
        mMap.put("telephone", telephone);
        String url = VolleyUtil.getAbsoluteUrl(Setting.AdviseRecipients);
        MyJsonObjectRequest myJsonObjectRequest = new MyJsonObjectRequest(Request.Method.POST, url, mMap,
            new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // A reply without isError throws here, and the catch below turns that into
                        // a log entry and a redraw with the list unchanged.
                        boolean isError = response.getBoolean("isError");
                        if (isError) {
                            // The error branch leaves lists as it was and shows the URL-decoded
                            // server message in a long toast.
                            String errorMessage = URLDecoder.decode(response.getString("errorMessage"), "UTF-8");
                            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
                        } else {
                            if (lists != null) {
                                // Because the list is cleared before result is parsed, a reply
                                // with a missing or malformed result leaves an empty list on
                                // screen.
                                lists.clear();
                            }
                            // getString also returns a nested array as its JSON text, so result
                            // works whether it is sent as an array or as a string holding one.
                            JSONArray ja = new JSONArray(response.getString("result"));
                            if (lists != null) {
                                lists.clear();
                            }
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject jo = ja.getJSONObject(i);
                                NotificationEntity notificationEntity = new NotificationEntity();
                                // If one item fails to decode or misses a key, the loop stops
                                // there; items already added stay in the list and are shown.
                                notificationEntity.setName(URLDecoder.decode(jo.getString("name"), "UTF-8"));
                                notificationEntity.setTitle(URLDecoder.decode(jo.getString("title"), "UTF-8"));
                                notificationEntity.setContent(URLDecoder.decode(jo.getString("content"), "UTF-8"));
                                notificationEntity.setCreatetime(jo.getString("createtime"));
                                notificationEntity.setReadtime(jo.getString("readtime"));
                                notificationEntity.setHeader(jo.getString("header"));
                                notificationEntity.setId(jo.getString("id"));
                                lists.add(notificationEntity);
                            }
                        }
                        // The redraw runs after both branches, including the error branch where
                        // the list did not change.
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any JSONException or bad escape in a decoded field lands here; the
                        // redraw shows whatever state lists was left in.
                        adapter.notifyDataSetChanged();
                    }
                }
            }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures only toast R.string.net_error; the list keeps its
                // previous items.
                UiUtil.toast(getActivity(), R.string.net_error);
            }
        });
        VolleyUtil.getInstance(getActivity()).addToRequestQueue(myJsonObjectRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged VolleyUtil.TAG on the queue from VolleyUtil.getInstance, so
        // pending tagged loads are dropped once the fragment is destroyed.
        VolleyUtil.getInstance(getActivity()).cancelRequests(VolleyUtil.TAG);
    }

}
