package com.zendevo.cloudipc.module.message;

import android.os.Looper;
import android.widget.ListView;

import com.zendevo.cloudipc.SessionGuard;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.entity.Contact;
import com.zendevo.cloudipc.entity.DomainSuffix;
import com.zendevo.cloudipc.request.LoginFosCloudRequest;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowChoreographer;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cloudstub.CloudFixtures;
import cloudstub.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The system messages the cloud holds for the signed-in account are listed. */
@RunWith(RobolectricTestRunner.class)
public class SystemMessageTest {
    private CloudServer cloud;
    private boolean signedIn;

    @Before
    public void pauseFrames() {
        // The list's progress animation repeats forever; frames then run only as time advances.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void stopCloud() {
        cloud.stop();
        ShadowChoreographer.setPaused(false);
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void listsTheAccountsMessages() throws Exception {
        SystemMessageActivity activity = openWithOneMessage().get();
        ListView list = activity.lv_sys_msglist.getRefreshableView();
        int header = list.getHeaderViewsCount();
        assertEquals(1, list.getAdapter().getCount() - header);
        assertEquals("Family invitation", ((Contact) list.getAdapter().getItem(header)).getTitle());
    }

    @Test
    public void aFailedReloadKeepsTheListedMessages() throws Exception {
        ActivityController<SystemMessageActivity> controller = openWithOneMessage();
        SystemMessageActivity activity = controller.get();
        // The session ends elsewhere, so the reload on the next resume is refused.
        CloudFixtures.endSessions(cloud, "alice@example.com");
        controller.pause().resume();
        ListView list = activity.lv_sys_msglist.getRefreshableView();
        for (int i = 0; i < 1000 && list.getEmptyView() != activity.rl_requst_faild; i++) {
            settle();
        }
        assertEquals(activity.rl_requst_faild, list.getEmptyView());
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());
    }

    private ActivityController<SystemMessageActivity> openWithOneMessage() throws Exception {
        SessionGuard.getInstance().setSessionState(1);
        cloud = new CloudServer(null);
        cloud.addUser("alice@example.com", "secret1");
        CloudFixtures.addMessage(cloud, "alice@example.com", "Family invitation", "bob@example.com invites you to the family");
        ApiUrls.httpsPort = cloud.start(0);
        ApiUrls.baseUrl = ApiUrls.globalBaseUrl;
        RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Response2 response, Object result) {
                signedIn = true;
            }

            @Override
            public void onResponseFailed(Response2 response, int errorCode, String errorMsg) {
            }
        }, new LoginFosCloudRequest(RuntimeEnvironment.getApplication(), "alice@example.com", "secret1", DomainSuffix.COM)).build());
        for (int i = 0; i < 1000 && !signedIn; i++) {
            settle();
        }
        assertEquals(true, signedIn);

        ActivityController<SystemMessageActivity> controller = Robolectric.buildActivity(SystemMessageActivity.class).setup();
        for (int i = 0; i < 1000 && controller.get().lv_sys_msglist.getRefreshableView().getAdapter() == null; i++) {
            settle();
        }
        return controller;
    }
}
