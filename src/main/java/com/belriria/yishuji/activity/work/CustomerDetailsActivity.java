/*
 * Shows one customer's details. The id passed in the launching intent is posted to the
 * customer-detail endpoint through Volley, and Gson maps the JSON reply onto an entity whose
 * fields fill the text views. A reply flagged isError shows its decoded message in a toast
 * instead, and a network failure shows a generic error toast.
 */
package com.belriria.yishuji.activity.work;

import android.os.Bundle;
import android.view.View;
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
import com.belriria.yishuji.entity.CustomerDetailEntity;
import com.belriria.yishuji.ui.BaseActivity;

import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONObject;

public class CustomerDetailsActivity extends BaseActivity {

    private TextView address;
    private TextView moment;
    private TextView level;
    private TextView name;
    private TextView telephone;
    private TextView position;
    private TextView industry;
    private TextView email;
    private TextView weixin;
    private TextView phone;
    private TextView other;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_details);
        initView();
    }

    private void initView() {
        titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        if (titleBar != null) {
            setTitleBar(titleBar);
        }

        // loadData runs before the views are looked up; this works because Volley delivers the
        // reply on the main thread after onCreate has returned, when all views are assigned.
        String id = getIntent().getStringExtra("customerId");
        loadData(id);
        address = (TextView) findViewById(R.id.text_address);
        moment = (TextView) findViewById(R.id.text_moment);
        level = (TextView) findViewById(R.id.text_level);
        telephone = (TextView) findViewById(R.id.text_telephone);
        position = (TextView) findViewById(R.id.text_position);
        industry = (TextView) findViewById(R.id.text_industry);
        email = (TextView) findViewById(R.id.text_email);
        weixin = (TextView) findViewById(R.id.text_weichat);
        phone = (TextView) findViewById(R.id.text_phone);
        other = (TextView) findViewById(R.id.text_other);
        name = (TextView) findViewById(R.id.text_name);
    }

    private void loadData(String id) {
        HashMap<String, String> mMap = new HashMap<>();
        mMap.put("id", id);
        String url = VolleyUtil.getAbsoluteUrl(Setting.CustomerDetail);
        MyJsonObjectRequest myJsonObjectRequest = new MyJsonObjectRequest(Request.Method.POST, url,
                mMap, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The reply carries an isError flag; on error the message is URL-decoded
                    // before display, otherwise the result string is parsed into the entity.
                    boolean isError = response.getBoolean("isError");
                    if (isError) {
                        String errorMessage = URLDecoder.decode(response
                                .getString("errorMessage"), "UTF-8");
                        Toast.makeText(CustomerDetailsActivity.this, errorMessage,
                                Toast.LENGTH_LONG).show();
                    } else {
                        Gson gson = new Gson();
                        CustomerDetailEntity customerDetailEntity = gson.fromJson(response.getString("result"), CustomerDetailEntity.class);
                        // Every field shown here except the telephone passes through UiUtil.toUTF8
                        // before display.
                        address.setText(UiUtil.toUTF8(customerDetailEntity.getAddress()));
                        moment.setText(UiUtil.toUTF8(customerDetailEntity.getMoment()));
                        level.setText(UiUtil.toUTF8(customerDetailEntity.getCustomer_level()));
                        name.setText(UiUtil.toUTF8(customerDetailEntity.getLinkman()));
                        telephone.setText(customerDetailEntity.getTelephone());
                        position.setText(UiUtil.toUTF8(customerDetailEntity.getPosition()));
                        industry.setText(UiUtil.toUTF8(customerDetailEntity.getIndustry()));
                        email.setText(UiUtil.toUTF8(customerDetailEntity.getEmail()));
                        weixin.setText(UiUtil.toUTF8(customerDetailEntity.getWeixin()));
                        phone.setText(UiUtil.toUTF8(customerDetailEntity.getPhone()));
                        other.setText(UiUtil.toUTF8(customerDetailEntity.getOther()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                UiUtil.toast(CustomerDetailsActivity.this, R.string.net_error);
            }
        });
        VolleyUtil.getInstance(CustomerDetailsActivity.this)
                .addToRequestQueue(myJsonObjectRequest);
    }
    /**
     * Sets the screen title and makes a tap on the bar's left area close the activity.
     */
    public void setTitleBar(EaseTitleBar titleBar) {
        titleBar.setTitle("客户详情");
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerDetailsActivity.this.finish();
            }
        });
    }
}
