/*
 * Splash screen. On create it registers with WeChat, asks Umeng to check for updates, enables
 * Umeng push and queues a delayed message. When that message arrives, the handler opens MainAty if
 * the stored "first" flag is true and GuideAty otherwise, then closes itself. When push
 * registration returns an id and a user id is stored, that user's push alias is bound again.
 */
package com.obberel.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;
import com.obberel.R;
import com.obberel.util.SharedTools;

public class StartAty extends BaseAty {
	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start_aty);
		processBiz();
	}

	IUmengRegisterCallback mRegisterCallback = new IUmengRegisterCallback() {

		@Override
		public void onRegistered(String registrationId) {
			// Both the registration id and the stored user id must be non-empty. The alias is
			// removed, added again and then made exclusive, all under the same alias type; any
			// exception is only printed.
			if (!TextUtils.isEmpty(registrationId) && !TextUtils.isEmpty(SharedTools.getString("id", ""))) {
				String alis = SharedTools.getString("id", "");
				try {
					PushAgent.getInstance(StartAty.this).removeAlias(alis, "kUMObbeRel_android");
					PushAgent.getInstance(StartAty.this).addAlias(alis, "kUMObbeRel_android");
					PushAgent.getInstance(StartAty.this).addExclusiveAlias(alis, "kUMObbeRel_android");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case SUCCESS:
					Intent intent;
					// A missing flag reads as false, so that case goes to GuideAty. The flag is
					// read when the timer fires, not during onCreate.
					boolean isFrist = SharedTools.getBoolean("first", false);
					if (isFrist) {
						intent = new Intent(StartAty.this, MainAty.class);
					} else {
						intent = new Intent(StartAty.this, GuideAty.class);

					}
					startActivity(intent);
					// Finishing means Back from the next screen does not return to the splash.
					finish();
					break;
			}
		}
	};

	@Override
	protected void initView() {

	}

	@Override
	protected void processBiz() {
		// 将该app注册到微信
		api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
		api.registerApp("YOUR_WEIXIN_APP_ID");
		UmengUpdateAgent.update(this);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable(mRegisterCallback);
		// SUCCESS is the only message handled. It routes to the next screen after 500 ms.
		handler.sendEmptyMessageDelayed(SUCCESS, 500);
	}

	@Override
	protected void setListener() {

	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("StartAty");
		// Unlike ReplyAty, this screen also reports session-level onResume and onPause alongside
		// page tracking.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("StartAty");
		MobclickAgent.onPause(this);
	}


}
