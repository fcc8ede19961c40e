/*
 * Office check-in screen that finds the device with AMap location, shows the address, and sends a
 * punch to the server when one of two punch buttons started the fix. A button sets type and starts
 * locating. onLocationChanged stores latitude, longitude and accuracy as strings and posts message
 * 1 to mHandler, which shows the address, calls requestKaoQinsb when type is 1 or 2 and the fix
 * has no error, then stops locating. The fields type, geoLat, geoLng and acc are shared between
 * the listener, the handler and the request. A successful answer resets type to 3 and saves the
 * punch kind and day.
 */
package com.belriria.yishuji.fragment.Attendance;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belriria.androidlib.utils.Setting;
import com.belriria.androidlib.utils.TimeUtil;
import com.belriria.androidlib.utils.UiUtil;
import com.belriria.androidlib.utils.VolleyUtil;
import com.belriria.androidlib.volley.MyJsonObjectRequest;
import com.belriria.yishuji.R;
import com.belriria.yishuji.utils.mapUtils;

import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONObject;

public class AttendanceOfficeFragment extends Fragment implements View.OnClickListener, AMapLocationListener {
    private ImageButton ib_kq_refresh;
    private Button bt_kq_dk;
    private Button bt_kq_dk1;
    private TextView tvResult;
    public static final String ARG_PAGE = "ARG_PAGE";
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * Picks what the next good fix does: 1 or 2 sends a punch with that attendancetype, 3 only
     * shows the place. Starting at 3 means the fix started by initMap sends nothing.
     */
    int type = 3;
    /**
     * These stay null until the first fix; requestKaoQinsb only runs from message 1, which
     * onLocationChanged posts after filling them, so a request never sees them unset.
     */
    String geoLat;
    String geoLng;
    String acc;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initParams();
        // initMap starts locating immediately, so the listener and handler can fire before any
        // button is pressed; initParams must come first so tvResult is set when they do.
        initMap();
    }

    private void initParams() {
        ib_kq_refresh = (ImageButton) getActivity().findViewById(R.id.ib_kq_refresh);
        bt_kq_dk = (Button) getActivity().findViewById(R.id.bu_kaoqiing);
        bt_kq_dk1 = (Button) getActivity().findViewById(R.id.bu_kaoqiing1);
        ib_kq_refresh.setOnClickListener(this);
        bt_kq_dk.setOnClickListener(this);
        bt_kq_dk1.setOnClickListener(this);
        tvResult = (TextView) getActivity().findViewById(R.id.tv_kq_loction);
    }


    private void initMap() {
        locationClient = new AMapLocationClient(getActivity());
        locationOption = new AMapLocationClientOption();
        // This option only reaches the client in Refresh, so the first fix and the fixes started
        // by the punch buttons use the client's own settings until Refresh has run once.
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationClient.setLocationListener(this);
        locationClient.startLocation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_kq_refresh://定位
                // Setting 3 here also drops a punch still waiting for a good fix or a retry, so
                // refreshing after a failed punch does not send it.
                type = 3;
                Refresh();
                break;
            case R.id.bu_kaoqiing:
                type = 1;
                // Nothing is sent here; the punch goes out from mHandler when this fix arrives,
                // using type as set on the line above.
                locationClient.startLocation();
                break;
            case R.id.bu_kaoqiing1:
                type = 2;
                locationClient.startLocation();
                break;
            default:
                break;
        }
    }

    private void Refresh() {
        // Refresh does nothing while tvResult is empty; otherwise message 0 shows a locating
        // notice that the next message 1 replaces with the address.
        String str = tvResult.getText().toString();
        if (!TextUtils.isEmpty(str)) {
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
            mHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationClient != null) {
            locationClient.onDestroy();//销毁定位客户端
            locationClient = null;
            locationOption = null;
        }
        // A fix still queued would stop the client just cleared, and an answer still coming
        // would show its dialog with no activity.
        mHandler.removeCallbacksAndMessages(null);
        VolleyUtil.getInstance(getActivity()).cancelRequests(VolleyUtil.TAG);
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null) {
            // Stored before the message is posted, so the request made from message 1 carries the
            // coordinates of this same fix, while the message itself carries the location for
            // display.
            geoLat = String.valueOf(location.getLatitude());
            geoLng = String.valueOf(location.getLongitude());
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
        // mHandler has no case for 2, so this message has no effect.
        mHandler.sendEmptyMessage(2);
    }

    /**
     * Built with no Looper, the handler binds to the thread that creates the fragment, so its
     * cases run on the UI thread where tvResult and dialogs may be touched.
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

                    // The check runs before stopLocation, and type is only reset to 3 once the
                    // server reports success, so a failed request or fix leaves type at 1 or 2 and
                    // the next fix posts again. A failed fix posts nothing.
                    if ((type == 1 || type == 2) && loc.getErrorCode() == 0) {
                        requestKaoQinsb();
                    }
                    stopLocation();// 停止定位
                    break;
            }
        }

        ;
    };

    /**
     * The page number goes into the arguments; nothing in this class reads ARG_PAGE back.
     */
    public static AttendanceOfficeFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        AttendanceOfficeFragment pageFragment = new AttendanceOfficeFragment();
        pageFragment.setArguments(args);
        return pageFragment;
    }

    private void requestKaoQinsb() {
        // The saved telephone identifies the user; attendancetype is 1 or 2 here, since the
        // handler only calls this method for those values.
        String telephone = UiUtil.getInformation(getActivity(), Setting.TELEPHONE);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("telephone", telephone);
        params.put("attendancetype", String.valueOf(type));
        params.put("lng", geoLng);
        params.put("lat", geoLat);
        params.put("errorrange", acc);
        params.put("battery", Setting.BATTERY);             //电池电量
        params.put("telephonetype", "android");
        String url = VolleyUtil.getAbsoluteUrl(Setting.AttendanceOffice);
        MyJsonObjectRequest updateJsonRequest = new MyJsonObjectRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                        try {

                            // A missing isError or errorMessage key, or a badly encoded
                            // errorMessage, throws into the catch below before type is reset, so
                            // no dialog shows and type stays 1 or 2.
                            String isError = response.getString("isError");
                            String errorMessage = URLDecoder.decode(response.getString("errorMessage"), "utf-8");
                            if (isError.equals("false")) {
                                if (type == 1) {
                                    type = 3;
                                    // The saved kind is one ahead of the punch: a type 1 punch
                                    // stores "2" and a type 2 punch stores "3". The time saved is
                                    // the first 11 characters of TimeUtil.getTimeNow().
                                    UiUtil.saveInformation(getActivity(), Setting.ATTENDANCETYPE, "2");//上班
                                    UiUtil.saveInformation(getActivity(), Setting.ATTENDANCETIME, TimeUtil.getTimeNow().substring(0, 11));
                                } else if (type == 2) {
                                    type = 3;
                                    UiUtil.saveInformation(getActivity(), Setting.ATTENDANCETYPE, "3");//下班
                                    UiUtil.saveInformation(getActivity(), Setting.ATTENDANCETIME, TimeUtil.getTimeNow().substring(0, 11));
                                }

                                builder.setTitle("温馨提示");
                                builder.setMessage("\t\t\t\t\t考勤成功!");
                                builder.setCancelable(false);
                                builder.setPositiveButton("确定",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                dialog.dismiss();
                                            }
                                        }).create().show();
                            } else {
                                builder.setTitle("温馨提示");
                                builder.setMessage(errorMessage);
                                builder.setCancelable(false);
                                builder.setPositiveButton("确定",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                dialog.dismiss();
                                            }
                                        }).create().show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure only shows a toast; no dialog appears and the saved
                        // punch kind and day stay unchanged.
                        UiUtil.toast(getActivity(), R.string.net_error);
                    }
                });
        // Volley delivers the listeners above on the main thread, so they can build dialogs
        // directly.
        VolleyUtil.getInstance(getActivity()).addToRequestQueue(updateJsonRequest);
    }
}
