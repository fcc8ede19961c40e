/*
 * Shows a pull-to-refresh list of approval records of the "copy" type for the phone number saved
 * in settings. loadData posts that number and type to TripSelectServlet, rebuilds the shared lists
 * from the JSON reply and tells the adapter to redraw. It runs from initView, from onResume and
 * three seconds after a pull. Tapping a row opens ApprovalccActivity for that row's id;
 * onCreateView must bind the views before onActivityCreated calls initView.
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
import com.belriria.yishuji.activity.work.ApprovalccActivity;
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
 * 抄送
 */
public class ApprovalccCopyFragment extends BaseFragment
{
    private RecyclerView.Adapter adapter;
    private RecyclerViewExt recyclerView;
    private SwipeRefreshLayout swipeLayout;
    /**
     * Created once in onActivityCreated and then only cleared and refilled, so the list given to
     * the adapter is the same object the response listener rebuilds.
     */
    private ArrayList<ApprovalWait> lists;
    /**
     * True while a delayed refresh is pending, so further pulls in that window queue nothing.
     */
    private boolean isRefresh=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_no_title, container, false);
        swipeLayout= (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        recyclerView= (RecyclerViewExt) view.findViewById(R.id.recycler_view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must exist before initView, because both the adapter and loadData's listener use it.
        lists = new ArrayList<>();
        initView();
    }
    private void initView(){
        loadData();
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        adapter = new ApprovalWaitAdapter(getActivity(), lists);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnItemClickListener(new RecyclerViewExt.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                // position indexes lists directly, so the adapter's row order must match the order
                // loadData builds.
                ApprovalWait approvalWait = lists.get(position);
                Intent intent =new Intent(getActivity(),ApprovalccActivity.class);
                // The key is "userId", but the value is the record's own "id" field.
                intent.putExtra("userId",approvalWait.getId());
                getActivity().startActivity(intent);
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder holder, int position) {
            }
        });
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isRefresh) {
                    isRefresh = true;
                    // Example: a pull at 0s sets the flag, a second pull at 1s is dropped, and at
                    // 3s the spinner stops, a reload is queued, the toast shows and pulls are
                    // accepted again.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeLayout.setRefreshing(false);
                            loadData();
                            // Shown whatever the reload returns, since loadData only queues the
                            // request.
                            UiUtil.toast(getActivity(), "没有更多的消息了！");
                            isRefresh = false;
                        }
                    }, 3000);
                }
            }
        });
    }
    private void loadData(){
        String telephone= UiUtil.getInformation(getActivity(), Setting.TELEPHONE);
        HashMap<String,String> mMap=new HashMap<>();
        mMap.put("telephone",telephone);
        // This type value is all that separates this list from the sibling fragments, which share
        // the endpoint and the reply format.
        mMap.put("type","copy");

        String url= VolleyUtil.getAbsoluteUrl("TripSelectServlet");
        MyJsonObjectRequest myJsonObjectRequest=new MyJsonObjectRequest( Request.Method.POST,url,mMap,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // getBoolean throws if "isError" is missing; the catch then just
                            // redraws the current list.
                            boolean isError = response.getBoolean("isError");
                            if (isError) {
                                // A server-reported error is URL-decoded as UTF-8 and shown, and
                                // lists keeps its previous entries.
                                String errorMessage = URLDecoder.decode(response.getString("errorMessage"), "UTF-8");
                                Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG)
                                        .show();
                            }else {
                                // Clearing happens before parsing, so a malformed "result" leaves
                                // the list empty or partly filled, as the catch below shows it.
                                if (lists!=null){
                                    lists.clear();
                                }
                                // "result" is read as text and then parsed, so an empty array
                                // leaves the list empty after the clear.
                                JSONArray ja = new JSONArray(response.getString("result"));
                                for (int i = 0; i < ja.length();i++) {
                                    JSONObject jo = ja.getJSONObject(i);
                                    ApprovalWait approvalWait = new ApprovalWait();
                                    approvalWait.setId(jo.getString("id"));
                                    // Only the proposer name is URL-decoded; the other fields are
                                    // passed on as received.
                                    approvalWait.setName(URLDecoder.decode(jo.getString("proposer"), "UTF-8"));
                                    approvalWait.setState(jo.getString("status"));
                                    approvalWait.setCreatetime(jo.getString("createtime"));
                                    // A missing key makes getString throw and ends the loop; rows
                                    // added before that stay.
                                    approvalWait.setHeader(jo.getString("header"));
                                    lists.add(approvalWait);
                                }

                            }
                            adapter.notifyDataSetChanged();

                        } catch (Exception e) {
                            e.printStackTrace();
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure only shows a toast; the list and adapter are left as
                // they were.
                UiUtil.toast(getActivity(), R.string.net_error);
            }
        });
        VolleyUtil.getInstance(getActivity()).addToRequestQueue(myJsonObjectRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first display this sends a second request after the one from initView; each
        // successful reply clears before it fills, so the list holds one reply's rows, not both.
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels queued requests filed under VolleyUtil.TAG.
        VolleyUtil.getInstance(getActivity()).cancelRequests(VolleyUtil.TAG);
    }
}
