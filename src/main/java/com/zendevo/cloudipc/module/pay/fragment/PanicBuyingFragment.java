/*
 * Shows a timed flash-sale offer. The host passes the sale days and time through setProductData,
 * and the image is downloaded with Volley; only after it arrives does startCountDown arm the
 * countdown widget. The widget's callbacks switch the layout between two states: not started, with
 * the start-time text shown and the buy button hidden, and running, with the countdown and buy
 * button shown. dealStarted records which state is current, and clicks on the button or image open
 * order confirmation only while it is running. The countdown is aborted on pause and restarted on
 * resume, and views, bitmap and request queue are released on destroy.
 */
package com.zendevo.cloudipc.module.pay.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseFragment;
import com.zendevo.cloudipc.common.log.BiReporter;
import com.zendevo.cloudipc.entity.CloudAccount;
import com.zendevo.cloudipc.entity.CloudProductInfo;
import com.zendevo.cloudipc.entity.CurrencyCode;
import com.zendevo.cloudipc.module.pay.ConfirmOrderActivity;
import com.zendevo.cloudipc.module.pay.adapter.BitmapLruCache;
import com.zendevo.cloudipc.module.pay.userwidget.CountDownPanicBuying;
import com.zendevo.cloudipc.util.DateUtils;
import com.myipc.xpgguard.R;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PanicBuyingFragment extends BaseFragment {
    /**
     * Comma-separated day numbers, 1 for Monday to 7 for Sunday, scanned by formatDealTime and
     * passed to DateUtils.getSecondsToStart.
     */
    private String startDays ;
    /**
     * Printed in front of the weekday name in the start-time text and passed to
     * DateUtils.getSecondsToEnd.
     */
    private String endDays;
    /**
     * Time of day written as hour and minute around a colon, e.g. "20:05", split in
     * formatDealTime.
     */
    private String dealTime ;
    private CloudProductInfo product;
    @BindView(R.id.tv_start_and_end_des)
    TextView tv_start_and_end_des;
    @BindView(R.id.count_down_buying)
    CountDownPanicBuying count_down_buying;
    @BindView(R.id.tv_time_deal_start)
    TextView tv_time_deal_start;
    @BindView(R.id.btn_time_deal_buy)
    Button btn_time_deal_buy;
    @BindView(R.id.iv_panic_buying)
    ImageView iv_panic_buying;

    private Unbinder unbinder;
    private String imageUrl = "";
    /**
     * Set by showDealRunning and cleared by showDealNotStarted; onclick ignores taps while it is
     * false.
     */
    private boolean dealStarted = false;
    /**
     * Kept so onDestroy can recycle the downloaded image.
     */
    private Bitmap bitmap = null;
    /**
     * Created on the first image load that finds the image view bound, and stopped in onDestroy.
     */
    private RequestQueue mRequestQueue = null;


    /**
     * setupView reads these values once the activity is created, so they should be set before
     * then. A null product leaves imageUrl empty, so no image loads and the image callback that
     * starts the countdown never runs.
     */
    public void setProductData(String startDays, String endDays, String dealTime,
                               CloudProductInfo product) {
        this.startDays = startDays;
        this.endDays = endDays;
        this.dealTime = dealTime;
        this.product = product;
        if(product != null) {
            imageUrl = product.getDownloadUrl();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.panic_buying_view, container, false);
        // Keeps the unbinder so onDestroy can clear the bound views.
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupView();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(count_down_buying != null){
            count_down_buying.abortCountDown();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the countdown only when the widget reports it cancelled; startCountDown
        // recomputes both intervals through DateUtils instead of resuming the old ones.
        if(count_down_buying != null && count_down_buying.isCancelled()){
            startCountDown();
        }
    }

    /**
     * Starts the image download and shows the not-started layout; the countdown itself waits for
     * the image response.
     */
    private void setupView() {
        loadImage(imageUrl);
        showDealNotStarted();
    }

    @OnClick
    public void onclick(View view) {

        // The buy button and the promotion image lead to the same order flow.
        switch (view.getId()) {
            case R.id.btn_time_deal_buy:
            case R.id.iv_panic_buying:

                // Taps before the sale starts, or after onFinish2 has reset the layout, do
                // nothing.
                if(!dealStarted){
                    return;
                }

                if(product == null) {
                    return;
                }

                if(getActivity() == null) {
                    return;
                }

                Intent intent = new Intent();
                intent.setClass(getActivity(), ConfirmOrderActivity.class);
                intent.putExtra("product_name", product.getName());
                intent.putExtra("serialNo", product.getSerialNo());
                intent.putExtra("valid_desc",product.getValidDesc());
                intent.putExtra("recurring",product.getRecurring());
                intent.putExtra("freeType", 0);

                // Only the entry whose getUsername equals the USD code supplies the price extras,
                // taken from its getEmail, getUsername and getPassword values. With no such entry
                // the order screen starts without price extras.
                List<CloudAccount> currencys = product.getCurrencys();
                for(CloudAccount item : currencys) {
                    if(item.getUsername().equals(CurrencyCode.USD.toString())) {
                        intent.putExtra("recurringPrice",item.getEmail());
                        intent.putExtra("product_currency", item.getUsername());
                        intent.putExtra("product_price", item.getPassword());
                        break;
                    }
                }

                startActivity(intent);
                // The source page is the parent activity's simple class name, or the fixed name
                // when there is no parent. Since dealStarted was checked above, the status sent is
                // "succ".
                BiReporter.reportUserPage(getActivity().getParent() != null ?
                                getActivity().getParent().getClass().getSimpleName() : "CloudServiceProductActivity",
                        "CloudServiceProductActivity",product.getName(),product.getSerialNo(),
                        dealStarted ? "succ" : "fail",
                        "0",null);

                break;
        }
    }

    public void loadImage(final String url) {
        // An empty URL leaves both the image and the countdown untouched.
        if(TextUtils.isEmpty(url)) {
            return;
        }


        this.imageUrl = url;
        // Without the bound image view nothing is requested, so the countdown is not started from
        // here either.
        if(iv_panic_buying != null) {
            if(mRequestQueue == null) {
                mRequestQueue = Volley.newRequestQueue(ZendevoApplication.getInstance());
            }
            // A new ImageLoader is built on each call, while the request queue is reused.
            ImageLoader mImageLoader = new ImageLoader(mRequestQueue, new BitmapLruCache());
            mImageLoader.get(this.imageUrl, new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean arg1) {
                    // Volley's ImageLoader may first call back with a null bitmap while the
                    // download is in flight. That response, like one arriving after the views are
                    // unbound, is skipped.
                    bitmap = response.getBitmap();
                    if(bitmap != null && iv_panic_buying != null) {
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
                        iv_panic_buying.setBackground(bitmapDrawable);

                        // The countdown starts only after the image has been shown.
                        startCountDown();
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
        }

    }

    private void showDealRunning() {
        // The view fields are null after unbind, so widget callbacks arriving after onDestroy
        // return here.
        if(tv_time_deal_start == null) {
            return;
        }

        tv_time_deal_start.setText(formatDealTime(startDays,endDays,dealTime));
        tv_start_and_end_des.setText(R.string.cloud_product_time_deal_end);
        tv_start_and_end_des.setVisibility(View.VISIBLE);
        btn_time_deal_buy.setVisibility(View.VISIBLE);
        tv_time_deal_start.setVisibility(View.GONE);
        count_down_buying.setVisibility(View.VISIBLE);
        dealStarted = true;
    }

    private void showDealNotStarted() {
        if(tv_time_deal_start == null) {
            return;
        }

        tv_time_deal_start.setText(formatDealTime(startDays,endDays,dealTime));
        // Because startCountDown calls this first, the widget is always stopped before it is
        // started again.
        count_down_buying.stopCountDown();
        btn_time_deal_buy.setVisibility(View.GONE);
        tv_start_and_end_des.setText(R.string.cloud_product_time_deal_start);
        tv_start_and_end_des.setVisibility(View.VISIBLE);
        count_down_buying.setVisibility(View.GONE);
        tv_time_deal_start.setVisibility(View.VISIBLE);
        dealStarted = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Aborted before unbind runs, because unbind nulls count_down_buying.
        if(count_down_buying != null){
            count_down_buying.abortCountDown();
        }
        if(unbinder != null){
            unbinder.unbind();
        }
        // The bitmap is recycled only after the view that shows it has been unbound.
        if(bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        if(mRequestQueue != null) {
            mRequestQueue.stop();
            mRequestQueue = null;
        }

    }

    public void startCountDown() {
        // Resetting to the not-started layout first means a restart from onResume or a second
        // image response never leaves the running layout showing.
        showDealNotStarted();
        tv_start_and_end_des.setVisibility(View.VISIBLE);
        // Both intervals must be positive for the countdown to run; otherwise the layout stays not
        // started with the countdown hidden.
        int secondsToStart = DateUtils.getSecondsToStart(startDays, dealTime);
        if(secondsToStart > 0) {
            int secondsToEnd = DateUtils.getSecondsToEnd(endDays, dealTime);
            if (secondsToEnd > 0) {
                count_down_buying.startCountDown(secondsToStart, secondsToEnd);
                // The listener is attached after the widget starts. onTick2 switches to the
                // running layout and onFinish2 back to not started.
                count_down_buying.setOnFinishListener(new CountDownPanicBuying.OnFinishListener() {
                    @Override
                    public void onTick2() {
                        showDealRunning();
                    }

                    @Override
                    public void onFinish2() {
                        showDealNotStarted();
                    }
                });
            }
        }
    }

    private String formatDealTime(String startDays,String endDays,String dealTime) {
        String dayOfWeek = "";
        // Any missing input gives an empty start-time text.
        if(TextUtils.isEmpty(startDays) || TextUtils.isEmpty(endDays) || TextUtils.isEmpty(dealTime)) {
            return "";
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));
        // Calendar numbers days from 1 for Sunday to 7 for Saturday. Subtracting one and mapping 0
        // to 7 gives 1 for Monday to 7 for Sunday, the numbering used by startDays and dayName.
        int D = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if(D == 0) {
            D = 7;
        }

        // dealTime needs a colon with an integer on each side, otherwise substring or parseInt
        // throws; "20:05" gives H 20 and m 5.
        int colonIndex = dealTime.indexOf(":");
        int H = Integer.parseInt(dealTime.substring(0,colonIndex));
        int m = Integer.parseInt(dealTime.substring(colonIndex + 1, dealTime.length()));

        String[] split = startDays.split(",");
        // Picks the next listed day whose deal time has not passed, reading the list as ascending;
        // a day after the last listed one wraps to the first. With startDays "1,3,5" and dealTime
        // "20:00", Wednesday (D 3) gives "Wed." at 19:30 and "Fri." at 21:15. Saturday (D 6) wraps
        // to "Mon.".
        if(D <= Integer.parseInt(split[split.length - 1])) {
            for(int i = 0;i < split.length; i++) {
                if(D == Integer.parseInt(split[i])){
                    if(calendar.get(Calendar.HOUR_OF_DAY) < H) {
                        dayOfWeek = dayName(D);
                        break;
                    } else if( calendar.get(Calendar.HOUR_OF_DAY) == H &&
                            calendar.get(Calendar.MINUTE) < m) {
                        dayOfWeek = dayName(D);
                        break;
                    }
                    // Today's deal time has passed, so the following listed day is used, wrapping
                    // to the first when today is the last entry.
                    i++;
                    if(i < split.length) {
                        dayOfWeek = dayName(Integer.parseInt(split[i]));
                    }else {
                        dayOfWeek = dayName(Integer.parseInt(split[0]));
                    }
                    break;
                }else if(D < Integer.parseInt(split[i])) {
                    dayOfWeek = dayName(Integer.parseInt(split[i]));
                    break;
                }
            }

        }else {
            dayOfWeek = dayName(Integer.parseInt(split[0]));
        }

        // The text is endDays, a space and the weekday name; a number outside 1 to 7 leaves the
        // name empty.
        return  endDays + " " + dayOfWeek;
    }

    /**
     * Maps 1 to 7 onto Monday to Sunday; any other number gives an empty string.
     */
    private String dayName(int day) {
        String dayName = "";

        switch (day) {
            case 1:
                dayName = "Mon.";
                break;
            case 2:
                dayName = "Tue.";
                break;
            case 3:
                dayName = "Wed.";
                break;
            case 4:
                dayName = "Thur.";
                break;
            case 5:
                dayName = "Fri.";
                break;
            case 6:
                dayName = "Sat.";
                break;
            case 7:
                dayName = "Sun.";
                break;
        }

        return dayName;
    }
}
