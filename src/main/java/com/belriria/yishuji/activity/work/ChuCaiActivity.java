/*
 * Collects a business-trip request and sends it to the server. The request holds a place, start
 * and end dates, a day count, a description, an optional photo, up to three approvers and up to
 * three copy recipients. Date pickers fill the date labels, and the end picker computes the day
 * count only when a start date is set and the end is not earlier. Approvers and copy recipients
 * come back one at a time from addActivity through onActivityResult, filling slots in order while
 * two counters track how many are used. submit validates the form on the main thread and starts a
 * worker thread whose postData builds the request URL; submitHandler receives the outcome and
 * shows a dialog.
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.ui.EaseShowBigImageActivity;
import com.belriria.androidlib.utils.ImageOutputStream;
import com.belriria.androidlib.utils.ImageUtil;
import com.belriria.androidlib.utils.Setting;
import com.belriria.androidlib.utils.TimeUtil;
import com.belriria.androidlib.utils.UiUtil;
import com.belriria.androidlib.utils.VolleyUtil;
import com.belriria.yishuji.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ChuCaiActivity extends Activity implements View.OnClickListener {

    private Button bt_cc_submit;
    private TextView tv_cc_return;
    private ImageView img_paizhao;
    private ImageView img_cc_tupian;
    private LinearLayout linear_cc_start;
    private LinearLayout linear_cc_end;
    private TextView edit_day;
    private EditText et_ccdd;
    private Calendar calendar;
    private DatePickerDialog dialog;
    private TextView text_cc_cfrq;
    private TextView text_cc_ccjs;
    public String startDate;
    public String endDate;
    private EditText et_ty_content;
    /**
     * Path of the last photo; starts empty, is set by the camera click, and is read by the
     * preview, by onActivityResult to show the thumbnail and by postData for the upload.
     */
    String picturePath = "";
    private ImageView imgve_cc_map1, imgve_cc_map2, imgve_cc_map3;
    private ImageView imgve_cc_copy1, imgve_cc_copy2, imgve_cc_copy3;
    /**
     * Each slot stays an empty string until filled, so unused slots are sent as empty query
     * values.
     */
    private String sptel1 = "", sptel2 = "", sptel3 = "";// 审批人的电话号码
    /**
     * Next free approver slot, from 0 to 3; at 3 the add button is hidden and no branch in
     * onActivityResult takes further approver results.
     */
    private int picturecount = 0;// 控制图片个数
    /**
     * Next free copy-recipient slot, from 0 to 3, handled the same way as picturecount.
     */
    private int picturecs = 0;// 控制抄送图片的个数
    private ImageView img_cc_sp;
    private ImageView img_cc_cs;// 抄送图片
    private String cstel1 = "", cstel2 = "", cstel3 = "";// 抄送人的电话号码
    private TextView tv_ty_name1,tv_ty_name2,tv_ty_name3,tv_ty_name4,tv_ty_name5,tv_ty_name6;// 审批人和抄送人的姓名
    private String name1 = "", name2 = "", name3 = "", name4 = "", name5 = "", name6 = "";// 审批人和抄送人的姓名


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_chucai);
        initView();
    }

    private void initView() {
        tv_cc_return = (TextView) findViewById(R.id.tv_cc_return);
        bt_cc_submit = (Button) findViewById(R.id.bt_chucai_submit);
        tv_cc_return.setOnClickListener(this);
        bt_cc_submit.setOnClickListener(this);
        edit_day = (TextView) findViewById(R.id.edit_day);
        et_ccdd = (EditText) findViewById(R.id.et_ccdd);
        linear_cc_start = (LinearLayout) findViewById(R.id.linear_cc_start);
        linear_cc_end = (LinearLayout) findViewById(R.id.linear_cc_end);
        text_cc_cfrq = (TextView) findViewById(R.id.text_cc_cfrq);
        text_cc_ccjs = (TextView) findViewById(R.id.text_cc_ccjs);
        et_ty_content = (EditText) findViewById(R.id.et_ty_content);
        linear_cc_start.setOnClickListener(this);
        linear_cc_end.setOnClickListener(this);
        img_paizhao = (ImageView) findViewById(R.id.img_paizhao);
        img_paizhao.setOnClickListener(this);
        img_cc_tupian = (ImageView) findViewById(R.id.img_cc_tupian);
        img_cc_tupian.setOnClickListener(this);
        imgve_cc_map1 = (ImageView) findViewById(R.id.imgve_cc_map1);
        imgve_cc_map2 = (ImageView) findViewById(R.id.imgve_cc_map2);
        imgve_cc_map3 = (ImageView) findViewById(R.id.imgve_cc_map3);
        imgve_cc_copy1 = (ImageView) findViewById(R.id.imgve_cc_copy1);
        imgve_cc_copy2 = (ImageView) findViewById(R.id.imgve_cc_copy2);
        imgve_cc_copy3 = (ImageView) findViewById(R.id.imgve_cc_copy3);
        img_cc_sp = (ImageView) findViewById(R.id.img_cc_sp);
        img_cc_sp.setOnClickListener(this);
        img_cc_cs = (ImageView) findViewById(R.id.img_cc_cs);
        img_cc_cs.setOnClickListener(this);
        tv_ty_name1 = (TextView) findViewById(R.id.tv_ty_name1);
        tv_ty_name2 = (TextView) findViewById(R.id.tv_ty_name2);
        tv_ty_name3 = (TextView) findViewById(R.id.tv_ty_name3);
        tv_ty_name4 = (TextView) findViewById(R.id.tv_ty_name4);
        tv_ty_name5 = (TextView) findViewById(R.id.tv_ty_name5);
        tv_ty_name6 = (TextView) findViewById(R.id.tv_ty_name6);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_paizhao:
                // The returned path is kept so that onActivityResult and submit can later load the
                // picture from it.
                picturePath = ImageUtil.paizhao(this);
                break;
            case R.id.tv_cc_return:
                this.finish();
                break;
            case R.id.linear_cc_start:
                startDateDialog();
                break;
            case R.id.linear_cc_end:
                endDateDialog();
                break;
            case R.id.img_cc_tupian:
                tpfangda();
                break;
            case R.id.img_cc_sp:// 选择审批人
                // Request code 0 marks an approver pick and 1 a copy-recipient pick;
                // onActivityResult uses these codes to choose the slot group.
                Intent intent = new Intent(ChuCaiActivity.this, addActivity.class);
                this.startActivityForResult(intent, 0);
                break;
            case R.id.img_cc_cs:// 选择抄送人
                Intent copyIntent = new Intent(ChuCaiActivity.this, addActivity.class);
                startActivityForResult(copyIntent, 1);
                break;
            case R.id.bt_chucai_submit:// 提交
                submit();
                break;
        }
    }

    /**
     * 图片放大
     */
    private void tpfangda() {
        Intent intent = new Intent(this, EaseShowBigImageActivity.class);
        // Before any photo is taken, picturePath is empty, the file check fails and the viewer
        // starts without a uri extra.
        File file = new File(picturePath);
        if (file.exists()) {
            Uri uri = Uri.fromFile(file);
            intent.putExtra("uri", uri);
        }
        startActivity(intent);
    }

    /**
     * 出发日期
     */
    private void startDateDialog() {
        // The picker opens on today's date, read fresh on each open.
        calendar = Calendar.getInstance();
        this.dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                System.out.println("年-->" + year + "月-->" + monthOfYear + "日-->"
                        + dayOfMonth);
                // Only the day is zero-padded; the month is shifted from the picker's 0-based
                // value to 1-based but left unpadded, so month index 2 and day 7 give a month part
                // of 3 and a day part of 07.
                String ss = "";
                if (dayOfMonth < 10) {
                    ss = "0" + dayOfMonth;
                } else {
                    ss = dayOfMonth + "";
                }
                startDate = year + "-" + (monthOfYear + 1) + "-" + ss;
                text_cc_cfrq.setText(startDate);
                // A new start clears the end label and day count so that a range computed from the
                // old start is not left showing; the endDate field keeps its old value.
                text_cc_ccjs.setText("");
                edit_day.setText("");
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /**
     * 出差结束日期
     */
    private void endDateDialog() {
        calendar = Calendar.getInstance();
        this.dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                System.out.println("年-->" + year + "月-->" + monthOfYear + "日-->"
                        + dayOfMonth);
                String ss = "";
                if (dayOfMonth < 10) {
                    ss = "0" + dayOfMonth;
                } else {
                    ss = dayOfMonth + "";
                }
                // endDate is stored before validation, so it also keeps a pick that is then
                // rejected.
                endDate = year + "-" + (monthOfYear + 1) + "-" + ss;
                // SimpleDateFormat reads the unpadded month built above as well as a two-digit
                // one.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    if (startDate != null && !startDate.equals("")) {
                        long startTime = sdf.parse(startDate).getTime();
                        // An end on the same day as the start passes, since the check is
                        // greater-or-equal.
                        if (sdf.parse(endDate).getTime() >= startTime) {
                            text_cc_ccjs.setText(endDate);
                            // The day count comes from the two labels, not from startDate and endDate, so
                            // both must already hold the parsed dates.
                            edit_day.setText(TimeUtil.calculatedDate(
                                    text_cc_cfrq.getText().toString(),
                                    text_cc_ccjs.getText().toString()));
                        } else {
                            UiUtil.toast(ChuCaiActivity.this, "请设置正确的日期！");
                        }

                    } else {
                        UiUtil.toast(ChuCaiActivity.this, "请设置出发日期！");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /***
     * 重写onActivityResult方法 ，拍照后显示
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any RESULT_OK result, whatever its request code, is treated as a finished photo and
        // loaded from picturePath into the preview, which is then made visible.
        if (resultCode == RESULT_OK) {
            img_cc_tupian.setImageBitmap(ImageUtil.PhotoSave(picturePath));
            img_cc_tupian.setVisibility(View.VISIBLE);
        } else if(resultCode==0&&requestCode==0&&data!=null){// 审批人
            String spimg = data.getStringExtra("img");
            // Slots fill in order: the first pick goes to slot 1, the second to slot 2 and the
            // third to slot 3, which also hides the add button; with the counter at 3 no branch
            // matches and later picks are dropped.
            if (picturecount == 0) {
                // The avatar URL is the download base plus the returned image name; the default
                // head icon shows while loading and on failure.
                Picasso.with(ChuCaiActivity.this)
                        .load(Setting.PICTUREDOWNLOADURL + spimg)
                        .placeholder(R.drawable.touxiang_wu).error(R.drawable.touxiang_wu)
                        .into(imgve_cc_map1);
                imgve_cc_map1.setVisibility(View.VISIBLE);
                picturecount++;
                sptel1 = data.getExtras().getString("tel");
                name1 = data.getExtras().getString("name");
                tv_ty_name1.setVisibility(View.VISIBLE);
                tv_ty_name1.setText(name1);
            } else if (picturecount == 1) {
                Picasso.with(ChuCaiActivity.this)
                        .load(Setting.PICTUREDOWNLOADURL + spimg)
                        .placeholder(R.drawable.touxiang_wu).error(R.drawable.touxiang_wu)
                        .into(imgve_cc_map2);
                imgve_cc_map2.setVisibility(View.VISIBLE);
                picturecount++;
                sptel2 = data.getExtras().getString("tel");
                name2 = data.getExtras().getString("name");
                tv_ty_name2.setVisibility(View.VISIBLE);
                tv_ty_name2.setText(name2);
            } else if (picturecount == 2) {
                Picasso.with(ChuCaiActivity.this)
                        .load(Setting.PICTUREDOWNLOADURL + spimg)
                        .placeholder(R.drawable.touxiang_wu).error(R.drawable.touxiang_wu)
                        .into(imgve_cc_map3);
                imgve_cc_map3.setVisibility(View.VISIBLE);
                picturecount++;
                sptel3 = data.getExtras().getString("tel");
                name3 = data.getExtras().getString("name");
                tv_ty_name3.setVisibility(View.VISIBLE);
                tv_ty_name3.setText(name3);
                img_cc_sp.setVisibility(View.GONE);
            }
        }else if(resultCode==0&&requestCode==1&&data!=null){// 抄送人
            String csimg = data.getStringExtra("img");
            // Same three-slot fill as for approvers, using picturecs, the copy views and names 4
            // to 6.
            if (picturecs == 0) {
                Picasso.with(ChuCaiActivity.this)
                        .load(Setting.PICTUREDOWNLOADURL + csimg)
                        .placeholder(R.drawable.touxiang_wu).error(R.drawable.touxiang_wu)
                        .into(imgve_cc_copy1);
                imgve_cc_copy1.setVisibility(View.VISIBLE);
                picturecs++;
                cstel1 = data.getExtras().getString("tel");
                name4 = data.getExtras().getString("name");
                tv_ty_name4.setVisibility(View.VISIBLE);
                tv_ty_name4.setText(name4);
            } else if (picturecs == 1) {
                Picasso.with(ChuCaiActivity.this)
                        .load(Setting.PICTUREDOWNLOADURL + csimg)
                        .placeholder(R.drawable.touxiang_wu).error(R.drawable.touxiang_wu)
                        .into(imgve_cc_copy2);
                imgve_cc_copy2.setVisibility(View.VISIBLE);
                picturecs++;
                cstel2 = data.getExtras().getString("tel");
                name5 = data.getExtras().getString("name");
                tv_ty_name5.setVisibility(View.VISIBLE);
                tv_ty_name5.setText(name5);
            } else if (picturecs == 2) {
                Picasso.with(ChuCaiActivity.this)
                        .load(Setting.PICTUREDOWNLOADURL + csimg)
                        .placeholder(R.drawable.touxiang_wu).error(R.drawable.touxiang_wu)
                        .into(imgve_cc_copy3);
                imgve_cc_copy3.setVisibility(View.VISIBLE);
                picturecs++;
                cstel3 = data.getExtras().getString("tel");
                name6 = data.getExtras().getString("name");
                tv_ty_name6.setVisibility(View.VISIBLE);
                tv_ty_name6.setText(name6);
                img_cc_cs.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 请假---出差
     */
    private void submit() {
        // The applicant's phone number comes from stored settings, not from the form.
        String tel = UiUtil.getInformation(this.getApplicationContext(),
                Setting.TELEPHONE);
        String location = et_ccdd.getText().toString().trim();
        String ccstart = text_cc_cfrq.getText().toString().trim();
        String ccend = text_cc_ccjs.getText().toString().trim();
        String day = edit_day.getText().toString().trim();
        String content = et_ty_content.getText().toString().trim();
        // Checks run in this order and only the first empty field is reported; each value is
        // trimmed first, so text made only of spaces counts as empty.
        if (TextUtils.isEmpty(location)) {
            UiUtil.toast(this.getApplicationContext(), "请输入出差地点");
        } else if (TextUtils.isEmpty(ccstart)) {
            UiUtil.toast(this.getApplicationContext(), "请选择开始日期");
        } else if (TextUtils.isEmpty(ccend)) {
            UiUtil.toast(this.getApplicationContext(), "请选择结束日期");
        } else if (TextUtils.isEmpty(day)) {
            UiUtil.toast(this.getApplicationContext(), "请输入天数");
        } else if (TextUtils.isEmpty(content)) {
            UiUtil.toast(this.getApplicationContext(), "请输入出差内容");
        } else if (TextUtils.isEmpty(sptel1)) {
            UiUtil.toast(this.getApplicationContext(), "请选择审批人");
        } else {
            // Form values are copied into the runnable on the main thread; the other approver and
            // copy numbers are read from the fields later, inside postData.
            CCRunnable runnable = new CCRunnable(tel, location, ccstart, ccend,
                    day, content, sptel1);
            Thread thread = new Thread(runnable);
            // The upload runs off the main thread; submitHandler carries the result back to show a
            // dialog.
            thread.start();
        }
    }

    /**
     * Holds a snapshot of the form so the worker thread does not read views; its sptel1 field
     * hides the activity field of the same name.
     */
    class CCRunnable implements Runnable {
        String tel;
        String addr;
        String ccstart;
        String ccend;
        String day;
        String content;
        String sptel1;

        public CCRunnable(String tel, String location, String ccstart,
                          String ccend, String day, String content,
                          String sptel1) {
            this.tel = tel;
            this.day = day;
            this.content = content;
            this.ccstart = ccstart;
            this.ccend = ccend;
            this.addr = location;
            this.sptel1 = sptel1;
        }

        @Override
        public void run() {
            postData(this.tel, this.addr, this.ccstart, this.ccend, this.day,
                    this.content, this.sptel1);

        }
    }

    private void postData(String tel, String addr, String ccstart,
                          String ccend, String day, String content, String sptel1) {
        try {
            // Only the place and description are URL-encoded; telephone, day count, dates and
            // phone numbers are appended as they are, and if encoding throws, the raw text is
            // kept.
            addr = URLEncoder.encode(addr, "UTF-8");
            content = URLEncoder.encode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // All parameters travel in the query string of the TripAddServlet URL, joined with
        // ampersands in this order.
        StringBuffer sb = new StringBuffer(
                VolleyUtil.getAbsoluteUrl("TripAddServlet?"));
        sb.append("telephone=").append(tel);// 电话
        sb.append("&date=").append(day);// 时长
        sb.append("&explain=").append(content);// 出差事由
        sb.append("&starttime=").append(ccstart);// 开始时间
        sb.append("&endtime=").append(ccend);// 结束时间
        sb.append("&phonetype=").append("android");
        sb.append("&place=").append(addr);// 出差地点
        sb.append("&approver1=").append(sptel1);// 审批人电话
        sb.append("&approver2=").append(sptel2);// 审批人电话
        sb.append("&approver3=").append(sptel3);// 审批人电话
        sb.append("&copy1=").append(cstel1);// 抄送人电话
        sb.append("&copy2=").append(cstel2);// 抄送人电话
        sb.append("&copy3=").append(cstel3);// 抄送人电话
        // The URL builder, a small version of the photo at picturePath and submitHandler are
        // passed on together; submitHandler acts only on message codes 3 and 4.
        ImageOutputStream.ImageRemote(sb,
                ImageUtil.getSmallPicture(picturePath), submitHandler);

    }

    /**
     * Created by a field initializer while the activity is built on the main thread, so it is
     * bound to the main looper and can show dialogs when the worker side posts to it. Overriding
     * dispatchMessage sends every message straight here, bypassing callbacks and handleMessage.
     */
    Handler submitHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {

            AlertDialog.Builder builder = new AlertDialog.Builder(
                    ChuCaiActivity.this);
            // Code 3 shows a success dialog whose button closes the activity; code 4 shows a
            // failure dialog whose button only dismisses it, leaving the form for another try;
            // other codes show nothing.
            switch (msg.what) {
                case 3:
                    builder.setTitle("温馨提示")
                            .setMessage("\t\t\t\t\t提交成功!")
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ChuCaiActivity.this.finish();
                                        }
                                    }).create().show();
                    break;

                case 4:
                    builder.setTitle("温馨提示")
                            .setMessage("\t\t\t\t\t提交失败,请重试!")
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }).create().show();
                    break;
            }
        }

    };

}
