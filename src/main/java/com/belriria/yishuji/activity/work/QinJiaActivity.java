/*
 * Builds a leave-request screen: the user picks start and end dates, a leave type, a note, up to
 * three approvers and three copy recipients, and may attach a camera photo, then the request is
 * uploaded. onCreate wires the views and fires a Volley request that fills the type spinner. The
 * date dialogs set startDate and endDate and derive the day count. Results from addActivity fill
 * the approver and copy slots in order. submit validates the form and starts a background thread,
 * whose outcome returns through submitHandler. The phone, name, counter, photo-path and type-id
 * fields are shared state that the upload reads when it runs.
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
import com.belriria.androidlib.utils.TimeUtil;
import com.belriria.androidlib.utils.UiUtil;
import com.belriria.androidlib.utils.VolleyUtil;
import com.belriria.androidlib.volley.MyJsonObjectRequest;
import com.belriria.yishuji.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class QinJiaActivity extends Activity implements View.OnClickListener{
	private TextView tv_qj_return;
	private Button bt_qinjia_submit;
	private DatePickerDialog dialog;
	private Calendar calendar;
	private LinearLayout linear_start;
	private LinearLayout linear_end;
	private TextView cc_cfrq;
	private EditText et_content;
	/**
	 * Set by the start dialog as year-month-day with an unpadded month. endDateDialog requires it
	 * to be non-empty before it accepts an end date.
	 */
	public String startDate;
	private TextView tv_cc_end;
	private TextView edit_day;
	private ImageView img_add_sp;
	private ImageView img_add_cs;
	private ImageView img_qj_paizhao;
	private ImageView img_qj_tupian;
	private Spinner sp_qj_type;
	/**
	 * Filled by SpinnerSelectedListener. It stays null until the type list has loaded and an item
	 * has been selected.
	 */
	String selectedTypeId;
	ArrayAdapter<String> adapter;
	/**
	 * Parallel arrays of the same length built in qjType, so index i in one matches index i in the
	 * other.
	 */
	String[] typeIds,typeNames;
	public String endDate;
	private TextView tv_ty_name1,tv_ty_name2,tv_ty_name3,tv_ty_name4,tv_ty_name5,tv_ty_name6;
	/**
	 * Path returned by ImageUtil.paizhao. It is read by tpfangda, by onActivityResult on
	 * RESULT_OK, and by postData for the upload. While it is empty, tpfangda finds no file.
	 */
	String picturePath="";
	
	private LinearLayout cc_two;
	private LinearLayout linear_type;
	
	private ImageView imgve_qj_map1;
	private ImageView imgve_qj_map2;
	private ImageView imgve_qj_map3;
	private ImageView imgve_qj_copy1;
	private ImageView imgve_qj_copy2;
	private ImageView imgve_qj_copy3;
	
	/**
	 * Approver phones default to "" so that postData can append them unconditionally. sptel1 alone
	 * is checked in submit.
	 */
	private String sptel1="";
	private String sptel2="";
	private String sptel3="";
	/**
	 * Number of approver slots filled so far, from 0 to 3. It selects which avatar and name view
	 * the next result fills.
	 */
	private int picturecount=0;
	
	/**
	 * Same role as picturecount, but for the copy-recipient slots and cstel1..cstel3.
	 */
	private int picturecs=0;
	private String cstel1="";
	private String cstel2="";
	private String cstel3="";
	/**
	 * name1 to name3 mirror the approver slots and name4 to name6 the copy slots. They are only
	 * shown in the name TextViews, never uploaded.
	 */
	private String name1="";
	private String name2="";
	private String name3="";
	private String name4="";
	private String name5="";
	private String name6="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qinjia);
		// initView must run first, because qjType's response handler and the click listeners rely
		// on the views being bound.
		initView();
		qjType();
	}
	/**
	 * Binds every view and registers this activity as the click listener. onClick then dispatches
	 * on the view id.
	 */
	private void initView() {
		tv_qj_return = (TextView) findViewById(R.id.tv_qj_return);
		bt_qinjia_submit = (Button) findViewById(R.id.bt_qinjia_submit);
		tv_qj_return.setOnClickListener(this);
		bt_qinjia_submit.setOnClickListener(this);
		linear_start = (LinearLayout) findViewById(R.id.linear_start);
		linear_start.setOnClickListener(this);
		linear_end = (LinearLayout) findViewById(R.id.linear_end);
		linear_end.setOnClickListener(this);
		et_content = (EditText) findViewById(R.id.et_content);
		cc_cfrq = (TextView) findViewById(R.id.cc_cfrq);
		tv_cc_end = (TextView) findViewById(R.id.tv_cc_end);
		edit_day = (TextView) findViewById(R.id.text_day);
		img_add_sp = (ImageView) findViewById(R.id.img_add_sp);
		img_add_cs = (ImageView) findViewById(R.id.img_add_cs);
		img_add_sp.setOnClickListener(this);
		img_add_cs.setOnClickListener(this);
		img_qj_paizhao = (ImageView) findViewById(R.id.img_qj_paizhao);
		img_qj_paizhao.setOnClickListener(this);
		img_qj_tupian = (ImageView) findViewById(R.id.img_qj_tupian);
		img_qj_tupian.setOnClickListener(this);
		sp_qj_type = (Spinner) findViewById(R.id.sp_qj_type);
		
		linear_type = (LinearLayout) findViewById(R.id.linear_type);
		linear_type.setOnClickListener(this);
		cc_two = (LinearLayout) findViewById(R.id.linear_two);
		cc_two.setOnClickListener(this);
		
		imgve_qj_map1 = (ImageView) findViewById(R.id.imgve_qj_map1);
		imgve_qj_map2 = (ImageView) findViewById(R.id.imgve_qj_map2);
		imgve_qj_map3 = (ImageView) findViewById(R.id.imgve_qj_map3);
		imgve_qj_copy1 = (ImageView) findViewById(R.id.imgve_qj_copy1);
		imgve_qj_copy2 = (ImageView) findViewById(R.id.imgve_qj_copy2);
		imgve_qj_copy3 = (ImageView) findViewById(R.id.imgve_qj_copy3);
		
		
		tv_ty_name1 = (TextView) findViewById(R.id.tv_ty_name1);	//审批人1
		tv_ty_name2 = (TextView) findViewById(R.id.tv_ty_name2);	//审批人2
		tv_ty_name3 = (TextView) findViewById(R.id.tv_ty_name3);	//审批人3
		tv_ty_name4 = (TextView) findViewById(R.id.tv_ty_name4);	//抄送人1
		tv_ty_name5 = (TextView) findViewById(R.id.tv_ty_name5);	//抄送人2
		tv_ty_name6 = (TextView) findViewById(R.id.tv_ty_name6);	//抄送人3

	}
	/**
	 * Request codes 0 and 1 separate approver picks from copy-recipient picks, and
	 * onActivityResult depends on that split. Ids with no case, such as linear_type and
	 * linear_two, fall through to default and do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_qj_return:
			finish();
			break;
		case R.id.linear_start:
			startDateDialog();
			break;
		case R.id.linear_end:
			endDateDialog();
			break;
		case R.id.img_qj_tupian:
			tpfangda();
			break;
		case R.id.img_qj_paizhao:
			// The path is kept so the photo can be shown once the camera returns and uploaded
			// later.
			picturePath = ImageUtil.paizhao(this);
			break;
		case R.id.img_add_sp:
			Intent intent = new Intent(this, addActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.img_add_cs:
			Intent copyIntent = new Intent(this, addActivity.class);
			startActivityForResult(copyIntent, 1);
			break;
		case R.id.bt_qinjia_submit:
			submit();
			break;
		default:
			break;
		}
	}
	
	/**
	 * The dialog opens on today's date. Choosing a start date clears any end date and day count,
	 * so that a stale end date cannot pair with a new start.
	 */
	private void startDateDialog() {
		calendar = Calendar.getInstance();
		dialog = new DatePickerDialog(QinJiaActivity.this,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {

						System.out.println("年-->" + year + "月-->" + monthOfYear
								+ "日-->" + dayOfMonth);
						String ss = null;
						// Only the day is zero-padded, so the month can come out as a single
						// digit. For example, 3 March 2024 becomes "2024-3-03". The lenient
						// "yyyy-MM-dd" parse in endDateDialog still accepts this.
						if (dayOfMonth < 10) {
							ss = "0" + dayOfMonth;
						} else {
							ss = "" + dayOfMonth;
						}
						startDate=year + "-" + (monthOfYear + 1) + "-"
								+ ss;
						cc_cfrq.setText(startDate);
						tv_cc_end.setText("");
						edit_day.setText("");
					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		dialog.show();

	}
	/**
	 * Accepts an end date only after a start date exists and only if it is not earlier. Both
	 * strings are parsed with the same lenient pattern and compared as epoch millis. For example,
	 * a start of 2024-3-10 with an end of 2024-3-08 is rejected with a toast.
	 */
	private void endDateDialog() {
		calendar = Calendar.getInstance();
		dialog = new DatePickerDialog(QinJiaActivity.this,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {

						System.out.println("年-->" + year + "月-->" + monthOfYear
								+ "日-->" + dayOfMonth);
						String ss = null;
						if (dayOfMonth < 10) {
							ss = "0" + dayOfMonth;
						} else {
							ss = "" + dayOfMonth;
						}
						endDate = year + "-" + (monthOfYear + 1)
								+ "-" + ss;
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd");
						try {
							if(startDate!=null&&!startDate.equals("")){
								 long startTime = sdf.parse(startDate).getTime();  
							      long endTime = sdf.parse(endDate).getTime();  
							      // Equal times pass, so a single-day leave is allowed.
							      if(endTime<startTime){
							    	 UiUtil.toast(QinJiaActivity.this, "请设置正确的日期！");
							      }else{
							    	  tv_cc_end.setText(endDate);
								      // The day count is computed from the two TextViews, which at
								      // this point hold startDate and the accepted endDate.
								      edit_day.setText(TimeUtil.calculatedDate(cc_cfrq.getText()
												.toString(), tv_cc_end.getText()
												.toString()));
							      }
							}else{
								UiUtil.toast(QinJiaActivity.this, "请设置出发日期！");
							}
						} catch (ParseException e) {
							// On a parse failure nothing is shown and the end fields keep their
							// previous values.
							e.printStackTrace();
						}
					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}
	
	//图片放大
		private void tpfangda() {
			 // If the file at picturePath does not exist, the viewer is still started, just
			 // without a "uri" extra.
			 Intent intent = new Intent(this, EaseShowBigImageActivity.class);
			 File file = new File(picturePath);
			 if (file.exists()) {
					Uri uri = Uri.fromFile(file);
					intent.putExtra("uri", uri);
				}
			 startActivity(intent);
		}
		/**
		 * Two kinds of result arrive here. Any RESULT_OK, whatever the request code, is treated as
		 * the camera finishing, and the photo at picturePath is shown. RESULT_CANCELED with data
		 * carries a selected person in the "img", "tel" and "name" extras, and requestCode 0 or 1
		 * routes it to the approver or copy slots.
		 */
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			if (resultCode == RESULT_OK) {
				img_qj_tupian.setImageBitmap(ImageUtil.PhotoSave(picturePath));
				img_qj_tupian.setVisibility(View.VISIBLE);
			} else if (resultCode == RESULT_CANCELED && requestCode == 0 && data != null) {
				// 在请假审批人点击添加时返回的数据，也就是审批人的选择图片
				String spimg = data.getExtras().getString("img");
				// Slots fill strictly in order 0, 1, 2. Once the counter reaches 3, later results
				// match no branch and are dropped.
				if(picturecount==0){
					Picasso.with(this).load(Setting.PICTUREDOWNLOADURL + spimg).placeholder(R.drawable.touxiang_wu).error(R.drawable.touxiang_wu).into(imgve_qj_map1);
					imgve_qj_map1.setVisibility(View.VISIBLE);
					picturecount=picturecount+1;
					sptel1 = data.getExtras().getString("tel");
					name1=data.getExtras().getString("name");
					tv_ty_name1.setVisibility(View.VISIBLE);
					tv_ty_name1.setText(name1);
				}else if(picturecount==1){
					Picasso.with(this).load(Setting.PICTUREDOWNLOADURL + spimg).placeholder(R.drawable.touxiang_wu).error(R.drawable.touxiang_wu).into(imgve_qj_map2);
					imgve_qj_map2.setVisibility(View.VISIBLE);
					picturecount=picturecount+1;
					sptel2 = data.getExtras().getString("tel");
					name2=data.getExtras().getString("name");
					tv_ty_name2.setVisibility(View.VISIBLE);
					tv_ty_name2.setText(name2);
				}else if(picturecount==2){
					Picasso.with(this).load(Setting.PICTUREDOWNLOADURL + spimg).placeholder(R.drawable.touxiang_wu).error(R.drawable.touxiang_wu).into(imgve_qj_map3);
					imgve_qj_map3.setVisibility(View.VISIBLE);
					picturecount=picturecount+1;
					sptel3 = data.getExtras().getString("tel");
					name3=data.getExtras().getString("name");
					tv_ty_name3.setVisibility(View.VISIBLE);
					tv_ty_name3.setText(name3);
					// Hiding the add button after the third approver stops further picks from
					// being made.
					img_add_sp.setVisibility(View.GONE);
				}
			}else if (resultCode == RESULT_CANCELED && requestCode == 1 && data != null){
				String csimg = data.getExtras().getString("img");
				if(picturecs==0){
					Picasso.with(this).load(Setting.PICTUREDOWNLOADURL + csimg).placeholder(R.drawable.touxiang_wu).error(R.drawable.touxiang_wu).into(imgve_qj_copy1);
					imgve_qj_copy1.setVisibility(View.VISIBLE);
					picturecs=picturecs+1;
					cstel1= data.getExtras().getString("tel");
					name4=data.getExtras().getString("name");
					tv_ty_name4.setVisibility(View.VISIBLE);
					tv_ty_name4.setText(name4);
				}else if(picturecs==1){
					Picasso.with(this).load(Setting.PICTUREDOWNLOADURL + csimg).placeholder(R.drawable.touxiang_wu).error(R.drawable.touxiang_wu).into(imgve_qj_copy2);
					imgve_qj_copy2.setVisibility(View.VISIBLE);
					picturecs=picturecs+1;
					cstel2= data.getExtras().getString("tel");
					name5=data.getExtras().getString("name");
					tv_ty_name5.setVisibility(View.VISIBLE);
					tv_ty_name5.setText(name5);
				}else if(picturecs==2){
					Picasso.with(this).load(Setting.PICTUREDOWNLOADURL + csimg).placeholder(R.drawable.touxiang_wu).error(R.drawable.touxiang_wu).into(imgve_qj_copy3);
					imgve_qj_copy3.setVisibility(View.VISIBLE);
					picturecs=picturecs+1;
					cstel3= data.getExtras().getString("tel");
					name6=data.getExtras().getString("name");
					tv_ty_name6.setVisibility(View.VISIBLE);
					tv_ty_name6.setText(name6);
					img_add_cs.setVisibility(View.GONE);
				}
			}
		}
		
		
		/**
		 * Checks the fields in a fixed order and toasts the first missing one: start date, end
		 * date, day count, content, then the first approver. Only when all are present does it
		 * upload.
		 */
		private void submit() {

			// The sender's phone is read from stored user information rather than from the form.
			final String tel = UiUtil.getInformation(getApplicationContext(),
					Setting.TELEPHONE);
			String day = edit_day.getText().toString().trim();// 请假天数
			String content = et_content.getText().toString().trim();// 请假内容
			String qjstart = cc_cfrq.getText().toString().trim();// 请假开始日期
			String qjend = tv_cc_end.getText().toString().trim();// 请假结束日期

			if (TextUtils.isEmpty(qjstart)) {
				UiUtil.toast(getApplicationContext(), "请选择开始日期");
			} else if (TextUtils.isEmpty(qjend)) {
				UiUtil.toast(getApplicationContext(), "请选择结束日期");
			} else if (TextUtils.isEmpty(day)) {
				UiUtil.toast(getApplicationContext(), "请选择请假天数");
			} else if (TextUtils.isEmpty(content)) {
				UiUtil.toast(getApplicationContext(), "请输入请假内容");
			} else if (TextUtils.isEmpty(sptel1)) {
				UiUtil.toast(getApplicationContext(), "请选择审批人");
			}  else {

				// The upload runs off the UI thread. Its result comes back through submitHandler.
				QJRunnable runnable = new QJRunnable(tel, day, content, qjstart,
						qjend);
				// The form values are copied into the runnable here on the UI thread. The
				// approver, copy, type and photo fields are instead read by postData when the
				// thread runs.
				Thread thread = new Thread(runnable);
				thread.start();

			}
		}
		/**
		 * Carries the validated form strings to the worker thread and runs postData there.
		 */
		class QJRunnable implements Runnable {
			String tel, day, content, qjstart, qjend;

			public QJRunnable(String tel, String day, String content,
					String qjstart, String qjend) {
				this.tel = tel;
				this.day = day;
				this.content = content;
				this.qjstart = qjstart;
				this.qjend = qjend;
			}

			@Override
			public void run() {
				postData(tel, day, content, qjstart, qjend);
			}
		}
		
		/**
		 * Created during construction on the main thread, so its messages are handled on the UI
		 * thread, where dialogs may be shown. The what value 3 means success and 4 means failure.
		 * Other values show nothing.
		 */
		Handler submitHandler = new Handler() {
			public void dispatchMessage(Message msg) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						QinJiaActivity.this);
				switch (msg.what) {
				case 3:
					builder.setTitle("温馨提示");
					builder.setMessage("\t\t\t\t\t提交成功!");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Closing the screen only after the user confirms success
									// leaves the form in place on failure, so it can be
									// resubmitted.
									finish();
								}
							}).create().show();
					break;
				case 4:
					builder.setTitle("温馨提示");
					builder.setMessage("\t\t\t\t\t提交失败,请重试!");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).create().show();
					break;
				}
			};
		};
		/**
		 * Builds a GET-style query URL from the form and the shared fields, then passes it with a
		 * shrunken photo to ImageOutputStream, which reports back through submitHandler.
		 */
		private void postData(String tel, String day, String content,
				String qjstart, String qjend) {

				try {
					// Only the free-text content is URL-encoded. If encoding throws, the raw text
					// is appended.
					content = URLEncoder.encode(content, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				StringBuffer sb = new StringBuffer(
						VolleyUtil.getAbsoluteUrl("AddLeaveServlet?"));
				sb.append("telephone=").append(tel);
				sb.append("&date=").append(day);
				sb.append("&explain=").append(content);
				sb.append("&startdate=").append(qjstart);
				sb.append("&enddate=").append(qjend);
				sb.append("&phonetype=").append("android");
				// The type id comes from the spinner listener rather than from the displayed name,
				// which carries an extra leading space.
				sb.append("&type=").append(selectedTypeId);
				// Unfilled approver and copy slots are sent as empty values, for example
				// approver2= with nothing after it.
				sb.append("&approver1=").append(sptel1);
				sb.append("&approver2=").append(sptel2);
				sb.append("&approver3=").append(sptel3);
				sb.append("&copy1=").append(cstel1);
				sb.append("&copy2=").append(cstel2);
				sb.append("&copy3=").append(cstel3);

				// The request URL and a reduced copy of the photo are handed over together, and
				// the outcome is posted to submitHandler.
				ImageOutputStream.ImageRemote(sb, ImageUtil.getSmallPicture(picturePath), submitHandler);

		}
		//假类型选择
		
		private void qjType() {
			// Posts an empty parameter map to the type servlet. On success the spinner is filled
			// with the decoded names and keeps the ids alongside them.
			HashMap<String, String> params = new HashMap<String, String>();
			String url = VolleyUtil.getAbsoluteUrl("LeaveTypeServlet");
			MyJsonObjectRequest updateJsonRequest = new MyJsonObjectRequest(
					Request.Method.POST, url, params,
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {

							AlertDialog.Builder builder = new AlertDialog.Builder(
									QinJiaActivity.this);
							try {
								// JSONObject.getString throws if a key is missing. Any missing
								// field therefore jumps to the catch and leaves the spinner
								// unfilled.
								String isError = response.getString("isError");
								String errorType = response
										.getString("errorType");
								String errorMessage = URLDecoder.decode(
										response.getString("errorMessage"),
										"utf-8");

								String result = response
										.getString("result");
								// The result arrives as a JSON string that must be parsed again
								// into an array.
								JSONArray jsonArray = new JSONArray(result);
								// Both arrays are sized from the parsed result before isError is
								// checked, so they exist even when isError is not "false".
								typeNames = new String[jsonArray.length()];
								typeIds = new String[jsonArray.length()];

								// Only the exact string "false" counts as success.
								if (isError.equals("false")) {
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject jsonobj = (JSONObject) jsonArray
												.get(i);
										// A leading space is added to each name only for display.
										// The ids in typeIds are kept without it.
										typeNames[i] = " "
												+ URLDecoder.decode(jsonobj
														.getString("name"));
										typeIds[i] = jsonobj
												.getString("id");
									}
									sp_qj_type = (Spinner) findViewById(R.id.sp_qj_type);
									// 将可选内容与ArrayAdapter连接
									adapter = new ArrayAdapter<String>(
											QinJiaActivity.this,
											android.R.layout.simple_spinner_item,
											typeNames);
									// 设置下拉列表的风格
									adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
									// 将adapter添加到到spinner中
									sp_qj_type.setAdapter(adapter);
									// 添加事件Spinner事件监听
									sp_qj_type
											.setOnItemSelectedListener(new SpinnerSelectedListener());
								}

							} catch (Exception e) {
								// Parsing or decoding failures are only logged, and no message
								// reaches the user.
								e.printStackTrace();

							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// This toast appears only on network or HTTP failure, not when the
							// server returns isError.
							UiUtil.toast(QinJiaActivity.this,
									R.string.net_error);
						}
					});
			// The request runs asynchronously, so onCreate returns before the spinner has any
			// items.
			VolleyUtil.getInstance(QinJiaActivity.this).addToRequestQueue(
					updateJsonRequest);

		}
		  class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
		        public void onItemSelected (AdapterView<?> parent , View view , int position , long id ) {

		        	// The position indexes typeIds, which is filled alongside typeNames.
		        	// This keeps the spinner position and the type id in step.
		        	selectedTypeId = typeIds[position];
		        }

				/**
				 * The previous selectedTypeId is kept when nothing is selected.
				 */
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					
				}

		  }
}
