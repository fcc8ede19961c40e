/*
 * Stand-in for the IM UI library's large-picture screen (com.hyphenate.easeui, not served): shows the picture
 * of its optional "uri" extra across the screen, or nothing when there is none.
 */
package com.hyphenate.easeui.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

public class EaseShowBigImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        Uri uri = getIntent().getParcelableExtra("uri");
        if (uri != null) {
            image.setImageURI(uri);
        }
        setContentView(image);
    }
}
