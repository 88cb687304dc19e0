// Stand-in for the Umeng push SDK's registration callback (the push service is not served here).
package com.umeng.message;

public interface IUmengRegisterCallback {

    void onRegistered(String registrationId);
}
