/*
 * Fills the personal page: the user's name and role from stored settings, and an avatar fetched
 * from the server. initView runs on every onStart. Each time, it re-finds the views, sets the
 * texts, sends the Personalinformation request through updateServerData, and registers this
 * fragment as touch listener on four rows. onTouch swaps in a pressed background on ACTION_DOWN.
 * On ACTION_UP it restores the normal background and starts that row's activity.
 */
package com.belriria.yishuji.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belriria.androidlib.utils.Setting;
import com.belriria.androidlib.utils.UiUtil;
import com.belriria.androidlib.utils.VolleyUtil;
import com.belriria.androidlib.volley.MyJsonObjectRequest;
import com.belriria.yishuji.R;
import com.belriria.yishuji.activity.setting.AboutActivity;
import com.belriria.yishuji.activity.setting.CountActivity;
import com.belriria.yishuji.activity.setting.GerenActivity;
import com.belriria.yishuji.activity.setting.QfphActivity;
import com.belriria.yishuji.utils.BitMap;
import com.belriria.yishuji.view.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONObject;

public class MyFragment extends Fragment implements View.OnTouchListener {

	/**
	 * Fragments need a public no-argument constructor so the system can recreate them.
	 */
	public MyFragment() {
		
	}
	private LinearLayout linear_gerenxinxi;
	private LinearLayout linear_wo_qinfen;
	private LinearLayout linear_wo_count;
	private LinearLayout linear_wo_about;
	private TextView tv_ygname;
	private TextView tv_work;
	private CircleImageView head_img; // 自定义的控件，继承了ImageView，圆形图片，头像
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_setting, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Nothing is set up here; setup lives in onStart so that it repeats each time the fragment
		// becomes visible.
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onStart() {
		super.onStart();
		// Because initView runs on each start, the profile request is sent again every time.
		initView();		
	}
	private void initView(){

        // Views are looked up in the fragment's own root view, which exists after onCreateView.
        linear_gerenxinxi = (LinearLayout) getView().findViewById(R.id.linear_gerenxinxi);
        linear_wo_qinfen = (LinearLayout) getView().findViewById(R.id.linear_wo_qinfen);
        linear_wo_count = (LinearLayout) getView().findViewById(R.id.linear_wo_set);
        linear_wo_about = (LinearLayout) getView().findViewById(R.id.linear_wo_about);
        tv_ygname=(TextView) getView().findViewById(R.id.tv_my_name);
        tv_work=(TextView)getView().findViewById(R.id.tv_my_cph);
        head_img=(CircleImageView)getView().findViewById(R.id.head_img);

        String name=UiUtil.getInformation(getActivity(),Setting.USERNAME);
		try {
			// The stored name is URL-encoded; if decoding throws, the name text is never set.
			name=URLDecoder.decode(name, "UTF-8");
			tv_ygname.setText(name);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String position=UiUtil.getInformation(getActivity(), Setting.POSITION);
		// POSITION must hold an integer string, since Integer.parseInt throws otherwise. Values
		// other than 0 and 1 leave tv_work unchanged.
		int i=Integer.parseInt(position);
		if(i==0){
		    tv_work.setText("党政领导");
		}else if(i==1){
			tv_work.setText("第一书记");
		}
		updateServerData();
        // 按下和抬起时切换背景并跳转
        linear_gerenxinxi.setOnTouchListener(this);
        linear_wo_qinfen.setOnTouchListener(this);
        linear_wo_count.setOnTouchListener(this);
        linear_wo_about.setOnTouchListener(this);

    }
	@Override
	public boolean onTouch(View v, MotionEvent event) {// 点击触发uI
		// The pressed drawables end in 1 and the normal ones omit it; two rows share the same
		// pair.
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			switch (v.getId()) {
			case R.id.linear_gerenxinxi:
				v.setBackgroundResource(R.drawable.touxian1);
				break;
			case R.id.linear_wo_qinfen:
				v.setBackgroundResource(R.drawable.linearlayout_backdai1);
				break;
			case R.id.linear_wo_set:
				v.setBackgroundResource(R.drawable.linearlayout_background1);
				break;
			case R.id.linear_wo_about:
				v.setBackgroundResource(R.drawable.linearlayout_backdai1);
				break;
			default:
				break;
			}
		}
		if(event.getAction()==MotionEvent.ACTION_UP){
			switch (v.getId()) {
			case R.id.linear_gerenxinxi:
				v.setBackgroundResource(R.drawable.touxian);
				startActivity(new Intent(getActivity(),GerenActivity.class));
				break;
			case R.id.linear_wo_qinfen:
				v.setBackgroundResource(R.drawable.linearlayout_backdai);
				startActivity(new Intent(getActivity(),QfphActivity.class));
				break;
			case R.id.linear_wo_set:
				v.setBackgroundResource(R.drawable.linearlayout_background);
				startActivity(new Intent(getActivity(),CountActivity.class));
				break;
			case R.id.linear_wo_about:
				v.setBackgroundResource(R.drawable.linearlayout_backdai);
				startActivity(new Intent(getActivity(),AboutActivity.class));
				break;
			default:
				break;
			}
		}
		// Returning true consumes every event, which keeps later events of the gesture, including
		// ACTION_UP, coming to this listener.
		return true;
	}

	/**
	 * 从服务器获取个人信息并显示头像
	 */
	private void updateServerData() {
		// The telephone is URL-decoded here as ISO-8859-1, unlike the UTF-8 used for the name.
		String userid = UiUtil.getInformation(getActivity(), Setting.TELEPHONE);
		try {
			userid = URLDecoder.decode(userid, "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("telephone", userid);
		String url = VolleyUtil.getAbsoluteUrl("Personalinformation");
		MyJsonObjectRequest updateJsonRequest = new MyJsonObjectRequest(Request.Method.POST, url,
				params,
				(new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						JSONObject updateJsonObject = null;
						try {
							// Each getString throws if its key is absent. A response lacking any
							// of these four keys goes to the catch, and neither the avatar nor a
							// message is shown.
							String isError = response.getString("isError");
							response.getString("errorType");
							String errorMessage = response.getString("errorMessage");
							errorMessage = URLDecoder.decode(errorMessage, "utf-8");
							String result = response.getString("result");
							// isError is compared as text, so only the exact string "false" counts
							// as success.
							if(isError.equals("false")){
								updateJsonObject = new JSONObject(result);
								String img = updateJsonObject
										.getString("header");
								// The one-argument decode uses the platform default charset.
								img = URLDecoder.decode(img);
								// For example, a header of "a.jpg" loads PICTUREDOWNLOADURL +
								// "a.jpg" into head_img at 60 by 60. An empty header shows the
								// bundled user drawable instead.
								if (img.length() > 0) {
									BitMap.BitmapManager.INSTANCE
											.loadBitmap(
													Setting.PICTUREDOWNLOADURL+img,
													head_img, 60,
													60);
								} else {
									head_img
											.setImageResource(R.drawable.user);
								}

							}else{
								UiUtil.toast(getActivity(),errorMessage);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}), new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A network failure shows a toast and leaves the current avatar as it is.
						UiUtil.toast(getActivity(),R.string.net_error);
					}
				});
        // 将该请求加入请求队列进行请求
		VolleyUtil.getInstance(getActivity()).addToRequestQueue(updateJsonRequest);
	}
}
