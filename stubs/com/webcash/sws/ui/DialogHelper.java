// Stand-in for the maker's com.webcash.sws.ui.DialogHelper: the same alert as AlertUtil under this name.
package com.webcash.sws.ui;

import android.content.Context;

public class DialogHelper {
    public static void showAlert(Context context, String message, boolean cancelable) {
        AlertUtil.showMessage(context, message, cancelable);
    }
}
