/*
 * A countdown view that shows hours, minutes and seconds in three text fields, driven by one
 * CountDownTimer. startCountDown builds the timer only when none exists. On each tick it turns the
 * remaining milliseconds into whole seconds, and once that is at or below the interval,
 * updateDisplay splits it across the fields and the listener's onTick2 runs. On finish the fields
 * reset to 00 and onFinish2 runs. stopCountDown and abortCountDown cancel and drop the timer; only
 * abort marks the countdown cancelled, and the next start clears that mark.
 */
package com.zendevo.cloudipc.module.pay.userwidget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.myipc.xpgguard.R;

/**
 * Shows the remaining time as zero-padded hours, minutes and seconds. The three TextViews are
 * inflated by every constructor.
 */
public class CountDownPanicBuying extends LinearLayout {
    public TextView hourView = null;
    public TextView minuteView = null;
    public TextView secondView = null;
    /**
     * Not cleared when the countdown finishes, so a later startCountDown does nothing until
     * stopCountDown or abortCountDown has set it back to null.
     */
    private CountDownTimer timer;

    private OnFinishListener finishListener;	// 倒计时的回调函数
    private boolean cancelled = false;          // 是否已取消

    /**
     * Scratch values written by updateDisplay; being static, they are shared by every instance.
     */
    static long minutePart;
    static long secondPart;
    static long remainder;
    static long quotient;

    public CountDownPanicBuying(Context context) {
        super(context);
        initViews(context);
    }

    public CountDownPanicBuying(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CountDownPanicBuying(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.count_down_panic_buying, this, true);
        hourView = (TextView) findViewById(R.id.tv_count_down_hour);
        minuteView = (TextView) findViewById(R.id.tv_count_down_minute);
        secondView = (TextView) findViewById(R.id.tv_count_down_second);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    /**
     * 开始倒计时
     * @param second   倒计时总秒数
     * @param interval 剩余秒数不大于此值时才更新显示并触发回调
     */
    public void startCountDown(int second, final int interval) {
        if (timer == null) {
            cancelled = false;
            long millisInFuture = second * 1000;
            timer = new CountDownTimer(millisInFuture, 990) {

                @Override
                public void onTick(long millisUntilFinished) {
                    //千分之一秒级的处理，避免产生59秒的误差
                    int seconds = (int) ((millisUntilFinished + 15) / 1000);
                    // The 15 ms added above lets a tick landing just short of a whole second count
                    // as that second: 59990 ms gives 60005 / 1000 = 60, not 59. While the seconds
                    // exceed the interval nothing is shown or reported, so the fields keep their
                    // earlier text.
                    if (interval >= seconds) {
                        updateDisplay(seconds);
                        if (finishListener != null) finishListener.onTick2();
                    }
                }

                @Override
                public void onFinish() {
                    // The fields are set to 00 here before the listener is told.
                    resetDisplay();
                    if (finishListener != null) finishListener.onFinish2();
                }
            }.start();
        }
    }

    public void setOnFinishListener(OnFinishListener listener) {
        finishListener = listener;
    }

    /**
     * 更新剩余倒计时
     * @param second 剩余秒数
     */
    private void updateDisplay(int second) {
        // Each branch below writes all three fields again through setTimeText, so these resets are
        // overwritten.
        hourView.setText("00");
        minuteView.setText("00");
        secondView.setText("00");
        if (second < 60) {
            setTimeText("00"
                    , "00"
                    , (second < 10 ? "0" + second : (second)) + "");
        } else if (second >= 60 && second < 3600) {
            // For 125 seconds the quotient is 2 and the remainder 5, shown as 00:02:05.
            remainder = second % 60;
            quotient = second / 60;
            if (remainder == 0) {
                setTimeText("00"
                        , (quotient < 10 ? "0" + quotient : (quotient)) + ""
                        , "00");
            } else {
                setTimeText("00"
                        , (quotient < 10 ? "0" + quotient : quotient) + ""
                        , (remainder < 10 ? "0" + remainder : remainder) + "");
            }
        } else if (second >= 3600) {
            // The quotient is whole hours and the remainder the seconds past them; an hour count
            // above 99 prints with three digits.
            remainder = second % 3600;
            quotient = second / 3600;
            if (remainder == 0) {
                setTimeText((quotient < 10 ? "0" + quotient : (quotient)) + ""
                        , "00"
                        , "00");
            } else {
                if (remainder < 60) {
                    setTimeText("" + (quotient < 10 ? "0" + quotient : (quotient))
                            , "00"
                            , (remainder < 10 ? "0" + remainder : remainder) + "");
                } else {
                    // minutePart holds the leftover seconds and secondPart the minutes, matching
                    // the field each fills: 3725 gives quotient 1 and remainder 125, then
                    // secondPart 2 and minutePart 5, shown as 01:02:05.
                    minutePart = remainder % 60;
                    secondPart = remainder / 60;
                    if (minutePart == 0) {
                        setTimeText("" + (quotient < 10 ? "0" + quotient : (quotient))
                                , (secondPart < 10 ? "0" + secondPart : (secondPart)) + ""
                                , "00");
                    } else {
                        setTimeText("" + (quotient < 10 ? "0" + quotient : (quotient))
                                , (secondPart < 10 ? "0" + secondPart : (secondPart)) + ""
                                , (minutePart < 10 ? "0" + minutePart : (minutePart)) + "");
                    }
                }

            }
        }
    }

    /**
     * 重置时间显示
     */
    private void resetDisplay() {
        setTimeText("00", "00", "00");
    }

    /**
     * 设置相应时间段时间区域的内容
     * @param hour 小时
     * @param minute 分
     * @param second 秒
     */
    private void setTimeText(String hour, String minute, String second) {
        hourView.setText(hour);
        minuteView.setText(minute);
        secondView.setText(second);
    }

    public void stopCountDown() {
        // Leaves cancelled unchanged, unlike abortCountDown, so isCancelled still reports any
        // earlier abort.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void abortCountDown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Set even when no timer was running.
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public interface OnFinishListener {
        void onFinish2(); // 倒计时完成

        void onTick2(); // 每次刷新显示时回调
    }
}
