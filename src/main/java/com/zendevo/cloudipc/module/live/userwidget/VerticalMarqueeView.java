/*
 * Vertically scrolling notice banner built on ViewFlipper: each string becomes a centered TextView
 * child, and the flipper cycles through them with in and out animations. Attributes set the flip
 * interval, animation duration, text size and color once, at construction. startNotices builds the
 * children only while not already flipping, and flipping starts only when there are two or more
 * notices. stopMarquee clears the flag, so the next startNotices rebuilds the children from the
 * new list.
 */
package com.zendevo.cloudipc.module.live.userwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.myipc.xpgguard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 垂直滚动公告
 */
public class VerticalMarqueeView extends ViewFlipper {

    private Context context;
    private int flipInterval = 3000;
    private int animDuration = 500;
    private int textSize = 14;
    private int textColor = 0xFFFFFFFF;
    private boolean useCustomDuration = false;
    /**
     * Guards startNotices; it becomes true after any successful showNotices, even with one notice,
     * so later starts are ignored until stopMarquee.
     */
    private boolean flipping = false;
    private List<String> notices;

    public VerticalMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;
        if (this.notices == null) {
            this.notices = new ArrayList<>();
        }
        final TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.MarqueeViewStyle, defStyle, 0);

        flipInterval = attributes.getInteger(1, flipInterval);
        // The custom duration applies only when index 0 is set in XML; otherwise the durations
        // from the anim resources stand.
        useCustomDuration = attributes.hasValue(0);
        animDuration = attributes.getInteger(0, animDuration);
        if (attributes.hasValue(3)) {
            // getDimension returns pixels, which are turned back into sp because
            // TextView.setTextSize(float) takes sp; for example 42px at scaledDensity 3 gives 14.
            textSize = (int) attributes.getDimension(3, textSize);
            textSize = pxToSp(this.context, textSize);
        }
        textColor = attributes.getColor(2, textColor);

        attributes.recycle();

        setFlipInterval(flipInterval);
        Animation anim = AnimationUtils.loadAnimation(this.context, R.anim.vertical_marquee_in);
        if (useCustomDuration)
            anim.setDuration(animDuration);
        setInAnimation(anim);
        anim = AnimationUtils.loadAnimation(this.context, R.anim.vertical_marquee_out);
        if (useCustomDuration)
            anim.setDuration(animDuration);
        setOutAnimation(anim);
    }

    public void startNotices(List<String> list) {
        if (!flipping) {
            setNotices(list);
            flipping = showNotices();
        }
    }

    public void stopMarquee() {
        flipping = false;
        stopFlipping();
    }

    public boolean showNotices() {

        // A null or empty list returns false and leaves the existing children in place.
        if ((notices != null) && (notices.size() != 0)) {
            removeAllViews();
            for (String notice : notices) {
                TextView txt = createNoticeView(notice);
                addView(txt);
            }
            // A single notice is shown without flipping.
            if (notices.size() > 1) {
                startFlipping();
            }
            return true;
        }
        return false;
    }

    private TextView createNoticeView(String txt) {
        TextView notice = new TextView(context);
        notice.setGravity(Gravity.CENTER);
        notice.setText(txt);
        notice.setTextColor(textColor);
        notice.setTextSize(textSize);
        return notice;
    }

    public List<String> getNotices() {
        return this.notices;
    }

    public void setNotices(List<String> notices) {
        this.notices = notices;
    }

    /**
     * 根据手机的分辨率从 px--->sp
     */
    public static int pxToSp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncating rounds to the nearest value: 40px at scale 3 gives 13.33 +
        // 0.5, which truncates to 13.
        return (int) (pxValue / scale + 0.5f);
    }
}
