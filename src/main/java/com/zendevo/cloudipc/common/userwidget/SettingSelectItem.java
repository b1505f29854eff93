/*
 * A clickable settings row. The two-argument constructor inflates view_setting_select_item into
 * this LinearLayout, sets the key label from a string resource attribute, and leaves the value
 * label to setItemValue.
 */
package com.zendevo.cloudipc.common.userwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.myipc.xpgguard.R;

/**
 * 通用设置界面选择Item
 */
public class SettingSelectItem extends LinearLayout {

    private TextView keyText;
    private TextView valueText;

    /**
     * This constructor inflates nothing, so both labels stay null and setItemValue does nothing.
     */
    public SettingSelectItem(Context context) {
        super(context);
    }

    public SettingSelectItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        setBackgroundResource(R.drawable.a_sel_setting_item_white_bg);
        LayoutInflater.from(context).inflate(R.layout.view_setting_select_item,
                this, true);
        keyText = (TextView) findViewById(R.id.tv_setting_item_key);
        valueText = (TextView) findViewById(R.id.tv_setting_item_value);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.common_setting_select_item_style);
        // -1 marks a missing attribute; the key label then keeps its text from the layout.
        int textId = mTypedArray.getResourceId(0, -1);
        if (textId != -1) {
            keyText.setText(context.getString(textId));
        }
        mTypedArray.recycle();
    }

    public void setItemValue(String value) {
        // The check covers the one-argument constructor, which never creates the label.
        if (valueText != null) {
            valueText.setText(value);
        }
    }

}
