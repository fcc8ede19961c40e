/*
 * Form for creating a task from content text, a due date from a date picker, one executor chosen
 * through addActivity and an optional camera photo. The finish button in the title bar runs
 * toPostData, which checks the input and starts a worker thread. That thread builds the request
 * URL in postData and hands it, with the reduced photo, to ImageOutputStream.ImageRemote. The
 * result comes back as a message to submitHandler, which shows either a success dialog that closes
 * the screen or a failure dialog that keeps the form for another try.
 */
package com.belriria.yishuji.activity.work;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.ui.EaseShowBigImageActivity;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.belriria.androidlib.utils.ImageOutputStream;
import com.belriria.androidlib.utils.ImageUtil;
import com.belriria.androidlib.utils.Setting;
import com.belriria.androidlib.utils.UiUtil;
import com.belriria.androidlib.utils.VolleyUtil;
import com.belriria.yishuji.R;
import com.belriria.yishuji.ui.BaseActivity;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Calendar;

public class TaskAddActivity extends BaseActivity implements View.OnClickListener {
    private Calendar calendar = null;
    /**
     * Set when the camera is opened. It is read again when the photo returns, when the photo is
     * enlarged and when the task is submitted.
     */
    String picturePath = "";
    private TextView tv_time;
    private EditText edit_content;
    private ImageView img_photo, img_view, img_add, img_map1, img_map2, img_map3;
    private int picturecount = 0;
    /**
     * Phone of the chosen executor. It is empty until one is picked and must be set before
     * submitting.
     */
    private String cstel1 = "";
    private String cstel2 = "";
    private String cstel3 = "";
    private TextView tv_name;

    /**
     * Created as a field while the activity is built on the UI thread, so it uses that thread's
     * looper. Its dialogs therefore show on the UI thread even though the messages come from the
     * worker thread. It overrides dispatchMessage and handles messages here directly; codes other
     * than 3 and 4 are ignored.
     */
    Handler submitHandler = new Handler() {
        public void dispatchMessage(Message msg) {
            AlertDialog.Builder builder = new AlertDialog.Builder(TaskAddActivity.this);
            switch (msg.what) {
                case 3:
                    builder.setTitle("温馨提示");
                    builder.setMessage("\t\t\t\t\t提交成功!");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // On success, pressing OK hides the previews and finishes the
                            // activity.
                            img_view.setVisibility(View.GONE);
                            img_map1.setVisibility(View.GONE);
                            img_map2.setVisibility(View.GONE);
                            img_map2.setVisibility(View.GONE);
                            dialog.dismiss();
                            finish();
                        }
                    }).create().show();
                    break;
                // On failure, the OK button only closes the dialog and leaves the form filled in
                // for a retry.
                case 4:
                    builder.setTitle("温馨提示");
                    builder.setMessage("\t\t\t\t\t提交失败,请重试!");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create().show();
                    break;
                default:
                    break;
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_add);
        initView();
    }

    public void setTitleBar(EaseTitleBar titleBar) {
        titleBar.setTitle("新建任务");
        titleBar.setLeftImageResource(R.drawable.return_bt);
        titleBar.setRightImageResource(R.drawable.btn_finsh);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPostData();
            }
        });
    }

    private void initView() {
        edit_content = (EditText) findViewById(R.id.edit_task_content);
        img_photo = (ImageView) findViewById(R.id.img_photo);
        img_photo.setOnClickListener(this);
        img_view = (ImageView) findViewById(R.id.img_view);
        img_view.setOnClickListener(this);
        img_add = (ImageView) findViewById(R.id.img_task_add);
        img_add.setOnClickListener(this);
        img_map1 = (ImageView) findViewById(R.id.img_task_map1);
        img_map2 = (ImageView) findViewById(R.id.img_task_map2);
        img_map3 = (ImageView) findViewById(R.id.img_task_map3);
        tv_name = (TextView) findViewById(R.id.tv_name);

        tv_time = (TextView) findViewById(R.id.tv_task_time);
        tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at today's date each time, not at a date picked earlier.
                calendar = Calendar.getInstance();
                Dialog dialog = new DatePickerDialog(TaskAddActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, hence the +1, and no zero padding is added.
                        // For example, monthOfYear 2 with dayOfMonth 5 gives year-3-5 for the
                        // chosen year.
                        tv_time.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
                        .get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });
        // setTitleBar wires the title bar's finish button to toPostData.
        titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        if (titleBar != null) {
            setTitleBar(titleBar);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_view:
                photoEnlarge();
                break;
            case R.id.img_photo:
                // Keeps the path returned by ImageUtil.paizhao so onActivityResult can load the
                // photo from it.
                picturePath = ImageUtil.paizhao(this);
                break;
            case R.id.img_task_add:
                Intent intent = new Intent(this, addActivity.class);
                // Request code 1 marks the executor picker in onActivityResult.
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    /**
     * Any RESULT_OK, whatever the request code, is treated as a camera return and loads the photo
     * from picturePath. The executor picker is recognised by RESULT_CANCELED together with request
     * code 1 and non-null data. Its "img", "tel" and "name" extras fill img_map1, cstel1 and
     * tv_name, and a later pick overwrites the earlier one.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 调用相机拍照
        if (resultCode == RESULT_OK) {
            img_view.setImageBitmap(ImageUtil.PhotoSave(picturePath));
            img_view.setVisibility(View.VISIBLE);
        } else if (resultCode == RESULT_CANCELED && requestCode == 1 && data != null) {
            String imghead = data.getExtras().getString("img");
            Picasso.with(this).load(Setting.PICTUREDOWNLOADURL + imghead)
                    .placeholder(R.drawable.touxiang_wu).error(R.drawable.touxiang_wu)
                    .into(img_map1);
            img_map1.setVisibility(View.VISIBLE);
            picturecount++;
            cstel1 = data.getExtras().getString("tel");
            String name = data.getExtras().getString("name");
            tv_name.setVisibility(View.VISIBLE);
            tv_name.setText(name);
        }
    }


    //提交数据
    private void toPostData() {
        // Checks the content first and then the executor, and shows a hint for the first one
        // missing. The due date may be empty. The upload starts only when both are present, and it
        // runs on a new thread off the UI thread.
        String telephone = UiUtil.getInformation(getApplicationContext(), Setting.TELEPHONE);
        String content = edit_content.getText().toString().trim();
        String time = tv_time.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            UiUtil.toast(getApplicationContext(), "请输入任务详情");
        } else if (TextUtils.isEmpty(cstel1)) {
            UiUtil.toast(getApplicationContext(), "请选择执行人");
        } else {
            TaskRunnable runnable = new TaskRunnable(telephone, content, cstel1, cstel2, cstel3, time);
            Thread thread = new Thread(runnable);
            thread.start();
        }
    }

    /**
     * Holds the values taken at submit time, so later edits to the form do not change what this
     * run sends.
     */
    class TaskRunnable implements Runnable {
        String tel;
        String content;
        String cstel1;
        String cstel2;
        String cstel3;
        String time;

        public TaskRunnable(String tel, String content, String cstel1, String cstel2, String cstel3, String time) {
            this.tel = tel;
            this.content = content;
            this.cstel1 = cstel1;
            this.cstel2 = cstel2;
            this.cstel3 = cstel3;
            this.time = time;
        }

        @Override
        public void run() {
            postData(tel, content, cstel1, cstel2, cstel3, time);
        }
    }

    ;

    /**
     * Builds the query by appending parameters directly. Only content is URL-encoded as UTF-8, so
     * characters such as spaces and & survive; for example, "a b&c" becomes "a+b%26c". Both phone
     * numbers go through URLDecoder with ISO-8859-1, and the date is appended as shown in tv_time.
     */
    private void postData(String tel, String content, String cstel1, String cstel2, String cstel3, String time) {
        try {
            tel = URLDecoder.decode(tel, "ISO-8859-1");
            content = URLEncoder.encode(content, "UTF-8");
            cstel1 = URLDecoder.decode(cstel1, "ISO-8859-1");
        } catch (UnsupportedEncodingException e1) {
            // If an encoding name is unsupported, any value not yet converted is used as it is,
            // and the request is still built and sent.
            e1.printStackTrace();
        }
        StringBuffer sb = new StringBuffer(VolleyUtil.getAbsoluteUrl("TaskAddServlet?"));
        sb.append("task_content=").append(content);
        sb.append("&executor=").append(cstel1);
        sb.append("&closedate=").append(time);
        sb.append("&promulgator=").append(tel);
        sb.append("&phonetype=").append("android");
        // Sends the query URL with the reduced photo from picturePath. The result comes back to
        // submitHandler as what 3 or 4.
        ImageOutputStream.ImageRemote(sb, ImageUtil.getSmallPicture(picturePath), submitHandler);
    }

    // 相机拍照界面进行图片的放大
    private void photoEnlarge() {
        Intent intent = new Intent(this, EaseShowBigImageActivity.class);
        // 拍照保存的图片存在时才传给大图界面
        File file = new File(picturePath);
        if (file.exists()) {
            Uri uri = Uri.fromFile(file);
            intent.putExtra("uri", uri);
        }
        // Started in both cases, so tapping the preview without a saved photo still opens the
        // screen, only without the uri extra.
        startActivity(intent);

    }
}
