/*
 * Wraps the emailinput layout, an email EditText with an icon and a clear button, whose views are
 * bound by ButterKnife. onFocusChange stores focus in hasFocus, and the text watcher checks it, so
 * the clear button and EmailInputListener react to edits only while the field has focus. The back
 * key clears focus, which then hides the clear button through the same focus path.
 */
package com.zendevo.cloudipc.common.userwidget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.myipc.xpgguard.R;

/**
 * 带邮件图标的输入框
 */

public class EmailInput extends RelativeLayout implements View.OnFocusChangeListener {
    @BindView(R.id.et_email)
    public EditText emailInput;
    @BindView(R.id.imgv_email)
    ImageView emailIcon;
    @BindView(R.id.imgv_clear)
    ImageView passwordClear;

    private EmailInputListener emailListener;
    private Context context;
    private boolean hasFocus;

    public EmailInput(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only this constructor inflates the layout and binds views; the other two leave the bound
     * fields null.
     */
    public EmailInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public EmailInput(Context context) {
        super(context);
        this.context = context;
    }

    void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.emailinput, this, true);
        ButterKnife.bind(this);
        emailInput.setOnFocusChangeListener(this);
        emailInput.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning false leaves the back key unconsumed, so its normal handling still
                // runs after focus is cleared.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    emailInput.clearFocus();
                }
                return false;
            }
        });
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text set while the field lacks focus changes neither the clear button nor the
                // listener.
                if (hasFocus) {
                    if (!TextUtils.isEmpty(emailInput.getText().toString())) {
                        passwordClear.setVisibility(VISIBLE);
                        if (emailListener != null) {
                            emailListener.onInputChanged(true);
                        }
                    } else {
                        if (emailListener != null) {
                            emailListener.onInputChanged(false);
                        }
                        passwordClear.setVisibility(GONE);
                    }
                }
            }
        });
        passwordClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports true first; setText("") then runs the text watcher, which, while
                // focused, reports false and hides the button, so a focused listener sees true and
                // then false.
                if (emailListener != null) {
                    emailListener.onInputChanged(true);
                }

                emailInput.setText("");
                passwordClear.setVisibility(GONE);

            }
        });
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (hasFocus) {
            if (!TextUtils.isEmpty(emailInput.getText().toString())) {
                passwordClear.setVisibility(VISIBLE);
            } else {
                passwordClear.setVisibility(GONE);
            }
        } else {
            // Losing focus resets the icon image and hides the clear button whatever the field
            // contains.
            emailIcon.setImageResource(R.drawable.icon_email);
            passwordClear.setVisibility(GONE);
        }
    }


    public interface EmailInputListener {
        void onInputChanged(boolean hasInput);
    }

    public void setEditExpandFuncListener(EmailInputListener listener) {
        emailListener = listener;
    }

}
