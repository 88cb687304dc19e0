/*
 * Abstract base for the app's screen fragments. CategoryFragment, FlashFragment and HomeFragment
 * call initView, processBiz and setListener in that order from onCreateView, and they tag handler
 * messages with the shared what codes below.
 */
package com.obberel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * BaseFment,包含一些基础方法,方便其他Fragment的使用
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Message.what codes for subclass handlers.
     */
    public static final int SUCCESS = 2000, SUCCESS1 = 2001, SUCCESS2 = 2002, ERROE = 2010, OTHER = 2011;

    protected abstract void initView(View view);

    protected abstract void processBiz();

    protected abstract void setListener();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
