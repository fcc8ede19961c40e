/*
 * Shows one leave request fetched by id and lets the approver whose turn it is approve or refuse
 * it. onCreate binds the widgets through initView, then posts the "userId" extra to
 * LeaveDetailServlet. The JSON "result" is parsed with Gson into ApprovalqjEntity, which fills the
 * applicant fields before setView chooses the approver rows and buttons from the status code. The
 * agree and refuse buttons go through onClick to infoData, which posts the decision to
 * LeaveApproveServlet and closes the screen on success. The fields id, status and suggest carry
 * state between the load and the decision.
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
import com.belriria.yishuji.entity.ApprovalqjEntity;
import com.belriria.yishuji.ui.BaseActivity;
import com.belriria.yishuji.utils.DateUtil;
import com.squareup.picasso.Picasso;

import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Registered as the click listener for both decision buttons in initView, so every button press
 * arrives in onClick below.
 */
public class ApprovalqjActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Applicant avatar; the numbered headers 1 to 3 hold the avatars for the three approval steps.
     */
    private ImageView img_dail_header; // 头像
    private ImageView img_dail_header1;
    private ImageView img_dail_header2;
    private ImageView img_dail_header3;

    private TextView tv_dail_name; //申请人姓名
    private TextView tv_dail_time; //申请时间
    private TextView tv_dail_day; //请假天数
    private TextView tv_dail_type; //请假类型
    private TextView tv_dail_date; //请假日期
    private TextView tv_dail_reason; //请假原因
    private Button bt_dail_agree;  //同意
    private Button bt_dail_refuse; //拒绝

    private TextView tv_dail_name1, tv_dail_name2, tv_dail_name3;   //请假审批人
    private TextView tv_dail_state1, tv_dail_state2, tv_dail_state3; //请假审批状态

    /**
     * linear_qj, linear_qj1 and linear_qj2 are the rows for approval steps one, two and three;
     * linear_but holds the agree and refuse buttons.
     */
    private LinearLayout linear_qj1, linear_qj2,linear_qj,linear_but; //请假审批布局
    /**
     * Made visible only in the refused states (4, 5 and the final else branch) to show the refusal
     * text held in tv_refuse_reason.
     */
    private LinearLayout linear_refuse;
    private TextView tv_refuse_reason;

    /**
     * Request id read from the intent; it is sent both to load the detail and with the decision.
     */
    private String id;
    /**
     * Status code from the last detail response, between "0" and "5". infoData sends it back
     * unchanged, so it is null until the detail request succeeds.
     */
    String status;
    /**
     * First loaded from the record's suggestion field, then overwritten by the refusal dialog
     * text. infoData sends whichever value it holds when a button is pressed.
     */
    String suggest;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spxq);
        //初始化控件
        initView();

        // The extra is named "userId" but is used as the leave record id in both requests.
        id = getIntent().getStringExtra("userId");
        // Only an empty string skips the load. A missing extra gives null, which passes this check
        // and is sent as the id.
        if (!"".equals(id)) {
            updateServerData(id);
        }

    }


    /**
     * Called from initView once the layout has a title bar; the left button just closes this
     * screen.
     */
    public void setTitleBar(EaseTitleBar titleBar) {
        titleBar.setTitle("审批详情");
        titleBar.setLeftImageResource(R.drawable.return_bt);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    //控件初始化
    private void initView() {
        // titleBar is inherited from BaseActivity and is assigned here. The null check lets
        // layouts without a title bar still load.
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
        // Both buttons share one listener, and onClick tells them apart by view id.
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

    //获取服务器数据
    private void updateServerData(String id) {
        // The only parameter is the record id; MyJsonObjectRequest sends this map as the POST
        // body.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        // Builds the full address from the servlet name, so the host comes from VolleyUtil.
        String url = VolleyUtil.getAbsoluteUrl("LeaveDetailServlet");
        // 激活一个Volley请求
        MyJsonObjectRequest updateJsonRequest = new MyJsonObjectRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The server signals failure with an "isError" flag in a normal
                            // response. Network failures reach the ErrorListener instead.
                            boolean isError = response.getBoolean("isError");
                            if (isError) {
                                // The error text arrives URL-encoded and is decoded as UTF-8
                                // before it is shown.
                                String errorMessage = URLDecoder.decode(response.getString("errorMessage"), "UTF-8");
                                Toast.makeText(ApprovalqjActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                            } else {
                                Gson gson = new Gson();
                                // "result" is itself a JSON string, so it is read with getString
                                // and parsed a second time with Gson.
                                ApprovalqjEntity approvalqjEntity = gson.fromJson(
                                        response.getString("result"), ApprovalqjEntity.class);

                                // Only the avatar file name is kept here; the full image URL is
                                // built when Picasso loads it below.
                                String proposerhead = UiUtil

                                        .toUTF8(approvalqjEntity.getProposerhead()); //头像

                                tv_dail_name.setText(UiUtil.toUTF8(approvalqjEntity.getProposername())); //姓名
                                // Keeps characters 0 to 10 of the timestamp, so a 19-character
                                // value such as date plus time keeps its first 11 characters. A
                                // shorter value throws, the catch below takes it, and no later
                                // field on this screen is filled.
                                String time = UiUtil.toUTF8(approvalqjEntity.getCreatetime().substring(0, 11)); //申请时间
                                tv_dail_time.setText(DateUtil.getTimes(time));
                                // The suffix 天 (days) is added before conversion, so a value of 3
                                // shows as "3天".
                                tv_dail_day.setText(UiUtil.toUTF8(approvalqjEntity.getDate() + "天")); //请假天数
                                tv_dail_type.setText(UiUtil.toUTF8(approvalqjEntity.getLeavetype())); //请假类型



                                String startdate = UiUtil.toUTF8(approvalqjEntity.getStartdate()); //开始日期
                                String enddate = UiUtil.toUTF8(approvalqjEntity.getEnddate()); //结束日期
                                // Start and end are joined with "~" into one string before
                                // DateUtil formats them.
                                tv_dail_date.setText(DateUtil.getDate(startdate + "~"+enddate));
                                tv_dail_reason.setText(UiUtil.toUTF8(approvalqjEntity.getExplain())); //请假原因


                                // The suggestion field is shown as the refusal reason. An empty
                                // value shows 无 (none) instead of a blank.
                                suggest = UiUtil.toUTF8(approvalqjEntity.getSuggesstion1()); //拒绝的理由
                                if (suggest.equals("")) {
                                    tv_refuse_reason.setText("无");
                                } else {
                                    tv_refuse_reason.setText(suggest);
                                }


                                // The default avatar is shown while the image loads and also if
                                // loading fails.
                                Picasso.with(ApprovalqjActivity.this)
                                        .load(Setting.PICTUREDOWNLOADURL + proposerhead)
                                        .placeholder(R.drawable.touxiang_wu)
                                        .error(R.drawable.touxiang_wu)
                                        .into(img_dail_header);


                                // Stored in the field so a later button press can send the same
                                // status to the approve call.
                                status = approvalqjEntity.getStatus(); //状态

                                // Runs last, after the applicant fields are filled, so a parse
                                // failure above leaves the approver area untouched.
                                setView(status, approvalqjEntity);




                            }
                        } catch (Exception e) {
                            // Any JSON, decoding or null failure in the handler is only printed,
                            // and the screen keeps whatever it had filled so far.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shows the shared network-error string when the request itself fails, such as on
                // a timeout or a non-success HTTP status.
                UiUtil.toast(getApplicationContext(), R.string.net_error);
            }
        });
        // Queues the request on the shared Volley queue; the listeners above run later on the main
        // thread.
        VolleyUtil.getInstance(this).addToRequestQueue(updateJsonRequest);
    }

    @Override
    public void onClick(View view) {
        // Both branches call infoData with the current id and status; approveResult is 0 for agree
        // and 1 for refuse.
        switch (view.getId()) {
            case R.id.bt_dail_agree: //同意
                // An agree sends the suggest value loaded from the record, because no dialog asks
                // for new text.
                infoData(id, status, 0);
                break;

            case R.id.bt_dail_refuse: //拒绝

                // The refuse path first collects a reason in a dialog and only sends the decision
                // when the user confirms.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                final EditText et1 = new EditText(this);
                et1.setHint("  请输入拒绝的理由!");
                et1.setTextSize(14);
                et1.setPadding(20, 40, 10, 20);
                et1.setGravity(8);
                builder.setTitle("温馨提示\r\n\r\n");
                builder.setView(et1);
                // Not cancelable, so the dialog closes only through its two buttons; back and
                // outside taps do nothing.
                builder.setCancelable(false);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimmed reason text replaces suggest. An empty entry is still sent as an
                        // empty suggestion.
                        suggest = et1.getText().toString().trim();
                        infoData(id, status, 1);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling sends nothing and only shows a short toast.
                        Toast.makeText(ApprovalqjActivity.this, "已取消!", Toast.LENGTH_SHORT).show();
                    }
                }).create().show();

                break;
        }

    }


    //审批状态
    public void setView(String status, ApprovalqjEntity approvalqjEntity) {
        // Logged-in user name from stored settings. It is compared with the approver name at the
        // current step to decide whether the buttons appear.
        String name = UiUtil.toUTF8(UiUtil.getInformation(getApplicationContext(), Setting.USERNAME)); //当前用户

        // Status codes as drawn here: 0 waits on step one; 1 has step one approved and waits on
        // step two; 2 waits on step three; 3 is fully approved; 4 is refused at step one; 5 is
        // refused at step two; any other value is drawn as refused at step three.
        if (status.equals("0")) {
            tv_dail_name1.setText(UiUtil.toUTF8(approvalqjEntity.getApprovername1())); //姓名
            tv_dail_state1.setText("待审批");
            linear_qj.setVisibility(View.VISIBLE);
            linear_qj1.setVisibility(View.GONE);
            linear_qj2.setVisibility(View.GONE);

            // The name is compared with the label text after trim, so a stored name of "A" matches
            // an approver field of "A ". Only an exact match shows the buttons.
            if (name.equals(tv_dail_name1.getText().toString().trim())){
                linear_but.setVisibility(View.VISIBLE);
            }else {
                linear_but.setVisibility(View.GONE);
            }

            String approverhead1 = UiUtil.toUTF8(approvalqjEntity.getApproverhead1());
            Picasso.with(ApprovalqjActivity.this)
                    .load(Setting.PICTUREDOWNLOADURL + approverhead1)
                    .placeholder(R.drawable.touxiang_wu)
                    .error(R.drawable.touxiang_wu)
                    .into(img_dail_header1);

        } else if (status.equals("1")) {
            // With step two pending, rows one and two are shown and row three stays hidden.
            tv_dail_name1.setText(UiUtil.toUTF8(approvalqjEntity.getApprovername1())); //姓名
            tv_dail_name2.setText(UiUtil.toUTF8(approvalqjEntity.getApprovername2())); //姓名
            tv_dail_state1.setText("已审批");
            tv_dail_state2.setText("待审批");
            linear_qj.setVisibility(View.VISIBLE);
            linear_qj1.setVisibility(View.VISIBLE);
            linear_qj2.setVisibility(View.GONE);

            // Step two's approver decides here, so the buttons follow approver name 2.
            if (name.equals(tv_dail_name2.getText().toString().trim())){
                linear_but.setVisibility(View.VISIBLE);
            }else {
                linear_but.setVisibility(View.GONE);
            }

            String approverhead1 = UiUtil.toUTF8(approvalqjEntity.getApproverhead1());
            Picasso.with(ApprovalqjActivity.this)
                    .load(Setting.PICTUREDOWNLOADURL + approverhead1)
                    .placeholder(R.drawable.touxiang_wu)
                    .error(R.drawable.touxiang_wu)
                    .into(img_dail_header1);

            String approverhead2 = UiUtil.toUTF8(approvalqjEntity.getApproverhead2());
            Picasso.with(ApprovalqjActivity.this)
                    .load(Setting.PICTUREDOWNLOADURL + approverhead2)
                    .placeholder(R.drawable.touxiang_wu)
                    .error(R.drawable.touxiang_wu)
                    .into(img_dail_header2);

        } else if (status.equals("2")) {
            // With step three pending, all three rows are visible, and only approver 3 gets the
            // buttons.
            tv_dail_name1.setText(UiUtil.toUTF8(approvalqjEntity.getApprovername1())); //姓名
            tv_dail_name2.setText(UiUtil.toUTF8(approvalqjEntity.getApprovername2())); //姓名
            tv_dail_name3.setText(UiUtil.toUTF8(approvalqjEntity.getApprovername3())); //姓名
            tv_dail_state2.setText("已审批");
            tv_dail_state3.setText("待审批");
            linear_qj.setVisibility(View.VISIBLE);
            linear_qj1.setVisibility(View.VISIBLE);
            linear_qj2.setVisibility(View.VISIBLE);

            if (name.equals(tv_dail_name3.getText().toString().trim())){
                linear_but.setVisibility(View.VISIBLE);
            }else {
                linear_but.setVisibility(View.GONE);
            }

            String approverhead1 = UiUtil.toUTF8(approvalqjEntity.getApproverhead1());
            Picasso.with(ApprovalqjActivity.this)
                    .load(Setting.PICTUREDOWNLOADURL + approverhead1)
                    .placeholder(R.drawable.touxiang_wu)
                    .error(R.drawable.touxiang_wu)
                    .into(img_dail_header1);

            String approverhead2 = UiUtil.toUTF8(approvalqjEntity.getApproverhead2());
            Picasso.with(ApprovalqjActivity.this)
                    .load(Setting.PICTUREDOWNLOADURL + approverhead2)
                    .placeholder(R.drawable.touxiang_wu)
                    .error(R.drawable.touxiang_wu)
                    .into(img_dail_header2);

            String approverhead3 = UiUtil.toUTF8(approvalqjEntity.getApproverhead3());
            Picasso.with(ApprovalqjActivity.this)
                    .load(Setting.PICTUREDOWNLOADURL + approverhead3)
                    .placeholder(R.drawable.touxiang_wu)
                    .error(R.drawable.touxiang_wu)
                    .into(img_dail_header3);

        } else if (status.equals("3")) {
            // Every step approved: names are filled first so the empty checks below can read them.
            tv_dail_name1.setText(UiUtil.toUTF8(approvalqjEntity.getApprovername1())); //姓名
            tv_dail_name2.setText(UiUtil.toUTF8(approvalqjEntity.getApprovername2())); //姓名
            tv_dail_name3.setText(UiUtil.toUTF8(approvalqjEntity.getApprovername3())); //姓名
            tv_dail_state1.setText("已审批");
            tv_dail_state2.setText("已审批");
            tv_dail_state3.setText("已审批");
            linear_qj.setVisibility(View.VISIBLE);

            // Rows whose approver name came back empty are hidden, so a chain with fewer than
            // three approvers shows only the steps it has.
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

            String approverhead1 = UiUtil.toUTF8(approvalqjEntity.getApproverhead1());
            Picasso.with(ApprovalqjActivity.this)
                    .load(Setting.PICTUREDOWNLOADURL + approverhead1)
                    .placeholder(R.drawable.touxiang_wu)
                    .error(R.drawable.touxiang_wu)
                    .into(img_dail_header1);

            String approverhead2 = UiUtil.toUTF8(approvalqjEntity.getApproverhead2());
            Picasso.with(ApprovalqjActivity.this)
                    .load(Setting.PICTUREDOWNLOADURL + approverhead2)
                    .placeholder(R.drawable.touxiang_wu)
                    .error(R.drawable.touxiang_wu)
                    .into(img_dail_header2);

            String approverhead3 = UiUtil.toUTF8(approvalqjEntity.getApproverhead3());
            Picasso.with(ApprovalqjActivity.this)
                    .load(Setting.PICTUREDOWNLOADURL + approverhead3)
                    .placeholder(R.drawable.touxiang_wu)
                    .error(R.drawable.touxiang_wu)
                    .into(img_dail_header3);

            // Final states hide the buttons themselves instead of linear_but, so they stay hidden
            // whatever the name check would give.
            bt_dail_agree.setVisibility(View.GONE);
            bt_dail_refuse.setVisibility(View.GONE);

        } else if (status.equals("4")) {
            // Refused at the first step: only row one is shown, with its state in red, and the
            // refusal reason row appears.
            tv_dail_name1.setText(UiUtil.toUTF8(approvalqjEntity.getApprovername1())); //姓名
            tv_dail_state1.setText("已拒绝");
            tv_dail_state1.setTextColor(Color.parseColor("#ff0000"));
            linear_qj.setVisibility(View.VISIBLE);
            linear_qj1.setVisibility(View.GONE);
            linear_qj2.setVisibility(View.GONE);
            linear_refuse.setVisibility(View.VISIBLE);

            String approverhead1 = UiUtil.toUTF8(approvalqjEntity.getApproverhead1());
            Picasso.with(ApprovalqjActivity.this)
                    .load(Setting.PICTUREDOWNLOADURL + approverhead1)
                    .placeholder(R.drawable.touxiang_wu)
                    .error(R.drawable.touxiang_wu)
                    .into(img_dail_header1);

            bt_dail_agree.setVisibility(View.GONE);
            bt_dail_refuse.setVisibility(View.GONE);


        } else if (status.equals("5")) {
            // Refused at step two: step one shows as passed and step two as refused in red; step
            // three stays hidden.
            tv_dail_name1.setText(UiUtil.toUTF8(approvalqjEntity.getApprovername1())); //姓名
            tv_dail_name2.setText(UiUtil.toUTF8(approvalqjEntity.getApprovername2())); //姓名
            tv_dail_state1.setText("已通过");
            tv_dail_state2.setText("已拒绝");
            tv_dail_state2.setTextColor(Color.parseColor("#ff0000"));
            linear_refuse.setVisibility(View.VISIBLE);
            linear_qj.setVisibility(View.VISIBLE);
            linear_qj1.setVisibility(View.VISIBLE);
            linear_qj2.setVisibility(View.GONE);

            String approverhead1 = UiUtil.toUTF8(approvalqjEntity.getApproverhead1());
            Picasso.with(ApprovalqjActivity.this)
                    .load(Setting.PICTUREDOWNLOADURL + approverhead1)
                    .placeholder(R.drawable.touxiang_wu)
                    .error(R.drawable.touxiang_wu)
                    .into(img_dail_header1);

            String approverhead2 = UiUtil.toUTF8(approvalqjEntity.getApproverhead2());
            Picasso.with(ApprovalqjActivity.this)
                    .load(Setting.PICTUREDOWNLOADURL + approverhead2)
                    .placeholder(R.drawable.touxiang_wu)
                    .error(R.drawable.touxiang_wu)
                    .into(img_dail_header2);

            bt_dail_agree.setVisibility(View.GONE);
            bt_dail_refuse.setVisibility(View.GONE);
        } else {
            // Any status not matched above ends here and is drawn as passed, passed, then refused
            // at step three, with all rows visible.
            tv_dail_name1.setText(UiUtil.toUTF8(approvalqjEntity.getApprovername1())); //姓名
            tv_dail_name2.setText(UiUtil.toUTF8(approvalqjEntity.getApprovername2())); //姓名
            tv_dail_name3.setText(UiUtil.toUTF8(approvalqjEntity.getApprovername3())); //姓名
            tv_dail_state1.setText("已通过");
            tv_dail_state2.setText("已通过");
            tv_dail_state3.setText("已拒绝");
            tv_dail_state3.setTextColor(Color.parseColor("#ff0000"));
            linear_refuse.setVisibility(View.VISIBLE);
            linear_qj.setVisibility(View.VISIBLE);
            linear_qj1.setVisibility(View.VISIBLE);
            linear_qj2.setVisibility(View.VISIBLE);

            String approverhead1 = UiUtil.toUTF8(approvalqjEntity.getApproverhead1());
            Picasso.with(ApprovalqjActivity.this)
                    .load(Setting.PICTUREDOWNLOADURL + approverhead1)
                    .placeholder(R.drawable.touxiang_wu)
                    .error(R.drawable.touxiang_wu)
                    .into(img_dail_header1);

            String approverhead2 = UiUtil.toUTF8(approvalqjEntity.getApproverhead2());
            Picasso.with(ApprovalqjActivity.this)
                    .load(Setting.PICTUREDOWNLOADURL + approverhead2)
                    .placeholder(R.drawable.touxiang_wu)
                    .error(R.drawable.touxiang_wu)
                    .into(img_dail_header2);

            String approverhead3 = UiUtil.toUTF8(approvalqjEntity.getApproverhead3());
            Picasso.with(ApprovalqjActivity.this)
                    .load(Setting.PICTUREDOWNLOADURL + approverhead3)
                    .placeholder(R.drawable.touxiang_wu)
                    .error(R.drawable.touxiang_wu)
                    .into(img_dail_header3);

            bt_dail_agree.setVisibility(View.GONE);
            bt_dail_refuse.setVisibility(View.GONE);

        }
    }

    private void infoData(String id, String status, int approveResult) {
        // The approver is identified to the server by the phone number stored at login, not by
        // name.
        String tel = UiUtil.getInformation(getApplicationContext(), Setting.TELEPHONE);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        params.put("telephone", tel);
        // The status loaded with the detail is sent back as it came, along with the record id.
        params.put("status", status);
        // 0 means agree and 1 means refuse, matching the two onClick branches.
        params.put("approveresult", String.valueOf(approveResult));
        // Reads the shared field, so it carries either the loaded suggestion or the text just
        // typed in the refusal dialog.
        params.put("suggestion", suggest);

        // Decisions go to a different servlet from the detail load but use the same isError
        // response shape.
        String url = VolleyUtil.getAbsoluteUrl("LeaveApproveServlet");
        MyJsonObjectRequest JsonRequest = new MyJsonObjectRequest(Request.Method.POST, url,
                params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    boolean isError = response.getBoolean("isError");
                    if (isError) {
                        // On a server-side error the screen stays open, so the user can try again.
                        String errorMessage = URLDecoder.decode(response.getString("errorMessage"), "UTF-8");
                        Toast.makeText(ApprovalqjActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ApprovalqjActivity.this);
                        builder.setTitle("温馨提示");
                        builder.setMessage("\t\t\t\t\t审批成功!");
                        // Cannot be dismissed with back, so the user must press OK, which closes
                        // the screen.
                        builder.setCancelable(false);
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Finishing after success keeps a second decision on the same
                                // record from being sent from this screen.
                                finish();

                            }
                        }).create().show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure only a toast is shown and the screen stays open for another
                // attempt.
                UiUtil.toast(getApplicationContext(), R.string.net_error);
            }
        });
        // 将请求放入队列
        VolleyUtil.getInstance(this).addToRequestQueue(JsonRequest);
    }


}
