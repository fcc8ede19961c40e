/*
 * Presents the work menu: eight tappable rows plus the company name taken from stored settings.
 * onActivityCreated calls initView, which finds the rows through the activity, shows the
 * URL-decoded company name and registers this fragment as the click listener on each row. onClick
 * maps the tapped row's id to the activity it starts. The two news rows open the same
 * SelectNewsActivity and differ only in the type extra they pass.
 */
package com.belriria.yishuji.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belriria.androidlib.utils.Setting;
import com.belriria.androidlib.utils.UiUtil;
import com.belriria.yishuji.R;
import com.belriria.yishuji.activity.work.ShengPiActivity;
import com.belriria.yishuji.activity.work.MapActivity;
import com.belriria.yishuji.activity.work.NotifyActivity;
import com.belriria.yishuji.activity.work.ReportActivity;
import com.belriria.yishuji.activity.work.SelectNewsActivity;
import com.belriria.yishuji.activity.work.TaskActivity;
import com.belriria.yishuji.activity.work.TelephoneBookActivity;
import com.belriria.yishuji.ui.BaseFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class WorkFragment extends BaseFragment implements View.OnClickListener {

	private LinearLayout linear_notify;
	private LinearLayout linear_approval;
	private LinearLayout linear_contacts;
	private LinearLayout linear_task;
	private LinearLayout linear_report;
	private LinearLayout linear_location;
	private LinearLayout linear_workstatus; // 工作动态
	private LinearLayout linear_zhengce; // 政策法规
	private TextView company_text;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_job, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The views are found through the activity, so this waits until the fragment's layout is
		// attached.
		initView();
	}

	/**
	 * 初始化界面
	 */
	public void initView() {
		// Activity-wide lookup searches the whole window, so these ids must not repeat elsewhere
		// in the activity's hierarchy.
		linear_notify = (LinearLayout) getActivity().findViewById(R.id.linear_notify);
		linear_approval = (LinearLayout) getActivity().findViewById(R.id.linear_approval);
		linear_contacts = (LinearLayout) getActivity().findViewById(R.id.linear_contacts);
		linear_task = (LinearLayout) getActivity().findViewById(R.id.linear_task);
		linear_report = (LinearLayout) getActivity().findViewById(R.id.linear_report);
		linear_location = (LinearLayout) getActivity().findViewById(R.id.linear_location);
		linear_workstatus = (LinearLayout) getActivity().findViewById(R.id.linear_workstatus);
		linear_zhengce = (LinearLayout) getActivity().findViewById(R.id.linear_zhengce);
		company_text = (TextView) getActivity().findViewById(R.id.companyname);
		String companyname= UiUtil.getInformation(getContext(), Setting.COMPANYNAME);
		try {
			// setText is outside the try, so a decoding failure shows the still-encoded stored
			// value.
			companyname=URLDecoder.decode(companyname, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		company_text.setText(companyname);
		// All eight rows share this fragment as listener; onClick tells them apart by view id.
		linear_notify.setOnClickListener(this);
		linear_approval.setOnClickListener(this);
		linear_contacts.setOnClickListener(this);
		linear_task.setOnClickListener(this);
		linear_report.setOnClickListener(this);
		linear_location.setOnClickListener(this);
		linear_workstatus.setOnClickListener(this);
		linear_zhengce.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Ids that match no case fall through to default and do nothing.
		switch (v.getId()) {
		case R.id.linear_notify:
			startActivity(new Intent(getActivity(), NotifyActivity.class));
			break;
		case R.id.linear_approval:
			startActivity(new Intent(getActivity(), ShengPiActivity.class));
			break;
		case R.id.linear_contacts:
			startActivity(new Intent(getActivity(), TelephoneBookActivity.class));
			break;
		case R.id.linear_report:
			startActivity(new Intent(getActivity(), ReportActivity.class));
			break;
		case R.id.linear_task:
			startActivity(new Intent(getActivity(), TaskActivity.class));
			break;
		case R.id.linear_location:
			startActivity(new Intent(getActivity(), MapActivity.class));
			break;
		case R.id.linear_workstatus:
		    Intent intent1=new Intent(getActivity(), SelectNewsActivity.class);
		    // The work-status row passes type "1" and the policy row passes type "2"; this extra
		    // is the only difference between the two intents.
		    intent1.putExtra("type","1");
			startActivity(intent1);
			break;
		case R.id.linear_zhengce:
		    Intent intent2=new Intent(getActivity(), SelectNewsActivity.class);
		    intent2.putExtra("type","2");
			startActivity(intent2);
			break;
		default:
			break;
		}
	}
}
