// Stand-in for the WeChat SDK's response class (WeChat sign-in and billing are not served here):
// errCode 0 is success; -2 is the user's cancel, which the pay stand-in answers.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

    public int errCode;
}
