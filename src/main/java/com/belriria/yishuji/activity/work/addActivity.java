/*
 * Lets the user search employees by name and pick one to hand back to the calling screen. A search
 * posts the stored company account and the search box text to the employee search endpoint through
 * the shared Volley queue. It runs once when the screen opens and again on each button press. The
 * JSON reply refills list_persons, which both the list adapter and the row click handler read.
 * Tapping a row returns that person's id, header, telephone and name with result code 0. The back
 * key returns result code 1 with no data.
 */
package com.belriria.yishuji.activity.work;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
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
import com.belriria.yishuji.adapter.MyAdapter;
import com.belriria.yishuji.pojo.AddPerson;
import com.belriria.yishuji.ui.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class addActivity extends BaseActivity
{
    private EditText edit_sousuo;
    /**
     * Shared between the response handler, which refills it, and the item click listener, which
     * indexes into it by row position.
     */
    List<AddPerson> list_persons = new ArrayList<AddPerson>();
    private ListView list_add;
    private MyAdapter adapter;
    private TextView tv_addren_return;
    private Button btn_sousuo;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add);
        edit_sousuo = (EditText) findViewById(R.id.edit_sousuo);
        btn_sousuo = (Button) findViewById(R.id.btn_sousuo);
        btn_sousuo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                addRen();
            }
        });
        // On opening, init runs the same search as the button with whatever the search box holds,
        // normally empty text.
        init();
    }

    private void init()
    {
        addRen();
    }

    private void addRen()
    {
        // The stored account is URL-decoded before it is sent; if decoding throws, the exception
        // is printed and the raw stored value is sent instead.
        String zhanghao = UiUtil.getInformation(this.getApplicationContext(), Setting.COMPANYACCOUNT);
        try
        {
            zhanghao = URLDecoder.decode(zhanghao, "ISO-8859-1");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", zhanghao);
        String name = edit_sousuo.getText().toString();
        // An empty search box sends an empty "name" parameter rather than leaving the key out.
        if (TextUtils.isEmpty(name))
        {
            name = "";
        }
        params.put("name", name);
        String url = VolleyUtil.getAbsoluteUrl(Setting.EMPLOYEESEARCH);
        MyJsonObjectRequest updateJsonRequest = new MyJsonObjectRequest(
                Request.Method.POST, url, params,
                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject response)
                    {
                        // The list view is looked up inside the callback on each response, so it
                        // is only assigned once a reply arrives.
                        list_add = (ListView) findViewById(R.id.list_add);
                        try
                        {
                            // All four keys are read before isError is checked, so a reply missing
                            // any of them throws. The catch below then leaves list_persons as it
                            // was.
                            String isError = response.getString("isError");
                            String errorType = response.getString("errorType");
                            String errMessage = response.getString("errorMessage");
                            errMessage = URLDecoder.decode(errMessage, "utf-8");
                            String result = response.getString("result");
                            // "result" must be a string holding a JSON array; anything else throws
                            // here before the error flag is looked at.
                            JSONArray jsonArray = new JSONArray(result);
                            // The list is replaced only when isError is exactly the string
                            // "false". Any other value keeps the previous results on screen.
                            if (isError.equals("false"))
                            {
                                // Clearing first makes each search replace the rows instead of
                                // adding to them.
                                list_persons.clear();
                                for (int i = 0; i < jsonArray.length(); i++)
                                {
                                    JSONObject jsonobj = (JSONObject) jsonArray.get(i);
                                    AddPerson person = new AddPerson();
                                    person.setId(jsonobj.getString("messageid"));
                                    // Only the name is URL-decoded; the one-argument decode uses
                                    // the platform default charset.
                                    person.setName(URLDecoder.decode(jsonobj.getString("name")));
                                    person.setHeader(jsonobj.getString("header"));
                                    person.setTelephone(jsonobj.getString("telephone"));
                                    list_persons.add(person);

                                }
                                // Zero rows in a successful reply still clears the list, and a
                                // toast tells the user nothing was found.
                                if (list_persons.size() == 0)
                                {
                                    Toast.makeText(addActivity.this, "本用户没有相关数据信息！", Toast.LENGTH_LONG)
                                            .show();
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        // The adapter is rebuilt even after a parse failure, so whatever
                        // list_persons holds at that point is shown.
                        adapter = new MyAdapter(addActivity.this, list_persons);
                        list_add.setAdapter(adapter);
                        //list item事件
                        list_add.setOnItemClickListener(new AdapterView.OnItemClickListener()
                        {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId)
                            {

                                // Position indexes list_persons directly; this relies on the adapter
                                // showing that list in the same order with no header rows.
                                String img = list_persons.get(position).getHeader();
                                String id = list_persons.get(position).getId();
                                String tel = list_persons.get(position).getTelephone();
                                String name = list_persons.get(position).getName();
                                Intent intent = new Intent();
                                intent.putExtra("id", id);
                                intent.putExtra("img", img);
                                intent.putExtra("tel", tel);
                                intent.putExtra("name", name);
                                // Result code 0 together with these four extras is what the caller
                                // receives for a chosen person.
                                setResult(0, intent);
                                finish();
                            }
                        });
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError volleyError)
                    {
                        // On a network failure only a toast is shown, and the list keeps its last
                        // contents.
                        UiUtil.toast(addActivity.this, R.string.net_error);
                    }
                });
        // The request is queued asynchronously, so addRen returns before any results arrive;
        // Volley delivers the callbacks on the main thread.
        VolleyUtil.getInstance(this).addToRequestQueue(updateJsonRequest);

    }

    //监听返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key finishes on its down event with result code 1 and no intent. All other keys
        // and actions fall through to the default handling.
        boolean flag = true;
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    setResult(1, null);
                    finish();
                }
                else
                {
                    flag = super.onKeyDown(keyCode, event);
                }
                break;
            default:
                flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
