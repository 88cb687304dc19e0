// Stand-in for the Umeng share SDK's platform names (the share services are not served here).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, WEIXIN, WEIXIN_CIRCLE, QZONE, QQ
}
