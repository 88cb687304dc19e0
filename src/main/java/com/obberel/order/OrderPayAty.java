/*
 * Runs the payment step of a purchase along one of two paths chosen by the "from" extra. When it
 * equals "OrderListAty", an existing order is repaid: the payment chooser is shown and submit
 * posts the order id to the pay-link endpoint. Otherwise the item is first added to the cart, and
 * the cart response triggers a checkout request for the payment method passed in. All network
 * callbacks and the Alipay worker thread report back through one Handler, keyed by message codes
 * 1000, 1001, 1002 and 10012, which chains the next step. Static GuideBean fields carry recipient
 * details, the cart response and the chosen method.
 */
package com.obberel.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.obberel.R;
import com.obberel.activity.BaseAty;
import com.obberel.order.bean.OrderCarBean;
import com.obberel.order.bean.OrderPayBean;
import com.obberel.order.bean.PayResult;
import com.obberel.order.bean.TempPayBean;
import com.obberel.order.bean.ZfbBean;
import com.obberel.util.GuideBean;
import com.obberel.util.ResquestClient;
import com.obberel.util.StringTools;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderPayAty extends BaseAty {

    // 实付款
    private TextView txtTotalPrice;
    // 提交
    private TextView txtSubmit;
    // 返回
    private ImageView imgage_back;
    // 标题
    private TextView txt_title;
    // 商品价格。
    private TextView txt_shop_price;
    // 支付方式
    private LinearLayout linearZf;
    // 微信支付
    private ImageView imageWx;
    // 支付宝支付
    private ImageView imageZfb;

    // 购买商品的ID
    private String id;
    // 商品购买价格
    private String price;
    // 填写地址里面的ID
    private String addressID;
    // 购买商品的个数
    private String count;
    // 从哪个页面过来
    private String from;

    // 支付类型
    private String payType = "appwechat";

    // 从订单传过来的值
    private TempPayBean bean;

    /**
     * Set only by message 1000, so it stays null on the order-list path; paySuccess reads its
     * first item on the checkout path.
     */
    private OrderCarBean orderCarBean;

    // 微信相关
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay_aty);
        // fromIntent must run first because processBiz, onClick and the handler all call
        // from.equals, and initView must run before processBiz, which writes into the views.
        fromIntent();
        initView();
        processBiz();
        setListener();
    }

    private void fromIntent() {
        // Assumes the activity was started with an extras bundle; a missing key yields null, and
        // "from" must be present or the later equals calls fail.
        id = getIntent().getExtras().getString("id");
        count = getIntent().getExtras().getString("count");
        price = getIntent().getExtras().getString("price");
        addressID = getIntent().getExtras().getString("delivery");
        from = getIntent().getExtras().getString("from");
        bean = getIntent().getExtras().getParcelable("bean");
        // These static values let paySuccess fill in the recipient on the checkout path, where no
        // order bean is passed.
        GuideBean.tempPhone = getIntent().getExtras().getString("mobile");
        GuideBean.tempAddress = getIntent().getExtras().getString("address");
        GuideBean.tempShippingusername = getIntent().getExtras().getString("name");
        GuideBean.from = from.equals("OrderListAty");
        // The order-list path ignores any "paygate" extra and starts on WeChat to match the
        // chooser; the checkout path takes the method picked earlier, and a value other than the
        // two known ones makes message 1000 send no checkout request.
        if (from.equals("OrderListAty")) {
            payType = "appwechat";
        } else {
            payType = getIntent().getExtras().getString("paygate");
        }
    }

    @Override
    protected void initView() {
        txtTotalPrice = (TextView) findViewById(R.id.txt_total_price);
        txtSubmit = (TextView) findViewById(R.id.txt_submit);
        imgage_back = (ImageView) findViewById(R.id.imgage_back);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_shop_price = (TextView) findViewById(R.id.txt_shop_price);
        linearZf = (LinearLayout) findViewById(R.id.linear_zf);
        imageWx = (ImageView) findViewById(R.id.image_wx);
        imageZfb = (ImageView) findViewById(R.id.image_zfb);
    }

    @Override
    protected void processBiz() {
        imgage_back.setVisibility(View.VISIBLE);
        // The IWXAPI built here is the one weiXinPay later sends its PayReq through.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Only a repaid order lets the user switch method; on the checkout path the method is
        // fixed by the extra.
        if (from.equals("OrderListAty")) {
            linearZf.setVisibility(View.VISIBLE);
        } else {
            linearZf.setVisibility(View.GONE);
        }
        txt_title.setText("提交订单");
        txt_shop_price.setText("￥ " + StringTools.getPrice(price));
        String s = "<font color='#ed4b4b'>" + StringTools.getPrice(price) + "</font>";
        txtTotalPrice.setText(Html.fromHtml("<font color='#000000'>实付款: </font>" + s));
    }

    @Override
    protected void setListener() {
        imageWx.setOnClickListener(this);
        imageZfb.setOnClickListener(this);
        imgage_back.setOnClickListener(this);
        txtSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgage_back:
                finish();
                break;
            case R.id.image_wx:
                // Toggles the two selection images and sets the payType that submit will use, so
                // the last tap wins.
                imageWx.setImageResource(R.drawable.btn_selected);
                imageZfb.setImageResource(R.drawable.btn_normal);
                payType = "appwechat";
                break;
            case R.id.image_zfb:
                imageWx.setImageResource(R.drawable.btn_normal);
                imageZfb.setImageResource(R.drawable.btn_selected);
                payType = "appalipay";
                break;
            case R.id.txt_submit:
                // Copied only at submit, so the static value matches the method of the request
                // actually sent.
                GuideBean.payType = payType;
                if (from.equals("OrderListAty")) {
                    // On this path the "bean" extra must be non-null, since its order id is read
                    // here.
                    loadOrderIdData(bean.getOrder_id());
                } else {
                    addLoadData();
                }
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    // The cart response is also published to GuideBean, then the checkout request
                    // for the current payType is sent.
                    if (msg.obj != null && msg.obj instanceof OrderCarBean) {
                        orderCarBean = (OrderCarBean) msg.obj;
                        GuideBean.orderCarBean = orderCarBean;
                        if (payType.equals("appwechat")) {
                            loadWeiXinData();
                        } else if (payType.equals("appalipay")) {
                            loadZbData();
                        }
                    }
                    break;
                case 1001:
                    if (msg.obj != null && msg.obj instanceof OrderPayBean.CodeEntity) {
                        OrderPayBean.CodeEntity codeEntity = (OrderPayBean.CodeEntity) msg.obj;
                        weiXinPay(codeEntity);
                    }
                    break;
                case 1002:
                    if (msg.obj != null && msg.obj instanceof ZfbBean) {
                        ZfbBean zfbBean = (ZfbBean) msg.obj;
                        // The ZfbBean code string is the order info handed unchanged to the Alipay
                        // PayTask.
                        zfbPay(zfbBean.getCode());
                    }
                    break;
                // 支付宝支付信息成功后的操作
                case 10012:
                    // msg.obj is the raw result string that PayTask.pay returned on the worker
                    // thread.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // “9000”代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // paySuccess is called only from this branch, so only an Alipay payment
                        // opens the success screen from this class.
                        paySuccess();
                        Toast.makeText(OrderPayAty.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // “8000”代表支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // Pending results neither navigate nor finish, leaving the user on
                            // this screen.
                            Toast.makeText(OrderPayAty.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值为支付失败
                            Toast.makeText(OrderPayAty.this, "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    }

                    break;
                default:
                    break;
            }
        }
    };

    private void zfbPay(final String payInfo) {
        // PayTask.pay blocks until the user finishes in Alipay, so it runs on a new thread and
        // posts its result back as message 10012 for handling on the main thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(OrderPayAty.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo);

                Message msg = new Message();
                msg.what = 10012;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        // 在子线程中调用支付接口
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    //微信支付
    private void weiXinPay(OrderPayBean.CodeEntity entity) {
        try {
            // Server keys map onto PayReq fields one to one, except "package" becomes packageValue
            // and "appsign" becomes sign.
            PayReq req = new PayReq();
            req.appId = entity.getAppid();
            req.partnerId = entity.getPartnerid();
            req.prepayId = entity.getPrepayid();
            req.nonceStr = entity.getNoncestr();
            req.timeStamp = entity.getTimestamp();
            req.packageValue = entity.getPackagedp();
            req.sign = entity.getAppsign();
            // On the order-list path the screen closes right after handing off to WeChat; on the
            // checkout path it stays open.
            api.sendReq(req);
            if (from.equals("OrderListAty")) {
                finish();
            }
        } catch (Exception e) {
            // Any exception while building or sending the request is shown as a Toast with its
            // message.
            Toast.makeText(this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void paySuccess() {
        Intent intent = new Intent(this, OrderSuccessAty.class);
        Bundle bundle = new Bundle();
        TempPayBean tempPayBean = new TempPayBean();
        if (from.equals("OrderListAty")) {
            // Repaid orders copy their details from the passed bean, converting id and count to
            // strings.
            tempPayBean.setOrder_id(bean.getOrder_id() + "");
            tempPayBean.setOrder_price(bean.getOrder_price());
            tempPayBean.setOrder_count(bean.getOrder_count() + "");
            tempPayBean.setOrder_img(bean.getOrder_img());
            tempPayBean.setOrder_title(bean.getOrder_title());
            tempPayBean.setOrder_addrss(bean.getOrder_addrss());
            tempPayBean.setOrder_phone(bean.getOrder_phone());
            tempPayBean.setOrder_name(bean.getOrder_name());
        } else {
            // Only the first cart item is shown, with recipient details taken from the values
            // fromIntent stored.
            tempPayBean.setOrder_id(orderCarBean.getItems().get(0).getOrder_id() + "");
            // total_price is divided by 100.0 before formatting, so a total_price of 1999 is
            // passed to getPrice as "19.99".
            tempPayBean.setOrder_price(StringTools.getPrice(String.valueOf(orderCarBean.getItems().get(0).getTotal_price() / 100.0)));
            tempPayBean.setOrder_count(orderCarBean.getItems().get(0).getBuy_count() + "");
            tempPayBean.setOrder_img(orderCarBean.getItems().get(0).getThumb_url());
            tempPayBean.setOrder_title(orderCarBean.getItems().get(0).getName());
            tempPayBean.setOrder_addrss(GuideBean.tempAddress);
            tempPayBean.setOrder_phone(GuideBean.tempPhone);
            tempPayBean.setOrder_name(GuideBean.tempShippingusername);
        }

        // For any other payType the pay label is left unset.
        if ("appwechat".equals(payType)) {
            tempPayBean.setOrder_pay("微信支付");
        } else if ("appalipay".equals(payType)) {
            tempPayBean.setOrder_pay("支付宝支付");
        }
        bundle.putParcelable("bean", tempPayBean);
        intent.putExtras(bundle);
        startActivity(intent);
        // Finishing here keeps Back from returning to the payment screen after success.
        finish();
    }

    /**
     * 我的-->全部订单请求接口后重新支付
     *
     * @param orderId
     */
    private void loadOrderIdData(String orderId) {
        // Posts the chosen paygate and existing order id; the reply is parsed by payType into
        // message 1001 or 1002.
        Map<String, String> datas = new HashMap<>();
        datas.put("paygate", payType);
        datas.put("order_id", orderId);
        RequestParams params = new RequestParams(datas);
        String requestUrl = getResources().getString(R.string.api_shopcart_paylink);
        ResquestClient.post(requestUrl, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    Message msg = handler.obtainMessage();
                    // A null response still sends a message whose code stays 0, which the
                    // handler's default branch ignores.
                    if (response != null) {
                        if ("appwechat".equals(payType)) {
                            OrderPayBean.CodeEntity codeEntity = new OrderPayBean.CodeEntity();
                            // A missing key throws JSONException, caught below, so no message is
                            // sent and the flow stops.
                            JSONObject jsonObject = response.getJSONObject("code");
                            codeEntity.setAppid(jsonObject.getString("appid"));
                            codeEntity.setPartnerid(jsonObject.getString("partnerid"));
                            codeEntity.setPrepayid(jsonObject.getString("prepayid"));
                            codeEntity.setNoncestr(jsonObject.getString("noncestr"));
                            codeEntity.setTimestamp(jsonObject.getString("timestamp"));
                            codeEntity.setPackagedp(jsonObject.getString("package"));
                            codeEntity.setAppsign(jsonObject.getString("appsign"));
                            msg.what = 1001;
                            msg.obj = codeEntity;
                        } else if ("appalipay".equals(payType)) {
                            msg.what = 1002;
                            // For Alipay the whole response is mapped by fastjson onto ZfbBean.
                            msg.obj = JSON.parseObject(response.toString(), ZfbBean.class);
                        }
                    }
                    handler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            }
        });
    }

    /**
     * 结算-请求微信支付参数
     */
    protected void loadWeiXinData() {
        // Checkout for WeChat: posts the delivery address id and paygate, after message 1000 has
        // confirmed the cart.
        Map<String, String> datas = new HashMap<>();
        datas.put("delivery", addressID);
        datas.put("paygate", payType);
        RequestParams params = new RequestParams(datas);
        String requestUrl = getResources().getString(R.string.api_shopcart_checkout);
        ResquestClient.post(requestUrl, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Without a "code" object no message is sent and payment does not start.
                if (response != null && response.has("code")) {
                    OrderPayBean.CodeEntity codeEntity = new OrderPayBean.CodeEntity();
                    JSONObject jsonObject;
                    try {
                        jsonObject = response.getJSONObject("code");
                        codeEntity.setAppid(jsonObject.getString("appid"));
                        codeEntity.setPartnerid(jsonObject.getString("partnerid"));
                        codeEntity.setPrepayid(jsonObject.getString("prepayid"));
                        codeEntity.setNoncestr(jsonObject.getString("noncestr"));
                        codeEntity.setTimestamp(jsonObject.getString("timestamp"));
                        codeEntity.setPackagedp(jsonObject.getString("package"));
                        codeEntity.setAppsign(jsonObject.getString("appsign"));
                        Message msg = handler.obtainMessage();
                        if (response != null) {
                            msg.what = 1001;
                            msg.obj = codeEntity;
                        }
                        handler.sendMessage(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            }
        });
    }

    /**
     * 结算-请求支付宝支付信息
     */
    protected void loadZbData() {
        // Same endpoint and parameters as loadWeiXinData; only the reply handling differs,
        // becoming message 1002.
        Map<String, String> datas = new HashMap<>();
        datas.put("delivery", addressID);
        datas.put("paygate", payType);
        RequestParams params = new RequestParams(datas);
        String requestUrl = getResources().getString(R.string.api_shopcart_checkout);
        ResquestClient.post(requestUrl, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Message msg = handler.obtainMessage();
                if (response != null) {
                    msg.what = 1002;
                    msg.obj = JSON.parseObject(response.toString(), ZfbBean.class);
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            }
        });
    }

    /**
     * 加入购物车，成功后按支付类型结算
     */
    private void addLoadData() {
        // First of two chained requests on the checkout path: adds "count" units of item "id" as a
        // flash_sale entry, and the reply, as message 1000, triggers the checkout request.
        Map<String, String> datas = new HashMap<>();
        datas.put("type", "flash_sale");
        datas.put("id", id);
        datas.put("count", count);
        RequestParams params = new RequestParams(datas);
        String requestUrl = getResources().getString(R.string.api_shopcart_index);
        ResquestClient.post(requestUrl, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Message msg = handler.obtainMessage();
                if (response != null) {
                    msg.what = 1000;
                    msg.obj = JSON.parseObject(response.toString(), OrderCarBean.class);
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page start and resume recorded here are paired with the end and pause recorded in
        // onPause.
        MobclickAgent.onPageStart("OrderPayAty");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OrderPayAty");
        MobclickAgent.onPause(this);
    }
}
