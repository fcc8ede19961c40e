/*
 * Shows one notice, fetched from the server by the "id" intent extra. onCreate runs initView
 * before loadData because the response listener writes into the text views that initView looks up.
 * On success the "result" string is parsed with Gson and its fields fill the views; an isError
 * response is shown as a toast. The title bar's right button reloads with the same extra, and its
 * left button opens NotifyActivity and closes this screen.
 */
package com.belriria.yishuji.activity.work;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.belriria.yishuji.entity.NotifyDetailsEntity;
import com.belriria.yishuji.ui.BaseActivity;

import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONObject;

public class NotifyDetailsActivity extends BaseActivity {

    private EaseTitleBar titleBar;

    private TextView tvTitle;
    private TextView tvRecipients;
    private TextView tvCreateTime;
    private TextView tvSender;
    private TextView tvContent;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_notify_details );
        // An empty id skips the first load and leaves the views blank.
        String id = getIntent().getStringExtra( "id" );
        initView();
        if (!"".equals( id )) {
            loadData( id );
        }
    }

    public void setTitleBar( EaseTitleBar titleBar ) {
        titleBar.setTitle( "通知详情" );
        titleBar.setLeftLayoutClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // Back starts NotifyActivity explicitly before finishing, instead of relying on
                // the back stack.
                startActivity( new Intent( NotifyDetailsActivity.this, NotifyActivity.class ) );
                finish();
            }
        } );
        titleBar.setRightImageResource( R.drawable.refresh );
        titleBar.setRightLayoutClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // Refresh reads the id from the intent again, so it reloads the same notice
                // without keeping the id in a field.
                String id = getIntent().getStringExtra( "id" );
                if (!"".equals( id )) {
                    loadData( id );
                }
            }
        } );
    }


    private void initView() {
        titleBar = ( EaseTitleBar ) findViewById( R.id.title_bar );
        if (titleBar != null) {
            setTitleBar( titleBar );
        }
        tvTitle = ( TextView ) this.findViewById( R.id.tv_title );
        // The view ids do not match the field names: tv_name shows the recipients, company_name
        // the sender and tv_contact the content.
        tvRecipients = ( TextView ) this.findViewById( R.id.tv_name );
        tvCreateTime = ( TextView ) this.findViewById( R.id.tv_time );
        tvSender = ( TextView ) this.findViewById( R.id.company_name );
        tvContent = ( TextView ) this.findViewById( R.id.tv_contact );
    }

    private void loadData( String id ) {
        HashMap< String, String > mMap = new HashMap<>();
        mMap.put( "id", id );
        String url = VolleyUtil.getAbsoluteUrl( Setting.AdviseDetail );
        MyJsonObjectRequest myJsonObjectRequest = new MyJsonObjectRequest( Request.Method.POST, url, mMap
                , new Response.Listener< JSONObject >() {
            @Override
            public void onResponse( JSONObject response ) {
                try {
                    boolean isError = response.getBoolean( "isError" );
                    if (isError) {
                        String errorMessage = URLDecoder.decode( response.getString( "errorMessage" ), "UTF-8" );
                        Toast.makeText( NotifyDetailsActivity.this, errorMessage, Toast.LENGTH_LONG ).show();
                        return;
                    } else {
                        Gson gson = new Gson();
                        // Text fields pass through UiUtil.toUTF8 before display, while createtime
                        // is used as it is.
                        NotifyDetailsEntity notifyDetailsEntity = gson.fromJson( response.getString( "result" ), NotifyDetailsEntity.class );
                        tvSender.setText( UiUtil.toUTF8( notifyDetailsEntity.getSender()));
                        tvTitle.setText( UiUtil.toUTF8( notifyDetailsEntity.getTitle() ));
                        String createtime = notifyDetailsEntity.getCreatetime();
                        // Keeps characters 5 to 18. For a timestamp shaped yyyy-MM-dd HH:mm:ss,
                        // this drops the year and its dash, leaving the 14-character MM-dd
                        // HH:mm:ss. A shorter string throws, the catch below prints it, and
                        // recipients and content are then left unset.
                        tvCreateTime.setText( createtime.substring( 5, 19 ) );
                        tvRecipients.setText( UiUtil.toUTF8( notifyDetailsEntity.getRecipients() ));
                        tvContent.setText( UiUtil.toUTF8( notifyDetailsEntity.getContent() ));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse( VolleyError error ) {
                // Network failures only show a toast, and any values already on screen stay.
                UiUtil.toast( NotifyDetailsActivity.this, R.string.net_error );
            }
        } );
        VolleyUtil.getInstance( this ).addToRequestQueue( myJsonObjectRequest );
    }
}
