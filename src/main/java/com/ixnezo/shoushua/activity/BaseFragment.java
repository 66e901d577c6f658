package com.ixnezo.shoushua.activity;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the main screen's tab fragments: each one builds its own content view.
 */
public abstract class BaseFragment extends Fragment {

    public abstract View initView();
}
