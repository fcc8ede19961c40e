/*
 * Stand-in for the IM UI library's title bar (com.hyphenate.easeui, not served): a plain bar with a left
 * button, a title and a right layout holding a button. A layout may give the buttons' images with the
 * attributes titleBarLeftImage and titleBarRightImage (declared in the app's res/values/attrs.xml).
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belriria.yishuji.R;

public class EaseTitleBar extends LinearLayout {
    private final LinearLayout leftLayout;
    private final ImageView leftImage;
    private final TextView titleView;
    private final LinearLayout rightLayout;
    private final ImageView rightImage;

    public EaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.rgb(0x1e, 0x6f, 0xd9));
        leftLayout = new LinearLayout(context);
        leftImage = new ImageView(context);
        leftLayout.addView(leftImage);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(18);
        titleView.setGravity(Gravity.CENTER);
        rightLayout = new LinearLayout(context);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        rightImage = new ImageView(context);
        rightLayout.addView(rightImage);
        // Only the two image attributes are read, unlike EaseUI's bar, which also takes
        // titleBarTitle and titleBarBackground, so a layout setting those gets no title and the
        // fixed blue here.
        TypedArray images = context.obtainStyledAttributes(attrs, R.styleable.EaseTitleBar);
        leftImage.setImageDrawable(images.getDrawable(R.styleable.EaseTitleBar_titleBarLeftImage));
        rightImage.setImageDrawable(images.getDrawable(R.styleable.EaseTitleBar_titleBarRightImage));
        images.recycle();
        addView(leftLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(titleView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(rightLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setLeftImageResource(int resId) {
        leftImage.setImageResource(resId);
    }

    public void setRightImageResource(int resId) {
        rightImage.setImageResource(resId);
    }

    public void setLeftLayoutClickListener(View.OnClickListener listener) {
        leftLayout.setOnClickListener(listener);
    }

    public void setRightLayoutClickListener(View.OnClickListener listener) {
        rightLayout.setOnClickListener(listener);
    }

    public void setRightLayoutVisibility(int visibility) {
        rightLayout.setVisibility(visibility);
    }

    public ViewGroup getRightLayout() {
        return rightLayout;
    }
}
