/*
 * Shows the company's staff as text rows of name and number, filtered by the search box, and dials
 * a number when its row is tapped. loadData runs once at start with empty text and again after
 * every edit. It posts the company account and the search text, then rebuilds the rows and the
 * parallel telephones list from the reply. Row positions index telephones, so both must be rebuilt
 * together from the same reply.
 */
package com.belriria.yishuji.activity.work;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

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

/**
 * 通讯录: the company's staff whose name holds the search text; a row opens the dialler with the number.
 */
public class TelephoneBookActivity extends BaseActivity {
    private EditText search;
    private ListView list;
    /**
     * Parallel to the adapter's rows: entry i is the number shown in row i.
     */
    private final ArrayList<String> telephones = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("通讯录");
        titleBar.setLeftImageResource(R.drawable.return_bt);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        search = (EditText) findViewById(R.id.search);
        search.setVisibility(View.VISIBLE);
        // Each edit sends a new request, and replies are applied in the order they arrive, not the
        // order they were sent.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only afterTextChanged reacts; the other two callbacks are required by
                // TextWatcher and do nothing.
                loadData();
            }
        });
        list = (ListView) findViewById(R.id.list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position picks the raw number from telephones. ACTION_DIAL only opens the
                // dialler with the number filled in; it does not place the call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telephones.get(position))));
            }
        });
        // The first load sends empty search text.
        loadData();
    }

    private void loadData() {
        HashMap<String, String> params = new HashMap<>();
        // Staff are looked up by the stored company account, not the user's own telephone.
        params.put("userid", UiUtil.getInformation(this, Setting.COMPANYACCOUNT));
        // The search text is sent untrimmed.
        params.put("name", search.getText().toString());
        VolleyUtil.getInstance(this).addToRequestQueue(new MyJsonObjectRequest(Request.Method.POST,
                VolleyUtil.getAbsoluteUrl(Setting.EMPLOYEESEARCH), params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray staff = new JSONArray(response.getString("result"));
                    ArrayList<String> rows = new ArrayList<>();
                    // Cleared only after "result" parses as an array. A reply that fails to parse
                    // leaves the current rows and numbers as they were.
                    telephones.clear();
                    for (int i = 0; i < staff.length(); i++) {
                        JSONObject person = staff.getJSONObject(i);
                        // Only the name goes through toUTF8; the number is shown and stored as
                        // received, with two spaces between them.
                        rows.add(UiUtil.toUTF8(person.getString("name")) + "  " + person.getString("telephone"));
                        telephones.add(person.getString("telephone"));
                    }
                    list.setAdapter(new ArrayAdapter<>(TelephoneBookActivity.this, android.R.layout.simple_list_item_1, rows));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                UiUtil.toast(TelephoneBookActivity.this, R.string.net_error);
            }
        }));
    }
}
