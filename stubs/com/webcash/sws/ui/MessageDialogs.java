// Stand-in for the maker's com.webcash.sws.ui.MessageDialogs: the same alert as AlertUtil under this name.
package com.webcash.sws.ui;

import android.content.Context;

public class MessageDialogs {
    public static void showMessage(Context context, String message, boolean cancelable) {
        AlertUtil.showMessage(context, message, cancelable);
    }
}
