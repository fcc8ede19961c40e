/*
 * Shows one business-trip approval record and lets the current user approve or refuse it. onCreate
 * inflates the layout, binds the views in initView, then posts the record id from the intent to
 * TripDetailServlet. The response is parsed with Gson into ApprovalccEntity, written into the
 * views, and handed to setView, which picks the approver rows, status labels and button visibility
 * from the status code. Tapping agree or refuse posts a decision to TripApproveServlet through
 * infoData, and a confirmed success closes the screen. The fields id, status and suggest are
 * shared: the detail response fills status and suggest, and every decision sends whatever they
 * hold at that moment.
 */
package com.belriria.yishuji.activity.work;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.belriria.androidlib.utils.Setting;
import com.belriria.androidlib.utils.UiUtil;
import com.belriria.androidlib.utils.VolleyUtil;
import com.belriria.androidlib.volley.MyJsonObjectRequest;
import com.belriria.yishuji.R;
import com.belriria.yishuji.entity.ApprovalccEntity;
import com.belriria.yishuji.ui.BaseActivity;
import com.belriria.yishuji.utils.DateUtil;
import com.squareup.picasso.Picasso;

import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 审批出差的activity
 *
 */

public class ApprovalccActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Agree and refuse actions; both are routed to onClick, and setView hides them directly in the
     * finished and refused states.
     */
    private Button bt_dail_agree, bt_dail_refuse;
    private TextView tv_dail_state3, tv_dail_state2, tv_dail_state1, tv_dail_time, tv_dail_date, tv_dail_reason,
            tv_dail_name, tv_dail_day, tv_dail_type, tv_dail_name1, tv_dail_name2, tv_dail_name3, tv_refuse_reason;

    /**
     * Header images: the applicant's plus one per approver row, all loaded by Picasso with the
     * same fallback avatar.
     */
    private ImageView img_dail_header, img_dail_header1, img_dail_header2, img_dail_header3;
    /**
     * Approver rows, as setView shows them by status: linear_qj is the first, linear_qj1 the
     * second and linear_qj2 the third. linear_but holds the decision buttons, and linear_refuse is
     * made visible only in the refused states.
     */
    private LinearLayout linear_qj2, linear_qj, linear_qj1, linear_refuse, linear_but;
    /**
     * Record id read from the "userId" extra; it is sent as "id" both when loading the detail and
     * when submitting a decision.
     */
    private String id;
    /**
     * Opinion text sent as "suggestion". It is loaded from the record's first suggestion field and
     * replaced by the typed reason only when a refusal is confirmed, so an agree sends the loaded
     * text unchanged.
     */
    String suggest;
    /**
     * Status code from the last detail response; it is null until that response arrives and is
     * passed back unchanged with each decision.
     */
    String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView, because every findViewById there looks up
        // views in it.
        setContentView(R.layout.activity_spcc);
        initView();
        id = getIntent().getStringExtra("userId");
        // Only an empty string skips the request; a missing extra gives null, which passes this
        // check and is still sent as the id.
        if (!"".equals(id)) {
            updateServerData(id);
        }
    }

    /**
     * Titles the bar and makes its left image act as back by finishing the activity.
     */
    public void setTitleBar(EaseTitleBar titleBar) {
        titleBar.setTitle("审批详情");
        titleBar.setLeftImageResource(R.drawable.return_bt);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initView() {
        // titleBar is not declared in this class, so it is a field inherited from BaseActivity;
        // the layout may lack it, hence the null check.
        titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        if (titleBar != null) {
            setTitleBar(titleBar);
        }
        img_dail_header = (ImageView) findViewById(R.id.img_dail_header);
        img_dail_header1 = (ImageView) findViewById(R.id.img_dail_header1);
        img_dail_header2 = (ImageView) findViewById(R.id.img_dail_header2);
        img_dail_header3 = (ImageView) findViewById(R.id.img_dail_header3);

        tv_dail_name = (TextView) findViewById(R.id.tv_dail_name);
        tv_dail_time = (TextView) findViewById(R.id.tv_dail_time);
        tv_dail_day = (TextView) findViewById(R.id.tv_dail_day);
        tv_dail_type = (TextView) findViewById(R.id.tv_dail_type);
        tv_dail_date = (TextView) findViewById(R.id.tv_dail_date);
        tv_dail_reason = (TextView) findViewById(R.id.tv_dail_reason);

        bt_dail_agree = (Button) findViewById(R.id.bt_dail_agree);
        bt_dail_refuse = (Button) findViewById(R.id.bt_dail_refuse);
        // This activity is the single listener for both buttons; onClick tells them apart by view
        // id.
        bt_dail_agree.setOnClickListener(this);
        bt_dail_refuse.setOnClickListener(this);

        tv_dail_name1 = (TextView) findViewById(R.id.tv_dail_name1);
        tv_dail_name2 = (TextView) findViewById(R.id.tv_dail_name2);
        tv_dail_name3 = (TextView) findViewById(R.id.tv_dail_name3);

        tv_dail_state1 = (TextView) findViewById(R.id.tv_dail_state1);
        tv_dail_state2 = (TextView) findViewById(R.id.tv_dail_state2);
        tv_dail_state3 = (TextView) findViewById(R.id.tv_dail_state3);
        linear_qj1 = (LinearLayout) findViewById(R.id.linear_qj1);
        linear_qj2 = (LinearLayout) findViewById(R.id.linear_qj2);
        linear_qj = (LinearLayout) findViewById(R.id.linear_qj);
        linear_but = (LinearLayout) findViewById(R.id.linear_but);
        linear_refuse = (LinearLayout) findViewById(R.id.linear_refuse);
        tv_refuse_reason = (TextView) findViewById(R.id.tv_refuse_reason);

    }

    /**
     * Posts the record id, and on success fills the detail views and calls setView. Errors
     * reported by the server or by the network only show a toast and leave the screen as inflated.
     */
    private void updateServerData(String cc_id) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", cc_id);
        String url = VolleyUtil.getAbsoluteUrl("TripDetailServlet");
        MyJsonObjectRequest updateJsonRequest = new MyJsonObjectRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            // Both requests share this envelope: when isError is true,
                            // errorMessage carries the reason and no result is read.
                            if (jsonObject.getBoolean("isError")) {
                                // The server sends its message URL-encoded, so it is decoded as
                                // UTF-8 before being shown.
                                String errorMessage = URLDecoder.decode(jsonObject.getString("errorMessage"), "UTF-8");
                                Toast.makeText(ApprovalccActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                            } else {
                                Gson gson = new Gson();
                                // The record sits under "result" as a JSON string, which Gson maps
                                // onto ApprovalccEntity.
                                ApprovalccEntity approvalccEntity = gson.fromJson(jsonObject
                                        .getString("result"), ApprovalccEntity.class);

                                // Every text field from the entity passes through UiUtil.toUTF8
                                // before display.
                                String proposerhead = UiUtil.toUTF8(approvalccEntity.getProposerhead());
                                tv_dail_name.setText(UiUtil.toUTF8(approvalccEntity.getProposername()));
                                // Keeps only the first 11 characters of the creation time, so a
                                // 19-character timestamp loses its last 8. A value shorter than 11
                                // throws, the catch below swallows it, and the views after this
                                // line stay unfilled.
                                String time = UiUtil.toUTF8(approvalccEntity.getCreatetime().substring(0, 11));
                                tv_dail_time.setText(DateUtil.getTimes(time));
                                tv_dail_day.setText(UiUtil.toUTF8(approvalccEntity.getDate() + "天"));
                                tv_dail_type.setText(UiUtil.toUTF8(approvalccEntity.getPlace()));
                                String starttime = UiUtil.toUTF8(approvalccEntity.getStarttime());
                                String endtime = UiUtil.toUTF8(approvalccEntity.getEndtime());
                                // Start and end are joined with "~" into one string before
                                // DateUtil.getDate formats the range.
                                tv_dail_date.setText(DateUtil.getDate(starttime + "~" + endtime));
                                tv_dail_reason.setText(UiUtil.toUTF8(approvalccEntity.getExplain()));
                                suggest = UiUtil.toUTF8(approvalccEntity.getSuggesstion1());
                                // An empty suggestion shows "无" instead of a blank line; suggest
                                // itself keeps the empty string.
                                if (suggest.equals("")) {
                                    tv_refuse_reason.setText("无");
                                } else {
                                    tv_refuse_reason.setText(suggest);
                                }

                                // The image URL is the configured download base plus the avatar
                                // name; the default avatar shows while loading and on failure.
                                Picasso.with(ApprovalccActivity.this).load(Setting.PICTUREDOWNLOADURL + proposerhead)
                                        .placeholder(R.drawable.touxiang_wu).error(R.drawable.touxiang_wu)
                                        .into(img_dail_header);

                                // Saved in the field so that onClick can send the same status
                                // back. setView runs inside this try, so an exception there, such
                                // as a null status, is caught too.
                                status = approvalccEntity.getStatus();
                                setView(status, approvalccEntity);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A network failure toasts the shared error string and leaves the screen
                        // unfilled.
                        UiUtil.toast(getApplicationContext(), R.string.net_error);
                    }
                }
        );
        VolleyUtil.getInstance(this).addToRequestQueue(updateJsonRequest);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_dail_agree:

                // Agree submits at once with result 0 and no confirmation dialog.
                infoData(id, status, 0);

                break;
            case R.id.bt_dail_refuse:

                // Refuse first asks for a reason in a dialog that cannot be dismissed by back or
                // an outside tap, so the user must choose OK or cancel.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                final EditText et1 = new EditText(this);
                et1.setHint("  请输入拒绝的理由!");
                et1.setTextSize(14);
                et1.setPadding(20, 40, 10, 20);
                et1.setGravity(8);
                builder.setTitle("温馨提示\r\n\r\n");
                builder.setView(et1);
                builder.setCancelable(false);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // The trimmed input replaces suggest before sending result 1; an empty
                        // reason is still sent, as an empty string.
                        suggest = et1.getText().toString().trim();
                        infoData(id, status, 1);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling only shows a toast; nothing is sent and suggest keeps its
                        // previous value.
                        Toast.makeText(ApprovalccActivity.this, "已取消!", Toast.LENGTH_SHORT).show();

                    }
                }).create().show();
                break;
        }
    }

    /**
     * Submits a decision: approveresult is 0 for agree and 1 for refuse, sent together with the
     * record id, the stored telephone, the current status and suggest. A server success is
     * acknowledged with a dialog whose only button finishes the activity.
     */
    private void infoData(String cc_id, String status, int approveresult) {

        // The approver is identified to the server by the telephone number kept in local settings.
        String tel = UiUtil.getInformation(getApplicationContext(), Setting.TELEPHONE);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", cc_id);
        params.put("telephone", tel);
        params.put("status", status);
        params.put("approveresult", String.valueOf(approveresult));
        params.put("suggestion", suggest);
        // Same base-URL helper as the detail request, pointed at the approval servlet.
        String url = VolleyUtil.getAbsoluteUrl("TripApproveServlet");
        MyJsonObjectRequest JsonRequest = new MyJsonObjectRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            if (jsonObject.getBoolean("isError")) {
                                String errorMessage = URLDecoder.decode(jsonObject.getString("errorMessage"), "UTF-8");
                                Toast.makeText(ApprovalccActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                            } else {
                                // The success dialog cannot be cancelled, so the screen closes
                                // only through its OK button.
                                AlertDialog.Builder builder = new AlertDialog.Builder(ApprovalccActivity.this);
                                builder.setTitle("温馨提示");
                                builder.setMessage("\t\t\t\t\t审批成功!");
                                builder.setCancelable(false);
                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                }).create().show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        UiUtil.toast(getApplicationContext(), R.string.net_error);
                    }
                }
        );
        VolleyUtil.getInstance(this).addToRequestQueue(JsonRequest);
    }


    /**
     * Lays out the approval chain for one status code. "0", "1" and "2" mean the first, second or
     * third approver is due; "3" means all have approved; "4", "5" and any other value mean
     * refusal at the first, second or third step. In the pending states the buttons show only when
     * the locally stored user name equals the due approver's displayed name.
     */
    public void setView(String status, ApprovalccEntity approvalccEntity) {

        // Read once per call and compared with the trimmed text of the approver name view, so the
        // names must match exactly after decoding.
        String name = UiUtil.toUTF8(UiUtil.getInformation(getApplicationContext(), Setting.USERNAME));
        if (status.equals("0")) {
            tv_dail_name1.setText(UiUtil.toUTF8(approvalccEntity.getApprovername1()));
            tv_dail_state1.setText("待审批");
            linear_qj.setVisibility(View.VISIBLE);
            linear_qj1.setVisibility(View.GONE);
            linear_qj2.setVisibility(View.GONE);
            // If the stored name equals approver 1's name, linear_but is shown; any other user
            // sees the detail without buttons.
            if (name.equals(tv_dail_name1.getText().toString().trim())) {
                linear_but.setVisibility(View.VISIBLE);
            } else {
                linear_but.setVisibility(View.GONE);
            }

            String approverhead1 = UiUtil.toUTF8(approvalccEntity.getApproverhead1());
            Picasso.with(this).load(Setting.PICTUREDOWNLOADURL + approverhead1).placeholder(R.drawable.touxiang_wu)
                    .error(R.drawable.touxiang_wu).into(img_dail_header1);

        } else if (status.equals("1")) {

            tv_dail_name1.setText(UiUtil.toUTF8(approvalccEntity.getApprovername1()));
            tv_dail_name2.setText(UiUtil.toUTF8(approvalccEntity.getApprovername2()));
            tv_dail_state1.setText("已审批");
            tv_dail_state2.setText("待审批");
            linear_qj.setVisibility(View.VISIBLE);
            linear_qj1.setVisibility(View.VISIBLE);
            linear_qj2.setVisibility(View.GONE);
            // In status "1" the decision belongs to the second approver, so the match is against
            // the second name.
            if (name.equals(tv_dail_name2.getText().toString().trim())) {
                linear_but.setVisibility(View.VISIBLE);
            } else {
                linear_but.setVisibility(View.GONE);
            }


            String approverhead1 = UiUtil.toUTF8(approvalccEntity.getApproverhead1());
            Picasso.with(this).load(Setting.PICTUREDOWNLOADURL + approverhead1).placeholder(R.drawable.touxiang_wu)
                    .error(R.drawable.touxiang_wu).into(img_dail_header1);

            String approverhead2 = UiUtil.toUTF8(approvalccEntity.getApproverhead2());
            Picasso.with(this).load(Setting.PICTUREDOWNLOADURL + approverhead2).placeholder(R.drawable.touxiang_wu)
                    .error(R.drawable.touxiang_wu).into(img_dail_header2);

        } else if (status.equals("2")) {

            tv_dail_name1.setText(UiUtil.toUTF8(approvalccEntity.getApprovername1()));
            tv_dail_name2.setText(UiUtil.toUTF8(approvalccEntity.getApprovername2()));
            tv_dail_name3.setText(UiUtil.toUTF8(approvalccEntity.getApprovername3()));
            tv_dail_state2.setText("已审批");
            tv_dail_state3.setText("待审批");
            linear_qj.setVisibility(View.VISIBLE);
            linear_qj1.setVisibility(View.VISIBLE);
            linear_qj2.setVisibility(View.VISIBLE);

            // In status "2" the third approver decides, and all three rows are shown.
            if (name.equals(tv_dail_name3.getText().toString().trim())) {
                linear_but.setVisibility(View.VISIBLE);
            } else {
                linear_but.setVisibility(View.GONE);
            }

            String approverhead1 = UiUtil.toUTF8(approvalccEntity.getApproverhead1());
            Picasso.with(this).load(Setting.PICTUREDOWNLOADURL + approverhead1).placeholder(R.drawable.touxiang_wu)
                    .error(R.drawable.touxiang_wu).into(img_dail_header1);

            String approverhead2 = UiUtil.toUTF8(approvalccEntity.getApproverhead2());
            Picasso.with(this).load(Setting.PICTUREDOWNLOADURL + approverhead2).placeholder(R.drawable.touxiang_wu)
                    .error(R.drawable.touxiang_wu).into(img_dail_header2);

            String approverhead3 = UiUtil.toUTF8(approvalccEntity.getApproverhead3());
            Picasso.with(this).load(Setting.PICTUREDOWNLOADURL + approverhead3).placeholder(R.drawable.touxiang_wu)
                    .error(R.drawable.touxiang_wu).into(img_dail_header3);

        } else if (status.equals("3")) {

            tv_dail_name1.setText(UiUtil.toUTF8(approvalccEntity.getApprovername1()));
            tv_dail_name2.setText(UiUtil.toUTF8(approvalccEntity.getApprovername2()));
            tv_dail_name3.setText(UiUtil.toUTF8(approvalccEntity.getApprovername3()));
            tv_dail_state1.setText("已审批");
            tv_dail_state2.setText("已审批");
            tv_dail_state3.setText("已审批");
            linear_qj.setVisibility(View.VISIBLE);
            // A finished chain can have fewer than three approvers. A row whose name came back
            // empty is hidden, so a chain with two approvers shows two rows.
            if (TextUtils.isEmpty(tv_dail_name2.getText().toString().trim())) {
                linear_qj1.setVisibility(View.GONE);
            } else {
                linear_qj1.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(tv_dail_name3.getText().toString().trim())) {
                linear_qj2.setVisibility(View.GONE);
            } else {
                linear_qj2.setVisibility(View.VISIBLE);
            }

            String approverhead1 = UiUtil.toUTF8(approvalccEntity.getApproverhead1());
            Picasso.with(this).load(Setting.PICTUREDOWNLOADURL + approverhead1).placeholder(R.drawable.touxiang_wu)
                    .error(R.drawable.touxiang_wu).into(img_dail_header1);

            String approverhead2 = UiUtil.toUTF8(approvalccEntity.getApproverhead2());
            Picasso.with(this).load(Setting.PICTUREDOWNLOADURL + approverhead2).placeholder(R.drawable.touxiang_wu)
                    .error(R.drawable.touxiang_wu).into(img_dail_header2);

            String approverhead3 = UiUtil.toUTF8(approvalccEntity.getApproverhead3());
            Picasso.with(this).load(Setting.PICTUREDOWNLOADURL + approverhead3).placeholder(R.drawable.touxiang_wu)
                    .error(R.drawable.touxiang_wu).into(img_dail_header3);

            // The buttons themselves are hidden here rather than linear_but, so the pair stays
            // hidden whatever linear_but shows.
            bt_dail_agree.setVisibility(View.GONE);
            bt_dail_refuse.setVisibility(View.GONE);
        } else if (status.equals("4")) {
            tv_dail_name1.setText(UiUtil.toUTF8(approvalccEntity.getApprovername1()));
            tv_dail_state1.setText("已拒绝");
            // The refused step is marked red, and linear_refuse is made visible.
            tv_dail_state1.setTextColor(Color.parseColor("#ff0000"));
            linear_refuse.setVisibility(View.VISIBLE);
            linear_qj.setVisibility(View.VISIBLE);
            linear_qj1.setVisibility(View.GONE);
            linear_qj2.setVisibility(View.GONE);
            bt_dail_agree.setVisibility(View.GONE);
            bt_dail_refuse.setVisibility(View.GONE);
            linear_refuse.setVisibility(View.VISIBLE);

            String approverhead1 = UiUtil.toUTF8(approvalccEntity.getApproverhead1());
            Picasso.with(this).load(Setting.PICTUREDOWNLOADURL + approverhead1).placeholder(R.drawable.touxiang_wu)
                    .error(R.drawable.touxiang_wu).into(img_dail_header1);


        } else if (status.equals("5")) {
            tv_dail_name1.setText(UiUtil.toUTF8(approvalccEntity.getApprovername1()));
            tv_dail_name2.setText(UiUtil.toUTF8(approvalccEntity.getApprovername2()));
            // Status "5": the first approver passed and the second refused, so two rows are shown
            // and the second is red.
            tv_dail_state1.setText("已通过");
            tv_dail_state2.setText("已拒绝");
            linear_refuse.setVisibility(View.VISIBLE);
            tv_dail_state2.setTextColor(Color.parseColor("#ff0000"));
            linear_qj.setVisibility(View.VISIBLE);
            linear_qj1.setVisibility(View.VISIBLE);
            linear_qj2.setVisibility(View.GONE);

            String approverhead1 = UiUtil.toUTF8(approvalccEntity.getApproverhead1());
            Picasso.with(this).load(Setting.PICTUREDOWNLOADURL + approverhead1).placeholder(R.drawable.touxiang_wu)
                    .error(R.drawable.touxiang_wu).into(img_dail_header1);

            String approverhead2 = UiUtil.toUTF8(approvalccEntity.getApproverhead2());
            Picasso.with(this).load(Setting.PICTUREDOWNLOADURL + approverhead2).placeholder(R.drawable.touxiang_wu)
                    .error(R.drawable.touxiang_wu).into(img_dail_header2);
            bt_dail_agree.setVisibility(View.GONE);
            bt_dail_refuse.setVisibility(View.GONE);

        } else {
            // Every status not matched above, including unknown codes, is drawn as a refusal at
            // the third step with all three rows visible.
            tv_dail_name1.setText(UiUtil.toUTF8(approvalccEntity.getApprovername1()));
            tv_dail_name2.setText(UiUtil.toUTF8(approvalccEntity.getApprovername2()));
            tv_dail_name3.setText(UiUtil.toUTF8(approvalccEntity.getApprovername3()));
            tv_dail_state1.setText("已通过");
            tv_dail_state2.setText("已通过");
            tv_dail_state3.setText("已拒绝");
            linear_refuse.setVisibility(View.VISIBLE);
            tv_dail_state3.setTextColor(Color.parseColor("#ff0000"));
            linear_qj.setVisibility(View.VISIBLE);
            linear_qj1.setVisibility(View.VISIBLE);
            linear_qj2.setVisibility(View.VISIBLE);

            String approverhead1 = UiUtil.toUTF8(approvalccEntity.getApproverhead1());
            Picasso.with(this).load(Setting.PICTUREDOWNLOADURL + approverhead1).placeholder(R.drawable.touxiang_wu)
                    .error(R.drawable.touxiang_wu).into(img_dail_header1);

            String approverhead2 = UiUtil.toUTF8(approvalccEntity.getApproverhead2());
            Picasso.with(this).load(Setting.PICTUREDOWNLOADURL + approverhead2).placeholder(R.drawable.touxiang_wu)
                    .error(R.drawable.touxiang_wu).into(img_dail_header2);

            String approverhead3 = UiUtil.toUTF8(approvalccEntity.getApproverhead3());
            Picasso.with(this).load(Setting.PICTUREDOWNLOADURL + approverhead3).placeholder(R.drawable.touxiang_wu)
                    .error(R.drawable.touxiang_wu).into(img_dail_header3);
            bt_dail_agree.setVisibility(View.GONE);
            bt_dail_refuse.setVisibility(View.GONE);
        }
    }

}
