/*
 * A single-line input built from the register_edit_input layout. Attributes pick password or
 * plain-text mode, which of the two icons shows, the hint, the maximum length and whether editing
 * is allowed. Text changes reset the field's background and report the tag to the listener; focus
 * changes report the focus state, the current text and the tag. setErrorBackground marks the
 * field, and the next edit clears that mark.
 */
package com.zendevo.cloudipc.common.userwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.myipc.xpgguard.R;

/**
 * Every constructor loads the attributes and inflates the layout; made in code without
 * attributes, the defaults apply.
 */
public class RegisterEditInputVisible extends FrameLayout {
    /**
     * 邮箱图标
     */
    private ImageView emailIcon;
    /**
     * 密码图标
     */
    private ImageView pswIcon;
    /**
     * 右侧填充
     */
    private int rightPadding = 100;
    /**
     * 左侧填充
     */
    private int leftPadding = 35;
    /**
     * Public so callers can reach the inner field directly; it stays null until initViews inflates
     * the layout.
     */
    public EditText editText = null;
    /**
     * 是否可编辑
     */
    private boolean editEnabled = true;
    /**
     * 最大输入长度
     */
    private int maxLength = 100;

    /**
     * 是否为密码输入
     */
    private boolean showPassword;
    /**
     * 提示语句
     */
    private String hint;
    /**
     * 标记位
     */
    private String tag;
    /**
     * Receives the text and focus callbacks; it may be null, and both callbacks check for that.
     */
    private OnEditExpandFuncListener expandListener;

    public RegisterEditInputVisible(Context context) {
        this(context, null);
    }

    public RegisterEditInputVisible(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
        initViews(context);

    }

    public RegisterEditInputVisible(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs);
        initViews(context);
    }

    /**
     * 加载属性
     *
     * @param attrs 属性参数
     */
    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.editDefinedAttr);
        // Attribute indices follow the editDefinedAttr styleable; a missing hint or tag stays
        // null, and a missing length falls back to 100 characters.
        showPassword = array.getBoolean(2, false);
        editEnabled = array.getBoolean(1, true);
        hint = array.getString(4);
        tag = array.getString(5);
        maxLength = array.getInt(3, 100);
        array.recycle();
    }

    /**
     * 初始化
     *
     * @param context Context
     */
    void initViews(Context context) {
        LayoutInflater.from(context).inflate(
                R.layout.register_edit_input, this, true);
        editText = (EditText) findViewById(R.id.et_input);
        emailIcon = (ImageView) findViewById(R.id.register_email_icon);
        pswIcon = (ImageView) findViewById(R.id.register_psw_icon);
        // 设置键盘退出监听
        editText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back clears focus, which fires the focus listener with hasFocus false; returning
                // false lets the key event go on to other handlers.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // 如果返回回调
                    editText.clearFocus();
                }
                return false;
            }
        });
        // Password mode hides the typed characters and shows the password icon, while plain mode
        // uses the visible-password variation and the email icon. leftPadding holds dp until here
        // and is converted to pixels in place, so initViews must run only once or the padding
        // would be scaled twice. rightPadding stays a raw pixel count.
        if (showPassword) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            emailIcon.setVisibility(View.INVISIBLE);
            pswIcon.setVisibility(View.VISIBLE);
            leftPadding = dpToPx(leftPadding);
        } else {
            emailIcon.setVisibility(View.VISIBLE);
            pswIcon.setVisibility(View.INVISIBLE);
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            leftPadding = dpToPx(leftPadding);
        }
        editText.setPadding(leftPadding, 0, rightPadding, 0);
        // 设置字体
        editText.setTypeface(Typeface.DEFAULT);
        // Disabling applies to the inner field only.
        editText.setEnabled(editEnabled);
        // 添加文本监听
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit restores the normal background, undoing setErrorBackground.
                editText.setBackgroundResource(R.drawable.a_sel_input_login);
                // 默认只回调文本监听
                if (expandListener != null) {
                    expandListener.onTextChanged(tag);
                }
            }
        });
        // 焦点监听
        editText
                .setOnFocusChangeListener(new OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (expandListener != null) {
                            // The text is read at the moment the focus changes.
                            expandListener.onFocusChanged(hasFocus,
                                    getText(), tag);
                        }
                    }
                });
        // 设置提示语句
        editText.setHint(hint);
        // 设置输入限制
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Padding is reapplied on every layout, since assigning a background drawable can replace
        // the view's padding with the drawable's own.
        editText.setPadding(leftPadding, 0, rightPadding, 0);
    }

    /**
     * 根据手机分辨率从 dp 的单位 转成为 px(像素)
     */
    int dpToPx(float dipValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 35 dp at density 2.75 is
        // 96.25, which gives 96.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 设置错误背景
     */
    public void setErrorBackground() {
        editText.setBackgroundResource(R.drawable.bg_input_login_error);
    }

    /**
     * 设置输入框文本
     *
     * @param content 文本内容
     */
    public void setText(String content) {
        editText.setText(content);
    }

    /**
     * 获取输入框文本
     *
     * @return
     */
    public String getText() {
        return editText.getText().toString();
    }

    /**
     * 设置数据过滤
     *
     * @param filters
     */
    public void setFilters(InputFilter[] filters) {
        // Replaces every filter, including the maxLength filter set in initViews.
        editText.setFilters(filters);
    }

    /**
     * 设置字体
     *
     * @param typeface
     */
    public void setTypeface(Typeface typeface) {
        editText.setTypeface(typeface);
    }

    public void setInputType(int inputType) {
        // Overrides the password or plain mode chosen from the attributes; the icons keep their
        // visibility.
        editText.setInputType(inputType);
    }

    /**
     * 设置扩展功能监听器
     *
     * @param expandFuncListener 监听器
     */
    public void setEditExpandFuncListener(OnEditExpandFuncListener expandFuncListener) {
        this.expandListener = expandFuncListener;
    }

    /**
     * 扩展功能监听器
     */
    public interface OnEditExpandFuncListener {

        /**
         * 焦点改变回调
         *
         * @param hasFocus 是否有焦点
         */
        void onFocusChanged(boolean hasFocus, String content, String tag);

        /**
         * Called after each text change with the tag from the layout attributes.
         */
        void onTextChanged(String tag);
    }
}
