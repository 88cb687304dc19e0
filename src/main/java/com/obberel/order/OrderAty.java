/*
 * Shows an order-confirmation screen for one product passed in through the launching Intent, lets
 * the user change the quantity, pick a delivery address and choose a payment type, then hands
 * everything to OrderPayAty. onCreate reads the extras first, then binds views, fills them and
 * registers listeners, and every listener routes into onClick. The fields count, mPrice,
 * addressID, tempPhone, tempShippingusername, tempAddress and payType are updated by the quantity
 * buttons, the address result and the payment toggles. The submit branch reads them as they stand
 * at that moment.
 */
package com.obberel.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.obberel.R;
import com.obberel.activity.BaseAty;
import com.obberel.address.AddressListAty;
import com.obberel.address.bean.AddressListBean;
import com.obberel.util.MyApplication;
import com.obberel.util.StringTools;

/**
 * Click handling relies on BaseAty: setListener passes this class as the listener for every
 * clickable view.
 */
public class OrderAty extends BaseAty {

    private ImageView imgageBack;
    private TextView txtTitle;
    private ImageView imgageMenu;
    private RelativeLayout relShop;

    private ImageView imageUrl;
    private TextView txtName;
    private TextView txtPrice;
    private ImageView iamgeReduce;
    private TextView txtCount;
    private ImageView iamgeAdd;

    private RelativeLayout relAddress;
    private TextView txtAddressName;
    private TextView txtAddressPhone;
    private TextView txt_adddescri;
    private TextView txtAddress;
    private TextView txt_noaddress;
    private ImageView imageArrow;

    private RelativeLayout relTop;


    private LinearLayout linearZf;
    private RelativeLayout relMessage;
    private ImageView imageWx;
    private ImageView imageZfb;

    private TextView txtShopPrice;
    private TextView txtShopYunfei;

    private RelativeLayout relButton;
    private TextView txtTotalPrice;
    private TextView txtSubmit;


    private String count;/**商品购买数量*/
    private String price;/**商品单价*/
    /**
     * Recomputed by handlePrice from price and count on every quantity change; it is sent on as
     * the order price on submit.
     */
    private double mPrice;/**商品总价*/
    private String id;/**商品id*/
    private String name;/**商品名字*/
    private String url;/**商品logo*/


    /**
     * Request code for the address picker; onActivityResult only reacts to results carrying this
     * code.
     */
    private final int ADDRESS = 3000;

    /**
     * Starts as WeChat, matching the wx branch in onClick, so submitting without touching either
     * payment icon sends "appwechat".
     */
    private String payType = "appwechat";

    /**
     * Working copy of the quantity parsed back from txtCount in onClick; count is then rebuilt
     * from it.
     */
    private  int tempCount; /**临时保存修改后的值*/
    private  String tempShippingusername;
    private  String tempAddress;
    private  String tempPhone;
    private  String text;
    /**
     * Set only by handleAddress, so it stays null until an address has been picked and is passed
     * to OrderPayAty as null in that case.
     */
    private  String addressID;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_aty);
        // Must come before processBiz, which reads count, price, name and url; initView must
        // likewise precede processBiz and setListener because both use the view fields.
        fromIntent();
        initView();
        processBiz();
        setListener();
    }


    private void fromIntent() {
        // Each getExtras() call assumes the Intent carries a Bundle; every value here arrives as a
        // String, including the numeric count and price.
        id = getIntent().getExtras().getString("id");
        count = getIntent().getExtras().getString("count");
        price = getIntent().getExtras().getString("price");
        name = getIntent().getExtras().getString("name");
        url = getIntent().getExtras().getString("http://ready.obberel.cn");
    }

    @Override
    protected void initView() {


        relTop = (RelativeLayout) findViewById(R.id.rel_top);
        imgageBack = (ImageView) findViewById(R.id.imgage_back);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        imgageMenu = (ImageView) findViewById(R.id.imgage_menu);
        relShop = (RelativeLayout) findViewById(R.id.rel_shop);
        imageUrl = (ImageView) findViewById(R.id.image_url);
        txtName = (TextView) findViewById(R.id.txt_name);
        txtPrice = (TextView) findViewById(R.id.txt_price);
        iamgeReduce = (ImageView) findViewById(R.id.iamge_reduce);
        txtCount = (TextView) findViewById(R.id.txt_count);
        iamgeAdd = (ImageView) findViewById(R.id.iamge_add);
        relAddress = (RelativeLayout) findViewById(R.id.rel_address);
        txtAddressName = (TextView) findViewById(R.id.txt_address_name);
        txtAddressPhone = (TextView) findViewById(R.id.txt_address_phone);
        txt_adddescri = (TextView) findViewById(R.id.txt_adddescri);
        txtAddress = (TextView) findViewById(R.id.txt_address);
        txt_noaddress = (TextView) findViewById(R.id.txt_noaddress);
        imageArrow = (ImageView) findViewById(R.id.image_arrow);
        linearZf = (LinearLayout) findViewById(R.id.linear_zf);
        relMessage = (RelativeLayout) findViewById(R.id.rel_message);
        imageWx = (ImageView) findViewById(R.id.image_wx);
        imageZfb = (ImageView) findViewById(R.id.image_zfb);
        txtShopPrice = (TextView) findViewById(R.id.txt_shop_price);
        txtShopYunfei = (TextView) findViewById(R.id.txt_shop_yunfei);
        relButton = (RelativeLayout) findViewById(R.id.rel_button);
        txtTotalPrice = (TextView) findViewById(R.id.txt_total_price);
        txtSubmit = (TextView) findViewById(R.id.txt_submit);
    }

    @Override
    protected void processBiz() {
        imgageBack.setVisibility(View.VISIBLE);
        txtTitle.setText("提交订单");

        // The quantity is displayed from count and later read back from this TextView by the
        // reduce and add branches, so the two stay in step.
        txtCount.setText(count);

        handlePrice();

        ImageLoader.getInstance().displayImage(url, imageUrl, ((MyApplication) getApplication())
                .getOptions90());

        txtName.setText(name);

    }

    @Override
    protected void setListener() {
        imgageBack.setOnClickListener(this);
        iamgeReduce.setOnClickListener(this);
        iamgeAdd.setOnClickListener(this);
        relAddress.setOnClickListener(this);

        imageWx.setOnClickListener(this);
        imageZfb.setOnClickListener(this);
        txtSubmit.setOnClickListener(this);
    }


    private void handlePrice() {

        // Both strings must parse as numbers, otherwise an exception is thrown; e.g. price "12.5"
        // and count "3" give mPrice 37.5.
        mPrice = Double.parseDouble(price) * Integer.parseInt(count);

        txtPrice.setText("￥" + StringTools.getPrice(price));

        txtShopPrice.setText("￥" + StringTools.getPrice(String.valueOf(mPrice)));

        // Only the amount is wrapped in a red font tag; the label before it is black, and
        // Html.fromHtml turns the tags into styled spans.
        String tempPrice = "<font color='#ed4b4b'>"
                + "￥" + StringTools.getPrice(String.valueOf(mPrice))
                + "</font>";

        txtTotalPrice.setText(

                Html.fromHtml(
                        "<font color='#000000'>" + "实付款: " + "</font>"
                                + tempPrice));

    }


    private void handleAddress(AddressListBean.UserDeliveryAddressesEntity bean) {

        // Prefixing with "" turns the id into a String, the form the submit bundle sends under
        // "delivery".
        addressID = "" + bean.getId();

         tempShippingusername = bean.getShippingusername();
        txtAddressName.setText(tempShippingusername);

        tempPhone = bean.getMobile();
        txtAddressPhone.setText(tempPhone);

        txt_adddescri.setVisibility(View.VISIBLE);

       // The four parts are joined with no separator; e.g. country, city, district and street
       // become one string that is shown and also sent as "address".
       tempAddress = bean.getCountry() + bean.getCity() + bean.getDistrict() + bean.getStreet();
        txtAddress.setText(tempAddress);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_wx://微信
                // The two icons act as a radio pair: each payment branch selects its own image and
                // resets the other before setting payType.
                imageWx.setImageResource(R.drawable.btn_selected);
                imageZfb.setImageResource(R.drawable.btn_normal);
                payType = "appwechat";
                break;
            case R.id.rel_address:
                Intent local = new Intent(this, AddressListAty.class);
                Bundle bundle1 = new Bundle();
                // The boolean "type" extra is passed to AddressListAty; the chosen address comes
                // back in onActivityResult under request code ADDRESS.
                bundle1.putBoolean("type", true);
                local.putExtras(bundle1);
                startActivityForResult(local,ADDRESS);

                break;

            case R.id.imgage_back:
                finish();
                break;
            case R.id.iamge_reduce://减少商品
                text = txtCount.getText().toString().trim();

                // The count comes from the displayed text, and the decrement is skipped at 1, so 2
                // becomes 1 and 1 stays 1.
                tempCount =  Integer.parseInt(text) ;
                // 购买数量不能少于1
                if (tempCount > 1) {
                    tempCount-- ;
                    count = "" + tempCount;
                    txtCount.setText("" + tempCount);
                    handlePrice();
                }
                break;
            case R.id.iamge_add://增加商品
                text = txtCount.getText().toString().trim();
                // A displayed "0" blocks the increment; otherwise e.g. 3 becomes 4, count is
                // rebuilt and handlePrice recomputes the totals.
                if(!text.equals("0")){
                    tempCount =  Integer.parseInt(text) ;
                    tempCount++ ;
                    count = "" + tempCount;
                    txtCount.setText("" + tempCount);
                    handlePrice();

                }
                break;
            case R.id.image_zfb:
                imageWx.setImageResource(R.drawable.btn_normal);
                imageZfb.setImageResource(R.drawable.btn_selected);
                payType = "appalipay";
                break;
            case R.id.txt_submit:
                Intent local2 = new Intent(this, OrderPayAty.class);

                Bundle bundle = new Bundle();
                bundle.putString("count", count);
                // mPrice is sent as its plain double string, e.g. "37.5", not the formatted
                // display text.
                bundle.putString("price", "" + mPrice);
                bundle.putString("id", id);
                bundle.putString("delivery", addressID);
                bundle.putString("paygate", payType);
                bundle.putString("mobile",tempPhone);
                bundle.putString("name",tempShippingusername);
                bundle.putString("address",tempAddress);
                // "from" tells OrderPayAty which screen opened it; OrderListAty sends
                // "OrderListAty" under the same key.
                bundle.putString("from","OrderAty");

                local2.putExtras(bundle);

                startActivity(local2);
               break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or any other non-OK result, leaves the previously chosen address and
        // the visible fields unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case ADDRESS:
                if(data.getExtras()!=null){
                    // The "no address" hint is hidden only once a result with extras arrives; the
                    // address itself is read from the Parcelable stored under "bean".
                    txt_noaddress.setVisibility(View.GONE);
                    AddressListBean.UserDeliveryAddressesEntity bean = data.getExtras().getParcelable("bean");
                    handleAddress(bean);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking is paired with the lifecycle: onPageStart and onResume here, onPageEnd and
        // onPause in onPause, under the same page name.
        MobclickAgent.onPageStart("OrderAty");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OrderAty");
        MobclickAgent.onPause(this);
    }
}
