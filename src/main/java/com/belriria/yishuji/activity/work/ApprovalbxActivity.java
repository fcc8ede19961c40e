/*
 * Shows one expense claim, fetched from ExpensiveDetailServlet by the id passed in the intent,
 * with the claimant, amount, dates, reason, latest suggestion and up to three approver stages. The
 * detail load stores the claim's status code and suggestion in fields that the agree and refuse
 * actions later send to ExpensiveApproveServlet, so a decision carries the status as last loaded.
 * setView turns the status code into which stages show, their labels and whether the buttons
 * appear; a successful decision shows a dialog whose confirm button closes the screen.
 */
package com.belriria.yishuji.activity.work;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belriria.androidlib.utils.Setting;
import com.belriria.androidlib.utils.UiUtil;
import com.belriria.androidlib.utils.VolleyUtil;
import com.belriria.androidlib.volley.MyJsonObjectRequest;
import com.belriria.yishuji.R;
import com.belriria.yishuji.entity.ApprovalbxEntity;
import com.belriria.yishuji.ui.BaseActivity;
import com.belriria.yishuji.utils.DateUtil;
import com.google.gson.Gson;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

import java.net.URLDecoder;
import java.util.HashMap;

/**
 * 报销审批详情: one expense claim with its up to three approval stages; the pending approver agrees or refuses.
 */
public class ApprovalbxActivity extends BaseActivity implements View.OnClickListener {
    private ImageView img_dail_header;
    private TextView tv_dail_name, tv_dail_time, tv_dail_type, tv_dail_money, tv_dail_date, tv_dail_reason,
            tv_refuse_reason;
    private LinearLayout linear_but, linear_refuse;
    /**
     * Views of the three approver stages, index 0 to 2 for approvers 1 to 3, filled by initView
     * and driven by setView.
     */
    private LinearLayout[] stages = new LinearLayout[3];
    private ImageView[] heads = new ImageView[3];
    private TextView[] names = new TextView[3];
    private TextView[] states = new TextView[3];
    /**
     * The claim's id; it arrives in the intent extra named userId and is sent as id to both
     * servlets.
     */
    private String id;
    /**
     * The status code as the server sent it with the detail; setView parses it, and it is posted
     * back unchanged with the decision.
     */
    String status;
    /**
     * Holds the decoded first suggestion after loading and is replaced by the typed reason when
     * refusing; either way it is posted as suggestion.
     */
    String suggest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spbx);
        // The views must be found before the load, because its callback writes into them.
        initView();
        id = getIntent().getStringExtra("userId");
        updateServerData(id);
    }

    /**
     * initView calls this directly after finding the title bar.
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
        titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        setTitleBar(titleBar);
        img_dail_header = (ImageView) findViewById(R.id.img_dail_header);
        tv_dail_name = (TextView) findViewById(R.id.tv_dail_name);
        tv_dail_time = (TextView) findViewById(R.id.tv_dail_time);
        tv_dail_type = (TextView) findViewById(R.id.tv_dail_type);
        tv_dail_money = (TextView) findViewById(R.id.tv_dail_money);
        tv_dail_date = (TextView) findViewById(R.id.tv_dail_date);
        tv_dail_reason = (TextView) findViewById(R.id.tv_dail_reason);
        tv_refuse_reason = (TextView) findViewById(R.id.tv_refuse_reason);
        linear_but = (LinearLayout) findViewById(R.id.linear_but);
        linear_refuse = (LinearLayout) findViewById(R.id.linear_refuse);
        findViewById(R.id.bt_dail_agree).setOnClickListener(this);
        findViewById(R.id.bt_dail_refuse).setOnClickListener(this);
        // The four id arrays are parallel: position i in each belongs to approver i + 1.
        int[] stageIds = {R.id.linear_qj, R.id.linear_qj1, R.id.linear_qj2};
        int[] headIds = {R.id.img_dail_header1, R.id.img_dail_header2, R.id.img_dail_header3};
        int[] nameIds = {R.id.tv_dail_name1, R.id.tv_dail_name2, R.id.tv_dail_name3};
        int[] stateIds = {R.id.tv_dail_state1, R.id.tv_dail_state2, R.id.tv_dail_state3};
        for (int i = 0; i < 3; i++) {
            stages[i] = (LinearLayout) findViewById(stageIds[i]);
            heads[i] = (ImageView) findViewById(headIds[i]);
            names[i] = (TextView) findViewById(nameIds[i]);
            states[i] = (TextView) findViewById(stateIds[i]);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_dail_agree:
                // Agreeing posts approveresult 0 at once, with no confirmation step.
                infoData(0);
                break;
            case R.id.bt_dail_refuse:
                // Refusing first asks for a reason in a dialog that only its buttons can close;
                // Cancel sends nothing.
                final EditText reason = new EditText(this);
                reason.setHint("  请输入拒绝的理由!");
                new AlertDialog.Builder(this).setTitle("温馨提示").setView(reason).setCancelable(false)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // An empty reason is still accepted and sent as an empty
                                // suggestion.
                                suggest = reason.getText().toString().trim();
                                infoData(1);
                            }
                        }).setNegativeButton("取消", null).create().show();
                break;
        }
    }

    /**
     * 审批的同意和拒绝
     */
    private void infoData(int approveResult) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        params.put("telephone", UiUtil.getInformation(getApplicationContext(), Setting.TELEPHONE));
        // Status and suggestion come from the fields set by the detail load or the refusal dialog;
        // MyJsonObjectRequest sends a null there as "".
        params.put("status", status);
        // 0 means agree and 1 means refuse, as the two buttons pass them.
        params.put("approveresult", String.valueOf(approveResult));
        params.put("suggestion", suggest);
        String url = VolleyUtil.getAbsoluteUrl("ExpensiveApproveServlet");
        MyJsonObjectRequest request = new MyJsonObjectRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getBoolean("isError")) {
                                String errorMessage = URLDecoder.decode(response.getString("errorMessage"), "UTF-8");
                                Toast.makeText(ApprovalbxActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                            } else {
                                // The success dialog can only be dismissed by its button, which
                                // closes the screen so it is not left showing the state from
                                // before the decision.
                                new AlertDialog.Builder(ApprovalbxActivity.this).setTitle("温馨提示")
                                        .setMessage("\t\t\t\t\t审批成功!").setCancelable(false)
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                finish();
                                            }
                                        }).create().show();
                            }
                        } catch (Exception e) {
                            // A malformed answer is only logged, and the screen stays as it was.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        UiUtil.toast(getApplicationContext(), R.string.net_error);
                    }
                });
        VolleyUtil.getInstance(this).addToRequestQueue(request);
    }

    /**
     * 报销详情
     */
    private void updateServerData(String id) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        String url = VolleyUtil.getAbsoluteUrl("ExpensiveDetailServlet");
        MyJsonObjectRequest request = new MyJsonObjectRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getBoolean("isError")) {
                                String errorMessage = URLDecoder.decode(response.getString("errorMessage"), "UTF-8");
                                Toast.makeText(ApprovalbxActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                            } else {
                                // The result is a JSON string that Gson maps onto
                                // ApprovalbxEntity.
                                ApprovalbxEntity entity = new Gson().fromJson(response.getString("result"),
                                        ApprovalbxEntity.class);
                                // The claimant's head image name is decoded and appended to the
                                // picture prefix; the default head shows while loading or on
                                // failure.
                                Picasso.with(ApprovalbxActivity.this)
                                        .load(Setting.PICTUREDOWNLOADURL + UiUtil.toUTF8(entity.getProposerhead()))
                                        .placeholder(R.drawable.touxiang_wu).error(R.drawable.touxiang_wu)
                                        .into(img_dail_header);
                                tv_dail_name.setText(UiUtil.toUTF8(entity.getProposername()));
                                tv_dail_time.setText(DateUtil.getTimes(entity.getCreatetime()));
                                tv_dail_type.setText(UiUtil.toUTF8(entity.getExpensivetype()));
                                tv_dail_money.setText(UiUtil.toUTF8(entity.getMoney()) + "元");
                                tv_dail_date.setText(UiUtil.toUTF8(entity.getHappentime()));
                                tv_dail_reason.setText(UiUtil.toUTF8(entity.getExplain()));
                                // An empty first suggestion shows as 无, but suggest keeps the
                                // empty string.
                                suggest = UiUtil.toUTF8(entity.getSuggesstion1());
                                tv_refuse_reason.setText(suggest.equals("") ? "无" : suggest);
                                // status must be set before setView, because setView parses this
                                // field rather than the entity.
                                status = entity.getStatus();
                                setView(entity);
                            }
                        } catch (Exception e) {
                            // Parse failures, including those thrown inside setView, are only
                            // logged and leave the detail partly filled.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        UiUtil.toast(getApplicationContext(), R.string.net_error);
                    }
                });
        VolleyUtil.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Status "0" to "2" waits on approver 1 to 3, "3" has passed, "4" to "6" was refused by approver 1 to 3. The
     * stages up to the one it stands at show; the buttons show when the signed-in user is the waiting approver.
     */
    private void setView(ApprovalbxEntity entity) {
        // The stored user name is decoded so that it compares equal to the decoded approver names.
        String user = UiUtil.toUTF8(UiUtil.getInformation(getApplicationContext(), Setting.USERNAME));
        String[] approvers = {entity.getApprovername1(), entity.getApprovername2(), entity.getApprovername3()};
        String[] approverHeads = {entity.getApproverhead1(), entity.getApproverhead2(), entity.getApproverhead3()};
        // A status that is not an integer throws here, and the caller's catch only logs it.
        int code = Integer.parseInt(status);
        // current is the stage the claim stands at. Codes 0 to 2 give 0 to 2, a passed claim (3)
        // gives 2 so every stage counts as done, and refusals 4 to 6 give the refusing stage 0 to
        // 2; for example, 5 gives 1.
        int current = code < 3 ? code : code == 3 ? 2 : code - 4;
        for (int i = 0; i < 3; i++) {
            names[i].setText(UiUtil.toUTF8(approvers[i]));
            // A stage shows only up to the current one, and only if its approver name is
            // non-empty.
            boolean shown = i <= current && names[i].length() > 0;
            stages[i].setVisibility(shown ? View.VISIBLE : View.GONE);
            Picasso.with(this).load(Setting.PICTUREDOWNLOADURL + UiUtil.toUTF8(approverHeads[i]))
                    .placeholder(R.drawable.touxiang_wu).error(R.drawable.touxiang_wu).into(heads[i]);
            // Stages before the current one, or every stage once the claim has passed, read 已审批,
            // or 已通过 when the claim was later refused. For example, with code 5 stage 0 reads 已通过
            // and stage 1 reads 已拒绝 in red.
            if (i < current || code == 3) {
                states[i].setText(code > 3 ? "已通过" : "已审批");
            } else if (code < 3) {
                // While pending, the current stage and the hidden later ones read 待审批.
                states[i].setText("待审批");
            } else {
                // Once refused, the refusing stage and the hidden later ones read 已拒绝 in red.
                states[i].setText("已拒绝");
                states[i].setTextColor(Color.parseColor("#ff0000"));
            }
        }
        // The buttons show only while the claim is waiting (code below 3) and only to the waiting
        // approver. The && skips names[code] for codes 3 and up, which would fall outside the
        // array.
        linear_but.setVisibility(code < 3 && user.equals(names[code].getText().toString()) ? View.VISIBLE : View.GONE);
        // The refusal reason row shows only for codes above 3.
        linear_refuse.setVisibility(code > 3 ? View.VISIBLE : View.GONE);
    }
}
