package com.zendevo.cloudipc.common.userwidget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.myipc.xpgguard.R;

/**
 * Watches a ticket description while it is typed and marks the field once it reaches the length
 * that sending refuses (3000 characters), so the user sees it before pressing send.
 */
public class InputWatcher implements TextWatcher {
    private static final int MAX_LENGTH = 3000;

    private final EditText editText;

    public InputWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        editText.setError(s.length() >= MAX_LENGTH
                ? editText.getContext().getString(R.string.create_ticket_sendemail_over_numbers) : null);
    }
}
