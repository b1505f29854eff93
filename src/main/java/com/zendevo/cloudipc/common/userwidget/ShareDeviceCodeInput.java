/*
 * Six single-character EditText boxes act as one code field: each box's watcher trims its text to
 * one character, moves focus to the next box when a character arrives and to the previous box when
 * the box is emptied, and reports every change to one shared listener. Focus listeners put the
 * cursor at the end of a box, which the trimming rule relies on to keep the newly typed character.
 * The last box hides the soft keyboard once it is filled, and getText joins all six boxes in
 * order.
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

public class ShareDeviceCodeInput extends LinearLayout {
	private EditText codeBox1;
	private EditText codeBox2;
	private EditText codeBox3;
	private EditText codeBox4;
	private EditText codeBox5;
	private EditText codeBox6;
	
	/**
	 * Single receiver shared by all six watchers; it stays null until setEditExpandFuncListener is
	 * called, and every watcher checks for null before calling it.
	 */
	private CodeChangeListener listener;
	
	public ShareDeviceCodeInput(Context context) {
		super(context);
		init(context);
	}

	public ShareDeviceCodeInput(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init(context);
	}

	public ShareDeviceCodeInput(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Every constructor calls this, so the box fields and listeners exist for every instance.
	 */
	void init(final Context context) {
		// Attaching with attachToRoot true makes the boxes children of this layout, so the
		// findViewById calls below find them here.
		LayoutInflater.from(context).inflate(R.layout.share_camera_code_input, this, true);
		
		codeBox1 = (EditText) findViewById(R.id.et_share_code1);
		codeBox2 = (EditText) findViewById(R.id.et_share_code2);
		codeBox3 = (EditText) findViewById(R.id.et_share_code3);
		codeBox4 = (EditText) findViewById(R.id.et_share_code4);
		codeBox5 = (EditText) findViewById(R.id.et_share_code5);
		codeBox6 = (EditText) findViewById(R.id.et_share_code6);
		
		//设置监听，进行焦点的切换
		codeBox1.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Keeps one character per box. With the cursor at the start, typing 7 before 3
				// gives s = "73" and start 0, so substring(0, 1) keeps "7"; with the cursor after
				// 3, s = "37" and start 1, so substring(1, 2) keeps the new "7". setText runs this
				// watcher again on the new text, so pasting "ab" after "3" first leaves "ab"
				// (start 1) and the nested call trims it to "a".
				if(1 < s.length()) {
					if(start == 0) {
						codeBox1.setText(s.toString().substring(start, 1));
					}else {
						codeBox1.setText(s.toString().substring(start, s.length()));
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The background is reset on every change, then the listener is told, then focus
				// moves; box 1 has no previous box, so it only moves focus forward.
				codeBox1.setBackgroundResource(R.drawable.share_camera_code_input_bg);
				if(listener != null) listener.onCodeChanged();
				if(0 < s.length()) codeBox2.requestFocus();
			}
		});
		codeBox2.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(1 < s.length()) {
					if(start == 0) {
						codeBox2.setText(s.toString().substring(start, 1));
					}else {
						codeBox2.setText(s.toString().substring(start, s.length()));
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				codeBox2.setBackgroundResource(R.drawable.share_camera_code_input_bg);
				if(listener != null) listener.onCodeChanged();
				// Deleting this box's character sends focus back to box 1; a delete pressed on an
				// already empty box changes no text, so it does not move focus.
				if(0 < s.length()) codeBox3.requestFocus();
				else codeBox1.requestFocus();
			}
		});
		codeBox3.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(1 < s.length()) {
					if(start == 0) {
						codeBox3.setText(s.toString().substring(start, 1));
					}else {
						codeBox3.setText(s.toString().substring(start, s.length()));
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				codeBox3.setBackgroundResource(R.drawable.share_camera_code_input_bg);
				if(listener != null) listener.onCodeChanged();
				// Same forward and backward chain as box 2, shifted by one; boxes 4 and 5 repeat
				// it.
				if(0 < s.length()) codeBox4.requestFocus();
				else codeBox2.requestFocus();
			}
		});
		codeBox4.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(1 < s.length()) {
					if(start == 0) {
						codeBox4.setText(s.toString().substring(start, 1));
					}else {
						codeBox4.setText(s.toString().substring(start, s.length()));
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				codeBox4.setBackgroundResource(R.drawable.share_camera_code_input_bg);
				if(listener != null) listener.onCodeChanged();
				if(0 < s.length()) codeBox5.requestFocus();
				else codeBox3.requestFocus();
			}
		});
		codeBox5.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(1 < s.length()) {
					if(start == 0) {
						codeBox5.setText(s.toString().substring(start, 1));
					}else {
						codeBox5.setText(s.toString().substring(start, s.length()));
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				codeBox5.setBackgroundResource(R.drawable.share_camera_code_input_bg);
				if(listener != null) listener.onCodeChanged();
				if(0 < s.length()) codeBox6.requestFocus();
				else codeBox4.requestFocus();		
			}
		});
		codeBox6.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Box 6 trims as the others do, then hides the soft keyboard once it holds a
				// character, since there is no next box to move to.
				if(1 < s.length()) {
					if(start == 0) {
						codeBox6.setText(s.toString().substring(start, 1));
					}else {
						codeBox6.setText(s.toString().substring(start, s.length()));
					}
				}
				if(0 < s.length()) {
					// Uses the context passed to init, which the anonymous class can capture
					// because that parameter is final.
					InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);  
			        if (imm != null) {  
			            imm.hideSoftInputFromWindow(codeBox6.getWindowToken(), 0);
			        }
				} 
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				codeBox6.setBackgroundResource(R.drawable.share_camera_code_input_bg);
				if(listener != null) listener.onCodeChanged();
				
				// Box 6 only moves backward; when it is filled, focus stays here.
				if(0 == s.length()) codeBox5.requestFocus();	
			}
		});
		
		// With the cursor at the end, a typed character lands after the existing one, so the start
		// > 0 trimming branch keeps the new character and drops the old.
		codeBox1.setOnFocusChangeListener(new FocusSelectListener(codeBox1));
		codeBox2.setOnFocusChangeListener(new FocusSelectListener(codeBox2));
		codeBox3.setOnFocusChangeListener(new FocusSelectListener(codeBox3));
		codeBox4.setOnFocusChangeListener(new FocusSelectListener(codeBox4));
		codeBox5.setOnFocusChangeListener(new FocusSelectListener(codeBox5));
		codeBox6.setOnFocusChangeListener(new FocusSelectListener(codeBox6));
		
		codeBox1.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returning false leaves the key event unconsumed, so the back key's normal
				// handling still runs after focus is cleared.
				if(keyCode == KeyEvent.KEYCODE_BACK) codeBox1.clearFocus();
				return false;
			}
		});
		codeBox2.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_BACK) codeBox2.clearFocus();
				return false;
			}
		});
		codeBox3.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_BACK) codeBox3.clearFocus();
				return false;
			}
		});
		codeBox4.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_BACK) codeBox4.clearFocus();
				return false;
			}
		});
		codeBox5.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_BACK) codeBox5.clearFocus();
				return false;
			}
		});
		codeBox6.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_BACK) codeBox6.clearFocus();
				return false;
			}
		});
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}
	
	/**
	 * Joins boxes 1 to 6 with no separator; empty boxes add nothing, so "1", "2", "", "4", "5",
	 * "6" give "12456", and the result has length 6 only when every box holds a character.
	 */
	public String getText() {
		return new StringBuilder()
		.append(codeBox1.getText().toString())
		.append(codeBox2.getText().toString())
		.append(codeBox3.getText().toString())
		.append(codeBox4.getText().toString())
		.append(codeBox5.getText().toString())
		.append(codeBox6.getText().toString()).toString();
	}
	/**
	 * Each setText fires that box's watcher, so the listener is called once per box and emptied
	 * boxes ask for the previous box; box 6 is cleared last and asks for box 5, making that the
	 * final focus request.
	 */
	public void clear() {
		codeBox1.setText("");
		codeBox2.setText("");
		codeBox3.setText("");
		codeBox4.setText("");
		codeBox5.setText("");
		codeBox6.setText("");
	}

	/**
	 * Replaces any earlier listener; passing null stops notifications because the watchers skip a
	 * null listener.
	 */
	public void setEditExpandFuncListener(CodeChangeListener listener) {
		this.listener = listener;
	}
	
	public class FocusSelectListener implements View.OnFocusChangeListener {
		private EditText editText;
		
		public FocusSelectListener(EditText editText) {
			this.editText = editText;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Only gaining focus moves the cursor; losing focus leaves the selection as it is.
			if(hasFocus) {
				editText.setSelection(editText.getText().length());
			}
		}
	}
	
	/**
	 * Called after every text change in any box, including those from clear and from the trimming
	 * setText calls, so one keystroke can produce more than one call.
	 */
	public interface CodeChangeListener {
		void onCodeChanged();
	}
}
