/*
 * Compound widget for one add-device choice: it inflates a layout holding an image, a label and a
 * clickable row, binds those views with ButterKnife, fills them from XML attributes, and forwards
 * row taps to an optional listener. The attribute constructor must call readAttributes before
 * init, because init reads deviceType and imageResId. The one-argument constructor skips
 * readAttributes, so the label keeps the layout's text and the image is set with resource id 0.
 */
package com.zendevo.cloudipc.common.userwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.myipc.xpgguard.R;

public class AddDeviceChoiceItem extends FrameLayout  {

    @BindView(R.id.iv_add_choice_camera)
    ImageView mIvAddChoiceCamera;
    @BindView(R.id.tv_device_type)
    TextView mTvDeviceType;
    @BindView(R.id.rl_add_device)
    RelativeLayout mRl_add_device;

    private String deviceType;
    private int imageResId;

    /**
     * The listener is read when the tap happens, so one set after construction still gets clicks;
     * while it is null, taps do nothing.
     */
    OnItemClickListener onItemClickListener;


    public AddDeviceChoiceItem(Context context) {
        super(context);
        init(context);
    }

    public AddDeviceChoiceItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddDeviceChoiceItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        init(context);
    }

    public void init(Context context){
        // Inflating with attachToRoot true must come before ButterKnife.bind, which throws for any
        // of the three ids it cannot find.
        LayoutInflater.from(context).inflate(R.layout.item_add_device_choice, this, true);
        ButterKnife.bind(this);
        // A null or empty attribute leaves the inflated layout's own text in place.
        if(deviceType != null && !TextUtils.isEmpty(deviceType)){
            mTvDeviceType.setText(deviceType);
        }

        mIvAddChoiceCamera.setImageResource(imageResId);

        mRl_add_device.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener != null){
                    onItemClickListener.onItemClick();
                }
            }
        });


    }

    public void readAttributes(AttributeSet attributeSet){
        TypedArray attributes = getContext().obtainStyledAttributes(attributeSet, com.myipc.xpgguard.R.styleable.AddDeviceChoiceStyle);
        // index 1: device type text, index 0: device image resource
        deviceType = attributes.getString(1);
        imageResId = attributes.getResourceId(0, 0);
        // recycle releases the TypedArray, so both values are copied into fields before it.
        attributes.recycle();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick();
    }
}
