package com.zendevo.cloudipc.request;

import android.os.Looper;

import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.entity.DomainSuffix;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloudstub.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * E-mail sign-in through LoginFosCloudRequest and RequestManager against the cloud replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudLoginTest {
    private CloudServer cloud;
    private String outcome;

    @Before
    public void startCloud() throws Exception {
        cloud = new CloudServer(null);
        cloud.addUser("alice@example.com", "secret1");
        ApiUrls.httpsPort = cloud.start(0);
        ApiUrls.baseUrl = ApiUrls.globalBaseUrl;
    }

    @After
    public void stopCloud() {
        cloud.stop();
    }

    private void login(String password) throws InterruptedException {
        LoginFosCloudRequest request = new LoginFosCloudRequest(RuntimeEnvironment.getApplication(),
                "alice@example.com", password, DomainSuffix.COM);
        RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Response2 response, Object result) {
                outcome = response.getEntityName() + " " + result;
            }

            @Override
            public void onResponseFailed(Response2 response, int errorCode, String errorMsg) {
                outcome = response.getEntityName() + " failed " + errorCode;
            }
        }, request).build());
        for (int i = 0; i < 500 && outcome == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void signsInAndKeepsTheTokens() throws Exception {
        login("secret1");
        assertEquals("LoginFosCloud 0", outcome);
        assertFalse(AppSettings.getInstance().getAccessToken().isEmpty());
        assertFalse(AppSettings.getInstance().getOpenId().isEmpty());
    }

    @Test
    public void eachSignInKeepsThePasswordKeyUnderAFreshSalt() throws Exception {
        login("secret1");
        String first = AppSettings.getInstance().getPasswordHash();
        outcome = null;
        login("secret1");
        assertEquals("LoginFosCloud 0", outcome);
        assertFalse(first.isEmpty());
        assertNotEquals(first, AppSettings.getInstance().getPasswordHash());
    }

    @Test
    public void wrongPasswordReachesTheListenerWithItsCode() throws Exception {
        login("wrong");
        assertEquals("LoginFosCloud failed 30060", outcome);
    }
}
