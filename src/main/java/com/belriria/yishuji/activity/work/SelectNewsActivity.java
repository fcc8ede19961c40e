/*
 * Shows a list of news items fetched from SelectNewsServlet and lets the user narrow it by column,
 * by search text and by pull-to-refresh. onCreate wires the views, then sends the news request and
 * the column request. The column response builds a Spinner in the title bar, and choosing an entry
 * changes columnId and reloads. The spinner, the search button and pull-to-refresh all reload
 * through loadData, which clears and refills the shared lists array that NewsAdapter displays and
 * then notifies the adapter. The "type" intent extra picks the title and is sent with each news
 * request.
 */
package com.belriria.yishuji.activity.work;

import android.os.Bundle;
import android.os.Handler;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.belriria.androidlib.utils.UiUtil;
import com.belriria.androidlib.utils.VolleyUtil;
import com.belriria.androidlib.volley.MyJsonObjectRequest;
import com.belriria.yishuji.R;
import com.belriria.yishuji.adapter.NewsAdapter;
import com.belriria.yishuji.entity.NewsEntity;
import com.belriria.yishuji.ui.BaseActivity;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectNewsActivity extends BaseActivity {
    private SwipeRefreshLayout swipeLayout;
    /**
     * Guards pull-to-refresh, so pulling again while a delayed reload is pending does not queue a
     * second one.
     */
    private boolean isRefresh = false;
    private RecyclerView recyclerView;
    /**
     * The same list instance is handed to NewsAdapter. It is cleared and refilled in place and
     * never replaced, so the adapter keeps seeing it.
     */
    private ArrayList<NewsEntity> lists;
    private RecyclerView.Adapter adapter;
    private String[] typeNames;//栏目名称，下拉框里显示的
    private String[] typeIds;//栏目的编号
    private Spinner column_spinner;
    /**
     * Sent as the "status" parameter. It stays "0" until a column is chosen in the spinner.
     */
    private String columnId="0";
    private EditText search_txt;
    private Button search_btn;

    /**
     * lists must exist before initView, which passes it to NewsAdapter. initView must run before
     * loadData, which reads search_txt and notifies adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_news);
        lists=new ArrayList<>();
        initView();
        loadData();
        loadType();
    }

    /**
     * Calls equals on the "type" extra, so the activity must be started with that extra or this
     * throws NullPointerException. The value "1" gives the work-news title and hides the right
     * layout. Any other value gives the policy title and shows the right layout, where loadType
     * later places the column spinner.
     */
    public void setTitleBar(EaseTitleBar titleBar){
        if(getIntent().getStringExtra("type").equals("1")){
            titleBar.setTitle("工作动态");
            titleBar.setRightLayoutVisibility(View.GONE);
        }else{
            titleBar.setTitle("政策咨询");
            titleBar.setRightLayoutVisibility(View.VISIBLE);
        }
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //类型下拉框
    private void loadType(){
        // Fetches the column list and turns it into a Spinner in the title bar. The result array
        // is split into the parallel arrays typeIds and typeNames, so spinner position i maps to
        // typeIds[i]. For example, a result with ids "3" and "7" makes choosing the second entry
        // set columnId to "7".
        String url = VolleyUtil.getAbsoluteUrl("SelectColumnServlet");
        MyJsonObjectRequest myJsonObjectRequest = new MyJsonObjectRequest(
                Request.Method.POST, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            boolean isError= response.getBoolean("isError");
                            if (isError) {
                                // Server error texts arrive URL-encoded as UTF-8 and are decoded
                                // before they are shown.
                                String errorMessage=URLDecoder.decode(response.getString("errorMessage"),"UTF-8");
                                Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
                            } else {
                                JSONArray ja = new JSONArray(response.getString("result"));
                                typeNames=new String[ja.length()];
                                typeIds=new String[ja.length()];
                                for(int i =0 ;i<ja.length();i++){
                                    JSONObject jo = ja.getJSONObject(i);
                                    typeIds[i]= jo.getString("id");
                                    typeNames[i]= URLDecoder.decode(jo.getString("name"),"UTF-8");
                                }

                                column_spinner = new Spinner(getApplicationContext());
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                column_spinner.setLayoutParams(lp);

                                ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, typeNames);
                                spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                column_spinner.setAdapter(spinnerAdapter);
                                column_spinner.setSelection(0);
                                column_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        adapterView.setVisibility(View.VISIBLE);
                                        columnId = typeIds[i];
                                        // Clearing and notifying right away removes the previous
                                        // column's items before the new request returns.
                                        lists.clear();
                                        adapter.notifyDataSetChanged();
                                        loadData();
                                    }
                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {
                                    }
                                });

                                // titleBar is the field inherited from BaseActivity, set in
                                // initView. The spinner is appended to its right layout.
                                titleBar.getRightLayout().setPadding(5,15,5,15);
                                titleBar.getRightLayout().addView(column_spinner);
                            }
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            // Any parse failure, including a missing key, ends here. In that case
                            // no spinner is added to the title bar.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                UiUtil.toast(getApplicationContext(), R.string.net_error);
            }
        });
        VolleyUtil.getInstance(this).addToRequestQueue(myJsonObjectRequest);
    }

    /**
     * Requests the news list with type, with columnId as "status" and with the current search
     * text, so each call reflects the latest spinner choice and typed query. A null type extra is
     * sent as the text "null" by String.valueOf.
     */
    private void loadData() {
        String type = getIntent().getStringExtra("type");

        HashMap<String, String> mMap = new HashMap<String, String>();
        mMap.put("type", String.valueOf(type));
        mMap.put("status", columnId);
        String search_content = search_txt.getText().toString();
        if (search_content == null) {
            search_content = "";
        }
        mMap.put("search_txt", search_content);

        String url = VolleyUtil.getAbsoluteUrl("SelectNewsServlet");
        MyJsonObjectRequest myJsonObjectRequest = new MyJsonObjectRequest(
                Request.Method.POST, url, mMap,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            boolean isError = response.getBoolean("isError");
                            if (isError) {
                                String errorMessage = URLDecoder.decode(response.getString("errorMessage"), "UTF-8");
                                Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
                            } else {
                                // Clearing again here makes a response replace whatever an earlier
                                // response put in the list instead of appending to it.
                                if (lists != null) {
                                    lists.clear();
                                }
                                JSONArray ja = new JSONArray(response.getString("result"));
                                for (int i = 0; i < ja.length(); i++) {
                                    JSONObject jo = ja.getJSONObject(i);
                                    NewsEntity news = new NewsEntity();
                                    news.setNewsid(jo.getString("newsid"));
                                    news.setTitle(URLDecoder.decode(jo.getString("title"), "UTF-8"));
                                    // The creation time is stored as the raw "datetime" string.
                                    // Only the title is URL-decoded.
                                    news.setCreatetime(jo.getString("datetime"));
                                    lists.add(news);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If parsing stops partway, the items added so far are still shown.
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                UiUtil.toast(getApplicationContext(), R.string.net_error);
            }
        });
        VolleyUtil.getInstance(this).addToRequestQueue(myJsonObjectRequest);
    }

    private void initView(){
        titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        if (titleBar != null) {
            setTitleBar(titleBar);
        }
        search_txt= (EditText)findViewById(R.id.serach_txt);
        search_btn= (Button)findViewById(R.id.search_btn);
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });
        swipeLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_container);
        recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(SelectNewsActivity.this));
        adapter = new NewsAdapter(this,lists);
        recyclerView.setAdapter(adapter);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits 3000 ms, stops the refresh animation and then reloads. The Handler is
                // created in this UI callback, so the delayed run and loadData happen on the UI
                // thread.
                if (!isRefresh) {
                    isRefresh = true;
                    new Handler().postDelayed(new Runnable() {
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

}
