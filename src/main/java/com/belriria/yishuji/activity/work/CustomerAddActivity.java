/*
 * Collects a new customer's company, contact and telephone, plus a level and a moment chosen from
 * two spinners that onCreate fills from the server. The title bar's right button runs submit.
 * submit needs a non-empty company and posts the trimmed fields with spinner positions turned into
 * 1-based numbers. On success it opens the customer search screen and closes this one; the left
 * button just closes. The spinner loads and the submit are separate Volley requests, so a spinner
 * can still be empty when the user submits.
 */
package com.belriria.yishuji.activity.work;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belriria.androidlib.utils.Setting;
import com.belriria.androidlib.utils.UiUtil;
import com.belriria.androidlib.utils.VolleyUtil;
import com.belriria.androidlib.volley.MyJsonObjectRequest;
import com.belriria.yishuji.R;
import com.belriria.yishuji.ui.BaseActivity;
import com.hyphenate.easeui.widget.EaseTitleBar;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 新建客户: company, contact, telephone, and the level and moment the server offers. The user who adds the
 * customer follows it; once saved, the customer list opens again.
 */
public class CustomerAddActivity extends BaseActivity {

    /**
     * Text inputs read only in submit, each trimmed before it is sent.
     */
    private EditText company, linkman, telephone;
    /**
     * Only each spinner's selected position is sent, never its text; loadNames supplies the items.
     */
    private Spinner level, moment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_add);
        company = (EditText) findViewById(R.id.edit_company);
        linkman = (EditText) findViewById(R.id.edit_linkman);
        telephone = (EditText) findViewById(R.id.edit_telephone);
        level = (Spinner) findViewById(R.id.spinner_customerlevel);
        moment = (Spinner) findViewById(R.id.spinner_customermoment);
        titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("新建客户");
        titleBar.setLeftImageResource(R.drawable.return_bt);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setRightImageResource(R.drawable.btn_finsh);
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // Two independent requests whose replies can come back in either order; each reply fills
        // only the spinner passed with it.
        loadNames(Setting.CustomerLevel, level);
        loadNames(Setting.CustomerMoment, moment);
    }

    /** Fills the spinner with the decoded names of the servlet's list. */
    private void loadNames(String servlet, final Spinner spinner) {
        // Posts with no parameters. It expects a JSON object whose "result" string holds a JSON
        // array of objects with a "name" field.
        VolleyUtil.getInstance(this).addToRequestQueue(new MyJsonObjectRequest(Request.Method.POST,
                VolleyUtil.getAbsoluteUrl(servlet), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // "result" is read as a string and parsed again as an array; a missing key or
                    // bad JSON throws, and the spinner keeps whatever adapter it had.
                    JSONArray entities = new JSONArray(response.getString("result"));
                    List<String> names = new ArrayList<>();
                    for (int i = 0; i < entities.length(); i++) {
                        names.add(UiUtil.toUTF8(entities.getJSONObject(i).getString("name")));
                    }
                    // Names keep the server's order, which the position-plus-one numbering in
                    // submit relies on.
                    spinner.setAdapter(new ArrayAdapter<>(CustomerAddActivity.this,
                            android.R.layout.simple_spinner_dropdown_item, names));
                } catch (Exception e) {
                    // Parse failures are only logged; the user sees no message.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the spinner stays as it was and only a toast is shown.
                UiUtil.toast(CustomerAddActivity.this, R.string.net_error);
            }
        }));
    }

    private void submit() {
        // Only the company is required, and text of spaces alone counts as empty because of trim;
        // contact and telephone may be sent as empty strings.
        if (company.getText().toString().trim().isEmpty()) {
            UiUtil.toast(this, "请输入客户单位");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // The user is identified by the telephone stored on the device.
        params.put("userid", UiUtil.getInformation(this, Setting.TELEPHONE));
        params.put("company", company.getText().toString().trim());
        params.put("linkman", linkman.getText().toString().trim());
        params.put("telephone", telephone.getText().toString().trim());
        // The server numbers levels and moments from 1 in the order it lists them.
        params.put("customer_level", String.valueOf(level.getSelectedItemPosition() + 1));
        // Example: the third listed moment has position 2 and is sent as "3"; a spinner with no
        // items reports position -1, so "0" is sent.
        params.put("moment", String.valueOf(moment.getSelectedItemPosition() + 1));
        VolleyUtil.getInstance(this).addToRequestQueue(new MyJsonObjectRequest(Request.Method.POST,
                VolleyUtil.getAbsoluteUrl(Setting.CustomerAdd), params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // When the server sets isError, its errorMessage is shown after toUTF8 and the
                    // form stays open for another try.
                    if (response.getBoolean("isError")) {
                        UiUtil.toast(CustomerAddActivity.this, UiUtil.toUTF8(response.getString("errorMessage")));
                    } else {
                        UiUtil.toast(CustomerAddActivity.this, "提交成功!");
                        // The search screen is started before finish, so Back does not lead back
                        // to this form.
                        startActivity(new Intent(CustomerAddActivity.this, CustomerFindActivity.class));
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                UiUtil.toast(CustomerAddActivity.this, R.string.net_error);
            }
        }));
    }
}
