/*
 * Shows a team's members on an AMap map. On creation a background thread posts the user's phone
 * number to the employee servlet, and the reply goes through message_handler on the UI thread.
 * That reply fills the group and member arrays, binds the group list to the drawer and starts
 * location requests for the first five members. Each location request posts a member's stored
 * value to the location servlet and returns the reply, with the group and member indices, for
 * initaddress to parse into a marker and a camera move. The drawer switches between the group list
 * and one group's member list, where picking a member fetches that member's location.
 */
package com.belriria.yishuji.activity.work;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ParseException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.belriria.androidlib.utils.Setting;
import com.belriria.androidlib.utils.UiUtil;
import com.belriria.yishuji.R;
import com.belriria.yishuji.adapter.YgAdapter;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 团队定位
 */
public class TuanduiActivity extends Activity implements View.OnClickListener,
		AMap.OnMapLoadedListener, AMap.OnMarkerClickListener,
		AMap.OnInfoWindowClickListener {

	/**
	 * Obtained once from mMapView; setUpMap runs only when it is first obtained.
	 */
	private AMap mAMap;
	private MapView mMapView;
	private TextView tv_td_return;
	private TextView tv_address;
	private TextView tv_name;
	private TextView tv_time;
	private ImageButton imgbt_gr_add;
	/**
	 * Shared by both drawer views: cleared and refilled each time the list switches between groups
	 * and members.
	 */
	List<String> list_info = new ArrayList<String>();// 绑定数据时的中间存储数据
	YgAdapter adapter;
	private ListView listview_drawer;
	/**
	 * Group names by group index; only as many entries as the server returned are filled.
	 */
	private String[] bumen;
	ProgressDialog progressdialog;
	/**
	 * Member names by [group][member], filled together with bumenrs.
	 */
	private String[][] yuangong;
	/**
	 * Per member, the value later sent as the telephone parameter of the location request, read
	 * from the member's ipaddress field.
	 */
	private String[][] yuangongwz;
	/**
	 * Member count of each group; bounds the loop in inityuangong.
	 */
	private int[] bumenrs;
	// 需要显示位置的员工所在部门及序号
	private int[] xsyg = new int[5];
	/**
	 * Paired with xsyg: entry k holds the member index inside group xsyg[k]; initjson fills at
	 * most five pairs.
	 */
	private int[] xsygwz = new int[5];
	/**
	 * Initial camera centre applied in setUpMap.
	 */
	LatLng marker1 = new LatLng(39.90403, 116.407525);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		initView(savedInstanceState);

		// 创建数据
		bumen = new String[100];// 部门个数小于100个
		// Allocated before initView() starts the employee thread, because initjson writes its
		// reply into these arrays; more than 100 groups or 1000 members in one group run past
		// their bounds.
		yuangong = new String[100][1000];// 部门人数小于1000个
		bumenrs=new int[100];//部门人数
		yuangongwz=new String[100][1000];//员工的位置

		// 初始化数据包括各控件的监听
		initView();
	}

	// 初始化地图数据
	private void initView(Bundle savedInstanceState) {
		mMapView = (MapView) findViewById(R.id.gdmapsView);
		// The saved state must reach the MapView before getMap is used.
		mMapView.onCreate(savedInstanceState);

		if (mAMap == null) {
			mAMap = mMapView.getMap();
			setUpMap();
		}
	}

	// 设置地图监听及初始视角
	private void setUpMap() {
		mAMap.setOnMapLoadedListener(this);
		mAMap.setOnMarkerClickListener(this);
		mAMap.setOnInfoWindowClickListener(this);
		// Two separate moves: recentre on marker1, then set zoom level 13.
		mAMap.moveCamera(CameraUpdateFactory.changeLatLng(marker1));
		mAMap.moveCamera(CameraUpdateFactory.zoomTo(13));

	}

	// 生成点标记
	private void addMarkersToMap(LatLng candidate, String name, String address,
			String time) {
		// Anchored at its centre, default icon with hue 0, draggable; its info window is opened
		// straight away below.
		Marker mMarker = mAMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
				.position(candidate).title(name)
				.icon(BitmapDescriptorFactory.defaultMarker(0))
				.draggable(true).period(5));
		tv_name.setText(name);
		// Keeps the first 19 characters of createtime; a shorter value throws here.
		tv_time.setText(time.substring(0, 19));
		tv_address.setText(address);
		mMarker.showInfoWindow();
	}

	// 初始化控件
	private void initView() {
		tv_td_return = (TextView) findViewById(R.id.tv_td_return);
		tv_td_return.setOnClickListener(this);
		imgbt_gr_add = (ImageButton) findViewById(R.id.imgbt_gr_add);
		imgbt_gr_add.setOnClickListener(this);
		tv_name = (TextView) findViewById(R.id.tv_locname);
		tv_address = (TextView) findViewById(R.id.address);
		tv_time = (TextView) findViewById(R.id.time);

		// 获取部门和员工信息的线程
		findinfoyg();

	}

	// 获取部门和员工信息的线程
	private void findinfoyg() {
		// Network work runs off the UI thread; the result comes back as a what=2 message to
		// message_handler.
		findinfoygRunnable yuangonginfo = new findinfoygRunnable();
		Thread yuangongThread = new Thread(yuangonginfo);
		yuangongThread.start();
	}
	/**
	 * 
	 * 初始化部门信息
	 */
	public void initbumen(final int length) {

		listview_drawer = (ListView) findViewById(R.id.listview_drawer);
		list_info.clear();

		for (int i = 0; i < length; i++) {
			list_info.add(bumen[i]);
		}
		// 准备绑定
		listview_drawer.setAdapter(new YgAdapter(this, list_info));
		// length is captured so the member list's back row can rebuild this same group list.
		listview_drawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int itemPosition,
					long id) {
				if (mAMap != null) {
					// Markers from earlier lookups are removed before the group's members are
					// shown.
					mAMap.clear();
				}
				inityuangong(itemPosition,length);
			}
		});
	}

	/**
	 * 初始化部门对应人的信息
	 */
	
	public void inityuangong(final int position,final int length) {

		listview_drawer = (ListView) findViewById(R.id.listview_drawer);
		list_info.clear();
		// Row 0 is the back entry, so member i appears at row i+1.
		list_info.add("<<");
		for (int i = 0; i < bumenrs[position]; i++) {
			list_info.add(yuangong[position][i]);
		}
		// 准备绑定
		listview_drawer.setAdapter(new YgAdapter(this, list_info));

		listview_drawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int itemPosition,
					long id) {
				if(itemPosition==0){
					if (mAMap != null) {
					mAMap.clear();
					}
					// 返回部门列表
					initbumen(length);
				}else{
				// 被点击后显示颜色
				view.setSelected(true);
				// Row minus one gives the member index; the reply reaches initaddress through
				// message_handler carrying these indices.
				findaddressRunnable address = new findaddressRunnable(position,
						itemPosition - 1);
				Thread addressThread = new Thread(address);
				addressThread.start();
			}}
		});
	}

	/**
	 * 初始化地址信息
	 * 
	 * @param jsonstr
	 */
	
	LatLng[] wz=new LatLng[5];
	int jj=0;//记录同一时间内绑定位置的次数
	/**
	 * Runs on the UI thread from the what=1 handler case. The reply must have isError equal to the
	 * string "false" and a result that is itself JSON text with lat, lng, address and createtime;
	 * otherwise lat and lon stay 0, no marker is drawn, yet the call still counts in jj and (0,0)
	 * is stored.
	 */
	public void initaddress(String jsonstr,String username) {
		// 解析列表信息
		   double lat = 0;
		   double lon = 0;
		   String addr = null;
		   String time = null;
         
			try {
				JSONObject jsonObjectReq = new JSONObject(jsonstr);
				String isError = jsonObjectReq.getString("isError");
				String result = jsonObjectReq.getString("result");
				if(isError.equals("false")){
					
					JSONObject jsonobj=new JSONObject(result);
					 lat=jsonobj.getDouble("lat");
					 lon=jsonobj.getDouble("lng");
					 addr=URLDecoder.decode(jsonobj.getString("address"));
					 time=jsonobj.getString("createtime");
					 
				} 
				
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
		// The smaller value is taken as latitude: a reply with lat 116.4 and lng 39.9 becomes
		// latitude 39.9, longitude 116.4.
		if(lat>lon){
			double temp=lat;
			lat=lon;
			lon=temp;
		}
		// 获取地址
		LatLng candidate = new LatLng(lat, lon);
		// Only the first five points are kept in wz; jj keeps counting past five and is never
		// reset in this class.
		if(jj<5){
			wz[jj]=candidate;
			jj++;
		}else{
			jj++;
		}
		// Both coordinates zero is treated as no position, so the camera stays put and no marker
		// is added.
		if(lat!=0&&lon!=0){
			mAMap.moveCamera(CameraUpdateFactory.changeLatLng(candidate));
			// 根据点生成标记
			addMarkersToMap(candidate, username, addr, time);
			mAMap.moveCamera(CameraUpdateFactory.zoomTo(15));
		}
		// For the first five calls the camera is refit to every stored point, overriding the zoom
		// 15 above; padding is 10 pixels, 150 on the fifth. From the sixth call on, the default
		// case leaves the view centred on the newest marker at zoom 15.
		switch (jj) {
		case 1:
			LatLngBounds bounds = new LatLngBounds.Builder().include(wz[0]).build();
			mAMap.moveCamera(CameraUpdateFactory
					.newLatLngBounds(bounds, 10));
			break;
		case 2:
			LatLngBounds bounds2 = new LatLngBounds.Builder().include(wz[0]).include(wz[1]).build();
			mAMap.moveCamera(CameraUpdateFactory
					.newLatLngBounds(bounds2, 10));
			break;
		case 3:
			LatLngBounds bounds3 = new LatLngBounds.Builder().include(wz[0]).include(wz[1]).include(wz[2]).build();
			mAMap.moveCamera(CameraUpdateFactory
					.newLatLngBounds(bounds3, 10));
			break;
		case 4:
			LatLngBounds bounds4 = new LatLngBounds.Builder().include(wz[0]).include(wz[1]).include(wz[2]).include(wz[3]).build();
			mAMap.moveCamera(CameraUpdateFactory
					.newLatLngBounds(bounds4, 10));
			break;
		case 5:
			LatLngBounds bounds5 = new LatLngBounds.Builder().include(wz[0]).include(wz[1]).include(wz[2]).include(wz[3]).include(wz[4]).build();
			mAMap.moveCamera(CameraUpdateFactory
					.newLatLngBounds(bounds5, 150));
			break;

		default:
			break;
			
		}
		}
	// 实现点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_td_return:
			finish();
			break;
		case R.id.imgbt_gr_add:
			// Opens MapActivity and closes this screen.
			startActivity(new Intent(TuanduiActivity.this, MapActivity.class));
			finish();
			break;

		default:
			break;
		}

	}
	/**
	 * Created on the UI thread while the activity is built, so handleMessage runs there and may
	 * touch views; both worker threads reach the UI only through it.
	 */
	private Handler message_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 1 is a location reply with arg1/arg2 as group and member indices, what 2 the
			// employee list; any other value, including 4 from failed requests, shows the network
			// toast.
			switch (msg.what) {
			case 1:
				String str = (String) msg.obj;
				String username=yuangong[msg.arg1][msg.arg2];//员工名字
				initaddress(str,username);
				
				break;
			case 2:
				String json = (String) msg.obj;
				initjson(json);
				break;
			default:
				UiUtil.toast(getApplication(), "网络不稳定，请重试!");
				break;
			}
		}

		// 解析获得json数据，获得每个部门的所有员工的信息
		private void initjson(String json) {
			// Expects result to be JSON array text of groups, each with vehgroupname and vehicles,
			// itself array text of members with cph and ipaddress. Any exception, including
			// running past the array sizes, is printed and skips the rest, so neither the group
			// list nor any location thread appears.
			try {
				JSONObject s = new JSONObject(json);
				// 获得所有信息
				String shuzu = s.getString("result");
				// 保存所有部门信息
				JSONArray jsonarray = new JSONArray(shuzu);

				int kk=0;//记录需要显示信息的数量
				
				for (int i = 0; i < jsonarray.length(); i++) {
					JSONObject bumenobj = (JSONObject) jsonarray.get(i);
					bumen[i] = URLDecoder.decode(bumenobj.getString("vehgroupname"));
					String member = bumenobj.getString("vehicles");
					// 保存部门员工信息
					JSONArray memberjsonarray = new JSONArray(member);
					bumenrs[i]=memberjsonarray.length();
							for (int j = 0; j < memberjsonarray.length(); j++) {
								JSONObject memberjsonobj = (JSONObject) memberjsonarray
										.get(j);
								yuangong[i][j]= URLDecoder.decode(memberjsonobj
										.getString("cph"));
								yuangongwz[i][j]=memberjsonobj.getString("ipaddress");
								
								// Records the first five members in reading order across groups;
								// groups of 3 and 4 members give (0,0), (0,1), (0,2), (1,0),
								// (1,1).
								if(kk<5){
									xsyg[kk]=i;
									xsygwz[kk]=j;
									kk++;
								}
							}
				}
				// The group list is bound first; each started thread later reports back as a
				// what=1 message.
				initbumen(jsonarray.length());
				for(int j=0;j<kk;j++){
					findaddressRunnable address = new findaddressRunnable(xsyg[j],
							xsygwz[j]);
					Thread addressThread = new Thread(address);
					addressThread.start();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	};

	
	/**
	 * 
	 * 注意：网路请求
	 * 
	 */
	// 网络请求得到员工信息
	class findinfoygRunnable implements Runnable {
		public findinfoygRunnable() {
		}

		@Override
		public void run() {
			try {
				// 定义请求路径
				URL url = new URL(Setting.SYS_IP + "/EmployeeSelectServlet");
				HttpPost httpRequest = new HttpPost(url.toString());
				// 向服务器传递当前用户的电话号码
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// Read through UiUtil under the Setting.TELEPHONE key.
				String userid = UiUtil.getInformation(
						getApplicationContext(), Setting.TELEPHONE);
				params.add(new BasicNameValuePair("telephone", userid));
				httpRequest
						.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
				// 创建一个网络请求连接
				DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
				// 设置请求超时
				defaultHttpClient.getParams().setParameter(
						CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
				// 设置等待超时
				defaultHttpClient.getParams().setParameter(
						CoreConnectionPNames.SO_TIMEOUT, 10000);
				// 执行操作
				HttpResponse httpResponse = defaultHttpClient
						.execute(httpRequest);
				// 判断响应状态码是否为200 表示请求已经成功，请求所希望的响应头或数据体将随此响应返回。
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					// 得到响应返回的字符串
					String strResult = EntityUtils.toString(httpResponse
							.getEntity());

					// 传递给handler信息
					Message msg = new Message();
					msg.obj = strResult;
					msg.what = 2;
					// 将消息发送给handle
					message_handler.sendMessage(msg);
				} else {
					// A non-200 status becomes message 4, handled by the toast case.
					message_handler.sendEmptyMessage(4);
				}

			} catch (MalformedURLException e) {
				// These two failures are only printed; no message is sent, so the drawer stays
				// empty.
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				// After an I/O failure the worker waits two seconds before posting message 4.
				SystemClock.sleep(2000);
				message_handler.sendEmptyMessage(4);
				e.printStackTrace();
			}
		}

	}
	

	// 网络请求得到员工地址信息
	class findaddressRunnable implements Runnable {
		public int position;// 第几个部门
		public int position1;// 第几个员工

		/**
		 * run reads the shared yuangongwz array with these indices, so it must already be filled.
		 */
		public findaddressRunnable(int position, int position1) {
			this.position = position;
			this.position1 = position1;
		}

		@Override
		public void run() {
			try {
				// 使用对应员工的telephone获取位置
				// 定义请求路径
				URL url = new URL(Setting.SYS_IP + "/SelectLocationServlet");
				HttpPost httpRequest = new HttpPost(url.toString());
				// 向服务器传递员工的电话号码
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// The member's stored ipaddress value is sent under the telephone parameter.
				String telephone =yuangongwz[position][position1];
				params.add(new BasicNameValuePair("telephone", telephone));
				httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
				// 创建一个网络请求连接
				DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
				// 设置请求超时
				defaultHttpClient.getParams().setParameter(
						CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
				// 设置等待超时
				defaultHttpClient.getParams().setParameter(
						CoreConnectionPNames.SO_TIMEOUT, 10000);
				// 执行操作
				HttpResponse httpResponse = defaultHttpClient
						.execute(httpRequest);
			
				
				
							// 判断响应状态码是否为200 表示请求已经成功，请求所希望的响应头或数据体将随此响应返回。
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					// 得到响应返回的字符串
					String strResult = EntityUtils.toString(httpResponse
							.getEntity());

					// 传递给handler信息
					Message msg = new Message();
					msg.obj = strResult;
					msg.what = 1;
					// The indices travel back with the reply so the handler can look up the
					// member's name.
					msg.arg1 = position;
					msg.arg2 = position1;
					// 将消息发送给handle
					message_handler.sendMessage(msg);
				} else {
					message_handler.sendEmptyMessage(4);
				}

			} catch (MalformedURLException e) {
				// Failures here are only printed and no message reaches the handler, so that
				// member simply gets no marker.
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}
	
	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false leaves the click to the map's default handling.
		return false;
	}

	@Override
	public void onMapLoaded() {
		// 输出已绑定位置的次数
		System.out.println(jj);
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		// Clicking any info window clears every marker on the map, then destroys the clicked one.
		if (mAMap != null) {
			mAMap.clear();
		}
		marker.destroy();
	}

	/**
	 * 同步地图生命周期
	 */
	@Override
	public void onResume() {
		super.onResume();
		// The MapView only resumes, pauses and releases its rendering when the activity forwards
		// these lifecycle calls.
		mMapView.onResume();
	}

	/**
	 * 同步地图生命周期
	 */
	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();

	}

	/**
	 * 同步地图生命周期
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

}
