/*
 * Provides a six-box entry for a verification code, one character per box, and returns the joined
 * code through getText. init inflates the boxes and gives each one a TextWatcher, a focus listener
 * and a key listener. Each watcher trims its box back to one character. It then moves focus to the
 * next box when the box gains text and to the previous box when the box empties, and tells the
 * optional EditExpandListener about the change. The last box has no next box, so it hides the soft
 * keyboard once it holds a character.
 */
package com.zendevo.cloudipc.common.userwidget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.myipc.xpgguard.R;

public class ForgetpwdVerifyCodeInput extends LinearLayout {
	/**
	 * The six boxes are found by id in the inflated layout, and the listeners below call methods
	 * on them by name, so each id must exist in forgetpwd_verify_code_input or init fails with a
	 * NullPointerException.
	 */
	private EditText verifyCode1;
	private EditText verifyCode2;
	private EditText verifyCode3;
	private EditText verifyCode4;
	private EditText verifyCode5;
	private EditText verifyCode6;
	/**
	 * Optional callback told after text changes in any box; null means no one is told, since each
	 * call site checks for null first.
	 */
	private EditExpandListener expandListener;
	
	
	/**
	 * Every constructor calls init, which inflates the layout and wires the boxes.
	 * This is the constructor used when the view is inflated from XML.
	 */
	public ForgetpwdVerifyCodeInput(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ForgetpwdVerifyCodeInput(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public ForgetpwdVerifyCodeInput(Context context) {
		super(context);
		init(context);
	}
	
	/**
	 * Inflates with this view as root, so the six boxes become children of this LinearLayout; the
	 * lookups must come before the listener setup because every listener calls methods on the
	 * fields.
	 */
	void init(final Context context) {
		LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.forgetpwd_verify_code_input, this, true);
        verifyCode1 = (EditText) findViewById(R.id.verify_code1);
        verifyCode2 = (EditText) findViewById(R.id.verify_code2);
        verifyCode3 = (EditText) findViewById(R.id.verify_code3);
        verifyCode4 = (EditText) findViewById(R.id.verify_code4);
        verifyCode5 = (EditText) findViewById(R.id.verify_code5);
        verifyCode6 = (EditText) findViewById(R.id.verify_code6);
        
        verifyCode1.addTextChangedListener(new TextWatcher() {  
            
            @Override  
            public void afterTextChanged(Editable edt) {
            	verifyCode1.setBackgroundResource(R.drawable.a_sel_input_login);
                if (expandListener != null) {
                    expandListener.onEditExpand();
                }
                String temp = edt.toString();  
                // Box 1 has no earlier box, so an emptied box 1 keeps focus; any text sends focus
                // on to box 2.
                if(temp.length()>0){
                	verifyCode2.requestFocus();
                }
            }  
  
            @Override  
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {  
            }  
  
            @Override  
            public void onTextChanged(CharSequence s, int start, int before, int count) {  
                // Keeps a box at one character by keeping the newly typed one. With 3 in the box
                // and the cursor at its end, typing 7 gives s = 37 and start = 1, so substring(1,
                // 2) leaves 7; with the cursor before the 3, start = 0 and substring(0, 1) also
                // leaves 7. setText re-enters this watcher and trims again while more than one
                // character remains: pasting 78 after 3 leaves 78, then 7.
                if (1 < s.length()) {
                    if (start == 0) {
                        verifyCode1.setText(s.toString().substring(start, 1));
                    } else {
                        verifyCode1.setText(s.toString().substring(start, s.length()));
                    }
                }
            }  
        });  

        verifyCode2.addTextChangedListener(new TextWatcher() {  
            
            @Override  
            public void afterTextChanged(Editable edt) {
            	verifyCode2.setBackgroundResource(R.drawable.a_sel_input_login);
                if (expandListener != null) {
                    expandListener.onEditExpand();
                }
                String temp = edt.toString();  
                // Boxes 2 to 5 move forward when they hold a character and back when emptied, so
                // deleting a character walks the cursor to the previous box. Pressing delete in a
                // box that is already empty changes no text, so focus does not move.
                if(temp.length()>0){
                	verifyCode3.requestFocus();
                }else{
                	verifyCode1.requestFocus();
                }
            }  
  
            @Override  
            public void beforeTextChanged(CharSequence s, int start, int count,  
                    int after) {  
            }  
  
            @Override  
            public void onTextChanged(CharSequence s, int start, int before, int count) { 
                if (1 < s.length()) {
                    if (start == 0) {
                        verifyCode2.setText(s.toString().substring(start, 1));
                    } else {
                        verifyCode2.setText(s.toString().substring(start, s.length()));
                    }
                }
            }  
        });  
        
        verifyCode3.addTextChangedListener(new TextWatcher() {  
            
            @Override  
            public void afterTextChanged(Editable edt) {
            	verifyCode3.setBackgroundResource(R.drawable.a_sel_input_login);
                if (expandListener != null) {
                    expandListener.onEditExpand();
                }
                String temp = edt.toString();  
                if(temp.length()>0){
                	verifyCode4.requestFocus();
                }else{
                	verifyCode2.requestFocus();
                }
            }  
  
            @Override  
            public void beforeTextChanged(CharSequence s, int start, int count,  
                    int after) {  
            }  
  
            @Override  
            public void onTextChanged(CharSequence s, int start, int before, int count) {  
                if (1 < s.length()) {
                    if (start == 0) {
                        verifyCode3.setText(s.toString().substring(start, 1));
                    } else {
                        verifyCode3.setText(s.toString().substring(start, s.length()));
                    }
                }
            }  
        });  
        verifyCode4.addTextChangedListener(new TextWatcher() {  
            
            @Override  
            public void afterTextChanged(Editable edt) {
            	verifyCode4.setBackgroundResource(R.drawable.a_sel_input_login);
                if (expandListener != null) {
                    expandListener.onEditExpand();
                }
                String temp = edt.toString();  
                if(temp.length()>0){
                	verifyCode5.requestFocus();
                }else{
                	verifyCode3.requestFocus();
                }
            }  
  
            @Override  
            public void beforeTextChanged(CharSequence s, int start, int count,  
                    int after) {  
            }  
  
            @Override  
            public void onTextChanged(CharSequence s, int start, int before, int count) {  
                if (1 < s.length()) {
                    if (start == 0) {
                        verifyCode4.setText(s.toString().substring(start, 1));
                    } else {
                        verifyCode4.setText(s.toString().substring(start, s.length()));
                    }
                }
            }  
        });  
        
        verifyCode5.addTextChangedListener(new TextWatcher() {  
            
            @Override  
            public void afterTextChanged(Editable edt) {
            	verifyCode5.setBackgroundResource(R.drawable.a_sel_input_login);
                if (expandListener != null) {
                    expandListener.onEditExpand();
                }
                String temp = edt.toString();  
                if(temp.length()>0){
                	verifyCode6.requestFocus();
                }else{
                	verifyCode4.requestFocus();
                }
            }  
  
            @Override  
            public void beforeTextChanged(CharSequence s, int start, int count,  
                    int after) {  
            }  
  
            @Override  
            public void onTextChanged(CharSequence s, int start, int before, int count) {  
                if (1 < s.length()) {
                    if (start == 0) {
                        verifyCode5.setText(s.toString().substring(start, 1));
                    } else {
                        verifyCode5.setText(s.toString().substring(start, s.length()));
                    }
                }
            }  
        });  
        verifyCode6.addTextChangedListener(new TextWatcher() {  
            
            @Override  
            public void afterTextChanged(Editable edt) {
            	verifyCode6.setBackgroundResource(R.drawable.a_sel_input_login);
                if (expandListener != null) {
                    expandListener.onEditExpand();
                }
                String temp = edt.toString();  
                // Box 6 has no next box, so only the emptied case moves focus, back to box 5.
                if(temp.length()==0){
                	verifyCode5.requestFocus();
                }
            }  
  
            @Override  
            public void beforeTextChanged(CharSequence s, int start, int count,  
                    int after) {  
            }  
  
            @Override  
            public void onTextChanged(CharSequence s, int start, int before, int count) {  
                if (1 < s.length()) {
                    if (start == 0) {
                        verifyCode6.setText(s.toString().substring(start, 1));
                    } else {
                        verifyCode6.setText(s.toString().substring(start, s.length()));
                    }
                }
                // Hides the keyboard for box 6's window whenever the change leaves it non-empty;
                // the trim's own setText re-enters here, so this can run twice for one keypress.
                if (1 <= s.length()) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(verifyCode6.getWindowToken(), 0);
                    }
                }
            }  
        });


        // Places the cursor after any existing character when a box gains focus. The next typed
        // character then lands at the end, and the trim takes the start > 0 path.
        verifyCode1.setOnFocusChangeListener(new CursorToEndListener(verifyCode1));
        verifyCode2.setOnFocusChangeListener(new CursorToEndListener(verifyCode2));
        verifyCode3.setOnFocusChangeListener(new CursorToEndListener(verifyCode3));
        verifyCode4.setOnFocusChangeListener(new CursorToEndListener(verifyCode4));
        verifyCode5.setOnFocusChangeListener(new CursorToEndListener(verifyCode5));
        verifyCode6.setOnFocusChangeListener(new CursorToEndListener(verifyCode6));

        // BACK clears the box's focus, on both key down and key up; returning false leaves the key
        // unconsumed, so normal back handling still follows. Boxes 2 to 6 behave the same.
        verifyCode1.setOnKeyListener(new OnKeyListener() {
            public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    verifyCode1.clearFocus();
                }
                return false;
            }
        });
        verifyCode2.setOnKeyListener(new OnKeyListener() {
            public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    verifyCode2.clearFocus();
                }
                return false;
            }
        });

        verifyCode3.setOnKeyListener(new OnKeyListener() {
            public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    verifyCode3.clearFocus();
                }
                return false;
            }
        });
        verifyCode4.setOnKeyListener(new OnKeyListener() {
            public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    verifyCode4.clearFocus();
                }
                return false;
            }
        });
        verifyCode5.setOnKeyListener(new OnKeyListener() {
            public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    verifyCode5.clearFocus();
                }
                return false;
            }
        });

        verifyCode6.setOnKeyListener(new OnKeyListener() {
            public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    verifyCode6.clearFocus();
                }
                return false;
            }
        });

	}
	
	@Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }
	
	/**
	 * Joins the boxes in order, and empty boxes add nothing, so gaps close up. Boxes 1, empty, 3,
	 * 4, 5, 6 give 13456, five characters; a result shorter than six means some box is empty.
	 */
	public String getText(){
		return verifyCode1.getText().toString() + verifyCode2.getText().toString() +
		verifyCode3.getText().toString() + verifyCode4.getText().toString() +
		verifyCode5.getText().toString() + verifyCode6.getText().toString();
	}
	
	/**
	 * Replaces any earlier listener; passing null stops the notifications.
	 */
	public void setEditExpandFuncListener(EditExpandListener l){
		this.expandListener = l;
	}
	

	/**
	 * Moves the cursor to the end of its own box on gaining focus and does nothing on losing it;
	 * each box gets its own instance bound to it.
	 */
	public class CursorToEndListener implements OnFocusChangeListener {
		
		private EditText vcode;
		
		public CursorToEndListener(EditText view) {
			vcode = view;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus == true) {
				vcode.setSelection(vcode.getText().length());
			}
		}
		
	}
	
	/**
	 * Called from afterTextChanged, which also runs for the trim's nested setText, so one keypress
	 * can produce more than one call.
	 */
	public interface EditExpandListener {
		void onEditExpand();
	}
}
