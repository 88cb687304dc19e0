/*
 * Shows the confirmation screen after a successful purchase, filling order number, item, count,
 * price, recipient and payment method from a TempPayBean passed as the "bean" extra. onCreate
 * reads the extra before processBiz copies its fields into the views, and the back button only
 * finishes the screen.
 */
package com.obberel.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.obberel.R;
import com.obberel.activity.BaseAty;
import com.obberel.order.bean.TempPayBean;
import com.obberel.util.MyApplication;

public class OrderSuccessAty extends BaseAty {

    // 返回
    private ImageView imgage_back;
    // 标题
    private TextView txt_title;
    // 订单号
    private TextView txtOrderId;
    // 订单状态
    private TextView txtOrderStatus;

    // 购买的商品图片
    private ImageView imagePhoto;
    // 购买的商品名称
    private TextView txtName;
    // 购买的商品个数
    private TextView txtCount;
    // 购买商品的总价
    private TextView txtPrice;

    // 与 imagePhoto 为同一控件
    private ImageView image_photo;
    // 收货人姓名
    private TextView txtOrderName;
    // 收货人电话
    private TextView txtOrderPhone;
    // 收货人地址
    private TextView txtOrderAddress;
    // 支付方式
    private TextView txtOrderPay;

    /**
     * Must be non-null once fromIntent runs, because processBiz dereferences it for every field.
     */
    private TempPayBean tempPayBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_success_aty);
        fromIntent();
        initView();
        processBiz();
        setListener();
    }

    private void fromIntent() {
        // Assumes an extras bundle holding "bean"; the payment screen always supplies one when it
        // opens this screen.
        tempPayBean = getIntent().getExtras().getParcelable("bean");
    }

    @Override
    protected void initView() {
        imgage_back = (ImageView) findViewById(R.id.imgage_back);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txtOrderId = (TextView) findViewById(R.id.txt_orderId);
        txtOrderStatus = (TextView) findViewById(R.id.txt_order_status);
        imagePhoto = (ImageView) findViewById(R.id.image_photo);
        txtName = (TextView) findViewById(R.id.txt_name);
        txtCount = (TextView) findViewById(R.id.txt_count);
        txtPrice = (TextView) findViewById(R.id.txt_price);
        image_photo = (ImageView) findViewById(R.id.image_photo);
        txtOrderName = (TextView) findViewById(R.id.txt_order_name);
        txtOrderPhone = (TextView) findViewById(R.id.txt_order_phone);
        txtOrderAddress = (TextView) findViewById(R.id.txt_order_address);
        txtOrderPay = (TextView) findViewById(R.id.txt_order_pay);
    }

    @Override
    protected void processBiz() {
        imgage_back.setVisibility(View.VISIBLE);
        txt_title.setText("抢购成功");
        txtOrderId.setText("订单号: " + tempPayBean.getOrder_id());
        txtName.setText(tempPayBean.getOrder_title());
        // The count arrives as a string, so setText shows it as text rather than looking it up as
        // a resource id.
        txtCount.setText(tempPayBean.getOrder_count());
        txtPrice.setText(tempPayBean.getOrder_price());
        txtOrderName.setText(tempPayBean.getOrder_name());
        txtOrderPhone.setText(tempPayBean.getOrder_phone());
        txtOrderAddress.setText(tempPayBean.getOrder_addrss());
        txtOrderPay.setText(tempPayBean.getOrder_pay());
        // The product image loads asynchronously into imagePhoto with the display options held by
        // the application object, which must be a MyApplication.
        ImageLoader.getInstance().displayImage(tempPayBean.getOrder_img(), imagePhoto, ((MyApplication) getApplication()).getOptions280());
    }

    @Override
    protected void setListener() {
        imgage_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgage_back:
                finish();
                break;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Each start and resume recorded here is matched by the end and pause recorded in onPause.
        MobclickAgent.onPageStart("OrderSuccessAty");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OrderSuccessAty");
        MobclickAgent.onPause(this);
    }
}
