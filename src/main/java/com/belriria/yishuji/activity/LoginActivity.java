/*
 * Signs the user in. The typed phone number and password go to LoginServlet, and on success the
 * user record inside the answer is stored field by field in the app's preferences before the home
 * screen opens. The values are stored as the server sends them; screens that show the name or
 * company decode them with UiUtil.toUTF8.
 */
package com.belriria.yishuji.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belriria.androidlib.utils.Setting;
import com.belriria.androidlib.utils.UiUtil;
import com.belriria.androidlib.utils.VolleyUtil;
import com.belriria.androidlib.volley.MyJsonObjectRequest;
import com.belriria.yishuji.R;

import org.json.JSONObject;

import java.net.URLDecoder;
import java.util.HashMap;

/**
 * Sign-in: stores who signed in, as the server sends it, and opens the home screen.
 */
public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        HashMap<String, String> params = new HashMap<>();
        // The phone number is trimmed, but the password is sent exactly as typed, spaces included.
        params.put("telephone", ((EditText) findViewById(R.id.login_telephone)).getText().toString().trim());
        params.put("password", ((EditText) findViewById(R.id.login_password)).getText().toString());
        MyJsonObjectRequest request = new MyJsonObjectRequest(Request.Method.POST,
                VolleyUtil.getAbsoluteUrl("LoginServlet"), params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (!response.getBoolean("isError")) {
                        // The result field holds the user as a JSON string, so it is parsed a
                        // second time.
                        JSONObject user = new JSONObject(response.getString("result"));
                        // These five keys are what the other screens read back and what signing
                        // out blanks.
                        UiUtil.saveInformation(LoginActivity.this, Setting.TELEPHONE, user.getString("telephone"));
                        UiUtil.saveInformation(LoginActivity.this, Setting.USERNAME, user.getString("name"));
                        UiUtil.saveInformation(LoginActivity.this, Setting.POSITION, user.getString("position"));
                        UiUtil.saveInformation(LoginActivity.this, Setting.COMPANYNAME, user.getString("companyname"));
                        UiUtil.saveInformation(LoginActivity.this, Setting.COMPANYACCOUNT, user.getString("companyaccount"));
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        // Finishing the login screen keeps Back on the home screen from returning
                        // to it.
                        finish();
                    } else {
                        // The server's error message arrives URL-encoded.
                        UiUtil.toast(LoginActivity.this, URLDecoder.decode(response.getString("errorMessage"), "UTF-8"));
                    }
                } catch (Exception e) {
                    // A malformed answer is only logged, and the user sees no message.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only transport failures land here; refusals from the server come back through
                // isError.
                UiUtil.toast(LoginActivity.this, R.string.net_error);
            }
        });
        VolleyUtil.getInstance(this).addToRequestQueue(request);
    }
}
