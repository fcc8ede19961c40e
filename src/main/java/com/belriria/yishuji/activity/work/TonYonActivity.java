/*
 * Lets the user fill in a general approval request (a reason, an optional photo, up to three
 * approvers and up to three copy recipients) and sends it to the server. Clicks go through
 * onClick. The photo path comes from ImageUtil.paizhao and is read back when the camera returns
 * RESULT_OK, while people picked in addActivity come back through onActivityResult and fill the
 * next free slot. submit checks the reason and the first approver, then a TYRunnable carries the
 * values to postData on a worker thread. postData builds the query URL and hands it, the shrunken
 * photo and submitHandler to ImageOutputStream.ImageRemote, and the handler shows the outcome
 * dialog.
 */
package com.belriria.yishuji.activity.work;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import java.net.URLEncoder;

public class TonYonActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Path of the last photo taken; it stays empty until the camera button is pressed and is then
     * read when the camera returns, by the enlarge view and by postData.
     */
    String picturePath = "";
    private TextView tv_ty_return;
    private EditText et_ty_content;//事由
    private ImageView imgbt_paizhao;//拍照
    private ImageView img_tupian;//图片放大
    private ImageView imgve_ty_add;//选择审批人
    private ImageView imgve_ty_map1;//图片1
    private ImageView imgve_ty_map2;//图片2
    private ImageView imgve_ty_map3;//图片3
    private ImageView imgve_ty_cs;//选择抄送人
    private ImageView imgve_ty_cs1;
    private ImageView imgve_ty_cs2;
    private ImageView imgve_ty_cs3;
    private Button bt_biao_tijiao;//提交
	/**
	 * Phone numbers of the approvers in slot order; a slot that is never filled stays empty and is
	 * still sent as an empty parameter.
	 */
	private  String sptel1="";
	private  String sptel2="";
	private  String sptel3="";

 	/**
 	 * Number of approver slots filled, from 0 to 3; it decides which slot the next pick from
 	 * addActivity goes into.
 	 */
 	private int picturecount=0;//图片添加数量
 	/**
 	 * Works like picturecount, but for the copy-recipient slots.
 	 */
 	private int picturecs=0;//抄送图片计数

	private String cstel1="";
	private String cstel2="";
	private String cstel3="";
	//审批人、抄送人名字
	private TextView tv_ty_name1;
	private TextView tv_ty_name2;
	private TextView tv_ty_name3;
	private TextView tv_ty_name4;
	private TextView tv_ty_name5;
	private TextView tv_ty_name6;
	private String name1="";
	private String name2="";
	private String name3="";
	private String name4="";
	private String name5="";
	private String name6="";


	/**
	 * Receives the upload outcome from ImageOutputStream.ImageRemote; it is created with the
	 * activity, so its dialogs run on the main thread even though the upload starts on a worker
	 * thread. A message with what 3 shows the success dialog and closes the screen when confirmed,
	 * what 4 shows the failure dialog and keeps the form filled for a retry, and other codes show
	 * nothing.
	 */
	Handler submitHandler = new Handler()
	{
		public void dispatchMessage(Message msg)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(TonYonActivity.this);
			switch (msg.what)
			{
				case 3:
					builder.setTitle("温馨提示");
					builder.setMessage("\t\t\t\t\t提交成功!");
					builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).create().show();
					break;
				case 4:
					builder.setTitle("温馨提示");
					builder.setMessage("\t\t\t\t\t提交失败,请重试!");
					builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

						}
					}).create().show();
					break;

			}
		}
	};

	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply);
        initView();

    }

    /**
     * Sets the title and makes the left button close the screen; initView calls this only when the
     * layout has a title_bar.
     */
    public void setTitleBar(EaseTitleBar titleBar) {


        titleBar.setTitle("标准模板");
        titleBar.setLeftImageResource(R.drawable.return_bt);

        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
	//初始化View
    private void initView() {
   	    tv_ty_return = (TextView) findViewById(R.id.tv_ty_return);

        et_ty_content = (EditText) findViewById(R.id.et_ty_content);

        tv_ty_return.setOnClickListener(this);
        bt_biao_tijiao = (Button) findViewById(R.id.bt_biao_tijiao);
        bt_biao_tijiao.setOnClickListener(this);

        imgbt_paizhao = (ImageView) findViewById(R.id.img_paizhao);
        imgbt_paizhao.setOnClickListener(this);

        img_tupian = (ImageView) findViewById(R.id.img_tupian);
        img_tupian.setOnClickListener(this);
        //审批人
        imgve_ty_add = (ImageView) findViewById(R.id.imgve_ty_add);
        imgve_ty_add.setOnClickListener(this);

        imgve_ty_cs = (ImageView) findViewById(R.id.imgve_ty_cs);
        imgve_ty_cs.setOnClickListener(this);

        // titleBar is inherited from BaseActivity and is null-checked below, so a layout without a
        // title bar still works.
        titleBar = (EaseTitleBar) findViewById(R.id.title_bar);


		imgve_ty_map1 =(ImageView) findViewById(R.id.imgve_ty_map1);
		imgve_ty_map2 =(ImageView) findViewById(R.id.imgve_ty_map2);
		imgve_ty_map3 =(ImageView) findViewById(R.id.imgve_ty_map3);

		imgve_ty_cs1 =(ImageView) findViewById(R.id.imgve_ty_cs1);
		imgve_ty_cs2 =(ImageView) findViewById(R.id.imgve_ty_cs2);
		imgve_ty_cs3 =(ImageView) findViewById(R.id.imgve_ty_cs3);

		tv_ty_name1 =(TextView) findViewById(R.id.tv_ty_name1);
		tv_ty_name2 =(TextView) findViewById(R.id.tv_ty_name2);
		tv_ty_name3 =(TextView) findViewById(R.id.tv_ty_name3);
		tv_ty_name4 =(TextView) findViewById(R.id.tv_ty_name4);
		tv_ty_name5 =(TextView) findViewById(R.id.tv_ty_name5);
		tv_ty_name6 =(TextView) findViewById(R.id.tv_ty_name6);

        if (titleBar != null) {
            setTitleBar(titleBar);
        }

    }

	/**
	 * Both add buttons open the same addActivity; only the request code (0 for approvers, 1 for
	 * copy recipients) tells onActivityResult which slots to fill.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		case R.id.tv_ty_return:
			finish();
			break;
		case R.id.img_tupian:
			tpFangda();
			break;
		case R.id.img_paizhao:
			// Keeps the returned path so that onActivityResult can show the photo once the camera
			// finishes.
			picturePath = ImageUtil.paizhao(this);		
			break;
		case R.id.imgve_ty_add:
			Intent approverIntent = new Intent(this,addActivity.class);
			startActivityForResult(approverIntent,0);
			break;
		case R.id.imgve_ty_cs:
				Intent intent = new Intent(this,addActivity.class);
			startActivityForResult(intent,1);
			break;
		case R.id.bt_biao_tijiao:
			submit();
			break;
		}
	}
	
	/**
	 * 放大图片
	 */
	private void tpFangda() {
		// When no file exists at picturePath the viewer is still opened, just without the uri
		// extra.
		Intent intent = new Intent(this, EaseShowBigImageActivity.class);
		File file = new File(picturePath); 
		if(file.exists()){

			Uri uri = Uri.fromFile(file);
			intent.putExtra("uri", uri);
		}
		startActivity(intent);
	}



	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK is treated as the camera returning, whatever the request code, so the
		// preview loads the file at picturePath.
		if (resultCode== RESULT_OK){
            img_tupian.setVisibility(View.VISIBLE);
            img_tupian.setImageBitmap(ImageUtil.PhotoSave(picturePath));
        } else if(resultCode==0&&requestCode==0&&data!=null){
			String spimg = data.getExtras().getString("img");
			// Slots fill in order: with picturecount 0 the pick goes to slot 1 and the count
			// becomes 1, the next pick goes to slot 2, and so on.
			if(picturecount==0){
				Picasso.with(this).load(Setting.PICTUREDOWNLOADURL+spimg)
						.placeholder(R.drawable.touxiang_wu)
						.error(R.drawable.touxiang_wu)
						.into(imgve_ty_map1);
				imgve_ty_map1.setVisibility(View.VISIBLE);
				picturecount++;
				sptel1 = data.getExtras().getString("tel");
				name1 = data.getExtras().getString("name");
				tv_ty_name1.setVisibility(View.VISIBLE);
				tv_ty_name1.setText(name1);
			}else if(picturecount==1){
				Picasso.with(this).load(Setting.PICTUREDOWNLOADURL+spimg)
						.placeholder(R.drawable.touxiang_wu)
						.error(R.drawable.touxiang_wu)
						.into(imgve_ty_map2);
				imgve_ty_map2.setVisibility(View.VISIBLE);
				picturecount++;
				sptel2 = data.getExtras().getString("tel");
				name2 = data.getExtras().getString("name");
				tv_ty_name2.setVisibility(View.VISIBLE);
				tv_ty_name2.setText(name2);
			}else if(picturecount==2){
				Picasso.with(this).load(Setting.PICTUREDOWNLOADURL+spimg)
						.placeholder(R.drawable.touxiang_wu)
						.error(R.drawable.touxiang_wu)
						.into(imgve_ty_map3);
				imgve_ty_map3.setVisibility(View.VISIBLE);
				picturecount++;
				sptel3 = data.getExtras().getString("tel");
				name3 = data.getExtras().getString("name");
				tv_ty_name3.setVisibility(View.VISIBLE);
				tv_ty_name3.setText(name3);
				// After the third approver the add button is hidden, so no fourth pick can arrive.
				imgve_ty_add.setVisibility(View.GONE);
			}

		}else if(resultCode==0&&requestCode==1&&data!=null){
			String csimg = data.getExtras().getString("img");
			if(picturecs==0){
				Picasso.with(this).load(Setting.PICTUREDOWNLOADURL+csimg)
						.placeholder(R.drawable.touxiang_wu)
						.error(R.drawable.touxiang_wu)
						.into(imgve_ty_cs1);
				imgve_ty_cs1.setVisibility(View.VISIBLE);
				picturecs++;
				cstel1=data.getExtras().getString("tel");
				name4 = data.getExtras().getString("name");
				tv_ty_name4.setVisibility(View.VISIBLE);
				tv_ty_name4.setText(name4);
			}else if(picturecs==1){
				Picasso.with(this).load(Setting.PICTUREDOWNLOADURL+csimg)
						.placeholder(R.drawable.touxiang_wu)
						.error(R.drawable.touxiang_wu)
						.into(imgve_ty_cs2);
				imgve_ty_cs2.setVisibility(View.VISIBLE);
				picturecs++;
				cstel2=data.getExtras().getString("tel");
				name5= data.getExtras().getString("name");
				tv_ty_name5.setVisibility(View.VISIBLE);
				tv_ty_name5.setText(name5);
			}else if(picturecs==2){
				Picasso.with(this).load(Setting.PICTUREDOWNLOADURL+csimg)
						.placeholder(R.drawable.touxiang_wu)
						.error(R.drawable.touxiang_wu)
						.into(imgve_ty_cs3);
				imgve_ty_cs3.setVisibility(View.VISIBLE);
				picturecs++;
				cstel3=data.getExtras().getString("tel");
				name6= data.getExtras().getString("name");
				tv_ty_name6.setVisibility(View.VISIBLE);
				tv_ty_name6.setText(name6);
				// Hiding the copy button after the third pick keeps picturecs from going past 3.
				imgve_ty_cs.setVisibility(View.GONE);

			}

		}
	}
	/**
	 * 上传服务器
	 */
	private void submit() {
		// The sender is identified by the value stored under Setting.TELEPHONE.
		String telephone= UiUtil.getInformation(getApplicationContext(), Setting.TELEPHONE);
		String content = et_ty_content.getText().toString().trim();
		// Only the reason and the first approver are required; the second and third approvers and
		// all copy recipients may be left empty.
		if(TextUtils.isEmpty(content)) {
			UiUtil.toast(getApplicationContext(), "请输入事由");
		} else if(TextUtils.isEmpty(sptel1)) {
			UiUtil.toast(getApplicationContext(),"请选择审批人");
		} else {
			// The form values are copied into the runnable here on the main thread, and the
			// network work in postData runs on the new thread.
			TYRunnable runnable = new TYRunnable(telephone,content,sptel1,sptel2,sptel3,cstel1,cstel2,cstel3);
			Thread thread = new Thread(runnable);
			thread.start();

		}
	}
//提交申请
	private void postData(String tel, String content, String sptel1, String sptel2, String sptel3, String cstel1, String cstel2, String cstel3)
	{

		try {
			// Only the reason is URL-encoded; if encoding throws, the unencoded text is appended
			// instead.
			content= URLEncoder.encode(content,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		StringBuffer sb = new StringBuffer(VolleyUtil
				.getAbsoluteUrl("NormalRequestAddServlet?"));
		sb.append("telephone=").append(tel);
		sb.append("&explain=").append(content);
		sb.append("&phonetype=").append("android");
		sb.append("&approver1=").append(sptel1);
		sb.append("&approver2=").append(sptel2);
		sb.append("&approver3=").append(sptel3);
		sb.append("&copy1=").append(cstel1);
		sb.append("&copy2=").append(cstel2);
		sb.append("&copy3=").append(cstel3);


		//地址拼接,图片压缩
		ImageOutputStream.ImageRemote(sb,ImageUtil.getSmallPicture(picturePath),submitHandler);
	}
	/**
	 * Holds a snapshot of the form values taken in submit, which the worker thread passes to
	 * postData unchanged.
	 */
	class TYRunnable implements Runnable
	{
		String tel;
		String content;
		String sptel1;
		String sptel2;
		String sptel3;
		String cstel1;
		String cstel2;
		String cstel3;
		public TYRunnable(String tel, String content, String sptel1,String sptel2,String sptel3,String cstel1,String cstel2,String cstel3)
		{
			this.tel = tel;
			this.content = content;
			this.sptel1=sptel1;
			this.sptel2=sptel2;
			this.sptel3=sptel3;
			this.cstel1=cstel1;
			this.cstel2=cstel2;
			this.cstel3=cstel3;
		}

		@Override
		public void run()
		{
			//信息提交
			postData(tel,content,sptel1,sptel2,sptel3,cstel1,cstel2,cstel3);
		}
		
	}

}
