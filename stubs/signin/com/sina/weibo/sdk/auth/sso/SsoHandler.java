// Stand-in for the Weibo SDK (com.sina.weibo.sdk.auth.sso.SsoHandler). No Weibo app or server here:
// authorize signs in the test identity a test sets with setTestIdentity, and reports cancel when
// none is set.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
    static String testUid;
    static String testScreenName;

    /**
     * For tests: the Weibo user (numeric uid) that the next sign-ins return; null signs nobody in.
     */
    public static void setTestIdentity(String uid, String screenName) {
        testUid = uid;
        testScreenName = screenName;
    }

    /** The test user's screen name when uid is the test identity's, else null. */
    public static String getTestScreenName(String uid) {
        return uid != null && uid.equals(testUid) ? testScreenName : null;
    }

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(WeiboAuthListener listener) {
        if (testUid == null) {
            listener.onCancel();
            return;
        }
        Bundle values = new Bundle();
        values.putString("uid", testUid);
        values.putString("access_token", "token-" + testUid);
        values.putString("expires_in", "157679999");
        listener.onComplete(values);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
