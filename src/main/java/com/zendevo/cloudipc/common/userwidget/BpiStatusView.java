/*
 * Row view for one device in a list: it inflates a layout with name, signal, battery, status text,
 * a frame image and buttons, binds them with ButterKnife, and turns each tap into a call on an
 * optional listener. Callers push state in through setSignal, setBattery, setBpiname and
 * updateStatus. updateStatus picks one of showOnlineStatus, showOfflineStatus or
 * showUpgradingStatus, which between them set the status text, the on/off label and the play
 * button. The row sits in a SwipeListLayout: a frame tap closes the swipe instead of playing when
 * mFlCamera.getStatus() is true, and the delete tap closes it before notifying its listener.
 */
package com.zendevo.cloudipc.common.userwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.entity.device.BpiInfo;
import com.zendevo.cloudipc.entity.device.IntPair;
import com.myipc.xpgguard.R;

public class BpiStatusView extends FrameLayout{

    @BindView(R.id.tv_bpianame)
    TextView mTvBpianame;
    @BindView(R.id.iv_signal)
    ImageView mIvSignal;
    @BindView(R.id.iv_battery)
    ImageView mIvBattery;
    @BindView(R.id.ib_pic)
    ImageButton mIbPic;
    @BindView(R.id.imgbtn_msg)
    ImageButton mImgbtnMsg;
    @BindView(R.id.imgbtn_cloud_store)
    ImageButton mImgbtnCloudStore;
    @BindView(R.id.iv_msgcount)
    ImageView mIvMsgcount;
    @BindView(R.id.iv_has_cloud_record)
    ImageView mIvHasRecord;
    @BindView(R.id.rl_msg)
    RelativeLayout mRlMsg;
    @BindView(R.id.imgv_cameraframe)
    ImageView mImgvBpiframe;
    @BindView(R.id.tv_online)
    TextView mTvOnline;
    @BindView(R.id.fl_camera)
    SwipeListLayout mFlCamera;
    @BindView(R.id.tv_bpi_status)
    TextView mTvBpiStatus;
    @BindView(R.id.ib_bpi_play)
    ImageButton mIbBpiPlay;
    @BindView(R.id.iv_cloud_buy)
    ImageView mIvCloudBuy;
    @BindView(R.id.tv_delete)
    TextView tvDelete;

  /**
   * All listeners are optional, and each click handler checks for null, so a tap with no listener
   * set does nothing. The setters may be called at any time after construction, because the
   * handlers read these fields only when a tap happens.
   */
  private MsgClickListener msgClickListener;
  private PlayClickListener playClickListener;
  private PicClickListener picClickListener;
  private CloudBuyClickListener cloudBuyClickListener;
  private CloudRecordClickListener cloudRecordClickListener;
  private DeleteClickListener deleteClickListener;
  /**
   * Kept only for callers through getChannelCount and setChannelCount; nothing else in this class
   * reads it.
   */
  private int channelCount;
  /**
   * Backs the String getTag override below, apart from View's own tag storage.
   */
  private String tag;

  private SwipeStatusListener swipeStatusListener;

  public BpiStatusView(Context context) {
        super(context);
        init(context);
    }
    /**
     * Inflation must run before ButterKnife.bind, and bind before any listener is attached, since
     * every handler below uses a bound field.
     */
    public void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_pre_bpi, this, true);
        ButterKnife.bind(this);

        // frame height follows a 16:9 ratio of the screen width
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, AppGlobals.screenWidth * 9 / 16);
        // With a screenWidth of 1080 the height is 1080 * 9 / 16 = 607, because integer division
        // drops the .5. These params replace whatever size the layout gave the frame.
        mImgvBpiframe.setLayoutParams(layoutParams);

        mImgvBpiframe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The play listener is called from a frame tap only when getStatus() is false;
                // otherwise the tap just closes the swipe.
                if (mFlCamera.getStatus()) {
                    mFlCamera.setSwipeState(SwipeListLayout.SwipeState.Close, true);
                } else {
                    if (playClickListener != null) {
                        playClickListener.onPlayClick();
                    }

                }

            }
        });

        // The play button calls the same listener as the frame, but with no swipe check.
        mIbBpiPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playClickListener != null) {
                    playClickListener.onPlayClick();
                }
            }
        });

        // Starts selected; setMsgButton can change this later.
        mImgbtnMsg.setSelected(true);
        mImgbtnMsg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (msgClickListener != null) {
                    msgClickListener.onMsgClick();
                }

            }
        });

        mIbPic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (picClickListener != null) {
                    picClickListener.onPicClick();
                }

            }
        });

        mIvCloudBuy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cloudBuyClickListener != null) {
                    cloudBuyClickListener.onCloudBuyClick();
                }
            }
        });

        mImgbtnCloudStore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cloudRecordClickListener != null) {
                    cloudRecordClickListener.onCloudRecordClick();
                }


            }
        });
        tvDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The swipe closes first, so the row is already back in place when the delete
                // listener runs, and it closes even when no listener is set.
                mFlCamera.setSwipeState(SwipeListLayout.SwipeState.Close, true);

                if (deleteClickListener != null) {
                    deleteClickListener.onDeleteClick();
                }
            }
        });
        // Only state changes are passed on, together with mFlCamera itself; swipe start and end
        // are ignored.
        mFlCamera.setOnSwipeStatusListener(new SwipeListLayout.SwipeEventListener() {

            @Override
            public void onSwipeStart() {
            }

            @Override
            public void onSwipeEnd() {
            }

            @Override
            public void onSwipeStateChanged(SwipeListLayout.SwipeState status) {
                if (null != swipeStatusListener) {
                    swipeStatusListener.onSwipeStatusChanged(status, mFlCamera);
                }
            }
        });

    }
  /**
   * Levels -1 and 0 both show home_wifi_0. Any value above 4 or below -1 falls to default, so
   * level 7 and level -5 both show home_wifi_4.
   */
  public void setSignal(int level) {
        switch (level) {
            case -1:
                mIvSignal.setBackgroundResource(R.drawable.home_wifi_0);
                break;
            case 0:
                mIvSignal.setBackgroundResource(R.drawable.home_wifi_0);
                break;
      case 1:
        mIvSignal.setBackgroundResource(R.drawable.home_wifi_1);
        break;
      case 2:
        mIvSignal.setBackgroundResource(R.drawable.home_wifi_2);
        break;
      case 3:
        mIvSignal.setBackgroundResource(R.drawable.home_wifi_3);
        break;
      case 4:
        mIvSignal.setBackgroundResource(R.drawable.home_wifi_4);
        break;
      default:
        mIvSignal.setBackgroundResource(R.drawable.home_wifi_4);
        break;
    }

  }
  /**
   * intPair must not be null. getSecond is read only when getFirst is not 1, 2 or 3. For example,
   * (0, 2) shows home_battery_50, while (2, 0) shows home_battery_100.
   */
  public void setBattery(IntPair intPair) {

    // charging / full / plugged states first, otherwise show the battery level
    switch (intPair.getFirst()) {
      case 1: mIvBattery.setBackgroundResource(R.drawable.home_battery_charging);break;
      case 2: mIvBattery.setBackgroundResource(R.drawable.home_battery_100);break;
      case 3: mIvBattery.setBackgroundResource(R.drawable.home_plug);break;
      default:
        // A level of -1 clears the background with resource 0. A level outside -1..4 matches no
        // case and leaves the previous drawable in place.
        switch (intPair.getSecond()) {
          case -1:
            mIvBattery.setBackgroundResource(0);
            break;
          case 0:
            mIvBattery.setBackgroundResource(R.drawable.home_battery_10);
            break;
          case 1:
            mIvBattery.setBackgroundResource(R.drawable.home_battery_20);
            break;
          case 2:
            mIvBattery.setBackgroundResource(R.drawable.home_battery_50);
            break;
          case 3:
            mIvBattery.setBackgroundResource(R.drawable.home_battery_80);
            break;
          case 4:
            mIvBattery.setBackgroundResource(R.drawable.home_battery_100);
            break;
        }
        break;
    }

  }

  /**
   * The checks run in a fixed order and the first match wins: upgrading, then recording, then the
   * handle value. A handle other than -2, 0 or 1 changes nothing, so the row keeps whatever status
   * it showed before. bpiInfo and context must not be null.
   */
  public void updateStatus(BpiInfo bpiInfo, Context context,int connectState) {
        if (bpiInfo.isUpgrading()) {
            showUpgradingStatus((context.getString(R.string.bpi_is_upgrading_text)),context);
            return;
        }

        if (bpiInfo.isRecording()) {
            showUpgradingStatus((context.getString(R.string.bs_is_upgrading_text)),context);
            return;
        }

        switch (bpiInfo.getHandle()) {
            case -2:
                // connectState is read only for handle -2. Values 1, 10 and 8 each show their own
                // offline text, 7 shows online with no status text, and any other value shows the
                // plain offline text.
                if (connectState == 1) {
                    showOfflineStatus(context.getString(R.string.basestation_status_connectting),context);
                } else if(connectState == 10){
                    showOfflineStatus(context.getString(R.string.basestation_status_locked),context);
                }else if(connectState == 8){
                    showOfflineStatus(context.getString(R.string.basestation_status_exceeds_max),context);
                }else if(connectState == 7){
                    showOnlineStatus(null,context);
                }else {
                    showOfflineStatus(context.getString(R.string.basestation_status_offline),context);

                }

                break;
            case 0:
                // Handles 0 and 1 run the same checks in the same order. 0 shows the result as
                // offline and 1 shows it as online with a warning. getBattery() is only read when
                // the temperature is neither 0 nor 4.
                if (bpiInfo.getTemperature() == 0 ) {
                    showOfflineStatus(context.getString(R.string.bpi_temperature_too_low),context);
                } else if (bpiInfo.getTemperature() == 4 ) {
                    showOfflineStatus(context.getString(R.string.bpi_temperature_too_high),context);
                } else if (bpiInfo.getBattery().getSecond() <= 1 && bpiInfo.getBattery().getFirst() == 0) {
                    // Example: temperature 2 with battery pair (0, 1) passes the first two checks
                    // and shows the run-out tip. With pair (1, 1) the first value is not 0, so the
                    // plain offline text is shown.
                    showOfflineStatus(context.getString(R.string.bpi_battery_run_out_tip),context);
                }else {
                    showOfflineStatus(context.getString(R.string.bpi_offline_text),context);
                }

                break;
            case 1:
                if (bpiInfo.getTemperature() == 0 ) {
                    showOnlineStatus(context.getString(R.string.bpi_temperature_too_low),context);
                } else if (bpiInfo.getTemperature() == 4 ) {
                    showOnlineStatus(context.getString(R.string.bpi_temperature_too_high),context);
                } else if (bpiInfo.getBattery().getSecond() <= 1 && bpiInfo.getBattery().getFirst() == 0) {
                    showOnlineStatus(context.getString(R.string.bpi_battery_run_out_tip),context);
                }else {
                    // A null status hides the status text, so old text from an earlier call does
                    // not stay visible.
                    showOnlineStatus(null,context);
                }

                break;
        }
    }

    public void setBpiname(String bpiname) {
        mTvBpianame.setText(bpiname);
    }

    /**
     * true shows the cloud-buy icon; false uses GONE, so the icon takes no space.
     */
    public void setBuyAble(boolean bol) {

        mIvCloudBuy.setVisibility(bol ? VISIBLE : GONE);
    }

    /**
     * Hides the play button and gives it the offline drawable. Only showOnlineStatus makes the
     * play button visible again.
     */
    public void showOfflineStatus(String status,Context context) {
        mTvBpiStatus.setText(status);
        mIbBpiPlay.setVisibility(GONE);
        mTvBpiStatus.setVisibility(VISIBLE);
        mTvOnline.setText(context.getString(R.string.s_off));
        mTvOnline.setSelected(false);
        mIbBpiPlay.setBackgroundResource(R.drawable.camera_unline_play);
    }

    public void showOnlineStatus(String status,Context context) {
        if (null != status) {
            mTvBpiStatus.setVisibility(VISIBLE);
            mTvBpiStatus.setText(status);
        } else {
            mTvBpiStatus.setVisibility(GONE);
        }
        mTvOnline.setText(context.getString(R.string.s_on));
        mTvOnline.setSelected(true);
        mIbBpiPlay.setVisibility(VISIBLE);
        mIbBpiPlay.setBackgroundResource(R.drawable.camera_online_play);
    }

    /**
     * Makes the same view changes as showOfflineStatus; only the text passed in differs.
     */
    public void showUpgradingStatus(String status,Context context) {
        mTvBpiStatus.setText(status);
        mIbBpiPlay.setVisibility(GONE);
        mTvBpiStatus.setVisibility(VISIBLE);
        mTvOnline.setText(context.getString(R.string.s_off));
        mTvOnline.setSelected(false);
        mIbBpiPlay.setBackgroundResource(R.drawable.camera_unline_play);
    }

    /**
     * has is a boxed Boolean, so passing null throws a NullPointerException on unboxing. false
     * uses INVISIBLE rather than GONE, so the icon keeps its space in the layout.
     */
    public void setMsgCountVisible(Boolean has) {
        mIvMsgcount.setVisibility(has ? VISIBLE : INVISIBLE);

    }

    /**
     * These getters return the bound views themselves, so callers can change them directly; both
     * fields are null after the binder's unbind.
     */
    public ImageView getMsgView() {
        return mIvMsgcount;
    }

    public ImageView getFrame() {
        return mImgvBpiframe;
    }

    public void setOnMsgClickListener(MsgClickListener msgClickListener) {
        this.msgClickListener = msgClickListener;
    }
  public void setOnPlyClickListener(PlayClickListener playClickListener) {
    this.playClickListener = playClickListener;
  }
  public void setOnPicClickListener(PicClickListener picClickListener) {
    this.picClickListener = picClickListener;
  }
  public void setOnCloudBuyClickListener(CloudBuyClickListener cloudBuyClickListener) {
    this.cloudBuyClickListener = cloudBuyClickListener;
  }
  public void setOnCloudRecordClickListener(CloudRecordClickListener cloudRecordClickListener) {
    this.cloudRecordClickListener = cloudRecordClickListener;
  }
  public void setOnDeleteClickListener(DeleteClickListener deleteClickListener) {
    this.deleteClickListener = deleteClickListener;
  }
  public void setOnSwipeStatusListener(SwipeStatusListener swipeStatusListener) {
    this.swipeStatusListener = swipeStatusListener;
  }

  public interface MsgClickListener{
    void onMsgClick();
  }

  public interface PlayClickListener{
    void onPlayClick();
  }

  public interface PicClickListener{
    void onPicClick();
  }

  public interface CloudBuyClickListener{
    void onCloudBuyClick();
  }

  public interface CloudRecordClickListener{
    void onCloudRecordClick();
  }

  public interface DeleteClickListener{
    void onDeleteClick();
  }

  public interface SwipeStatusListener {
    void onSwipeStatusChanged(SwipeListLayout.SwipeState state, SwipeListLayout swipeListLayout);
  }

  public int getChannelCount() {
    return channelCount;
  }

  public void setChannelCount(int channelCount) {
    this.channelCount = channelCount;
  }

  public void setMsgButton(boolean select) {
        mImgbtnMsg.setSelected(select);
    }
    /**
     * The clickable setters only turn taps on or off for one view each. The attached listeners
     * stay in place and work again once the view is made clickable.
     */
    public void setCloudBuyClickable(boolean bol) {
        mIvCloudBuy.setClickable(bol);
    }

    public void setPicClickable(boolean bol) {
        mIbPic.setClickable(bol);
    }

    public void setMsgClickable(boolean bol) {
        mImgbtnMsg.setClickable(bol);
    }

    public void setCloudStoreClickable(boolean bol) {
        mImgbtnCloudStore.setClickable(bol);
    }

    public void setFrameClickable(boolean bol) {
      mImgvBpiframe.setClickable(bol);
    }
    public void setPalyButtonClickable(boolean bol){
      mIbBpiPlay.setClickable(bol);
    }
    public void setSwipEnable(boolean enable){
      mFlCamera.setSwipeDisable(enable);
    }

  /**
   * Overrides View.getTag with a String result. The inherited setTag(Object) stores into View's
   * own tag, which this getter does not return; only setTag(String) below feeds this field.
   */
  @Override
  public String getTag() {
    return tag;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }
}
