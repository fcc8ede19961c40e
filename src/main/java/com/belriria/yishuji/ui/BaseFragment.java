package com.belriria.yishuji.ui;

import androidx.fragment.app.Fragment;

/**
 * Base of the tabs that BaseFragmentActivity pages through.
 */
public class BaseFragment extends Fragment {
}
