package com.belriria.yishuji.ui;

import android.app.Activity;

import com.hyphenate.easeui.widget.EaseTitleBar;

/**
 * Base of the app's single screens; each finds and keeps its own title bar.
 */
public class BaseActivity extends Activity {
    /**
     * This stays null until a subclass finds its bar; this class never sets it.
     */
    protected EaseTitleBar titleBar;
}
