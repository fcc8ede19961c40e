/*
 * Shows one visit, fetched by the id extra, and lets a manager add notes when the visit has none.
 * onCreate wires the views and then calls getData, whose response fills the labels and decides
 * whether the notes row or the submit row is shown. The submit button trims the typed notes and
 * calls postData, and its server answer becomes message 3 or 4 for visitHandler, which shows the
 * matching dialog.
 */
package com.belriria.yishuji.activity.work;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.belriria.androidlib.utils.Setting;
import com.belriria.androidlib.utils.TimeUtil;
import com.belriria.androidlib.utils.UiUtil;
import com.belriria.androidlib.utils.VolleyUtil;
import com.belriria.androidlib.volley.MyJsonObjectRequest;
import com.belriria.yishuji.R;
import com.belriria.yishuji.entity.VisitDetailEntity;
import com.belriria.yishuji.ui.BaseActivity;

import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONObject;

/*
拜访详情
 */
public class VisitDetailActivity extends BaseActivity {

    /**
     * Labels filled once by getData; tv_submit is the button that sends the notes.
     */
    private TextView tv_notes,tv_followpeople,tv_time,tv_submit,tv_content,tv_customer;
    private LinearLayout liner_notes,liner_submit;
    private EditText et_notes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_detail);
        initView();
        getData();
    }

    public void setTitleBar(EaseTitleBar titleBar){
        titleBar.setTitle("拜访详情");
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        // The back button is wired only when the layout contains a title bar.
        if (titleBar!=null){
            setTitleBar(titleBar);
        }
        liner_submit = (LinearLayout) findViewById(R.id.liner_submit);
        liner_notes = (LinearLayout) findViewById(R.id.liner_notes);
        tv_followpeople = (TextView) findViewById(R.id.followpeople);
        tv_time = (TextView) findViewById(R.id.visit_time);
        tv_content = (TextView) findViewById(R.id.visit_content);
        tv_customer = (TextView) findViewById(R.id.visit_customer);
        tv_notes = (TextView) findViewById(R.id.visit_notes);
        et_notes = (EditText) findViewById(R.id.edit_visit_notes);
        tv_submit = (TextView) findViewById(R.id.text_submit);
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is posted even when it is empty.
                String notes = et_notes.getText().toString().trim();
                postData(notes);
            }
        });
    }

    private void postData(String notes) {
        // jsonobject请求要用map集合封装参数
        String url = VolleyUtil.getAbsoluteUrl("UpdatevisitnoteServlet");
        String telephone = UiUtil.getInformation(this,Setting.TELEPHONE);
        // Same id extra that getData used, defaulting to 0 when the caller gave none, so the note
        // goes to the visit on screen.
        int id = getIntent().getIntExtra("id",0);
        HashMap<String, String> mMap = new HashMap<String, String>();
        mMap.put("id", String.valueOf(id));
        mMap.put("notes", notes);
        // notesman is filled from the value stored under Setting.TELEPHONE.
        mMap.put("notesman", telephone);

        // Unlike getData, this listener never reads errorMessage; the isError flag alone picks the
        // dialog.
        MyJsonObjectRequest myJsonObjectRequest = new MyJsonObjectRequest(Request.Method.POST, url, mMap, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    /* “isError”为true时代表服务器 servlet有错误信息返回
                    * “errorMessage”为服务器servlet返回的错误消息
                    * “result”为服务器返回的正确消息
                    * */
                    if (response.getBoolean("isError")) {
                        visitHandler.sendEmptyMessage(4);
                    } else {
                        visitHandler.sendEmptyMessage(3);
                    }
                } catch (Exception e) {
                    // A response without an isError key lands here, and no dialog appears.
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
     * Created while the activity is constructed, so it runs on the main thread; only codes 3 and 4
     * are handled and any other code is ignored.
     */
    Handler visitHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            AlertDialog.Builder builder = new AlertDialog.Builder(VisitDetailActivity.this);
            switch (msg.what) {
                case 3:
                    builder.setTitle("温馨提示");
                    builder.setMessage("\t\t\t\t\t提交成功!");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // After a saved note the dialog is closed and the screen finishes.
                            dialog.dismiss();
                            finish();
                        }
                    }).create().show();
                    break;
                case 4:
                    builder.setTitle("温馨提示");
                    builder.setMessage("\t\t\t\t\t提交失败,请重试!");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        // The failure dialog leaves the typed notes in place for another try.
                        public void onClick(DialogInterface dialog, int whichButton) {

                        }
                    }).create().show();
                    break;
            }
        }
    };

    public void getData(){
        // jsonobject请求要用map集合封装参数
        String url = VolleyUtil.getAbsoluteUrl("VisitDetailServlet");
        // A missing extra gives id 0, which is still sent to the server.
        int id = getIntent().getIntExtra("id",0);
        HashMap<String, String> mMap = new HashMap<String, String>();
        mMap.put("id", String.valueOf(id));
        MyJsonObjectRequest myJsonObjectRequest = new MyJsonObjectRequest(Request.Method.POST, url, mMap, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    /* “isError”为true时代表服务器 servlet有错误信息返回
                    * “errorMessage”为服务器servlet返回的错误消息
                    * “result”为服务器返回的正确消息
                    * */
                    if (response.getBoolean("isError")) {
                        String errorMessage = response.getString("errorMessage");
                        errorMessage =
                                URLDecoder.decode(errorMessage, "UTF-8");
                        Toast.makeText(getApplicationContext(),
                                errorMessage, Toast.LENGTH_LONG).show();
                    } else {
                        Gson gson = new Gson();
                        //把“result”的值解析出来，并且转化为Entity对象
                        VisitDetailEntity visitEntity = gson.fromJson(response
                                .getString("result"), VisitDetailEntity.class);
                        // Text fields pass through UiUtil.toUTF8 before display, and the creation
                        // time is formatted by TimeUtil.getStringDate.
                        tv_followpeople.setText(UiUtil.toUTF8(visitEntity.getName()));
                        tv_time.setText(TimeUtil.getStringDate(visitEntity.getCreatetime()));
                        tv_content.setText(UiUtil.toUTF8(visitEntity.getCustomervisit_content()));
                        tv_customer.setText(UiUtil.toUTF8(visitEntity.getCompany()));
                        tv_notes.setText(UiUtil.toUTF8(visitEntity.getNotes()));
                        // With no notes, the read-only row is hidden and the input row is shown
                        // only to managers, so other users see neither; with notes, only the
                        // read-only row is set visible and the submit row keeps its layout
                        // visibility.
                        if(visitEntity.getNotes() == null || visitEntity.getNotes().equals("")){
                            liner_notes.setVisibility(View.GONE);
                            if(UiUtil.isManager(VisitDetailActivity.this)){
                                liner_submit.setVisibility(View.VISIBLE);
                            }
                        }else {
                            liner_notes.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    // Parse failures are only logged, and the labels keep their layout defaults.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                UiUtil.toast(getApplicationContext(), R.string.net_error);
            }
        });
        // Sent through the shared VolleyUtil queue; the views are filled in the response listener,
        // not here.
        VolleyUtil.getInstance(this).addToRequestQueue(myJsonObjectRequest);
    }
}
