/*
 * Field check-in screen that finds the device with AMap location, lets the user take a photo and
 * write a note, and uploads location, note and photo when the punch button is pressed. The punch
 * button sets type to 1 and starts locating. onLocationChanged stores longitude, latitude and
 * accuracy and posts message 1 to mHandler, which shows the address, calls requestadd on a good
 * fix, then stops locating. requestadd starts an UploadRunnable on a new thread that builds a
 * query URL and passes it with a reduced photo to ImageOutputStream.ImageRemote, whose result code
 * comes back to UploadHandler for a dialog. The camera is started by paizhao, and onActivityResult
 * shows the taken photo.
 */
package com.belriria.yishuji.fragment.Attendance;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.hyphenate.easeui.ui.EaseShowBigImageActivity;
import com.belriria.androidlib.utils.ImageOutputStream;
import com.belriria.androidlib.utils.ImageUtil;
import com.belriria.androidlib.utils.Setting;
import com.belriria.androidlib.utils.UiUtil;
import com.belriria.androidlib.utils.VolleyUtil;
import com.belriria.yishuji.R;
import com.belriria.yishuji.utils.mapUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AttendanceOutFragment extends Fragment implements View.OnClickListener, AMapLocationListener {
    public static final String PAGE = "PAGE";
    /**
     * The path of the last photo taken; it stays empty until paizhao runs, a check-in's success
     * empties it again, and tpfangda and the upload read it even when no picture was taken.
     */
    String picturePath = "";
    public String newPicturePath = "";
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    private EditText editText_content;
    private ImageButton img_out_refresh;
    private Button bt_out_dk;
    private TextView tvResult;
    private ImageView img_paizhao, img_tupian;
    /**
     * UploadRunnable reads these outer fields on its worker thread when it runs, so it sends
     * whatever the latest fix has stored at that moment.
     */
    String lat, lng, acc;
    /**
     * Created in initParams on the main thread, so upload results are handled where dialogs and
     * views may be touched.
     */
    UploadHandler uploadHandler;
    /**
     * 0 means idle and 1 means a punch is waiting for the next fix; requestadd puts it back to 0.
     */
    int type = 0;

    public static AttendanceOutFragment newInstance(int pages) {
        Bundle args = new Bundle();
        args.putInt(PAGE, pages);
        AttendanceOutFragment OutFragment = new AttendanceOutFragment();
        OutFragment.setArguments(args);
        return OutFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_out, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initParams();
        initMap();
    }


    public String paizhao() {
        // This local hides the field of the same name; the path is returned and onClick stores it
        // in picturePath.
        String newPicturePath = "";
        try {
            // 先检测SD卡中是否有文件夹，若无，则创建
            if (ImageUtil.deletefile(Environment.getExternalStorageDirectory().getPath() + "/JXH/image")) {
                File dirfile = new File(Environment.getExternalStorageDirectory().getPath() + "/JXH/image");
                if (!dirfile.exists()) {
                    dirfile.mkdirs();
                }
            }
            // 拍照
            Intent paizhao_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The current time in milliseconds names the file, so each photo gets its own file
            // under the image folder. If anything throws before this line, "" is returned.
            newPicturePath = Environment.getExternalStorageDirectory().getPath() + "/JXH/image/" + System.currentTimeMillis() + ".jpg";
            Uri uri = Uri.fromFile(new File(newPicturePath));
            // The camera writes the full picture to this file URI, which onActivityResult later
            // reads back through picturePath.
            paizhao_intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(paizhao_intent,
                    Setting.RESULT_LOAD_PAIZHAO);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newPicturePath;
    }

    private void initMap() {
        locationClient = new AMapLocationClient(getActivity());
        locationOption = new AMapLocationClientOption();
        // The high-accuracy option is applied only by refresh and punch clicks, so the fix started
        // here uses the client's own settings.
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationClient.setLocationListener(this);
        locationClient.startLocation();
    }

    private void initParams() {
        img_out_refresh = (ImageButton) getActivity().findViewById(R.id.img_out_refresh);
        bt_out_dk = (Button) getActivity().findViewById(R.id.bt_out_dk);
        img_out_refresh.setOnClickListener(this);
        bt_out_dk.setOnClickListener(this);
        tvResult = (TextView) getActivity().findViewById(R.id.tv_out_loction);
        editText_content = (EditText) getActivity().findViewById(R.id.editText_content);
        img_paizhao = (ImageView) getActivity().findViewById(R.id.imgbt_paizhao);
        img_paizhao.setOnClickListener(this);
        img_tupian = (ImageView) getActivity().findViewById(R.id.img_tupian);
        img_tupian.setOnClickListener(this);
        // The handler must exist before requestadd runs; creating it here, at activity creation,
        // covers every punch.
        uploadHandler = new UploadHandler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationClient != null) {
            locationClient.onDestroy();//销毁定位客户端。
            locationClient = null;
            locationOption = null;
        }
        // A fix still queued would stop the client just cleared.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null) {
            lng = String.valueOf(location.getLongitude());
            lat = String.valueOf(location.getLatitude());
            acc = String.valueOf(location.getAccuracy());
            location.getAddress();
            Message msg = mHandler.obtainMessage();
            msg.obj = location;
            msg.what = 1;
            mHandler.sendMessage(msg);
        }
    }

    public void stopLocation() {
        locationClient.stopLocation();// 停止定位后，本地定位服务并不会被销毁
        mHandler.sendEmptyMessage(2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_tupian:
                tpfangda();
                break;
            case R.id.imgbt_paizhao:
                picturePath = paizhao();
                break;
            case R.id.img_out_refresh://定位
                // Refresh only acts when tvResult already has text, and it leaves type as it is,
                // so a waiting punch still uploads on the next good fix.
                String str = tvResult.getText().toString();
                if (!TextUtils.isEmpty(str)) {
                    locationClient.setLocationOption(locationOption);
                    locationClient.startLocation();
                    mHandler.sendEmptyMessage(0);
                }
                break;
            case R.id.bt_out_dk://打卡
                type = 1;
                // The punch applies the high-accuracy option first; nothing is uploaded here, the
                // upload starts from mHandler when the fix arrives.
                locationClient.setLocationOption(locationOption);
                locationClient.startLocation();
                break;
            default:
                break;
        }
    }

    /**
     * Built with no Looper, the handler runs on the thread that creates the fragment, the UI
     * thread, where tvResult is updated.
     */
    Handler mHandler = new Handler() {
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                // 开始定位
                case 0:
                    tvResult.setText("正在定位...");
                    break;
                // 定位完成
                case 1:
                    AMapLocation loc = (AMapLocation) msg.obj;
                    String result = mapUtils.getLocationStr(loc);
                    tvResult.setText(result);

                    // requestadd sets type back to 0 first, so each punch causes at most one
                    // upload; a failed fix uploads nothing.
                    if (type == 1 && loc.getErrorCode() == 0) {// 打 卡
                        requestadd();
                    }
                    stopLocation();// 停止定位
                    break;
            }
        }

        ;
    };

    /**
     * The upload runs on a new thread because it is network work; its result comes back through
     * uploadHandler.
     */
    public void requestadd() {
        type = 0;
        // The note is trimmed, and picturePath is passed as it is now, which is "" when no photo
        // has been taken since the last success.
        String beizhu = editText_content.getText().toString().trim();
        String userid = UiUtil.getInformation(getActivity(), Setting.TELEPHONE);
        UploadRunnable networkTask = new UploadRunnable(userid, picturePath, beizhu, uploadHandler);
        Thread thread = new Thread(networkTask);
        thread.start();
    }

    private void tpfangda() {
        Intent intent = new Intent(getActivity(), EaseShowBigImageActivity.class);
        // When the file does not exist the viewer is still opened, only without the uri extra.
        File file = new File(picturePath);
        if (file.exists()) {
            Uri uri = Uri.fromFile(file);
            intent.putExtra("uri", uri);
        }
        getActivity().startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK shows the preview; the request code is not checked, so any successful
        // result reloads the image from picturePath.
        if (resultCode == Activity.RESULT_OK) {
            img_tupian.setImageBitmap(ImageUtil.PhotoSave(picturePath));
            img_tupian.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns the upload result code into a dialog on the main thread, since the no-argument
     * constructor binds it to the thread that created it in initParams.
     */
    class UploadHandler extends Handler {
        public UploadHandler() {
            super();
        }

        public UploadHandler(Looper L) {
            super(L);
        }

        // 接收提交结果
        @Override
        public void handleMessage(Message msg) {
            // The upload may end after the screen has gone.
            if (getActivity() == null) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    getActivity());
            // 0 and 3 mean success and clear the note and the photo; 1 and 4 mean failure
            // and keep the input for a retry. The codes come from ImageOutputStream.
            switch (msg.what) {
                case 0://成功
                    builder.setTitle("温馨提示");
                    builder.setMessage("\t\t\t\t\t督查打卡成功!");
                    builder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    // The note and photo are cleared only when the user taps the
                                    // button; the dialog is not set to non-cancelable, so closing
                                    // it with back keeps them.
                                    editText_content.setText("");
                                    img_tupian.setVisibility(View.GONE);
                                    picturePath = "";

                                }
                            }).create().show();
                    break;
                case 1://失败
                    builder.setTitle("温馨提示");
                    builder.setMessage("\t\t\t\t\t提交失败,请重试!");
                    builder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                }
                            }).create().show();
                    break;
                case 3://成功
                    builder.setTitle("温馨提示");
                    builder.setMessage("\t\t\t\t\t督查打卡成功!");
                    builder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    editText_content.setText("");
                                    img_tupian.setVisibility(View.GONE);
                                    picturePath = "";
                                }
                            }).create().show();
                    break;
                case 4://失败
                    builder.setTitle("温馨提示");
                    builder.setMessage("\t\t\t\t\t提交失败,请重试!");
                    builder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                }
                            }).create().show();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);

        }
    }

    /**
     * userid, note and photo path are copied when the runnable is built, but the coordinates come
     * from the outer fragment's fields when run executes.
     */
    class UploadRunnable implements Runnable {
        String userid;
        String content;
        String picturePath;
        Handler uploadHandler;

        public UploadRunnable(String userid, String picturePath,
                                 String content, Handler uploadHandler) {
            super();
            this.userid = userid;
            this.content = content;
            this.picturePath = picturePath;
            this.uploadHandler = uploadHandler;
        }

        @Override
        public void run() {
            // Parameters are joined onto the base URL after "?" as name=value pairs; only the note
            // is URL-encoded, the other values are appended as they are.
            StringBuffer sb = new StringBuffer(VolleyUtil.getAbsoluteUrl(Setting.AttendanceOut + "?"));
            sb.append("telephone=").append(userid);
            sb.append("&lng=").append(lng);
            sb.append("&lat=").append(lat);
            sb.append("&telephonetype=").append("android");
            sb.append("&errorange=").append(acc);

            if (content != null) {
                try {
                    // Spaces are removed before UTF-8 encoding, so a note "at site A" is sent as
                    // "atsiteA", with any non-ASCII text percent-encoded.
                    sb.append("&explain=").append(URLEncoder.encode(content.replace(" ", ""), "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                sb.append("&explain=");
            }
            // ImageRemote receives the full URL, a reduced copy of the photo from
            // ImageUtil.getSmallPicture, and the handler that gets its result code.
            ImageOutputStream.ImageRemote(sb, ImageUtil.getSmallPicture(picturePath), uploadHandler);
        }
    }
}
