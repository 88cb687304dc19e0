/*
 * Shows one flash-sale item, fetched by the id passed in the launching intent, and lets the user
 * pick a quantity, favourite, share or buy it. onCreate reads the extras and binds the main views,
 * then inflates a header (images, sale status, price, detail grid) and a footer (related sales),
 * starts the item request and wires the click listeners. Network callbacks post Messages to the
 * handler, which fills the views on the main thread. The item's name, price and thumbnail URL are
 * set when it loads and are read later by the buy and share actions.
 */
package com.obberel.flash;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.obberel.R;
import com.obberel.activity.BaseAty;
import com.obberel.activity.MainAty;
import com.obberel.favourite.bean.FavouriteBean;
import com.obberel.flash.adapter.FlashListAdapter;
import com.obberel.flash.adapter.GridViewAdapter;
import com.obberel.flash.adapter.ListContentAdapter;
import com.obberel.flash.adapter.TopImageAdapter;
import com.obberel.flash.bean.FlashDetailBean;
import com.obberel.flash.bean.FlashListBean;
import com.obberel.login.LoginAty;
import com.obberel.login.bean.UserBean;
import com.obberel.order.OrderAty;
import com.obberel.util.DialogUtil;
import com.obberel.util.ResquestClient;
import com.obberel.util.SharedTools;
import com.obberel.util.StringTools;
import com.obberel.view.GridViewForScrollView;
import com.obberel.view.MyGallery;
import com.obberel.view.SharePopupWindow;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity built on BaseAty, which supplies the initView, processBiz and setListener hooks, the
 * click callback registered with this, and the message codes ERROE, SUCCESS1 and OTHER.
 */
public class FlashDetailAty extends BaseAty {

    /**
     * Inflated once in processBiz and attached to listview only after the item data arrives.
     */
    private View footView, headView;
    private TextView txtTitle, txtFlash, imageTx, txtDetail, txtStatus, txtTime, txtName, txtPrice, txtDes, txtCount, txt_content;
    private ImageView imgageBack, iamgeReduce, iamgeAdd, imgageMenu, image_favourite;
    private LinearLayout linearStatus, linearBuy, relButton;
    private MyGallery banner_gallery;
    private ListView listview;
    private GridViewForScrollView gridview, gridDetail;
    private RelativeLayout relTop;

    /**
     * id comes from the extras and goes into every request; title is only tested for emptiness and
     * handed to the share popup; from is checked on back press.
     */
    private String id, title, text, mURL, from;
    /**
     * Filled by handTopViewData and forwarded to OrderAty; they stay null until the item has
     * loaded.
     */
    private String mName, mPrice;
    private FlashDetailBean detailBean;

    /**
     * Set in the share popup's performShare and cleared in onResume after the reward request is
     * sent.
     */
    private boolean isShare;

    /**
     * Scratch value for the quantity steppers; the displayed count in txtCount is the real state.
     */
    int tempCount;

    /**
     * Dispatches on msg.what. When a callback gets a null response, its message keeps the default
     * what and carries no object, so only the code that matches that default acts on it.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // Only hides the progress dialog; the user sees no error text.
                case ERROE:
                    DialogUtil.progressDialogDismiss();
                    break;
                case R.string.api_user_share_success:
                    if (msg.obj != null && msg.obj instanceof UserBean) {
                        UserBean userBean = (UserBean) msg.obj;
                        // The toast shows the user's current credit total from the parsed
                        // response.
                        Toast.makeText(FlashDetailAty.this, "恭喜您获得" + userBean.getUser().getCurrent_credit() + "积分", Toast.LENGTH_LONG).show();
                    }
                    break;

                case R.string.api_flashsale_item:
                    DialogUtil.progressDialogDismiss();
                    if (msg.obj != null && msg.obj instanceof FlashDetailBean) {
                        // Each case checks the object's type, so a message whose body failed to
                        // parse into the bean changes nothing.
                        detailBean = (FlashDetailBean) msg.obj;
                        FlashDetailBean.FlashSaleItemEntity entity = detailBean.getFlash_sale_item();
                        // These two calls add the list header, and the footer when there are
                        // related sales, before setAdapter below; older platform versions throw if
                        // a header or footer is added after an adapter is set.
                        handTopViewData(entity);
                        handButtonViewData(entity);
                        if (entity.getIntroduction() != null && !entity.getIntroduction().isEmpty()) {
                            listview.setVisibility(View.VISIBLE);
                            ListContentAdapter adapter = new ListContentAdapter(FlashDetailAty.this, entity.getIntroduction());
                            listview.setAdapter(adapter);
                        } else {
                            // An empty adapter still shows the header and footer.
                            listview.setAdapter(new ListContentAdapter(FlashDetailAty.this, new ArrayList<FlashDetailBean.IntroductionEntity>()));
                        }
                        // The favourite icon starts from the server's flag for this user and item.
                        if (entity.isIsFavorite()) {
                            image_favourite.setImageResource(R.drawable.btn_collection_selected);
                        } else {
                            image_favourite.setImageResource(R.drawable.btn_collection_normal);
                        }
                    }
                    break;

                case SUCCESS1:
                    if (msg.obj != null && msg.obj instanceof FavouriteBean) {
                        FavouriteBean favouriteBean = (FavouriteBean) msg.obj;
                        // A record with both a favourited object and a deletion time means the
                        // favourite was just removed; any other record is taken as added.
                        if (favouriteBean.getUser_favorite().getFavoriteable() != null && favouriteBean.getUser_favorite().getDeleted_at() != null) {
                            image_favourite.setImageResource(R.drawable.btn_collection_normal);
                            Toast.makeText(FlashDetailAty.this, "取消收藏", Toast.LENGTH_SHORT).show();
                        } else {
                            image_favourite.setImageResource(R.drawable.btn_collection_selected);
                            Toast.makeText(FlashDetailAty.this, "收藏成功", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;

                case OTHER:
                    // Fired once from processBiz, after the delay.
                    loadRecodeData(id);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Fills the header views from the loaded item and attaches the header to the list.
     */
    private void handTopViewData(FlashDetailBean.FlashSaleItemEntity entity) {
        if (entity.getImages() != null && !entity.getImages().isEmpty()) {
            banner_gallery.setVisibility(View.VISIBLE);
            banner_gallery.setAdapter(new TopImageAdapter(FlashDetailAty.this, entity.getImages()));
        } else {
            banner_gallery.setVisibility(View.GONE);
        }
        if (entity.getGroup() != null) {
            linearStatus.setVisibility(View.VISIBLE);
            // The status text is derived by StringTools from the group's start and end; the end
            // value is shown with a suffix.
            String status = StringTools.flashSaleState(entity.getGroup().getStart(), entity.getGroup().getEnd());
            txtStatus.setText(status);
            txtTime.setText(entity.getGroup().getEnd() + "结束");
        } else {
            linearStatus.setVisibility(View.GONE);
        }
        mName = entity.getName();
        mURL = entity.getThumb_url();
        txtName.setText(mName);
        // The server price is divided by 100 before formatting: a value of 1999 becomes the string
        // "19.99" and then goes through StringTools.getPrice.
        mPrice = StringTools.getPrice(entity.getPrice() / 100.0 + "");
        StringTools.setPriceText(txtPrice, mPrice);
        txtDes.setText(entity.getFavorite() + "人收藏  " + entity.getRead() + "人浏览");
        if (entity.getDetails() != null && !entity.getDetails().isEmpty()) {
            // Drops detail rows with an empty value from the entity's own list; iterator.remove
            // avoids the ConcurrentModificationException a for-each removal would raise.
            Iterator<FlashDetailBean.DetailsEntity> iterator = entity.getDetails().iterator();
            while (iterator.hasNext()) {
                FlashDetailBean.DetailsEntity detailsEntity = iterator.next();
                if (TextUtils.isEmpty(detailsEntity.getValue())) {
                    iterator.remove();
                }
            }
            // Checked again because every row may have been removed above, leaving nothing to
            // show.
            if (entity.getDetails() != null && !entity.getDetails().isEmpty()) {
                gridDetail.setVisibility(View.VISIBLE);
                GridViewAdapter adapter = new GridViewAdapter(this, entity.getDetails());
                gridDetail.setAdapter(adapter);
            } else {
                gridDetail.setVisibility(View.GONE);
            }
        } else {
            gridDetail.setVisibility(View.GONE);
        }
        if (entity.getIntroduction() != null && !entity.getIntroduction().isEmpty()) {
            txt_content.setVisibility(View.VISIBLE);
        } else {
            txt_content.setVisibility(View.GONE);
        }
        // The false flag makes the header rows non-selectable so they do not act as list items.
        listview.addHeaderView(headView, null, false);
    }

    /**
     * Fills the footer with related sales and wires their clicks.
     */
    private void handButtonViewData(FlashDetailBean.FlashSaleItemEntity entity) {
        if (entity.getRelateSales() != null && !entity.getRelateSales().isEmpty()) {
            txtFlash.setVisibility(View.VISIBLE);
            gridview.setVisibility(View.VISIBLE);
            FlashListAdapter adapter = new FlashListAdapter(FlashDetailAty.this, entity.getRelateSales());
            gridview.setAdapter(adapter);
            // The footer is attached only when related sales exist; otherwise the list ends after
            // the introduction rows.
            listview.addFooterView(footView, null, false);
        } else {
            txtFlash.setVisibility(View.INVISIBLE);
            gridview.setVisibility(View.GONE);
        }
        // Registered in both branches, but it fires only when the grid has items.
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object obj = parent.getItemAtPosition(position);
                // The cast holds because the grid's adapter is a FlashListAdapter built from
                // FlashListBean items.
                FlashListBean.FlashSaleItemsEntity flashData = (FlashListBean.FlashSaleItemsEntity) obj;
                // Opens a new instance of this screen stacked on the current one, using the same
                // "tile" and "id" keys that fromIntent reads.
                Intent intent = new Intent(FlashDetailAty.this, FlashDetailAty.class);
                Bundle bundle = new Bundle();
                bundle.putString("tile", flashData.getName());
                bundle.putString("id", "" + flashData.getId());
                intent.putExtras(bundle);
                FlashDetailAty.this.startActivity(intent);
            }

        });
    }

    /**
     * Order matters: views must be bound before processBiz touches them, and setListener needs the
     * header's imageTx, which exists only after processBiz inflates the header.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_detail_aty);
        fromIntent();
        initView();
        processBiz();
        setListener();
    }

    /**
     * With no extras at all, id, title and from all stay null.
     */
    private void fromIntent() {
        if (getIntent().getExtras() != null) {
            id = getIntent().getExtras().getString("id");
            title = getIntent().getExtras().getString("tile");
            from = getIntent().getExtras().getString("from");
        }

    }

    /**
     * Inflated with no parent so the view can be handed to addFooterView; the fields bound here
     * are filled later by handButtonViewData.
     */
    private View createFoot() {
        footView = LayoutInflater.from(this).inflate(R.layout.activity_flash_detail_aty_button, null, false);
        txtFlash = (TextView) footView.findViewById(R.id.txt_flash);
        gridview = (GridViewForScrollView) footView.findViewById(R.id.gridview);
        return footView;
    }

    /**
     * Binds every header field that handTopViewData writes; this must run before any item response
     * is handled.
     */
    private View createHeader() {
        headView = LayoutInflater.from(this).inflate(R.layout.activity_flash_detail_aty_top, null, false);
        banner_gallery = (MyGallery) headView.findViewById(R.id.banner_gallery);
        linearStatus = (LinearLayout) headView.findViewById(R.id.linear_status);
        txtStatus = (TextView) headView.findViewById(R.id.txt_status);
        txtTime = (TextView) headView.findViewById(R.id.txt_time);
        txtName = (TextView) headView.findViewById(R.id.txt_name);
        txtPrice = (TextView) headView.findViewById(R.id.txt_price);
        txtDes = (TextView) headView.findViewById(R.id.txt_des);
        imageTx = (TextView) headView.findViewById(R.id.image_tx);
        txtDetail = (TextView) headView.findViewById(R.id.txt_detail);
        gridDetail = (GridViewForScrollView) headView.findViewById(R.id.grid_detail);
        txt_content = (TextView) headView.findViewById(R.id.txt_content);
        return footView;
    }

    @Override
    protected void initView() {
        relTop = (RelativeLayout) findViewById(R.id.rel_top);
        imgageBack = (ImageView) findViewById(R.id.imgage_back);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        imgageMenu = (ImageView) findViewById(R.id.imgage_menu);
        listview = (ListView) findViewById(R.id.listview);
        relButton = (LinearLayout) findViewById(R.id.rel_button);
        iamgeReduce = (ImageView) findViewById(R.id.iamge_reduce);
        txtCount = (TextView) findViewById(R.id.txt_count);
        iamgeAdd = (ImageView) findViewById(R.id.iamge_add);
        linearBuy = (LinearLayout) findViewById(R.id.linear_buy);
        image_favourite = (ImageView) findViewById(R.id.image_favourite);
    }

    /**
     * The header and footer are inflated before the request starts, so the response handler always
     * finds their views bound.
     */
    @Override
    protected void processBiz() {
        imgageBack.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(title)) {
            // A non-empty title only switches on a fixed heading; the title text itself is shown
            // only through the share popup.
            txtTitle.setTextSize(18);
            txtTitle.setText("闪购详情");
        }
        createHeader();
        createFoot();
        loadData();
        // After 1.5 seconds, message OTHER records a read of this item.
        handler.sendEmptyMessageDelayed(OTHER, 1500);
    }

    @Override
    protected void setListener() {
        // All clicks go to onClick below, which switches on the view id.
        imgageBack.setOnClickListener(this);
        iamgeReduce.setOnClickListener(this);
        linearBuy.setOnClickListener(this);
        iamgeAdd.setOnClickListener(this);
        imageTx.setOnClickListener(this);
        imgageMenu.setOnClickListener(this);
        image_favourite.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgage_back:
                finish();
                break;
            case R.id.image_favourite:
                // Logged in means both the stored name and access_token are non-empty; otherwise
                // the login screen opens. The server toggles the favourite, and SUCCESS1 updates
                // the icon.
                if (!TextUtils.isEmpty(SharedTools.getString("name", null)) && !TextUtils.isEmpty(SharedTools.getString("access_token", null))) {
                    loadFavouriteData(id);
                } else {
                    Intent intent = new Intent(FlashDetailAty.this, LoginAty.class);
                    startActivity(intent);
                }
                break;
            case R.id.imgage_menu:
                // The thumbnail is the loaded item's (none before it loads); the share link ends
                // with this item's id. A share from the popup earns the reward on the next resume.
                SharePopupWindow sharePopupWindow = new SharePopupWindow(FlashDetailAty.this, title, mURL, "https://shop.example/flashsale/item/" + id) {

                    @Override
                    protected void performShare(SHARE_MEDIA shareMedia) {
                        isShare = true;
                        super.performShare(shareMedia);
                    }
                };
                // Anchored to the content root so the popup sits at the bottom of the window.
                sharePopupWindow.showAtLocation((View) findViewById(android.R.id.content),
                        Gravity.BOTTOM, 0, 0);
                break;
            case R.id.iamge_reduce:
                // 相减
                text = txtCount.getText().toString().trim();
                // The count stops at zero: "1" becomes "0", and later taps do nothing. The check
                // compares the text exactly with "0".
                if (!text.equals("0")) {
                    tempCount = Integer.parseInt(text);
                    tempCount = tempCount - 1;
                    txtCount.setText(tempCount + "");
                }
                break;
            case R.id.iamge_add:
                // 相加
                text = txtCount.getText().toString().trim();
                // No upper bound; each tap adds one to the parsed text.
                tempCount = Integer.parseInt(text);
                tempCount = tempCount + 1;
                txtCount.setText(tempCount + "");
                break;
            case R.id.image_tx:
            case R.id.linear_buy:
                // Buying needs the same login check as favouriting and a count other than "0".
                if (!TextUtils.isEmpty(SharedTools.getString("name", null)) && !TextUtils.isEmpty(SharedTools.getString("access_token", null))) {
                    text = txtCount.getText().toString().trim();
                    if (text.equals("0")) {
                        Toast.makeText(FlashDetailAty.this, "请添加商品再去结算", Toast.LENGTH_LONG).show();
                    } else {
                        // 购买
                        Intent intent = new Intent(FlashDetailAty.this, OrderAty.class);
                        Bundle bundle = new Bundle();
                        // Every value goes to OrderAty as a string; price, name and thumbnail are
                        // null if the item has not loaded yet.
                        bundle.putString("count", text);
                        bundle.putString("id", id + "");
                        bundle.putString("price", mPrice);
                        bundle.putString("name", mName);
                        bundle.putString("http://ready.obberel.cn", mURL);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(FlashDetailAty.this, LoginAty.class);
                    startActivity(intent);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Reports a share of this item and shows the credit toast on success. The string resource that
     * holds the URL also serves as the message code. Failures are ignored.
     */
    private void loadScroeData() {
        HashMap<String, String> datas = new HashMap<String, String>();
        datas.put("id", id);
        datas.put("type", "flashsaleitem");
        RequestParams params = new RequestParams(datas);
        String requestUrl = getResources().getString(R.string.api_user_share_success);
        ResquestClient.post(requestUrl, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Message msg = handler.obtainMessage();
                if (response != null) {
                    msg.what = R.string.api_user_share_success;
                    msg.obj = JSON.parseObject(response.toString(), UserBean.class);
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            }

        });
    }

    /**
     * Posts the item's type and id to the favourite endpoint; the parsed record tells the handler
     * which way the toggle went. Failures are ignored.
     */
    private void loadFavouriteData(String id) {
        HashMap<String, String> datas = new HashMap<String, String>();
        datas.put("favoriteable_type", "FlashSaleItem");
        datas.put("favoriteable_id", id);
        RequestParams params = new RequestParams(datas);

        String url = getResources().getString(R.string.api_favorite);
        ResquestClient.post(url, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Message msg = handler.obtainMessage();
                if (response != null) {
                    msg.what = SUCCESS1;
                    msg.obj = JSON.parseObject(response.toString(), FavouriteBean.class);
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            }

        });

    }

    /**
     * Fetches the item with a GET to the item URL plus id. The progress dialog shown here is
     * dismissed in the handler after an object response or any failure.
     */
    protected void loadData() {
        DialogUtil.progressDialogShow(this, getResources().getString(R.string.downloading));
        HashMap<String, String> datas = new HashMap<String, String>();
        RequestParams params = new RequestParams(datas);
        String requestUrl = getResources().getString(R.string.api_flashsale_item) + id;
        ResquestClient.get(requestUrl, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Message msg = handler.obtainMessage();
                if (response != null) {
                    msg.what = R.string.api_flashsale_item;
                    msg.obj = JSON.parseObject(response.toString(), FlashDetailBean.class);
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                handler.sendEmptyMessage(ERROE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                handler.sendEmptyMessage(ERROE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                handler.sendEmptyMessage(ERROE);
            }

        });

    }

    /**
     * Records that this item was read; neither the response nor a failure changes the screen.
     */
    private void loadRecodeData(String id) {
        HashMap<String, String> datas = new HashMap<String, String>();
        RequestParams params = new RequestParams(datas);
        String requestUrl = getResources().getString(R.string.api_user_read) + "flashsaleitem/" + id;
        ResquestClient.post(requestUrl, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!TextUtils.isEmpty(from) && "NOTIFYCATION".equals(from)) {
            Intent intent = new Intent(FlashDetailAty.this, MainAty.class);
            intent.putExtra("selectpage", 1);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FlashDetailAty");
        MobclickAgent.onResume(this);
        // The flag is set when a share goes out from the popup. The resume after it, coming back
        // from the share's target app, posts the share reward once.
        if (isShare) {
            loadScroeData();
            isShare = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FlashDetailAty");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(FlashDetailAty.this).onActivityResult(requestCode, resultCode, data);
    }
}
