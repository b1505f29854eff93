/*
 * Wraps a password EditText and an icon ImageView inflated from the passwordinput layout, and
 * tells an optional InputStateListener whether the field holds text. The widget registers itself
 * as the EditText's focus listener to keep hasFocus current. The text watcher reports only while
 * that flag is true, so text changes made while the field is unfocused go unreported.
 */
package com.zendevo.cloudipc.common.userwidget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.myipc.xpgguard.R;

public class PassWordInput extends FrameLayout implements View.OnFocusChangeListener{
	@BindView(R.id.et)
    public  EditText passwordInput;
    @BindView(R.id.imgv)
    ImageView passwordIcon;
    private boolean hasFocus;
    private InputStateListener expandListener;
	
	/**
	 * Only this XML constructor calls init; the other two leave the child views uninflated and
	 * both fields null.
	 */
	public PassWordInput(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PassWordInput(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public PassWordInput(Context context) {
		super(context);
	}
	
	void init(Context context) {
        // Inflation has to come first, because ButterKnife.bind looks up R.id.et and R.id.imgv
        // among this view's children.
        LayoutInflater.from(context).inflate(R.layout.passwordinput, this, true);
        ButterKnife.bind(this);
        passwordInput.setTypeface(Typeface.DEFAULT);
        passwordInput.setOnFocusChangeListener(this);
        passwordInput.setOnKeyListener(new OnKeyListener() {
            
            @Override
            public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
                // BACK clears focus, which through onFocusChange sets hasFocus to false; returning
                // false lets the key go on to normal handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    passwordInput.clearFocus();
                }
                return false;
            }
        });
        //设置监听
        passwordInput.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // While focused, each change reports true for a non-empty field and false once it
                // is emptied.
                if(hasFocus){
                    if(!TextUtils.isEmpty(passwordInput.getText().toString())){
                        if (expandListener != null) {
                            expandListener.onInputStateChanged(true);
                        }
                    }else{
                        if (expandListener != null) {
                            expandListener.onInputStateChanged(false);
                        }
                    }
                }
            }
        });
	}
	
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	    this.hasFocus = hasFocus;
	}
	
	public void setEditExpandFuncListener(InputStateListener l){
		this.expandListener = l;
	}
	
	
	
	public interface InputStateListener {
		void onInputStateChanged(boolean hasInput);
	}
}
