/*
 * Collects an expense claim form (date, amount, description, an expense type from a server-loaded
 * spinner, an optional camera photo, up to three approvers and up to three copy recipients) and
 * submits it. onCreate binds the views and requests the type list, and onClick sends each tap to
 * its action. onActivityResult fills the photo or the next free approver or copy slot, using
 * picturecount and picturecs to pick the slot. submit checks the fields and starts a worker thread
 * whose postData builds the query URL and uploads it with the photo. The upload reports back to
 * submitHandler, which shows a success or failure dialog.
 */
package com.belriria.yishuji.activity.work;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hyphenate.easeui.ui.EaseShowBigImageActivity;
import com.belriria.androidlib.utils.ImageOutputStream;
import com.belriria.androidlib.utils.ImageUtil;
import com.belriria.androidlib.utils.Setting;
import com.belriria.androidlib.utils.UiUtil;
import com.belriria.androidlib.utils.VolleyUtil;
import com.belriria.androidlib.volley.MyJsonObjectRequest;
import com.belriria.yishuji.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaoXiaoActivity extends Activity implements View.OnClickListener {

    private EditText et_money;
    private EditText et_bx_content;
    private TextView tv_bx_return;
    private Button bt_bx_submit;
    private LinearLayout linear_date;
    private TextView tv_time;
    private ImageView img_paizhao;
    /**
     * Path returned by the camera helper; it stays "" until a photo is taken and is read for the
     * thumbnail, the enlarged view and the upload.
     */
    String picturePath = "";
    private ImageView img_bx_tupian;
    private Spinner spinner_paoxiao;
    ArrayAdapter<String> adapter;
    /**
     * Filled only by bxType's response, so both stay null until that request succeeds.
     */
    String[] typeNames;
    String[] typeIds;
    /**
     * Written by SpinnerSelectedListener and read on the worker thread in postData as the
     * expensivetype parameter.
     */
    String selectedTypeId;
    private ImageView img_bx_sp;
    /**
     * Approver phone numbers in the order they were picked; submit refuses to send while sptel1 is
     * empty, and unpicked slots go out as empty parameters.
     */
    private String sptel1 = "";
    private String sptel2 = "";
    private String sptel3 = "";
    private ImageView imgve_bx_map1;
    private ImageView imgve_bx_map2;
    private ImageView imgve_bx_map3;
    /**
     * Number of approvers picked so far, from 0 to 3; its value selects which approver slot the
     * next result fills.
     */
    private int picturecount = 0;
    /**
     * Same counter as picturecount, but for copy recipients and their slots.
     */
    private int picturecs = 0;
    private ImageView img_bx_cs;
    private ImageView imgve_bx_copy1;
    private ImageView imgve_bx_copy2;
    private ImageView imgve_bx_copy3;
    /**
     * Copy-recipient phone numbers in pick order; unlike the approvers, none is required by
     * submit.
     */
    private String cstel1 = "";
    private String cstel2 = "";
    private String cstel3 = "";
    /**
     * Both are rebuilt on every tap of the date row, so the dialog always opens on the current
     * date.
     */
    private Calendar calendar;
    private DatePickerDialog dialog;
    private TextView tv_bx_name1;
    private TextView tv_bx_name2;
    private TextView tv_bx_name3;
    private TextView tv_bx_name4;
    private TextView tv_bx_name5;
    private TextView tv_bx_name6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, otherwise the
        // framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_bx);
        initView();
        // Runs after initView because the response handler builds the spinner and the submit
        // button must already be wired.
        bxType();
    }
    private void initView() {
        et_money = (EditText) findViewById(R.id.et_money);
        et_bx_content = (EditText) findViewById(R.id.et_bx_content);
        tv_bx_return = (TextView) findViewById(R.id.tv_bx_return);
        bt_bx_submit = (Button) findViewById(R.id.bt_bx_submit);
        tv_bx_return.setOnClickListener(this);
        bt_bx_submit.setOnClickListener(this);

        linear_date = (LinearLayout) findViewById(R.id.linear_date);
        linear_date.setOnClickListener(this);
        tv_time = (TextView) findViewById(R.id.tv_time);

        img_paizhao = (ImageView) findViewById(R.id.img_paizhao);
        img_paizhao.setOnClickListener(this);
        img_bx_tupian = (ImageView) findViewById(R.id.img_bx_tupian);
        img_bx_tupian.setOnClickListener(this);

        imgve_bx_map1 = (ImageView) findViewById(R.id.imgve_bx_map1);
        imgve_bx_map2 = (ImageView) findViewById(R.id.imgve_bx_map2);
        imgve_bx_map3 = (ImageView) findViewById(R.id.imgve_bx_map3);

        imgve_bx_copy1 = (ImageView) findViewById(R.id.imgve_bx_copy1);
        imgve_bx_copy2 = (ImageView) findViewById(R.id.imgve_bx_copy2);
        imgve_bx_copy3 = (ImageView) findViewById(R.id.imgve_bx_copy3);

        img_bx_sp = (ImageView) findViewById(R.id.img_bx_sp);
        img_bx_sp.setOnClickListener(this);
        img_bx_cs = (ImageView) findViewById(R.id.img_bx_cs);
        img_bx_cs.setOnClickListener(this);
        tv_bx_name1 = (TextView) findViewById(R.id.tv_bx_name1);
        tv_bx_name2 = (TextView) findViewById(R.id.tv_bx_name2);
        tv_bx_name3 = (TextView) findViewById(R.id.tv_bx_name3);
        tv_bx_name4 = (TextView) findViewById(R.id.tv_bx_name4);
        tv_bx_name5 = (TextView) findViewById(R.id.tv_bx_name5);
        tv_bx_name6 = (TextView) findViewById(R.id.tv_bx_name6);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_paizhao:
                // The returned path is kept so onActivityResult can load the picture from it when
                // the camera returns RESULT_OK.
                picturePath = ImageUtil.paizhao(BaoXiaoActivity.this);
                break;
            case R.id.tv_bx_return:
                finish();
                break;
            case R.id.linear_date:
                startDateDialog();
                break;
            case R.id.img_bx_tupian:
                tpfangda();
                break;
            case R.id.img_bx_sp:
                // Request code 0 marks an approver pick and 1 a copy-recipient pick;
                // onActivityResult uses the code to choose which row to fill.
                Intent intent = new Intent(BaoXiaoActivity.this, addActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.img_bx_cs:
                Intent copyIntent = new Intent(BaoXiaoActivity.this, addActivity.class);
                startActivityForResult(copyIntent, 1);
                break;
            case R.id.bt_bx_submit:
                submit();
                break;
            default:
                break;
        }
    }

    private void startDateDialog() {
        calendar = Calendar.getInstance();
        dialog = new DatePickerDialog(BaoXiaoActivity.this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Prints the raw zero-based month, before the +1 applied below.
                System.out.println("年-->" + year + "月-->" + monthOfYear + "日-->"
                        + dayOfMonth);
                String ss;
                // Only the day is zero-padded: monthOfYear 2 and dayOfMonth 5 give year-3-05,
                // while day 15 gives year-3-15.
                if (dayOfMonth < 10) {
                    ss = "0" + dayOfMonth;
                } else {
                    ss = dayOfMonth + "";
                }
                // DatePicker months start at 0, hence the +1.
                startDate = year + "-" + (monthOfYear + 1) + "-" + ss;
                tv_time.setText(startDate);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /**
     * Holds the last picked date; submit reads the text of tv_time instead of this field.
     */
    public String startDate;

    /**
     * 图片放大
     */
    private void tpfangda() {
        Intent intent = new Intent(BaoXiaoActivity.this,EaseShowBigImageActivity.class);
        // When the file does not exist, for example while picturePath is still "", the viewer is
        // started without the "uri" extra.
        File file = new File(picturePath);
        if (file.exists()) {
            Uri uri = Uri.fromFile(file);
            intent.putExtra("uri", uri);
        }
        startActivity(intent);
    }
    /**
     * 费用类别
     */
    private void bxType() {
        // The type list is requested with no parameters.
        HashMap<String, String> params = new HashMap<String, String>();
        String url = VolleyUtil.getAbsoluteUrl("ExpensiveTypeServlet");
        MyJsonObjectRequest updateJsonRequest = new MyJsonObjectRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            //判断访问结果是否有错误
                            String isError = response.getString("isError");
                            //查看具体的错误类型
                            String errorType = response.getString("errorType");
                            //解码错误信息
                            String error = URLDecoder.decode(response.getString("errorMessage"), "utf-8");
                            //提取返回结果
                            String result = response.getString("result");
                            // The result field holds the type array as a JSON string, so it is
                            // parsed a second time.
                            JSONArray jsonArray = new JSONArray(result);
                            // Both arrays are sized and filled by the same index, so spinner
                            // position i maps to typeIds[i] as the type id.
                            typeNames = new String[jsonArray.length()];
                            typeIds = new String[jsonArray.length()];

                            // Only the exact string "false" fills the arrays and installs the
                            // adapter; any other value leaves the arrays allocated but with null
                            // entries and the spinner without an adapter.
                            if (isError.equals("false")) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonobj = (JSONObject) jsonArray.get(i);
                                    // Each displayed name gets a leading space and is URL-decoded
                                    // with the single-argument decode overload.
                                    typeNames[i] = " " + URLDecoder.decode(jsonobj.getString("name"));
                                    typeIds[i] = jsonobj.getString("id");
                                }
                                //  获取id 可点击的下拉列表
                                spinner_paoxiao = (Spinner) findViewById(R.id.spinner_paoxiao);
                                //    数据适配器
                                adapter = new ArrayAdapter<String>(BaoXiaoActivity.this, android.R.layout.simple_spinner_item, typeNames);
                                //    设置样式
                                adapter
                                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                //    加载适配器
                                spinner_paoxiao.setAdapter(adapter);   //适配器
                                spinner_paoxiao.setOnItemSelectedListener(new SpinnerSelectedListener());
                            }
                        } catch (Exception e) {
                            // A missing key, a bad JSON string or a decoding error lands here and
                            // is only printed; the spinner then keeps no adapter.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure only a toast appears; the type list is not requested again.
                UiUtil.toast(BaoXiaoActivity.this, R.string.net_error);
            }
        });
        VolleyUtil.getInstance(this).addToRequestQueue(updateJsonRequest);
    }

    class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes typeIds, which has the same length and order as the adapter's
            // data.
            selectedTypeId = typeIds[position];
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Any RESULT_OK is treated as the camera result, whatever the request code, and the
            // image is loaded from picturePath.
            img_bx_tupian.setImageBitmap(ImageUtil.PhotoSave(picturePath));
            img_bx_tupian.setVisibility(View.VISIBLE);
        } else {
            // Picker results arrive with result code 0; a result with null data is ignored.
            if (resultCode == 0 && requestCode == 0 && data != null) {
                String spimg = data.getExtras().getString("img");
                // Slots fill in order: with picturecount at 1 the picture goes to imgve_bx_map2
                // and the number to sptel2, then the counter becomes 2.
                if (picturecount == 0) {
                    Picasso.with(BaoXiaoActivity.this).load(Setting.PICTUREDOWNLOADURL + spimg)
                            .placeholder(R.drawable.touxiang_wu).error(R.drawable.touxiang_wu)
                            .into(imgve_bx_map1);
                    imgve_bx_map1.setVisibility(View.VISIBLE);
                    picturecount++;
                    sptel1 = data.getExtras().getString("tel");
                    name1 = data.getExtras().getString("name");
                    tv_bx_name1.setVisibility(View.VISIBLE);
                    tv_bx_name1.setText(name1);
                } else if (picturecount == 1) {
                    Picasso.with(BaoXiaoActivity.this).load(Setting.PICTUREDOWNLOADURL + spimg)
                            .placeholder(R.drawable.touxiang_wu).error(R.drawable.touxiang_wu)
                            .into(imgve_bx_map2);
                    imgve_bx_map2.setVisibility(View.VISIBLE);
                    picturecount++;
                    sptel2 = data.getExtras().getString("tel");
                    name2 = data.getExtras().getString("name");
                    tv_bx_name2.setVisibility(View.VISIBLE);
                    tv_bx_name2.setText(name2);
                } else if (picturecount == 2) {
                    Picasso.with(BaoXiaoActivity.this).load(Setting.PICTUREDOWNLOADURL + spimg)
                            .placeholder(R.drawable.touxiang_wu).error(R.drawable.touxiang_wu)
                            .into(imgve_bx_map3);
                    imgve_bx_map3.setVisibility(View.VISIBLE);
                    picturecount++;
                    sptel3 = data.getExtras().getString("tel");
                    name3 = data.getExtras().getString("name");
                    tv_bx_name3.setVisibility(View.VISIBLE);
                    tv_bx_name3.setText(name3);
                    // After the third approver the add button is hidden, and with the counter at 3
                    // a later result would match no branch.
                    img_bx_sp.setVisibility(View.GONE);
                }
            } else if (resultCode == 0 && requestCode == 1 && data != null) {
                //抄送人
                String csimg = data.getExtras().getString("img");
                // Mirrors the approver branch, using picturecs and the copy slots, and hides
                // img_bx_cs after the third pick.
                if (picturecs == 0) {
                    Picasso.with(BaoXiaoActivity.this).load(Setting.PICTUREDOWNLOADURL + csimg)
                            .placeholder(R.drawable.touxiang_wu).error(R.drawable.touxiang_wu)
                            .into(imgve_bx_copy1);
                    imgve_bx_copy1.setVisibility(View.VISIBLE);
                    picturecs++;
                    cstel1 = data.getExtras().getString("tel");
                    name4 = data.getExtras().getString("name");
                    tv_bx_name4.setVisibility(View.VISIBLE);
                    tv_bx_name4.setText(name4);
                } else if (picturecs == 1) {
                    Picasso.with(BaoXiaoActivity.this).load(Setting.PICTUREDOWNLOADURL + csimg)
                            .placeholder(R.drawable.touxiang_wu).error(R.drawable.touxiang_wu)
                            .into(imgve_bx_copy2);
                    imgve_bx_copy2.setVisibility(View.VISIBLE);
                    picturecs++;
                    cstel2 = data.getExtras().getString("tel");
                    name5 = data.getExtras().getString("name");
                    tv_bx_name5.setVisibility(View.VISIBLE);
                    tv_bx_name5.setText(name5);
                } else if (picturecs == 2) {
                    Picasso.with(BaoXiaoActivity.this).load(Setting.PICTUREDOWNLOADURL + csimg)
                            .placeholder(R.drawable.touxiang_wu).error(R.drawable.touxiang_wu)
                            .into(imgve_bx_copy3);
                    imgve_bx_copy3.setVisibility(View.VISIBLE);
                    picturecs++;
                    cstel3 = data.getExtras().getString("tel");
                    name6 = data.getExtras().getString("name");
                    tv_bx_name6.setVisibility(View.VISIBLE);
                    tv_bx_name6.setText(name6);
                    img_bx_cs.setVisibility(View.GONE);
                }
            }
        }
    }
    /**
     * Picked names are only shown in the name labels; postData does not send them.
     */
    private String name1 = "";
    private String name2 = "";
    private String name3 = "";
    private String name4 = "";
    private String name5 = "";
    private String name6 = "";

    private void submit() {
        // The sender's phone number comes from the stored settings under Setting.TELEPHONE.
        String tel = UiUtil.getInformation(getApplicationContext(), Setting.TELEPHONE);
        //获取输入框内容
        String bxdate = tv_time.getText().toString().trim();
        String money = et_money.getText().toString().trim();
        String content = et_bx_content.getText().toString().trim();
        //判断输入框内容是否为空
        if (TextUtils.isEmpty(bxdate)) {
            UiUtil.toast(getApplicationContext(), "请选择开始日期");
        } else if (TextUtils.isEmpty(money)) {
            UiUtil.toast(getApplicationContext(), "请输入费用金额");
        } else if (TextUtils.isEmpty(content)) {
            UiUtil.toast(getApplicationContext(), "请输入报销内容");
        } else if (TextUtils.isEmpty(sptel1)) {
            UiUtil.toast(getApplicationContext(), "请选择审批人");
        } else {
            // The upload runs on a plain background thread so the network work stays off the UI
            // thread. The result comes back through submitHandler.
            BXRunnable runnable = new BXRunnable(tel, bxdate, money, content);
            //创建线程对象
            Thread thread = new Thread(runnable);
            //启动线程
            thread.start();
        }
    }
    /**
     * Carries the values read on the UI thread; the approver, copy, type and photo fields are read
     * from the activity when run executes.
     */
    class BXRunnable implements Runnable {
        String tel;
        String content;
        String bxdate;
        String money;

        public BXRunnable(String tel, String bxdate, String money, String content) {
            this.tel = tel;
            this.content = content;
            this.bxdate = bxdate;
            this.money = money;
        }

        @Override
        public void run() {
            postData(tel, bxdate, money, content);
        }
    }


    /**
     * Runs on the worker thread started by submit, so it must not touch views directly; results
     * reach the UI only through submitHandler.
     */
    private void postData(String tel, String bxdate, String money, String content) {
        //设置参数
        //  对报销内容进行URL编码
        try {
            // Only the description is URL-encoded; if the encoding fails the raw text is kept and
            // the other values are appended as they are.
            content = URLEncoder.encode(content, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        StringBuffer sb = new StringBuffer(VolleyUtil
                .getAbsoluteUrl("ExpensiveAddServlet?"));
        sb.append("telephone=").append(tel);
        sb.append("&expensivetype=").append(selectedTypeId);
        sb.append("&happentime=").append(bxdate);
        sb.append("&money=").append(money);
        sb.append("&explain=").append(content);
        // The client type is always sent as the fixed value "android".
        sb.append("&phonetype=").append("android");
        // All six approver and copy parameters are always appended, with empty values for slots
        // never picked.
        sb.append("&approver1=").append(sptel1);
        sb.append("&approver2=").append(sptel2);
        sb.append("&approver3=").append(sptel3);
        sb.append("&copy1=").append(cstel1);
        sb.append("&copy2=").append(cstel2);
        sb.append("&copy3=").append(cstel3);
        // picturePath is still "" when no photo has been taken. ImageUtil.getSmallPicture and
        // ImageOutputStream.ImageRemote get that path as it is, and the result comes back to
        // submitHandler as message 3 or 4.
        ImageOutputStream.ImageRemote(sb,ImageUtil.getSmallPicture(picturePath),submitHandler);//拼串，传图
    }

    /**
     * Created with the activity on the UI thread, so its messages run on the main looper, where
     * dialogs may be shown; overriding dispatchMessage handles each message here directly, and
     * values other than 3 and 4 do nothing.
     */
    Handler submitHandler = new Handler() {
        public void dispatchMessage(Message msg) {
            AlertDialog.Builder builder = new AlertDialog.Builder(BaoXiaoActivity.this);
            switch (msg.what) {
                // Success: confirming the dialog closes the activity.
                case 3:
                    builder.setTitle("温馨提示");
                    builder.setMessage("\t\t\t\t\t提交成功!");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).create().show();
                    break;
                // Failure: confirming only dismisses the dialog, leaving the form filled so it can
                // be submitted again.
                case 4:
                    builder.setTitle("温馨提示");
                    builder.setMessage("\t\t\t\t\t提交失败,请重试!");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create().show();
                    break;
            }
        }
    };
}
