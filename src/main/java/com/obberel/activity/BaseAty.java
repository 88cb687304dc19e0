/*
 * Defines the message codes that subclasses put in msg.what, and makes each subclass supply view
 * binding, startup work and listener setup. Subclasses call these three themselves, because
 * onCreate here only calls super.
 */
package com.obberel.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

public abstract class BaseAty extends FragmentActivity implements View.OnClickListener {

	public static final int SUCCESS = 1000;
	public static final int SUCCESS1 = 1001;
	public static final int SUCCESS2 = 1002;
	public static final int SUCCESS3= 10012;
	public static final int ERROE = 1003;
	public static final int OTHER= 1005;

	protected abstract void initView();
	protected abstract void processBiz();
	protected abstract void setListener();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
}
