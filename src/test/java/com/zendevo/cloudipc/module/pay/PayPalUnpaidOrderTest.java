package com.zendevo.cloudipc.module.pay;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ivyio.crypto.IvyCryptoJni;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.constant.AppConstants;
import com.zendevo.cloudipc.module.live.LiveVideoActivity;
import com.zendevo.cloudipc.module.setting.MyPlanActivity;
import com.myipc.xpgguard.R;
import com.paypal.android.sdk.payments.PaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A plan chosen for the camera goes to PayPal, which answers unpaid; the order list keeps it unpaid.
 * A running promotion's banner on the camera's live view leads to its order.
 */
@RunWith(RobolectricTestRunner.class)
public class PayPalUnpaidOrderTest extends PayCloud {

    /** The first order row of the order list's tab now shown. */
    private View firstRow(MyPlanActivity plans) {
        int tab = ((ViewPager) plans.findViewById(R.id.viewpager_my_plan)).getCurrentItem();
        ListView list = plans.fragments.get(tab).getView().findViewById(R.id.history_order_list);
        ListAdapter adapter = list.getAdapter();
        return adapter.getCount() == 0 ? null : adapter.getView(0, null, list);
    }

    @Test
    public void payPalLeavesTheOrderUnpaidAndItCanBeCancelledAndDeleted() throws Exception {
        ZendevoApplication.getInstance().putCache(AppConstants.paymentCameraKey, camera);
        Intent confirm = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class);
        confirm.putExtra("serialNo", "CLOUD-7D-30");
        confirm.putExtra("product_name", "7-day cloud recording, 30 days");
        confirm.putExtra("product_currency", "USD");
        confirm.putExtra("product_price", "2.99");
        confirm.putExtra("recurring", "0");
        Activity order = open(confirm);
        nextStarted(); // the PayPal service
        order.findViewById(R.id.btn_confirm_pay).performClick();
        Intent[] payPal = new Intent[1];
        until(() -> (payPal[0] = shadowOf(order).peekNextStartedActivityForResult() == null ? null
                : shadowOf(order).getNextStartedActivityForResult().intent) != null);
        assertEquals(PaymentActivity.class.getName(), payPal[0].getComponent().getClassName());
        Activity payPalScreen = Robolectric.buildActivity(PaymentActivity.class, payPal[0]).setup().get();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(payPalScreen).getResultCode());
        shadowOf(order).receiveResult(payPal[0], Activity.RESULT_CANCELED, null);
        assertTrue(cloudState().contains("\"tradeStatus\":1"));

        MyPlanActivity plans = (MyPlanActivity) open(new Intent(RuntimeEnvironment.getApplication(), MyPlanActivity.class));
        until(() -> !plans.fragments.isEmpty() && plans.fragments.get(0).getView() != null);
        View row = firstRow(plans);
        assertEquals(View.VISIBLE, row.findViewById(R.id.order_payment).getVisibility());
        row.findViewById(R.id.order_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_ok).performClick();
        until(() -> cloudState().contains("\"tradeStatus\":9"));
        until(() -> firstRow(plans) == null); // the app's reply comes after the cloud stores the cancel
        assertEquals(null, firstRow(plans));

        MyPlanActivity again = (MyPlanActivity) open(new Intent(RuntimeEnvironment.getApplication(), MyPlanActivity.class));
        until(() -> !again.fragments.isEmpty() && again.fragments.get(0).getView() != null);
        ((TabLayout) again.findViewById(R.id.tl_order_status_option)).getTabAt(2).select(); // closed orders
        until(() -> again.fragments.get(2).getView() != null);
        firstRow(again).findViewById(R.id.order_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_ok).performClick();
        until(() -> cloudState().contains("\"deleted\":true"));
        assertTrue(cloudState().contains("\"deleted\":true"));
    }

    @Test
    public void aPromotionsBannerOnTheLiveViewOpensItsOrderAtThePromotionPrice() throws Exception {
        cloud.addPromotion("CLOUD-7D-30", "0.99", 24);
        camera.setPassword(IvyCryptoJni.generatePassword(camera.getUid())); // as the device list holds it
        ZendevoApplication.getInstance().putCache("global_current_camera", camera);
        ActivityController<LiveVideoActivity> live = Robolectric.buildActivity(LiveVideoActivity.class).setup();
        View banner = live.get().findViewById(R.id.new_promotion_product_content); // the sale's banner
        until(banner::isShown);
        assertTrue("the banner is on screen", banner.isShown());
        banner.performClick();
        Intent order = nextStarted();
        live.pause().stop().destroy();
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("CLOUD-7D-30", order.getStringExtra("serialNo"));
        assertEquals("0.99", order.getStringExtra("product_price"));
    }
}
