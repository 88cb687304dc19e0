// Stand-in for the WeChat SDK's request base class (WeChat sign-in and billing are not served here).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
