/*
 * Shows one work report, fetched by the "id" extra, and lets a manager add a note to a report that
 * has none. onCreate binds the views and then calls getData. Its reply fills the labels and the
 * photo and decides whether the notes section or the note form is visible. Pressing submit sends
 * the trimmed note through postData. The server's verdict becomes message 3 or 4 for
 * reportHandler, which shows a success dialog that closes the screen or a failure dialog that
 * leaves it open.
 */
package com.belriria.yishuji.activity.work;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.hyphenate.easeui.ui.EaseShowBigImageActivity;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.belriria.androidlib.utils.Setting;
import com.belriria.androidlib.utils.TimeUtil;
import com.belriria.androidlib.utils.UiUtil;
import com.belriria.androidlib.utils.VolleyUtil;
import com.belriria.androidlib.volley.MyJsonObjectRequest;
import com.belriria.yishuji.R;
import com.belriria.yishuji.entity.ReportDetailEntity;
import com.belriria.yishuji.ui.BaseActivity;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 汇报详情
 */
public class ReportDetailActivity extends BaseActivity {

    private ImageView img_detailsphone;
    private TextView tv_followpeople, tv_content, tv_time, tv_notes,
            tv_reporttype, tv_submit;
    private EditText et_notes;// 领导填写批注
    private LinearLayout liner_notes, liner_submit;
    /**
     * Starts as the bare download base and becomes the base plus the report's picture name once
     * getData succeeds.
     */
    private String picturePath = Setting.PICTUREDOWNLOADURL;

    /**
     * Only codes 3 and 4 are handled: 3 confirms success and finishes the activity when OK is
     * pressed, and 4 reports failure and leaves the form for another try; other codes are ignored.
     */
    Handler reportHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    ReportDetailActivity.this);
            switch (msg.what) {

                case 3:
                    builder.setTitle("温馨提示");
                    builder.setMessage("\t\t\t\t\t提交成功!");
                    builder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            }).create().show();
                    break;

                case 4:
                    builder.setTitle("温馨提示");
                    builder.setMessage("\t\t\t\t\t提交失败,请重试!");
                    builder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            }).create().show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_detail);
        // initView must run first because getData's callback writes straight into the views it
        // finds.
        initView();
        getData();
    }

    public void setTitleBar(EaseTitleBar titleBar) {
        titleBar.setTitle("汇报详情");
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        if (titleBar != null) {
            setTitleBar(titleBar);
        }

        liner_submit = (LinearLayout) findViewById(R.id.liner_submit);
        liner_notes = (LinearLayout) findViewById(R.id.liner_notes);
        tv_followpeople = (TextView) findViewById(R.id.followpeople);
        tv_time = (TextView) findViewById(R.id.visit_time);
        tv_content = (TextView) findViewById(R.id.visit_content);
        tv_notes = (TextView) findViewById(R.id.visit_notes);
        et_notes = (EditText) findViewById(R.id.edit_visit_notes);
        tv_reporttype = (TextView) findViewById(R.id.report_type);

        tv_submit = (TextView) findViewById(R.id.text_submit);
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The note is trimmed before sending, so input made only of spaces is sent as an
                // empty string.
                String notes = et_notes.getText().toString().trim();
                postData(notes);
            }
        });
        img_detailsphone = (ImageView) findViewById(R.id.img_detailsphone);
        img_detailsphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Opens the big-image viewer, attaching a file Uri under "uri" only when picturePath names an
     * existing local file; otherwise the viewer starts without that extra.
     */
    private void photoEnlarge() {
        Intent intent = new Intent(this, EaseShowBigImageActivity.class);
        File file = new File(picturePath);
        if (file.exists()) {
            Uri uri = Uri.fromFile(file);
            intent.putExtra("uri", uri);
        }
        startActivity(intent);
    }

    private void postData(final String notes) {
        String url = VolleyUtil.getAbsoluteUrl("UpdateworknoteServlet");
        String telephone = UiUtil.getInformation(this, Setting.TELEPHONE);
        // The report id comes from the launching intent, and the stored telephone number is sent
        // as notesman alongside the note.
        String id = getIntent().getStringExtra("id");
        HashMap<String, String> mMap = new HashMap<>();
        mMap.put("id", id);
        mMap.put("notes", notes);
        mMap.put("notesman", telephone);
        MyJsonObjectRequest myJsonObjectRequest = new MyJsonObjectRequest(
                Request.Method.POST, url, mMap,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Only the isError flag is read: true maps to the failure dialog (4)
                            // and false to the success dialog (3), while a reply without the flag
                            // throws and no dialog appears.
                            boolean isError = response.getBoolean("isError");
                            if (isError) {
                                reportHandler.sendEmptyMessage(4);
                            } else {
                                reportHandler.sendEmptyMessage(3);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure shows a toast instead of either dialog, so the form
                // stays as it was.
                UiUtil.toast(getApplicationContext(), R.string.net_error);
            }
        });

        VolleyUtil.getInstance(this).addToRequestQueue(
                myJsonObjectRequest);
    }

    public void getData() {
        String url = VolleyUtil.getAbsoluteUrl("ReportDetailServlet");
        String id = getIntent().getStringExtra("id");
        HashMap<String, String> mMap = new HashMap<>();
        // String.valueOf turns a missing extra into the text "null" rather than a null value.
        mMap.put("id", String.valueOf(id));
        MyJsonObjectRequest myJsonObjectRequest = new MyJsonObjectRequest(
                Request.Method.POST, url, mMap,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            boolean isError = response.getBoolean("isError");
                            if (isError) {
                                // Server error text arrives URL-encoded and is decoded as UTF-8
                                // before being toasted, and the views keep their layout defaults.
                                String errorMessage = URLDecoder.decode(
                                        response.getString("errorMessage"), "UTF-8");
                                Toast.makeText(getApplicationContext(),
                                        errorMessage, Toast.LENGTH_LONG).show();
                            } else {
                                // The result field holds a JSON string of its own, so it is read
                                // as text and then parsed by Gson into ReportDetailEntity.
                                Gson gson = new Gson();
                                ReportDetailEntity reportDetailEntity = gson
                                        .fromJson(response.getString("result"),
                                                ReportDetailEntity.class);
                                tv_followpeople.setText(UiUtil
                                        .toUTF8(reportDetailEntity.getName()));
                                // createtime is formatted by TimeUtil.getStringDate, while the
                                // text fields go through UiUtil.toUTF8 before display.
                                tv_time.setText(TimeUtil.getStringDate((reportDetailEntity
                                        .getCreatetime())));
                                tv_content.setText(UiUtil
                                        .toUTF8(reportDetailEntity.getWorkstatement_content()));
                                tv_notes.setText(UiUtil.toUTF8((reportDetailEntity.getNotes())));

                                tv_reporttype
                                        .setText(UiUtil.toUTF8((reportDetailEntity.getType())));

                                // picturePath is set to the same address Picasso loads, and
                                // R.mipmap.photo is shown while the image loads and if the load
                                // fails.
                                picturePath = Setting.PICTUREDOWNLOADURL
                                        + reportDetailEntity.getPicture1();
                                Picasso.with(ReportDetailActivity.this)
                                        .load(Setting.PICTUREDOWNLOADURL
                                                + reportDetailEntity.getPicture1())
                                        .placeholder(R.mipmap.photo).error(R.mipmap.photo)
                                        .into(img_detailsphone);

                                // A note that is null or empty counts as absent. With a note, the
                                // notes section is shown; without one, it is hidden, and the
                                // submit form is made visible only if UiUtil.isManager returns
                                // true.
                                if ((reportDetailEntity.getNotes() != null)
                                        && (!reportDetailEntity.getNotes().equals(""))) {
                                    liner_notes.setVisibility(View.VISIBLE);
                                } else {
                                    liner_notes.setVisibility(View.GONE);
                                    if (UiUtil.isManager(ReportDetailActivity.this)) {
                                        liner_submit.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any parse or view error is printed and swallowed, which can leave
                            // the screen partly filled.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                UiUtil.toast(getApplicationContext(), R.string.net_error);
            }
        });
        // The request is only queued here; the labels fill in when the reply arrives.
        VolleyUtil.getInstance(this).addToRequestQueue(
                myJsonObjectRequest);

    }
}
