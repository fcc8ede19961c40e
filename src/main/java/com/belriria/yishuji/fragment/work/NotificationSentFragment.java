/*
 * Shows the notifications the signed-in user has sent as a pull-to-refresh list. The view lookup,
 * the list setup in onActivityCreated and initView's wiring follow the same order as the received
 * list. loadData posts the stored telephone number to Setting.AdviseSender and rebuilds lists from
 * the reply. The adapter is then told to redraw. Pulls are debounced by a three-second delayed
 * reload, and onDestroy cancels queued requests tagged VolleyUtil.TAG.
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
 * 描述：通知公告-发布
 * Fragment for notifications sent by this user; same flow as the received list, but it posts
 * to the sender endpoint.
 */
public class NotificationSentFragment extends BaseFragment {

    /**
     * Assigned in onCreateView; initView and the refresh runnable depend on them being non-null.
     */
    private SwipeRefreshLayout swipeLayout;
    private RecyclerViewExt recyclerView;
    private RecyclerView.Adapter adapter;
    /**
     * Shared with the adapter; each successful reply clears it and adds one NotificationEntity per
     * array item.
     */
    private ArrayList<NotificationEntity> lists;
    /**
     * Set on the first pull and cleared only inside the delayed runnable, so at most one reload is
     * pending from pulls at a time.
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
        // Must exist before initView, which hands it to the adapter and starts the first load.
        lists = new ArrayList<>();
        initView();
    }

    /**
     * The first request is queued before the adapter exists; its reply is delivered later, by
     * which time adapter has been assigned below.
     */
    private void initView() {
        //初始化数据
        loadData();
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        // The adapter is built on the same list object that onResponse mutates.
        adapter = new NotificationAdapter(getActivity(), lists);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnItemClickListener(new RecyclerViewExt.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                // Any item tap closes the hosting activity; the long-click callback is left empty.
                getActivity().finish();
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh, int position) {

            }
        });
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Example: pulls at 0 ms and 1000 ms queue one runnable; at 3000 ms it hides the
                // spinner, queues loadData and re-enables pulls.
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
        // The user's stored telephone is sent as "telephone"; Setting.AdviseSender supplies the
        // endpoint, which is resolved to a full URL by getAbsoluteUrl.
        String telephone = UiUtil.getInformation(getActivity(), Setting.TELEPHONE);
        HashMap<String, String> mMap = new HashMap<>();
        mMap.put("telephone", telephone);
        String url = VolleyUtil.getAbsoluteUrl(Setting.AdviseSender);
        MyJsonObjectRequest myJsonObjectRequest = new MyJsonObjectRequest(Request.Method.POST, url, mMap,
            new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // A missing isError key throws and falls to the catch, so the list stays
                        // unchanged.
                        boolean isError = response.getBoolean("isError");
                        if (isError) {
                            // A server-reported error keeps the current items and shows the
                            // decoded message in a long toast.
                            String errorMessage = URLDecoder.decode(response.getString("errorMessage"), "UTF-8");
                            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
                        } else {
                            if (lists != null) {
                                // Clearing before parsing result means a malformed result empties
                                // the visible list.
                                lists.clear();
                            }
                            // result may arrive as a JSON array or as a string containing one,
                            // since getString yields the array's JSON text in both cases.
                            JSONArray ja = new JSONArray(response.getString("result"));
                            if (lists != null) {
                                lists.clear();
                            }
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject jo = ja.getJSONObject(i);
                                NotificationEntity notificationEntity = new NotificationEntity();
                                // Name, title and content are URL-decoded UTF-8; a bad item ends
                                // the loop and keeps earlier items.
                                notificationEntity.setName(URLDecoder.decode(jo.getString("name"), "UTF-8"));
                                notificationEntity.setTitle(URLDecoder.decode(jo.getString("title"), "UTF-8"));
                                notificationEntity.setContent(URLDecoder.decode(jo.getString("content"), "UTF-8"));
                                // createtime, readtime, header and id are stored as sent, without
                                // URL decoding.
                                notificationEntity.setCreatetime(jo.getString("createtime"));
                                notificationEntity.setReadtime(jo.getString("readtime"));
                                notificationEntity.setHeader(jo.getString("header"));
                                notificationEntity.setId(jo.getString("id"));
                                lists.add(notificationEntity);
                            }
                        }
                        // Called for both the error and the success branch, so the view always
                        // reflects lists after a parsed reply.
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any parse or decode exception ends here; the redraw shows the items
                        // added before the failure, or none.
                        adapter.notifyDataSetChanged();
                    }
                }
            }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport failures only show R.string.net_error; lists is not touched.
                UiUtil.toast(getActivity(), R.string.net_error);
            }
        });
        VolleyUtil.getInstance(getActivity()).addToRequestQueue(myJsonObjectRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops requests tagged VolleyUtil.TAG from the queue returned by VolleyUtil.getInstance
        // when the fragment is destroyed.
        VolleyUtil.getInstance(getActivity()).cancelRequests(VolleyUtil.TAG);
    }

}
