// Stand-in for the WeChat SDK (WeChat sign-in and billing are not served here). It answers as the
// WeChat app would: sendReq(SendAuth.Req) starts <package>.wxapi.WXEntryActivity with errCode 0
// and a fresh code; sendReq(PayReq) starts <package>.wxapi.WXPayEntryActivity with errCode -2
// (not paid); handleIntent turns that intent back into the response and calls onResp.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.UUID;

public class WXAPIFactory {

    /** Set only by test code: WeChat pay then answers errCode 0 (paid). The app never sets it. */
    public static boolean paid = false;

    private static final String KEY_TYPE = "wxstub_type";
    private static final String KEY_ERR = "wxstub_errCode";
    private static final String KEY_CODE = "wxstub_code";
    private static final String KEY_STATE = "wxstub_state";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(context);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context);
    }

    private static class Api implements IWXAPI {
        private final Context context;

        Api(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            Intent intent = new Intent();
            if (req instanceof SendAuth.Req) {
                intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
                intent.putExtra(KEY_TYPE, "auth");
                intent.putExtra(KEY_ERR, 0);
                intent.putExtra(KEY_CODE, UUID.randomUUID().toString().replace("-", ""));
                intent.putExtra(KEY_STATE, ((SendAuth.Req) req).state);
            } else if (req instanceof PayReq) {
                intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
                intent.putExtra(KEY_TYPE, "pay");
                intent.putExtra(KEY_ERR, paid ? 0 : -2);
            } else {
                return false;
            }
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(KEY_TYPE)) {
                return false;
            }
            BaseResp resp;
            if ("auth".equals(intent.getStringExtra(KEY_TYPE))) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = intent.getStringExtra(KEY_CODE);
                auth.state = intent.getStringExtra(KEY_STATE);
                resp = auth;
            } else {
                resp = new BaseResp();
            }
            resp.errCode = intent.getIntExtra(KEY_ERR, -1);
            handler.onResp(resp);
            return true;
        }
    }
}
