// Stand-in for the maker's com.webcash.sws.ui.DialogUtils: the same alert as AlertUtil under this name.
package com.webcash.sws.ui;

import android.content.Context;

public class DialogUtils {
    public static void showException(Context context, String message, Exception e) {
        AlertUtil.showError(context, message, e);
    }
}
