// Stand-in for the Umeng update SDK (a web service not served here): the update check does nothing.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    public static void update(Context context) {
    }
}
