// Stand-in for the Alipay SDK (Alipay billing is not served here): pay() answers as a cancelled
// payment, resultStatus 6001, unless test code has set paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** Set only by test code: pay() then answers resultStatus 9000 (paid). The app never sets it. */
    public static boolean paid = false;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        if (paid) {
            return "resultStatus={9000};result={};memo={}";
        }
        return "resultStatus={6001};result={};memo={用户取消}";
    }
}
