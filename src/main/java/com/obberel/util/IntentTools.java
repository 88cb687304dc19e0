package com.obberel.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obberel.activity.ArticleAty;
import com.obberel.activity.WebAty;
import com.obberel.baike.BaikeAty;
import com.obberel.flash.FlashDetailAty;
import com.obberel.flash.FlashListAty;
import com.obberel.flash.FlashSpecialAty;
import com.obberel.home.bean.HomeBean;
import com.obberel.shop.ShopDetailAty;

/**
 * Opens the screen that shows an item of the home feed (a banner or a row) by its type.
 * The type values are the server's (see FavourteAty for the same kinds).
 */
public class IntentTools {

    public static final String TYPE_ARTICLE = "article";
    public static final String TYPE_BAIKE = "baike";
    public static final String TYPE_TWEET = "tweet";
    public static final String TYPE_FLASH_ITEM = "flashsaleitem";
    /** The flash sale campaigns. */
    public static final String TYPE_FLASH_CAMPAIGN = "flashsalecampaign";
    /** One campaign's items. */
    public static final String TYPE_FLASH_CAMPAIGN_LIST = "flashsalecampaignlist";
    public static final String TYPE_LINK = "link";

    /**
     * Opens the screen for type with the item's title and id; for a link, id is the address.
     * An unknown type opens nothing.
     */
    public static void openRuter(Context context, String type, String title, String id) {
        Intent intent;
        Bundle bundle = new Bundle();
        if (TYPE_ARTICLE.equalsIgnoreCase(type)) {
            intent = new Intent(context, ArticleAty.class);
            bundle.putString("id", id);
        } else if (TYPE_BAIKE.equalsIgnoreCase(type)) {
            intent = new Intent(context, BaikeAty.class);
            bundle.putString("tile", title);
            bundle.putString("id", id);
        } else if (TYPE_TWEET.equalsIgnoreCase(type)) {
            intent = new Intent(context, ShopDetailAty.class);
            bundle.putString("id", id);
        } else if (TYPE_FLASH_ITEM.equalsIgnoreCase(type)) {
            intent = new Intent(context, FlashDetailAty.class);
            bundle.putString("tile", title);
            bundle.putString("id", id);
        } else if (TYPE_FLASH_CAMPAIGN.equalsIgnoreCase(type)) {
            intent = new Intent(context, FlashSpecialAty.class);
            bundle.putString("tile", title);
        } else if (TYPE_FLASH_CAMPAIGN_LIST.equalsIgnoreCase(type)) {
            intent = new Intent(context, FlashListAty.class);
            bundle.putString("tile", title);
            bundle.putString("id", id);
        } else if (TYPE_LINK.equalsIgnoreCase(type)) {
            intent = new Intent(context, WebAty.class);
            bundle.putString("tile", title);
            bundle.putString("uri", id);
        } else {
            return;
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Opens a banner: a link banner its link, any other its object.
     */
    public static void openRuter(Activity activity, HomeBean.BannersEntity banner) {
        String id = TYPE_LINK.equalsIgnoreCase(banner.getType()) ? banner.getLink() : "" + banner.getObject_id();
        openRuter(activity, banner.getType(), banner.getTitle(), id);
    }
}
