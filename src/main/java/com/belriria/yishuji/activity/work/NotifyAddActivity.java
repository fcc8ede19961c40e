/*
 * Lets the user write a notice and post it to the server. initView wires the title bar: its right
 * action submits through postData and its left action closes the screen. It also makes the name
 * field open a picker for a result, and onActivityResult stores the picked "tel" value in
 * recipients. postData sends nothing until recipients is non-empty, then queues a POST request.
 * Its response listener hands the outcome to handler, which shows either a success dialog that
 * closes the screen or an error dialog that keeps the form.
 */
package com.belriria.yishuji.activity.work;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.belriria.androidlib.utils.Setting;
import com.belriria.androidlib.utils.UiUtil;
import com.belriria.androidlib.utils.VolleyUtil;
import com.belriria.androidlib.volley.MyJsonObjectRequest;
import com.belriria.yishuji.R;
import com.belriria.yishuji.ui.BaseActivity;

import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONObject;

public class NotifyAddActivity extends BaseActivity {

    private EaseTitleBar titleBar;

    private TextView tvName;
    private EditText  etTitle;
    private EditText  etContent;

    /**
     * Holds the "tel" extra returned by the picker; starting empty makes postData refuse to send
     * until a recipient has been chosen.
     */
    private String recipients="";


    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_notify_add );
        initView();
    }

    public void setTitleBar( EaseTitleBar titleBar ) {
        titleBar.setTitle( "新建通知" );
        titleBar.setRightLayoutClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                postData();
            }
        } );
        titleBar.setLeftLayoutClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                finish();
            }
        } );
    }

    private void postData() {
        // The sender is the value stored locally under Setting.TELEPHONE, read again on every
        // submit.
        final String sender = UiUtil.getInformation( this, Setting.TELEPHONE );
        // Only recipients is checked; a blank title or content is still posted, as an empty string
        // after trimming.
        if ("".equals( recipients )) {
            UiUtil.toast( this, "请选择收件人！" );
        } else {
            try {
                // Title and content are sent as typed; the form post encodes them. Any exception
                // thrown here falls into the outer catch, which only prints the stack trace, so
                // nothing is sent and the user sees no message.
                final String title = etTitle.getText().toString().trim();
                final String content = etContent.getText().toString().trim();
                HashMap< String, String > mMap = new HashMap<>();
                mMap.put( "title", title );
                mMap.put( "recipients", recipients );
                mMap.put( "content", content );
                mMap.put( "sender", sender );
                String url = VolleyUtil.getAbsoluteUrl( Setting.AdviseAdd );
                MyJsonObjectRequest myJsonObjectRequest = new MyJsonObjectRequest( Request.Method.POST, url, mMap
                        , new Response.Listener< JSONObject >() {
                    @Override
                    public void onResponse( JSONObject response ) {
                        try {
                            // The server reports failure through an isError flag in the JSON body,
                            // not an HTTP error. A missing flag throws JSONException, which the
                            // catch below only prints.
                            boolean isError = response.getBoolean( "isError" );
                            if (isError) {
                                // The error text arrives URL-encoded and is decoded as UTF-8
                                // before going into the bundle that handler case 4 reads.
                                String errorMessage = URLDecoder.decode( response.getString( "errorMessage" ), "UTF-8" );
                                Message msg = new Message();
                                msg.what=4;
                                Bundle bundle = new Bundle();
                                bundle.putString( "errorMessage", errorMessage );
                                msg.setData( bundle );
                                handler.sendMessage( msg );
                                return;
                            } else {
                                handler.sendEmptyMessage( 3 );
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse( VolleyError error ) {
                        // Volley errors such as no connection, a timeout or a non-2xx status skip
                        // the handler and only show a toast, so the typed form stays for another
                        // try.
                        UiUtil.toast( getApplicationContext(), R.string.net_error );
                    }
                } );
                // The request runs asynchronously on the shared queue; postData returns at once
                // and the outcome arrives later in the listeners above.
                VolleyUtil.getInstance( this ).addToRequestQueue( myJsonObjectRequest );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initView() {
        titleBar = ( EaseTitleBar ) findViewById( R.id.title_bar );
        if (titleBar != null) {
            setTitleBar( titleBar );
        }

        tvName = ( TextView ) this.findViewById( R.id.tv_name );

        // The picker is started with request code 0, which onActivityResult checks before reading
        // the extras.
        tvName.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                Intent intent = new Intent( NotifyAddActivity.this, addActivity.class );
                startActivityForResult( intent, 0 );
            }
        } );

        etTitle = ( EditText ) this.findViewById( R.id.edit_title );
        etContent = ( EditText ) this.findViewById( R.id.edit_contact );

    }

    // what 3: submitted successfully, what 4: submission failed with an error message
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage( Message msg ) {
            // A new builder is made for every message; codes other than 3 and 4 match no case and
            // show nothing.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder( NotifyAddActivity.this );
            switch (msg.what) {
                case 3:
                    alertDialog.setTitle( "温馨提示" );
                    alertDialog.setMessage( "\t\t\t\t\t" + "提交成功!" );
                    alertDialog.setPositiveButton( "确定", new DialogInterface.OnClickListener() {
                        public void onClick( DialogInterface dialog, int id ) {
                            finish();
                        }
                    } ).create().show();
                    break;
                case 4:
                    String errorMessage = msg.getData().getString( "errorMessage" );
                    alertDialog.setTitle( "温馨提示" );
                    alertDialog.setMessage( errorMessage + "\n\t\t\t\t\t" + "提交失败,请重试!" );
                    alertDialog.setPositiveButton( "确定", new DialogInterface.OnClickListener() {
                        public void onClick( DialogInterface dialog, int id ) {
                            // On failure only the dialog is dismissed, so the typed title and
                            // content remain for a retry.
                            dialog.dismiss();
                        }
                    } ).create().show();
                    break;
            }
        }
    };

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
        // Only a result with code 0 for request 0 that carries data is used. Any other result
        // leaves recipients unchanged, which may still be empty.
        if (resultCode == 0 && requestCode == 0 && data != null) {
            // The "tel" extra becomes the recipients form value exactly as returned, while the
            // "name" extra is only displayed.
            recipients = data.getExtras().getString( "tel" );
            String name = data.getExtras().getString( "name" );
            tvName.setText( name );
        }
    }
}
