package com.zendevo.cloudipc.common.util;

import android.view.View;

/**
 * View lookups for list rows.
 */
public class ViewUtils {

    /**
     * The child of view with the given id, or null.
     */
    public static View find(View view, int id) {
        return view.findViewById(id);
    }
}
