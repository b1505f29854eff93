package com.zendevo.cloudipc.common.userwidget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Checkable;

import com.myipc.xpgguard.R;

/**
 * Dialog made through Builder from any layout, sized in pixels. Callers reach the layout's views
 * by id: click listeners, checked state and visibility.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setClickListener(int viewId, View.OnClickListener listener) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public void setChecked(int viewId, boolean checked) {
        View view = findViewById(viewId);
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(checked);
        }
    }

    public boolean isChecked(int viewId) {
        View view = findViewById(viewId);
        return view instanceof Checkable && ((Checkable) view).isChecked();
    }

    public void setViewVisibility(int viewId, int visibility) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static class Builder {
        private Context context;
        private int layoutId;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean cancelable = true;
        private SparseBooleanArray checkedViews = new SparseBooleanArray();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setLayout(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        /**
         * Width and height in pixels, or a ViewGroup.LayoutParams constant.
         */
        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setChecked(int viewId, boolean checked) {
            checkedViews.put(viewId, checked);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Each call inflates a fresh layout and returns a new dialog without showing it.
         */
        public CustomDialog build() {
            CustomDialog dialog = new CustomDialog(context, R.style.myDialog);
            View layout = LayoutInflater.from(context).inflate(layoutId, null);
            dialog.setContentView(layout);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(width, height);
            }
            dialog.setCancelable(cancelable);
            for (int i = 0; i < checkedViews.size(); i++) {
                dialog.setChecked(checkedViews.keyAt(i), checkedViews.valueAt(i));
            }
            return dialog;
        }
    }
}
