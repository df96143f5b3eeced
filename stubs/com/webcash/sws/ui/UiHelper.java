// Stand-in for the maker's com.webcash.sws.ui.UiHelper: the same alert as AlertUtil under this name.
package com.webcash.sws.ui;

import android.content.Context;

public class UiHelper {
    public static void showError(Context context, String message, Exception e) {
        AlertUtil.showError(context, message, e);
    }
}
