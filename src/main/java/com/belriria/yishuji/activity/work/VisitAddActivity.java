/*
 * Builds the new-visit form: a clock label refreshed every second, two spinners filled from server
 * lists, a customer chosen in another activity, the visit text and an optional camera photo, then
 * sends them to the server. Timer ticks, list downloads and the submit outcome all reach
 * visitHandler as numbered messages: 0 fills the level list, 1 the moment list, 2 updates the
 * clock, and 3 and 4 show the success and failure dialogs. The spinners turn selections into
 * 1-based flags, onActivityResult stores the photo or the customer id, and postData reads those
 * fields when the title bar's right button is pressed.
 */
package com.belriria.yishuji.activity.work;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.ui.EaseShowBigImageActivity;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.belriria.androidlib.utils.ImageOutputStream;
import com.belriria.androidlib.utils.ImageUtil;
import com.belriria.androidlib.utils.Setting;
import com.belriria.androidlib.utils.TimeUtil;
import com.belriria.androidlib.utils.UiUtil;
import com.belriria.androidlib.utils.VolleyUtil;
import com.belriria.androidlib.volley.MyJsonObjectRequest;
import com.belriria.yishuji.R;
import com.belriria.yishuji.entity.CustomerLevelEntity;
import com.belriria.yishuji.entity.CustomerMomentEntity;
import com.belriria.yishuji.ui.BaseActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/*
增加拜访
 */
public class VisitAddActivity extends BaseActivity {

    private TextView visitTime;
    private EditText editText_content;
    private TextView text_customername;
    private ImageView imgbtn_paizhao;
    private ImageView imageView;
    private Spinner spinner_customerlevel;
    private Spinner spinner_customermoment;
    private LinearLayout layout_customername;
    protected EaseTitleBar titleBar;
    private TimerTask task;
    List<String> levelList = new ArrayList<String>();
    List<String> momentList = new ArrayList<String>();
    ArrayAdapter<String> adapter;
    ArrayAdapter<String> momentAdapter;
    /**
     * Path returned by ImageUtil.paizhao when the camera button is tapped; it is read later to
     * show, enlarge and upload the photo, and stays null until that button is used.
     */
    private String picturePath;
    private List<CustomerLevelEntity> customerLevelEntityList;
    private List<CustomerMomentEntity> customerMomentEntityList;
    private int levelFlag = 1; // 客户等级默认选择第一项
    private int momentFlag = 1; // 客户事件默认选择第一项
    /**
     * Stays empty until the customer picker returns an id; postData refuses to submit while it is
     * empty.
     */
    private String customerid = "";
    /**
     * Holds the URL-encoded text, not the raw input, so the upload thread can append it to the
     * query string as is.
     */
    private String visitContent = "";
    /**
     * One timer per activity; getTime schedules the clock refresh on it, and onDestroy cancels it.
     */
    private final Timer timer = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_add);
        initView();
        getTime();
        getLevel();
        getMoment();
    }

    /**
     * Created while the activity is constructed, so it runs on the main thread's looper; the timer
     * thread and the network callbacks send messages here instead of touching views. Because
     * dispatchMessage is overridden, every message goes through this switch.
     */
    Handler visitHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // A builder is created for every message, clock ticks included, though only cases 3
            // and 4 use it.
            AlertDialog.Builder builder = new AlertDialog.Builder(VisitAddActivity.this);
            switch (msg.what) {
                case 1:
                    // Relies on getMoment having assigned customerMomentEntityList before it sends
                    // message 1; each name is URL-decoded as UTF-8 before it is shown.
                    for (CustomerMomentEntity customerMomentEntity : customerMomentEntityList) {
                        try {
                            momentList.add(URLDecoder.decode(customerMomentEntity.getName(), "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    // The adapter is rebuilt around the same momentList each time message 1
                    // arrives.
                    momentAdapter = new ArrayAdapter<String>(VisitAddActivity.this, android.R.layout.simple_spinner_dropdown_item, momentList);
                    spinner_customermoment.setAdapter(momentAdapter);
                    spinner_customermoment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parent,
                                                   View view, int position, long id) {
                            // Flags are 1-based: position 0 is sent as moment=1, and position 2 as
                            // moment=3.
                            momentFlag = position + 1;
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }

                    });
                    break;
                case 2:
                    // Runs once a second while the timer lives; the displayed text comes from
                    // TimeUtil.getTimeNow.
                    visitTime.setText(TimeUtil.getTimeNow());

                    break;
                case 3:
                    // Success dialog; its button finishes the activity.
                    builder.setTitle("温馨提示");
                    builder.setMessage("\t\t\t\t\t提交成功!");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            finish();
                        }
                    }).create().show();
                    break;
                case 4:
                    // Failure dialog; its button does nothing, so the form keeps its contents and
                    // the user can submit again.
                    builder.setTitle("温馨提示");
                    builder.setMessage("\t\t\t\t\t提交失败,请重试!");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                        }
                    }).create().show();
                    break;
                case 0:
                    // Same decoding as the moment list; levelList grows on every message 0, so a second
                    // delivery would duplicate the entries.
                    for (CustomerLevelEntity customerLevelEntity : customerLevelEntityList) {
                        try {
                            levelList.add(URLDecoder.decode(customerLevelEntity.getName(), "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(VisitAddActivity.this,
                            android.R.layout.simple_spinner_dropdown_item, levelList);
                    spinner_customerlevel.setAdapter(adapter);
                    spinner_customerlevel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parent,
                                                   View view, int position, long id) {
                            // Same 1-based mapping as the moment spinner: position 1 is posted as
                            // customer_level=2.
                            levelFlag = position + 1;
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The right button submits through postData, and the left one closes the screen without
     * sending; initView calls this only when the layout contains a title bar.
     */
    public void setTitleBar(EaseTitleBar titleBar){
        titleBar.setTitle("新建拜访");
        titleBar.setRightImageResource(R.drawable.btn_finsh);
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postData();
            }
        });
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getTime() {
        // The TimerTask runs on the Timer's own thread, so it only sends message 2 and leaves the
        // label update to visitHandler.
        task = new TimerTask() {

            @Override
            public void run() {
                Message message = new Message();
                message.what = 2;
                visitHandler.sendMessage(message);
            }
        };
        // First tick after one second, then one every 1000 ms until onDestroy cancels the timer.
        timer.schedule(task, 1000, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this cancel the timer thread would keep sending clock messages after the
        // activity is destroyed.
        timer.cancel();
    }

    private void initView() {
        visitTime = (TextView) findViewById(R.id.visit_time);
        text_customername = (TextView) findViewById(R.id.text_customername);
        editText_content = (EditText) findViewById(R.id.editText_content);
        imgbtn_paizhao = (ImageView) findViewById(R.id.imgbt_paizhao);
        imageView = (ImageView) findViewById(R.id.img_tupian);
        // Tapping the displayed photo opens the full-screen viewer through photoEnlarge.
        imageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                photoEnlarge();
            }
        });
        layout_customername = (LinearLayout) findViewById(R.id.customer_name);
        spinner_customerlevel = (Spinner) findViewById(R.id.spinner_customerlevel);
        spinner_customermoment = (Spinner) findViewById(R.id.spinner_customermoment);
        titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        if(titleBar !=null){
            setTitleBar(titleBar);
        }

        imgbtn_paizhao.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Keeps the path that ImageUtil.paizhao returns; onActivityResult loads the bitmap
                // from it when a RESULT_OK comes back.
                picturePath = ImageUtil.paizhao(VisitAddActivity.this);
            }
        });

        layout_customername.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),
                        CustomerLinkActivity.class);
                // Request code 0 is what onActivityResult checks to recognise the customer
                // picker's reply.
                startActivityForResult(intent, 0);
            }
        });
    }

    private void photoEnlarge() {
        Intent intent = new Intent(this,EaseShowBigImageActivity.class);
        File file = new File(picturePath);
        // If the file does not exist, the viewer is still started, only without the uri extra.
        if(file.exists()){
            Uri uri = Uri.fromFile(file);
            intent.putExtra("uri",uri);
        }
        startActivity(intent);
    }

    // 获取客户等级
    private void getLevel() {
        String url = VolleyUtil.getAbsoluteUrl(Setting.CustomerLevel);
        MyJsonObjectRequest myJsonObjectRequest = new MyJsonObjectRequest(
                Request.Method.POST, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                        /*  isError 为 true 代表 后台有错误信息返回
                            errorMessage 为 后台返回的详细错误消息
                            result 为 后台封装好类返回到客户端
                         */
                            if (response.getBoolean("isError")) {
                                String errorMessage = response.getString("errorMessage");
                                errorMessage = URLDecoder.decode(errorMessage, "UTF-8");
                                Toast.makeText(getApplicationContext(), errorMessage,
                                        Toast.LENGTH_LONG).show();
                            } else {
                                // The TypeToken keeps the generic element type, so Gson builds
                                // CustomerLevelEntity objects instead of generic maps.
                                Type type = new TypeToken<LinkedList<CustomerLevelEntity>>() {
                                }.getType();
                                Gson gson = new Gson();
                                // The text of the result field is handed to Gson, and the list is
                                // assigned before message 0 is sent, so the handler finds it
                                // filled.
                                customerLevelEntityList = gson.fromJson(response.getString("result"), type);
                                visitHandler.sendEmptyMessage(0);
                            }
                        } catch (Exception e) {
                            // Any failure here, such as a missing key or an unparsable result, is
                            // only logged, and the level spinner stays empty.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                UiUtil.toast(getApplicationContext(), R.string.net_error);
            }
        });
        // getLevel and getMoment both queue their requests from onCreate, so their responses may
        // arrive in either order; each fills only its own spinner.
        VolleyUtil.getInstance(this).addToRequestQueue(myJsonObjectRequest);
    }

    // 获取客户事件
    private void getMoment() {
        String url = VolleyUtil.getAbsoluteUrl(Setting.CustomerMoment);
        MyJsonObjectRequest myJsonObjectRequest = new MyJsonObjectRequest(
                Request.Method.POST, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                        /*  isError 为 true 代表 后台有错误信息返回
                            errorMessage 为 后台返回的详细错误消息
                            result 为 后台封装好类返回到客户端
                         */
                            if (response.getBoolean("isError")) {
                                String errorMessage = response.getString("errorMessage");
                                errorMessage = URLDecoder.decode(errorMessage, "UTF-8");
                                Toast.makeText(getApplicationContext(), errorMessage,
                                        Toast.LENGTH_LONG).show();
                            } else {
                                Type type = new TypeToken<LinkedList<CustomerMomentEntity>>() {
                                }.getType();
                                Gson gson = new Gson();
                                // Same TypeToken pattern as getLevel, this time for the moment
                                // list that message 1 reads.
                                customerMomentEntityList = gson.fromJson(response.getString("result"), type);
                                visitHandler.sendEmptyMessage(1);
                            }
                        } catch (Exception e) {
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK is taken as the camera returning, whatever the request code, and the
        // bitmap is read from picturePath.
        if (resultCode == Activity.RESULT_OK) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(ImageUtil.PhotoSave(picturePath));
        } else if (resultCode == Activity.RESULT_CANCELED && requestCode == 0) {
            String customername = data.getExtras().getString("company");
            text_customername.setText(customername);
            customerid = data.getExtras().getString("id");
        }
    }

    private void postData() {
        try {
            // The content is encoded before the empty check; an empty field encodes to an empty
            // string and stops here with a prompt.
            visitContent = URLEncoder.encode(editText_content.getText().toString(), "UTF-8");
            if (TextUtils.isEmpty(visitContent)) {
                UiUtil.toast(getApplicationContext(), "请输入拜访内容");
                return;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The customer check runs after the content check, so with neither filled in the user sees
        // only the content prompt.
        if (TextUtils.isEmpty(customerid)) {
            UiUtil.toast(getApplicationContext(), "请选择客户");
        } else {
            // URL building and upload happen off the main thread; the thread reads customerid,
            // visitContent and both flags at the moment it runs.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String telephone = UiUtil.getInformation(getApplicationContext(),Setting.TELEPHONE);

                    // Only visitContent is URL-encoded; the phone value and customer id are
                    // appended as stored. With both spinners left on their first items the tail
                    // reads moment=1&customer_level=1&phonetype=android.
                    StringBuffer sb = new StringBuffer(VolleyUtil.getAbsoluteUrl("AddvisitServlet?"));
                    sb.append("userid=").append(telephone);
                    sb.append("&customerid=").append(customerid);
                    sb.append("&customervisit_content=").append(visitContent);
                    sb.append("&moment=").append(momentFlag);
                    sb.append("&customer_level=").append(levelFlag);
                    sb.append("&phonetype=").append("android");
                    // The query, the reduced picture made from picturePath and visitHandler are
                    // passed together to ImageOutputStream.ImageRemote.
                    ImageOutputStream.ImageRemote(sb,ImageUtil.getSmallPicture(picturePath),visitHandler);
                }
            }).start();
        }
    }

}
