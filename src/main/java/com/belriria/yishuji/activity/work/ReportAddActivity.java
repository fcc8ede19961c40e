/*
 * Lets the user write a report of the type given in the "type" extra, attach a camera photo and
 * submit both to the server. A Timer ticks every second and posts message 2 to submitHandler,
 * which refreshes the time label on the main thread. The same handler shows a success dialog for
 * code 3 and a failure dialog for code 4. Submitting builds a query URL on a background thread and
 * hands it, ImageUtil.getSmallPicture of the photo and submitHandler to
 * ImageOutputStream.ImageRemote.
 */
package com.belriria.yishuji.activity.work;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.ui.EaseShowBigImageActivity;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.belriria.androidlib.utils.ImageOutputStream;
import com.belriria.androidlib.utils.ImageUtil;
import com.belriria.androidlib.utils.Setting;
import com.belriria.androidlib.utils.TimeUtil;
import com.belriria.androidlib.utils.UiUtil;
import com.belriria.androidlib.utils.VolleyUtil;
import com.belriria.yishuji.R;
import com.belriria.yishuji.ui.BaseActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 添加工作日志
 */
public class ReportAddActivity extends BaseActivity {

	private EditText editText_content;
	private TextView visitTime;
	protected EaseTitleBar titleBar;
	private ImageView imageView, imgbtn_paizhao;
	/**
	 * Set from ImageUtil.paizhao when the camera button is tapped, and read when the capture
	 * returns, when the preview is tapped and when the report is posted.
	 */
	private String picturePath;// 拍照图片的路径

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_add);

		initView();
		// Starts the one-second clock that keeps the time label current; onDestroy stops it.
		getTime();
	}

	private void initView() {
		visitTime = (TextView) findViewById(R.id.visit_time);
		editText_content = (EditText) findViewById(R.id.editText_content);
		imgbtn_paizhao = (ImageView) findViewById(R.id.imgbt_paizhao);
		imageView = (ImageView) findViewById(R.id.img_tupian);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photoEnlarge();
			}
		});
		titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
		if (titleBar != null) {
			setTitleBar(titleBar);
		}

		imgbtn_paizhao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				picturePath = ImageUtil.paizhao(ReportAddActivity.this);

			}
		});
	}

	/**
	 * Starts the big-image viewer, adding a file Uri under "uri" only if picturePath names a file
	 * that exists; otherwise the viewer starts without that extra.
	 */
	private void photoEnlarge() {
		Intent intent = new Intent(this, EaseShowBigImageActivity.class);
		File file = new File(picturePath);
		if (file.exists()) {
			Uri uri = Uri.fromFile(file);
			intent.putExtra("uri", uri);
		}
		startActivity(intent);
	}

	private void setTitleBar(EaseTitleBar titleBar) {
		// Needs the launching intent to carry extras; "1" and "2" pick the log and monthly titles,
		// and every other value falls through to the yearly title.
		String type = getIntent().getExtras().getString("type");
		if ("1".equals(type)) {
			titleBar.setTitle("新建日志");
		} else if ("2".equals(type)) {
			titleBar.setTitle("新建月小结");
		} else {
			titleBar.setTitle("新建年总结");
		}
		titleBar.setRightImageResource(R.drawable.btn_finsh);
		titleBar.setRightLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				postData();
			}
		});
		titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Created with the activity so onDestroy can cancel it; a cancelled Timer accepts no new
	 * tasks, and getTime runs only from onCreate.
	 */
	private final Timer timer = new Timer();
	private TimerTask task;
	/**
	 * Created on the main thread, so messages sent to it from the Timer thread or another thread
	 * are handled there, where views may be touched.
	 */
	Handler submitHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					ReportAddActivity.this);
			switch (msg.what) {
			case 2:
				visitTime.setText(TimeUtil.getTimeNow());
				break;

			case 3:
				builder.setTitle("温馨提示");
				builder.setMessage("\t\t\t\t\t提交成功!");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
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
			default:
				break;
			}
		};
	};

	private void getTime() {
		task = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 2;
				submitHandler.sendMessage(message);
			}
		};
		// First tick after one second, then one every second; until then the label keeps the text
		// the layout gave it.
		timer.schedule(task, 1000, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK result is taken as the camera capture, and the bitmap ImageUtil.PhotoSave
		// builds from picturePath is shown in the preview, which is made visible.
		if (resultCode == RESULT_OK) {
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageBitmap(ImageUtil.PhotoSave(picturePath));
		}
	}

	private void postData() {
		// The upload runs on a plain thread; ImageRemote is given submitHandler, whose cases 3 and
		// 4 show the outcome as a dialog on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String type = getIntent().getStringExtra("type");
				String workstatement_content = "";
				try {
					// URL-encoding keeps spaces and symbols in the text from breaking the query,
					// so "a b&c" becomes "a+b%26c"; if encoding throws, empty content is sent.
					workstatement_content = URLEncoder.encode(editText_content
							.getText().toString(), "UTF-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				String telephone = UiUtil.getInformation(
						getApplicationContext(), Setting.TELEPHONE);
				StringBuffer sb = new StringBuffer(
						VolleyUtil.getAbsoluteUrl("AddreportServlet?"));
				sb.append("userid=").append(telephone);
				sb.append("&type=").append(type);
				sb.append("&workstatement_content=").append(
						workstatement_content);
				sb.append("&phonetype=").append("android");

				ImageOutputStream.ImageRemote(sb,
						ImageUtil.getSmallPicture(picturePath), submitHandler);
			}
		}).start();
	}

}
