/*
 * Receives the WeChat pay result and, on success, opens the order success screen with a summary of
 * the paid order. onCreate registers the app and passes the launching intent to the SDK, which
 * calls back onResp. The summary comes from static fields in GuideBean that are set earlier in the
 * flow. Its from flag picks either the single-item bean or the first cart item plus the stored
 * address fields. Both outcomes finish this activity.
 */
package com.obberel.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.obberel.R;
import com.obberel.order.OrderSuccessAty;
import com.obberel.order.bean.TempPayBean;
import com.obberel.util.GuideBean;
import com.obberel.util.StringTools;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE) ;  //隐藏标题
		setContentView(R.layout.activity_wxentry);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.registerApp("YOUR_WX_APP_ID");
		// Delivers the result carried in the launching intent to onResp on this handler.
		api.handleIntent(getIntent(), this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
        // Zero is the SDK's success code, so every other code, including a user cancel, goes to
        // the failure branch.
        if( resp.errCode == 0){
            Toast.makeText(this, "支付成功", Toast.LENGTH_LONG).show();
            //支付成功
            Intent intent = new Intent(this, OrderSuccessAty.class);
            Bundle bundle1=new Bundle();
            TempPayBean tempPayBean = new TempPayBean();
            //从详情页过来的
            if(GuideBean.from){
                tempPayBean.setOrder_id(""+ GuideBean.bean.getOrder_id());
                tempPayBean.setOrder_price(GuideBean.bean.getOrder_price());
                tempPayBean.setOrder_count(""+ GuideBean.bean.getOrder_count());
                tempPayBean.setOrder_img(GuideBean.bean.getOrder_img());
                tempPayBean.setOrder_title(GuideBean.bean.getOrder_title());
                tempPayBean.setOrder_addrss(GuideBean.bean.getOrder_addrss());
                tempPayBean.setOrder_phone(GuideBean.bean.getOrder_phone());
                tempPayBean.setOrder_name(GuideBean.bean.getOrder_name());
            }else{//从购物车过来的
                // Only the first cart item is copied, so a multi-item cart shows just that item,
                // and getItems must not be empty.
                tempPayBean.setOrder_id(""+ GuideBean.orderCarBean.getItems().get(0).getOrder_id());
                // Total price is divided by 100.0, so 1999 becomes "19.99" before it is passed to
                // StringTools.getPrice.
                tempPayBean.setOrder_price(StringTools.getPrice(String.valueOf(GuideBean.orderCarBean.getItems().get(0).getTotal_price()/100.0)));
                tempPayBean.setOrder_count(""+ GuideBean.orderCarBean.getItems().get(0).getBuy_count());
                tempPayBean.setOrder_img(GuideBean.orderCarBean.getItems().get(0).getThumb_url());
                tempPayBean.setOrder_title(GuideBean.orderCarBean.getItems().get(0).getName());
                tempPayBean.setOrder_addrss(GuideBean.tempAddress);
                tempPayBean.setOrder_phone(GuideBean.tempPhone);
                tempPayBean.setOrder_name(GuideBean.tempShippingusername);
            }

            // The pay label follows GuideBean.payType, and any other value leaves order_pay unset.
            if("appwechat".equals(GuideBean.payType)){
                tempPayBean.setOrder_pay("微信支付");
            }else if("appalipay".equals(GuideBean.payType)){
                tempPayBean.setOrder_pay("支付宝支付");
            }
            // Stored under the key "bean" as a Parcelable, so the TempPayBean travels in the
            // intent extras.
            bundle1.putParcelable("bean",tempPayBean);
            intent.putExtras(bundle1);
            startActivity(intent);
            finish();
        }else{
            //支付失败
            Toast.makeText(this, "支付失败", Toast.LENGTH_LONG).show();
            finish();
        }
	}
}
