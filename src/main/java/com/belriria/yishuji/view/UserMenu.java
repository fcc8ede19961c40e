package com.belriria.yishuji.view;

import android.content.Context;

/**
 * The title bar's drop-down menu.
 */
public class UserMenu extends PopMenu {

    /**
     * This adds nothing of its own; callers fill it through addItem.
     */
    public UserMenu(Context context) {
        super(context);
    }
}
