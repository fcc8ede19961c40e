package com.belriria.yishuji.ui;

import android.os.Handler;

import androidx.fragment.app.Fragment;

/**
 * Base of the tabs that BaseFragmentActivity pages through. Their delayed work goes through handler, which
 * drops what is still waiting when the tab is destroyed, as it would run without an activity.
 */
public class BaseFragment extends Fragment {
    /**
     * The handler is bound to the thread that builds the fragment, so posted work runs there.
     */
    protected final Handler handler = new Handler();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message at once.
        handler.removeCallbacksAndMessages(null);
    }
}
