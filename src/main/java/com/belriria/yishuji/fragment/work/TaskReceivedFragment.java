/*
 * Lists the tasks in which the signed-in user is the executor, reloading on pull and when
 * scrolling down near the end. onCreateView finds the views, onActivityCreated creates the list,
 * and initView queues the first load and attaches a TaskAdapter in "receive" mode. It also adds a
 * scroll listener and a refresh listener. loadData posts the stored telephone as "executor" to
 * TaskReceiveServlet; each reply clears lists and refills it with the full result, so neither
 * trigger appends. onDestroy cancels queued requests tagged VolleyUtil.TAG.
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
import com.belriria.yishuji.adapter.TaskAdapter;
import com.belriria.yishuji.entity.TaskEntity;
import com.belriria.yishuji.ui.BaseFragment;
import com.belriria.yishuji.ui.RecyclerViewExt;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：任务-已接收
 * Fragment for tasks this user received as executor; loads more when scrolled near the end,
 * and also refreshes by pull.
 */
public class TaskReceivedFragment extends BaseFragment{

    /**
     * Set in onCreateView and read after it by initView, the scroll listener and the refresh
     * runnable.
     */
    private SwipeRefreshLayout swipeLayout;
    private RecyclerViewExt recyclerView;
    private RecyclerView.Adapter adapter;
    /**
     * Shared with the adapter; every successful reply replaces its whole content with the server's
     * full task list.
     */
    private ArrayList<TaskEntity> lists;
    /**
     * Set by the first pull and cleared by the delayed runnable, so pulls within 3000 ms of it are
     * ignored.
     */
    private boolean isRefresh = false;
    /**
     * Never set to true in this class, so the "no more data" branch below never runs.
     */
    private boolean isLoading = false;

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
        // Created before initView, which passes it to the adapter and queues the first load.
        lists = new ArrayList<>();
        initView();
    }

    /**
     * loadData only queues a request; the reply is handled after this method has assigned adapter.
     */
    private void initView() {
        //初始化数据
        loadData();
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        // The third argument selects the adapter's "receive" mode for this list of executor tasks.
        adapter = new TaskAdapter(getActivity(), lists, "receive");
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Example: with 10 items, a downward scroll (dy > 0) that shows position 7 or
                // higher meets the test below, since 7 >= 10 - 3.
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager
                        .findLastVisibleItemPosition();
                // With fewer than four items the threshold is at or below the last position, so
                // any downward scroll that shows the last item triggers it.
                if (lastVisibleItem >= totalItemCount - 3 && dy > 0) {
                    if (isLoading) {
                        UiUtil.toast(getActivity(),"没有更多数据!");
                    } else {
                        // Each qualifying scroll event queues another full request; their replies
                        // each clear and refill the same list, so repeated triggers reload rather
                        // than page.
                        loadData();
                        isLoading = false;
                    }
                }
            }
        });
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Example: pulls at 0 ms and 1500 ms lead to one reload at 3000 ms, when the
                // spinner is hidden and the flag reset.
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
        HashMap<String, String> mMap = new HashMap<>();
        // The stored telephone is the only parameter, sent as "executor".
        mMap.put("executor", telephone);
        String url = VolleyUtil.getAbsoluteUrl("TaskReceiveServlet");
        MyJsonObjectRequest myJsonObjectRequest = new MyJsonObjectRequest(Request.Method.POST, url, mMap,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A reply missing isError throws into the catch, leaving the list
                            // unchanged.
                            boolean isError = response.getBoolean("isError");
                            if (isError) {
                                // Server errors keep the current tasks and show the URL-decoded
                                // message in a long toast.
                                String errorMessage = URLDecoder.decode(response.getString("errorMessage"), "UTF-8");
                                Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
                            } else {
                                if (lists != null) {
                                    // Clearing before result is parsed means a malformed result
                                    // leaves the list empty when it is redrawn.
                                    lists.clear();
                                }
                                // getString yields a nested array's JSON text too, so result may
                                // be an array or a string holding one.
                                JSONArray ja = new JSONArray(response.getString("result"));
                                if (lists != null) {
                                    lists.clear();
                                }
                                for (int i = 0; i < ja.length(); i++) {
                                    JSONObject jo = ja.getJSONObject(i);
                                    TaskEntity taskEntity = new TaskEntity();
                                    // status goes through UiUtil.toUTF8, while promulgator and
                                    // task_content are URL-decoded; task_content is stored as the
                                    // entity's content.
                                    taskEntity.setStatus(UiUtil.toUTF8(jo.getString("status")));
                                    taskEntity.setPromulgator(URLDecoder.decode(jo.getString("promulgator"), "UTF-8"));
                                    taskEntity.setContent(URLDecoder.decode(jo.getString("task_content"), "UTF-8"));
                                    taskEntity.setCreatetime(jo.getString("createtime"));
                                    taskEntity.setId(jo.getString("id"));
                                    // A failing item ends the loop, leaving only part of the list
                                    // filled.
                                    lists.add(taskEntity);
                                }
                            }
                            // Redraws after either branch, including the error toast path where
                            // nothing changed.
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // JSON or decoding exceptions are logged, and the list is redrawn as
                            // far as it was filled.
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport failures show R.string.net_error; lists keeps its previous items.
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
