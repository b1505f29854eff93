/*
 * Builds an input row from the common_edit_input layout: an EditText with optional wifi and lock
 * icons, a show-password CheckBox and an alarm TextView. XML attributes are read first, then
 * initView uses mode to choose icon visibility, input type and left padding. The focus, text and
 * click listeners on the inner views share the alarm text and background state, so an error style
 * set by setInputErrorEditStyle or showErrorBackground lasts only until the next edit or focus
 * gain. Callers follow focus and text through EditExpandFuncListener and touches through
 * ActionDownListener.
 */
package com.zendevo.cloudipc.common.userwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.myipc.xpgguard.R;

/**
 * 通用的输入框控件<br>
 * 输入模式(mode)
 * <p>
 * 0.带有wifi图标的可见文本编辑框<br>
 * 1.带有密码图标和密码可见开关的密码输入框<br>
 * 2.带有密码可见开关的密码输入框<br>
 * 其它.不带图标的文本编辑框<br>
 * <p>
 * 自定义属性(xml/attrs.xml配置) 对应类(R.styleable)
 */

public class CommonEditInputVisible extends FrameLayout {

    public EditText editText;
    private boolean editEnabled;
    private TextView alarmView;//错误提示的view，比如用户名不许为空，密码格式不对
    private String hint, alarmText;


    private ImageView wifiIcon, pswIcon;
    private CheckBox pswEye;//密码可见的图标，即那个眼睛
    /**
     * leftPadding is converted from dp to pixels only in modes 0 and 1; in every other mode, and
     * for rightPadding always, the number is used directly as pixels.
     */
    private int rightPadding = 70, leftPadding = 30;//输入框的右边距和左边距
    private int maxLength;//最大字符
    private int mode;//输入模式
    private boolean pswVisible;
    private EditExpandFuncListener expandListener;
    private ActionDownListener actionDownListener;


    public CommonEditInputVisible(Context context) {
        this(context, null);
    }

    public CommonEditInputVisible(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonEditInputVisible(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // readAttributes overwrites these with the XML values and uses the same numbers as its
        // fallbacks.
        editEnabled = true;
        maxLength = 100;//给输入框一个默认的可输入字符数量
        pswVisible = false;//默认不显示密码
        readAttributes(context, attrs);
        initView(context);
    }

    /**
     * 读取属性
     *
     * @param context context
     * @param attrs   attrs
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // Each index is a position in R.styleable.editDefinedAttr: 0 mode, 1 enabled,
        // 2 pswVisible, 3 maxLength, 4 hint, 5 alarmText. Reordering that array changes what each
        // read gets.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.editDefinedAttr);
        // Absent attributes give mode 0 (the wifi-icon case), an enabled field, password hidden, a
        // 100-character limit, and null hint and alarm text.
        mode = array.getInt(0, 0);
        editEnabled = array.getBoolean(1, true);
        hint = array.getString(4);// EditText上的默认提示
        alarmText = array.getString(5);
        maxLength = array.getInt(3, 100);
        pswVisible = array.getBoolean(2, false);
        // The TypedArray goes back to the pool here, so every value must already be copied into
        // fields.
        array.recycle();

    }

    /**
     * Must run after readAttributes, because the mode switch, length filter, hint and alarm text
     * all read fields that readAttributes fills.
     */
    void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.common_edit_input, this, true);
        editText = (EditText) findViewById(R.id.et_input);
        alarmView = (TextView) findViewById(R.id.tv_alarm);
        wifiIcon = (ImageView) findViewById(R.id.common_wifi_icon);
        pswIcon = (ImageView) findViewById(R.id.common_psw_icon);
        pswEye = (CheckBox) findViewById(R.id.common_psw_eye);

        switch (mode) {
            case 0:
                wifiIcon.setVisibility(VISIBLE);
                pswIcon.setVisibility(INVISIBLE);
                pswEye.setVisibility(GONE);
                // The visible-password variation shows the typed text unmasked.
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                // With density 2.0, 30 becomes 60 pixels.
                leftPadding = dpToPx(leftPadding);

                editText.setTextColor(getResources().getColor(R.color.text_main));
                break;
            case 1:
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                wifiIcon.setVisibility(INVISIBLE);
                pswIcon.setVisibility(VISIBLE);
                pswEye.setVisibility(VISIBLE);
                leftPadding = dpToPx(leftPadding);

                break;
            case 2:
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                wifiIcon.setVisibility(INVISIBLE);
                pswIcon.setVisibility(INVISIBLE);
                pswEye.setVisibility(VISIBLE);
                break;
            // Sets the same visibilities as the default branch.
            case 4:
                wifiIcon.setVisibility(INVISIBLE);
                pswIcon.setVisibility(INVISIBLE);
                pswEye.setVisibility(GONE);
                break;
            default:
                wifiIcon.setVisibility(INVISIBLE);
                pswIcon.setVisibility(INVISIBLE);
                pswEye.setVisibility(GONE);
                break;
        }
        editText.setPadding(leftPadding, 0, rightPadding, 0);
        editText.setTypeface(Typeface.DEFAULT);
        editText.setEnabled(editEnabled);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change, including setText from code, clears the error background and
                // restores the alarm text, then reports whether the field is non-empty; deleting
                // the last character reports false.
                restoreNormalState();
                if (expandListener != null)
                    expandListener.onTextChanged(s.length() > 0);
            }
        });
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus always restores the normal background; the alarm line is shown
                // only when alarmText is non-empty.
                if (hasFocus) {
                    if (!TextUtils.isEmpty(alarmText)) {
                        alarmView.setVisibility(VISIBLE);
                        editText.setBackgroundResource(R.drawable.a_sel_edit_bg);
                    } else {
                        editText.setBackgroundResource(R.drawable.a_sel_edit_bg);
                        alarmView.setVisibility(GONE);
                    }

                    if (expandListener != null) {
                        expandListener.onFocusGained();
                    }
                } else {
                    // Losing focus hides the alarm line even when an error message is showing, and
                    // passes the current text to the listener.
                    alarmView.setVisibility(GONE);
                    if (expandListener != null) {
                        expandListener.onFocusLost(getText());
                    }
                }
            }
        });
        pswEye.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked shows plain text and unchecked masks it; afterwards the cursor is put
                // back at the end of the text.
                if (pswEye.isChecked())
                    editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                else
                    editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                editText.setSelection(editText.getText().length());
            }
        });

        editText.setHint(hint);
        // Replaces any earlier filters; text longer than maxLength, whether typed, pasted or set,
        // is cut to maxLength characters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        alarmView.setText(alarmText);
        if (pswVisible) {

        }
    }

    public void setHint(String hint) {
        // A null hint is ignored, so an XML hint can't be cleared through this method.
        if (hint != null && editText != null) {
            editText.setHint(hint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Background changes in this class can replace the EditText's padding with the drawable's
        // own padding; reapplying it after each layout restores leftPadding and rightPadding.
        editText.setPadding(leftPadding, 0, rightPadding, 0);
    }

    int dpToPx(float dp) {
        float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 30 dp at
        // density 2.75 gives 82.5 + 0.5 = 83.
        return (int) (dp * scale + 0.5f);
    }


    /**
     * alarm_messgae is a string resource id; a value of 0 or less only switches to the error
     * background and leaves the alarm line as it is.
     */
    public void setInputErrorEditStyle(int alarm_messgae) {
        editText.setBackgroundResource(R.drawable.edit_bg_error);
        if (alarm_messgae > 0) {
            alarmView.setVisibility(VISIBLE);
            // The selected flag marks the error state until restoreNormalState clears it.
            alarmView.setSelected(true);
            alarmView.setText(alarm_messgae);
        }
    }

    public void showPassword() {
        // setChecked from code does not run the eye's click listener, so the transformation is
        // applied here as well.
        pswEye.setChecked(true);
        if (pswEye.isChecked())
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        else
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        editText.setSelection(editText.getText().length());
    }

    public void restoreNormalState() {
        editText.setBackgroundResource(R.drawable.a_sel_edit_bg);
        // Alarm visibility is left unchanged; when alarmText is empty, a message set by
        // setInputErrorEditStyle stays and the view stays selected.
        if (!TextUtils.isEmpty(alarmText)) {
            alarmView.setSelected(false);
            alarmView.setText(alarmText);
        }
    }

    public void hideAlarm() {
        editText.setBackgroundResource(R.drawable.a_sel_edit_bg);
        alarmView.setVisibility(GONE);
    }

    public void showErrorBackground() {
        editText.setBackgroundResource(R.drawable.edit_bg_error);
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setTypeface(Typeface typeface) {
        editText.setTypeface(typeface);
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }

    @Override
    public void setEnabled(boolean enable) {
        // Only the inner EditText is toggled; super is not called, so the container's own enabled
        // flag does not change.
        editText.setEnabled(enable);
    }

    @Override
    public void setFocusable(boolean isFocusable) {
        editText.setFocusable(isFocusable);
        editText.setFocusableInTouchMode(isFocusable);
        // Focus is requested on every call, whatever the argument.
        editText.requestFocus();
    }

    public EditText getEditText() {
        return editText;
    }


    public interface EditExpandFuncListener {
        void onFocusGained();

        /**
         * @param text 编辑的文字
         */
        void onFocusLost(String text);

        /**
         * 文字变化，参数表示是否有输入
         */
        void onTextChanged(boolean hasInput);
    }

    public interface ActionDownListener {
        /**
         * 点击了编辑框
         */
        void onActionDown();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Sees ACTION_DOWN before any child, notifies the listener, then returns the default
        // result so children still receive the gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && actionDownListener != null) {
            actionDownListener.onActionDown();
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setEditExpandFuncListener(EditExpandFuncListener listener) {
        this.expandListener = listener;
    }

    public void setEditActionDownListener(ActionDownListener listener) {
        this.actionDownListener = listener;
    }


}
