/*
 * Shows one approval request and lets the current user approve or refuse it. onCreate reads the
 * request id from the "userId" extra, and updateServerData posts it to NormalRequestDetailServlet.
 * Gson turns the reply into an ApprovaltyEntity, which fills the applicant header, and setView
 * then lays out up to three approver rows from the status code. The agree and refuse buttons both
 * end in infoData, which posts to NormalRequestApproveServlet and closes the screen once the
 * success dialog is confirmed. The fields status and suggest carry state between these steps: the
 * detail reply sets them, the approval request sends them back, and until that reply arrives both
 * are null.
 */
package com.belriria.yishuji.activity.work;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.belriria.androidlib.utils.Setting;
import com.belriria.androidlib.utils.UiUtil;
import com.belriria.androidlib.utils.VolleyUtil;
import com.belriria.androidlib.volley.MyJsonObjectRequest;
import com.belriria.yishuji.R;
import com.belriria.yishuji.entity.ApprovaltyEntity;
import com.belriria.yishuji.ui.BaseActivity;
import com.belriria.yishuji.utils.DateUtil;
import com.squareup.picasso.Picasso;

import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 审批详情
 */
public class ApprovaltyActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * img_dail_header holds the applicant's avatar. The numbered views hold the first, second and
	 * third approver's avatars, which setView loads.
	 */
	private ImageView img_dail_header, img_dail_header1, img_dail_header2, img_dail_header3;

	/**
	 * The numbered name and state views belong to approvers one to three. tv_refuse_reason shows
	 * the loaded suggestion, or "无" when it is empty.
	 */
	private TextView tv_dail_name, tv_dail_time, tv_dail_reason, tv_dail_name1, tv_dail_name2, tv_dail_name3,
			tv_dail_state1, tv_dail_state2, tv_dail_state3, tv_refuse_reason;
	/**
	 * setView uses linear_qj as the first approver's row, linear_qj1 as the second's and
	 * linear_qj2 as the third's. linear_but wraps the agree and refuse buttons, and linear_refuse
	 * wraps the refusal reason.
	 */
	private LinearLayout linear_qj1, linear_qj2, linear_qj, linear_but, linear_refuse;

	private Button bt_dail_agree, bt_dail_refuse;
	/**
	 * Request id taken from the "userId" extra and sent as "id" to both servlets.
	 */
	private String id;
	/**
	 * status is the code string from the detail reply; setView reads it and infoData echoes it
	 * back. suggest first holds the loaded suggestion, then the typed refusal reason, and is sent
	 * as "suggestion" whichever way the user decides.
	 */
	String status, suggest;

	/**
	 * initView must run before the request, because the response callbacks write into the views it
	 * looks up.
	 */
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_spty);
		initView();
		id = getIntent().getStringExtra("userId");
		// Only the empty string skips loading. A missing extra yields null, which does not equal
		// "", so the request still goes out.
		if (!"".equals(id)) {
			updateServerData(id);
		}

	}

	/**
	 * 定制titlebar
	 */
	public void setTitleBar(EaseTitleBar titleBar) {
		// The back arrow on the left only closes this screen. initView calls this method only when
		// the layout contains title_bar.
		titleBar.setTitle("审批详情");
		titleBar.setLeftImageResource(R.drawable.return_bt);
		titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				finish();
			}
		});

	}

	private void initView() {
		// titleBar is not declared in this class, so it is a field inherited from BaseActivity.
		// The null check skips title setup for layouts without title_bar.
		titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
		if(titleBar!=null){
			setTitleBar(titleBar);
		}
		img_dail_header = (ImageView) findViewById(R.id.img_dail_header);

		img_dail_header1 = (ImageView) findViewById(R.id.img_dail_header1);
		img_dail_header2 = (ImageView) findViewById(R.id.img_dail_header2);
		img_dail_header3 = (ImageView) findViewById(R.id.img_dail_header3);


		tv_dail_name = (TextView) findViewById(R.id.tv_dail_name);
		tv_dail_time = (TextView) findViewById(R.id.tv_dail_time);
		tv_dail_reason = (TextView) findViewById(R.id.tv_dail_reason);
		bt_dail_agree = (Button) findViewById(R.id.bt_dail_agree);
		bt_dail_refuse = (Button) findViewById(R.id.bt_dail_refuse);
		// Both buttons route to this activity's onClick, which tells them apart by view id.
		bt_dail_agree.setOnClickListener(this);
		bt_dail_refuse.setOnClickListener(this);

		tv_dail_name1 = (TextView) findViewById(R.id.tv_dail_name1);
		tv_dail_name2 = (TextView) findViewById(R.id.tv_dail_name2);
		tv_dail_name3 = (TextView) findViewById(R.id.tv_dail_name3);

		tv_dail_state1 = (TextView) findViewById(R.id.tv_dail_state1);
		tv_dail_state2 = (TextView) findViewById(R.id.tv_dail_state2);
		tv_dail_state3 = (TextView) findViewById(R.id.tv_dail_state3);

		linear_qj1 = (LinearLayout) findViewById(R.id.linear_qj1);
		linear_qj2 = (LinearLayout) findViewById(R.id.linear_qj2);

		linear_qj = (LinearLayout) findViewById(R.id.linear_qj);
		linear_but = (LinearLayout) findViewById(R.id.linear_but);
		linear_refuse = (LinearLayout) findViewById(R.id.linear_refuse);
		tv_refuse_reason = (TextView) findViewById(R.id.tv_refuse_reason);

	}

	@Override public void onClick(View v) {
		switch (v.getId()) {

			case R.id.bt_dail_agree:
				// Agreeing sends approveresult 0 at once, with no confirmation. It also sends
				// whatever suggest holds, normally the suggestion loaded with the details.
				infoData(id, status, 0);
				break;
			case R.id.bt_dail_refuse:
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				// The input box is built in code as the dialog body. It is final so the positive
				// listener can read it.
				final EditText et1 = new EditText(this);
				et1.setHint("  请输入拒绝的理由!");
				et1.setTextSize(14);
				et1.setPadding(20, 40, 10, 20);
				et1.setGravity(8);
				// The three trailing newlines add blank space between the title and the input box.
				builder.setTitle("温馨提示" + "\n" + "\n" + "\n");
				builder.setView(et1);
				// Back presses and outside touches cannot dismiss the dialog, so the user must
				// pick 确定 or 取消.
				builder.setCancelable(false);
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface dialog, int which) {
						// The trimmed input overwrites suggest before the request is built. An
						// empty entry is sent as an empty string; the refusal is not blocked.
						suggest = et1.getText().toString().trim();
						infoData(id, status, 1);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface dialog, int which) {
						// Cancelling only shows a toast. Nothing is sent and suggest keeps its
						// previous value.
						Toast.makeText(ApprovaltyActivity.this, "已取消!", Toast.LENGTH_SHORT).show();
					}
				}).create().show();
				break;
		}

	}

	/**
	 * 审批的同意和拒绝
	 */
	private void infoData(String id, String status, int approveResult) {
		// The stored telephone number under Setting.TELEPHONE is sent along with the decision. The
		// parameters id and status shadow the fields of the same name, but onClick passes those
		// fields in.
		String tel = UiUtil.getInformation(getApplicationContext(), Setting.TELEPHONE);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		params.put("telephone", tel);
		params.put("status", status);
		// approveResult is 0 for agree and 1 for refuse, and goes out as the string "0" or "1".
		params.put("approveresult", String.valueOf(approveResult));
		// The suggestion comes from the field, not from a parameter, so it must be set before this
		// call.
		params.put("suggestion", suggest);
		String url = VolleyUtil.getAbsoluteUrl("NormalRequestApproveServlet");
		MyJsonObjectRequest JsonRequest = new MyJsonObjectRequest(Request.Method.POST, url, params,
				new Response.Listener<JSONObject>() {
					@Override public void onResponse(JSONObject response) {
						try {
							// getBoolean throws JSONException when "isError" is missing. The catch
							// below swallows it, so the user sees nothing.
							if (response.getBoolean("isError")) {
								// The server sends errorMessage URL-encoded, so it is decoded as
								// UTF-8 before display; for example "a%20b" becomes "a b".
								String errorMessage = URLDecoder.decode(response.getString("errorMessage"),
										"UTF-8");
								Toast.makeText(ApprovaltyActivity.this, errorMessage, Toast.LENGTH_LONG).show();
							} else {
								AlertDialog.Builder builder = new AlertDialog.Builder(ApprovaltyActivity.this);
								builder.setTitle("温馨提示");
								builder.setMessage("\t\t\t\t\t审批成功!");
								// The success dialog cannot be dismissed without pressing its
								// button, which guarantees the screen closes only through finish()
								// below.
								builder.setCancelable(false);
								builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

									@Override public void onClick(DialogInterface dialog, int which) {
										finish();
									}
								}).create().show();
							}

						} catch (Exception e) {
							// Any JSON or decoding failure is only printed to the log; no message
							// reaches the user.
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override public void onErrorResponse(VolleyError error) {
						// Volley calls this on network or HTTP failure, and the user gets the
						// generic net_error toast.
						UiUtil.toast(getApplicationContext(), R.string.net_error);
					}
				});

		// The request joins the shared queue held by VolleyUtil, and Volley delivers both
		// callbacks on the main thread.
		VolleyUtil.getInstance(this).addToRequestQueue(JsonRequest);

	}

	/**
	 * 审批详情
	 */
	private void updateServerData(String id) {
		// Only the request id is posted; the reply carries everything the screen shows.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		String url = VolleyUtil.getAbsoluteUrl("NormalRequestDetailServlet");
		MyJsonObjectRequest updateJsonRequest = new MyJsonObjectRequest(Request.Method.POST, url, params,
				new Response.Listener<JSONObject>() {
					@Override public void onResponse(JSONObject response) {
						try {
							if (response.getBoolean("isError")) {
								String errorMessage = URLDecoder.decode(response.getString("errorMessage"),
										"UTF-8");
								Toast.makeText(ApprovaltyActivity.this, errorMessage, Toast.LENGTH_LONG).show();
							} else {
								Gson gson = new Gson();
								// "result" is read as a JSON string and mapped by Gson onto the
								// entity's fields.
								ApprovaltyEntity entity = gson.fromJson(response.getString("result"),
										ApprovaltyEntity.class);
								String proposerhead = UiUtil.toUTF8(entity.getProposerhead());
								// The avatar URL is the picture base URL with the returned file
								// name appended. touxiang_wu is shown while loading and again if
								// loading fails.
								Picasso.with(ApprovaltyActivity.this)
										.load(Setting.PICTUREDOWNLOADURL + proposerhead)
										.placeholder(R.drawable.touxiang_wu)
										.error(R.drawable.touxiang_wu).into(img_dail_header);
								tv_dail_name.setText(UiUtil.toUTF8(entity.getProposername()));
								// Only the first 11 characters of createtime go to
								// DateUtil.getTimes. A shorter value throws
								// StringIndexOutOfBoundsException, which the catch below swallows,
								// so the reason, suggestion and approver rows stay unfilled.
								String time = UiUtil.toUTF8(entity.getCreatetime().substring(0, 11));
								tv_dail_time.setText(DateUtil.getTimes(time));
								tv_dail_reason.setText(UiUtil.toUTF8(entity.getExplain()));
								// Storing the suggestion in the field means a later agree sends it
								// back unchanged.
								suggest = UiUtil.toUTF8(entity.getSuggesstion1());

								if (suggest.equals("")) {
										tv_refuse_reason.setText("无");
								} else {
										tv_refuse_reason.setText(suggest);
								}


								// status must be stored before setView runs, because the agree and
								// refuse requests reuse it.
								status = entity.getStatus();

								setView(status, entity);

							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override public void onErrorResponse(VolleyError error) {
						UiUtil.toast(getApplicationContext(), R.string.net_error);
					}
				});

		VolleyUtil.getInstance(this).addToRequestQueue(updateJsonRequest);

	}

	/**
	 * 改变审批详情页的视图
	 */
	public void setView(String status, ApprovaltyEntity entity) {
		// The logged-in user's stored name is compared with the pending approver's name to decide
		// whether this user may act. Status codes map as follows: 0, 1 and 2 mean approver one,
		// two or three is pending; 3 means all approved; 4 and 5 mean approver one or two refused;
		// any other code means approver three refused.
		String name = UiUtil.toUTF8(UiUtil.getInformation(getApplicationContext(), Setting.USERNAME));
		if (status.equals("0")) {
			tv_dail_state1.setText("待审批");
			tv_dail_name1.setText(UiUtil.toUTF8(entity.getApprovername1()));
			linear_qj.setVisibility(View.VISIBLE);
			linear_qj1.setVisibility(View.GONE);
			linear_qj2.setVisibility(View.GONE);
			// The comparison reads back the name just written to the view, trimmed, so it matches
			// the value the user sees.
			if (name.equals(tv_dail_name1.getText().toString().trim())) {
					linear_but.setVisibility(View.VISIBLE);

			} else {
					linear_but.setVisibility(View.GONE);
			}
			String approverhead1 = UiUtil.toUTF8(entity.getApproverhead1());
			Picasso.with(ApprovaltyActivity.this).load(Setting.PICTUREDOWNLOADURL + approverhead1)
					.placeholder(R.drawable.touxiang_wu)
					.error(R.drawable.touxiang_wu).into(img_dail_header1);
		} else if (status.equals("1")) {
			// Status 1: approver one has approved, so rows one and two are shown and only approver
			// two can act.
			tv_dail_name1.setText(UiUtil.toUTF8(entity.getApprovername1()));
			tv_dail_name2.setText(UiUtil.toUTF8(entity.getApprovername2()));
			tv_dail_state1.setText("已审批");
			tv_dail_state2.setText("待审批");
			linear_qj.setVisibility(View.VISIBLE);
			linear_qj1.setVisibility(View.VISIBLE);
			linear_qj2.setVisibility(View.GONE);
			if (name.equals(tv_dail_name2.getText().toString().trim())) {
				linear_but.setVisibility(View.VISIBLE);

			} else {
				linear_but.setVisibility(View.GONE);
			}
			String approverhead1 = UiUtil.toUTF8(entity.getApproverhead1());
			Picasso.with(ApprovaltyActivity.this).load(Setting.PICTUREDOWNLOADURL + approverhead1)
					.placeholder(R.drawable.touxiang_wu)
					.error(R.drawable.touxiang_wu).into(img_dail_header1);
			String approverhead2 = UiUtil.toUTF8(entity.getApproverhead2());
			Picasso.with(ApprovaltyActivity.this).load(Setting.PICTUREDOWNLOADURL + approverhead2)
					.placeholder(R.drawable.touxiang_wu)
					.error(R.drawable.touxiang_wu).into(img_dail_header2);
		} else if (status.equals("2")) {
			// Status 2: all three rows are shown and only approver three can act.
			tv_dail_name1.setText(UiUtil.toUTF8(entity.getApprovername1()));
			tv_dail_name2.setText(UiUtil.toUTF8(entity.getApprovername2()));
			tv_dail_name3.setText(UiUtil.toUTF8(entity.getApprovername3()));
			tv_dail_state2.setText("已审批");
			tv_dail_state3.setText("待审批");
			linear_qj.setVisibility(View.VISIBLE);
			linear_qj1.setVisibility(View.VISIBLE);
			linear_qj2.setVisibility(View.VISIBLE);
			if (name.equals(tv_dail_name3.getText().toString().trim())) {
				linear_but.setVisibility(View.VISIBLE);

			} else {
				linear_but.setVisibility(View.GONE);
			}
			String approverhead1 = UiUtil.toUTF8(entity.getApproverhead1());
			Picasso.with(ApprovaltyActivity.this).load(Setting.PICTUREDOWNLOADURL + approverhead1)
					.placeholder(R.drawable.touxiang_wu)
					.error(R.drawable.touxiang_wu).into(img_dail_header1);
			String approverhead2 = UiUtil.toUTF8(entity.getApproverhead2());
			Picasso.with(ApprovaltyActivity.this).load(Setting.PICTUREDOWNLOADURL + approverhead2)
					.placeholder(R.drawable.touxiang_wu)
					.error(R.drawable.touxiang_wu).into(img_dail_header2);
			String approverhead3 = UiUtil.toUTF8(entity.getApproverhead3());
			Picasso.with(ApprovaltyActivity.this).load(Setting.PICTUREDOWNLOADURL + approverhead3)
					.placeholder(R.drawable.touxiang_wu)
					.error(R.drawable.touxiang_wu).into(img_dail_header3);
		} else if (status.equals("3")) {
			// Status 3: the request is finished, so the buttons are hidden for everyone.
			tv_dail_name1.setText(UiUtil.toUTF8(entity.getApprovername1()));
			tv_dail_name2.setText(UiUtil.toUTF8(entity.getApprovername2()));
			tv_dail_name3.setText(UiUtil.toUTF8(entity.getApprovername3()));
			tv_dail_state1.setText("已审批");
			tv_dail_state2.setText("已审批");
			tv_dail_state3.setText("已审批");
			linear_qj.setVisibility(View.VISIBLE);
			// Rows two and three are hidden when their names are empty. A request with one
			// approver therefore shows only the first row.
			if (TextUtils.isEmpty(tv_dail_name2.getText().toString().trim())) {
				linear_qj1.setVisibility(View.GONE);
			} else {
				linear_qj1.setVisibility(View.VISIBLE);
			}
			if (TextUtils.isEmpty(tv_dail_name3.getText().toString().trim())) {
				linear_qj2.setVisibility(View.GONE);
			} else {
				linear_qj2.setVisibility(View.VISIBLE);
			}
			linear_but.setVisibility(View.GONE);
			String approverhead1 = UiUtil.toUTF8(entity.getApproverhead1());
			Picasso.with(ApprovaltyActivity.this).load(Setting.PICTUREDOWNLOADURL + approverhead1)
					.placeholder(R.drawable.touxiang_wu)
					.error(R.drawable.touxiang_wu).into(img_dail_header1);
			String approverhead2 = UiUtil.toUTF8(entity.getApproverhead2());
			Picasso.with(ApprovaltyActivity.this).load(Setting.PICTUREDOWNLOADURL + approverhead2)
					.placeholder(R.drawable.touxiang_wu)
					.error(R.drawable.touxiang_wu).into(img_dail_header2);
			String approverhead3 = UiUtil.toUTF8(entity.getApproverhead3());
			Picasso.with(ApprovaltyActivity.this).load(Setting.PICTUREDOWNLOADURL + approverhead3)
					.placeholder(R.drawable.touxiang_wu)
					.error(R.drawable.touxiang_wu).into(img_dail_header3);

		} else if (status.equals("4")) {
			// Status 4: approver one refused, so only the first row shows, in red, together with
			// the refusal reason.
			tv_dail_name1.setText(UiUtil.toUTF8(entity.getApprovername1()));
			tv_dail_state1.setText("已拒绝");
			tv_dail_state1.setTextColor(Color.parseColor("#ff0000"));
			linear_qj.setVisibility(View.VISIBLE);
			linear_qj1.setVisibility(View.GONE);
			linear_qj2.setVisibility(View.GONE);
			linear_but.setVisibility(View.GONE);
			// The refusal block shows the suggestion loaded in updateServerData.
			linear_refuse.setVisibility(View.VISIBLE);


			String approverhead1 = UiUtil.toUTF8(entity.getApproverhead1());
			Picasso.with(ApprovaltyActivity.this).load(Setting.PICTUREDOWNLOADURL + approverhead1)
					.placeholder(R.drawable.touxiang_wu)
					.error(R.drawable.touxiang_wu).into(img_dail_header1);
		} else if (status.equals("5")) {
			// Status 5: approver one passed and approver two refused, so rows one and two show and
			// the second state is red.
			tv_dail_name1.setText(UiUtil.toUTF8(entity.getApprovername1()));
			tv_dail_name2.setText(UiUtil.toUTF8(entity.getApprovername2()));
			tv_dail_state1.setText("已通过");
			tv_dail_state2.setText("已拒绝");
			tv_dail_state2.setTextColor(Color.parseColor("#ff0000"));
			linear_refuse.setVisibility(View.VISIBLE);
			linear_qj.setVisibility(View.VISIBLE);
			linear_qj1.setVisibility(View.VISIBLE);
			linear_qj2.setVisibility(View.GONE);



			String approverhead1 = UiUtil.toUTF8(entity.getApproverhead1());
			Picasso.with(ApprovaltyActivity.this).load(Setting.PICTUREDOWNLOADURL + approverhead1)
					.placeholder(R.drawable.touxiang_wu)
					.error(R.drawable.touxiang_wu).into(img_dail_header1);
			String approverhead2 = UiUtil.toUTF8(entity.getApproverhead2());
			Picasso.with(ApprovaltyActivity.this).load(Setting.PICTUREDOWNLOADURL + approverhead2)
					.placeholder(R.drawable.touxiang_wu)
					.error(R.drawable.touxiang_wu).into(img_dail_header2);
			linear_but.setVisibility(View.GONE);

		} else {
			// Every code not matched above lands here, including unknown ones, and is drawn as
			// approver three refusing after two passes.
			tv_dail_name1.setText(UiUtil.toUTF8(entity.getApprovername1()));
			tv_dail_name2.setText(UiUtil.toUTF8(entity.getApprovername2()));
			tv_dail_name3.setText(UiUtil.toUTF8(entity.getApprovername3()));
			tv_dail_state1.setText("已通过");
			tv_dail_state2.setText("已通过");
			tv_dail_state3.setText("已拒绝");
			tv_dail_state3.setTextColor(Color.parseColor("#ff0000"));
			linear_refuse.setVisibility(View.VISIBLE);
			linear_qj.setVisibility(View.VISIBLE);
			linear_qj1.setVisibility(View.VISIBLE);
			linear_qj2.setVisibility(View.VISIBLE);


			String approverhead1 = UiUtil.toUTF8(entity.getApproverhead1());
			Picasso.with(ApprovaltyActivity.this).load(Setting.PICTUREDOWNLOADURL + approverhead1)
					.placeholder(R.drawable.touxiang_wu)
					.error(R.drawable.touxiang_wu).into(img_dail_header1);
			String approverhead2 = UiUtil.toUTF8(entity.getApproverhead2());
			Picasso.with(ApprovaltyActivity.this).load(Setting.PICTUREDOWNLOADURL + approverhead2)
					.placeholder(R.drawable.touxiang_wu)
					.error(R.drawable.touxiang_wu).into(img_dail_header2);
			String approverhead3 = UiUtil.toUTF8(entity.getApproverhead3());
			Picasso.with(ApprovaltyActivity.this).load(Setting.PICTUREDOWNLOADURL + approverhead3)
					.placeholder(R.drawable.touxiang_wu)
					.error(R.drawable.touxiang_wu).into(img_dail_header3);
			linear_but.setVisibility(View.GONE);
		}
	}
}
