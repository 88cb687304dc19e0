/*
 * Shows a full-width popup of share targets and hands the chosen one to the Umeng social SDK. The
 * constructor stores the title, image and target URL, then builds the view. Each tap dismisses the
 * popup, and a platform entry makes performShare build a ShareAction from the stored values. The
 * SDK reports back through the listener field, which shows a toast for success, failure or cancel.
 */
package com.obberel.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.obberel.R;

public class SharePopupWindow extends PopupWindow implements View.OnClickListener {

    private Activity mActivity;

    private String shareTitle;

    /**
     * Image reference given to UMImage; null or empty means the share carries no image.
     */
    private String shareImage;

    private String shareTargetUrl;

    public SharePopupWindow(Activity activity, String shareTitle, String shareImage, String shareTargetUrl) {
        super(activity);
        mActivity = activity;

        this.shareTitle = shareTitle;

        this.shareImage = shareImage;

        this.shareTargetUrl = shareTargetUrl;

        // Field initializers have already run here, so umShareListener is set before any click can
        // reach performShare.
        initView(activity);
    }

    private void initView(Context context) {
        View rootView = mActivity.getLayoutInflater().inflate(R.layout.pop_share, null);
        TextView sinaText = (TextView) rootView.findViewById(R.id.sinaText);
        TextView wechatText = (TextView) rootView.findViewById(R.id.wechatText);
        TextView wechatFriendText = (TextView) rootView.findViewById(R.id.wechatFriendText);
        TextView qqZoneText = (TextView) rootView.findViewById(R.id.qqZoneText);
        TextView qqText = (TextView) rootView.findViewById(R.id.qqText);
        TextView cancelBtn = (TextView) rootView.findViewById(R.id.cancelBtn);

        sinaText.setOnClickListener(this);
        wechatText.setOnClickListener(this);
        wechatFriendText.setOnClickListener(this);
        qqZoneText.setOnClickListener(this);
        qqText.setOnClickListener(this);

        // Cancel uses the same listener but has no case in onClick, so tapping it only dismisses
        // the popup.
        cancelBtn.setOnClickListener(this);

        setContentView(rootView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // The non-null background, together with the outside-touchable and focusable settings,
        // lets a tap outside or a back press close the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setFocusable(true);
        setOutsideTouchable(true);
    }

    @Override
    public void onClick(View v) {
        // Dismiss runs before the switch, so every button closes the popup, cancel included,
        // before the SDK takes over.
        dismiss();

        switch (v.getId()) {
            case R.id.sinaText:
                performShare(SHARE_MEDIA.SINA);
                break;

            case R.id.wechatText:
                performShare(SHARE_MEDIA.WEIXIN);
                break;

            case R.id.wechatFriendText:
                performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;

            case R.id.qqZoneText:
                performShare(SHARE_MEDIA.QZONE);
                break;

            case R.id.qqText:
                performShare(SHARE_MEDIA.QQ);
                break;
        }
    }

    /**
     * Text and target URL are always set, even when null, while the image is attached only when
     * shareImage has text. The outcome arrives later through umShareListener, not as a return
     * value.
     */
    protected void performShare(SHARE_MEDIA shareMedia) {

        ShareAction shareAction = new ShareAction(mActivity).setPlatform(shareMedia)
                .setCallback(umShareListener)
                .withText(shareTitle)
                .withTargetUrl(shareTargetUrl);

        if (!TextUtils.isEmpty(shareImage)) {

            UMImage image = new UMImage(mActivity, shareImage);
            shareAction.withMedia(image);

        }
        shareAction.share();
    }

    /**
     * SDK callbacks for the chosen platform. Each shows a toast naming the platform, and success
     * also calls dismiss on the popup that onClick has already closed.
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.e("XZQ", "platform 122 " + platform);
            Toast.makeText(mActivity, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            dismiss();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.e("XZQ", "platform 131 " + platform);
            Toast.makeText(mActivity, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Log.e("XZQ", "platform 137 " + platform);
            Toast.makeText(mActivity, platform + " 分享取消", Toast.LENGTH_SHORT).show();
        }
    };

}
