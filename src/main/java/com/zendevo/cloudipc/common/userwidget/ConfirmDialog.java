/*
 * Builds a themed two-button confirmation dialog from an inflated layout. Builder setters only
 * record values and return the builder for chaining; no view is touched until create() inflates
 * the layout, fills in the message, title and button texts, and wires the listeners. Button texts
 * are read from resource ids as soon as the setters run, so the builder's context must be able to
 * resolve resources at that point. A button whose text was never set is hidden, so calling only
 * one of the button setters gives a single-button dialog.
 */
package com.zendevo.cloudipc.common.userwidget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.myipc.xpgguard.R;

public class ConfirmDialog extends Dialog {
    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String message;
        private String title;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private String positiveText;
        private String negativeText;
        private View contentView;
        private DialogInterface.OnKeyListener keyListener;
        /**
         * Defaults to false as a primitive field, and create() always applies it, so a dialog
         * built without setCancelable cannot be cancelled with the back key.
         */
        private boolean cancelable;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * The text is resolved from the resource id right away and cast to String; the listener is
         * only stored here and attached in create().
         */
        public Builder setPositiveButton(int positiveTextRid,
                                         final DialogInterface.OnClickListener listener) {
            this.positiveText = (String) context.getText(positiveTextRid);
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeTextRid,
                                         final DialogInterface.OnClickListener listener) {
            this.negativeText = (String) context.getText(negativeTextRid);
            this.negativeListener = listener;
            return this;
        }

        public Builder setOnKeyListener(DialogInterface.OnKeyListener keyListener) {
            this.keyListener = keyListener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }


        /**
         * Each call inflates a fresh layout and returns a new dialog, so one builder can produce
         * several independent dialogs with the same settings.
         */
        public ConfirmDialog create() {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ConfirmDialog dialog = new ConfirmDialog(this.context, R.style.myDialog);
            View layout = inflater.inflate(R.layout.common_confirm_dialog, null);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // The message view is forced visible, so a null message leaves it shown but empty.
            TextView contentTv = (TextView) layout.findViewById(R.id.tv_app_update_version);
            contentTv.setVisibility(View.VISIBLE);
            contentTv.setText(message);

            if (positiveText != null) {
                ((TextView) layout.findViewById(R.id.delete_ok))
                        .setText(positiveText);
                // A click only forwards to the listener with this dialog and BUTTON_POSITIVE; the
                // dialog is not dismissed here, so the listener must call dismiss if the dialog
                // should close.
                if (positiveListener != null) {
                    layout.findViewById(R.id.delete_ok).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            positiveListener.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                layout.findViewById(R.id.delete_ok).setVisibility(View.GONE);
            }

            if (keyListener != null) {
                dialog.setOnKeyListener(keyListener);
            }
            dialog.setCancelable(cancelable);
            // Follows the same rule as the positive button: with no text the cancel view is
            // removed with GONE, and a text without a listener shows a button that does nothing on
            // click.
            if (negativeText != null) {
                ((TextView) layout.findViewById(R.id.delete_cancel))
                        .setText(negativeText);
                if (negativeListener != null)
                    layout.findViewById(R.id.delete_cancel).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            negativeListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
            } else {
                layout.findViewById(R.id.delete_cancel)
                        .setVisibility(View.GONE);
            }
            // Without a title, the title view keeps the text it was inflated with.
            if (title != null) {
                ((TextView) layout.findViewById(R.id.tv_delete_title)).setText(title);
            } else {
                View custom = contentView;
            }
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
