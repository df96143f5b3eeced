/*
 * Shows a long-duration Snackbar on the given view with custom styling: white 15sp text, 18.5dp
 * side margins converted to pixels through the context's display metrics, a dark grey background
 * and negative side padding on the Snackbar layout. Any exception during setup is printed and
 * swallowed, so a failed display never reaches the caller.
 */
package com.obdezo.bizcard.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.obdezo.bizcard.R;

public class SnackbarHelper {
    public static void show(Context activity, final View view, String text) {
        try {
            // Created with empty text; the message is set on the inner text view below so its
            // size, colour and margins all apply to that one view.
            final Snackbar snackbar = Snackbar.make(view, "", Snackbar.LENGTH_LONG);

            final Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
            // A negative value pushes the content past the layout's own edges; the text view's
            // margins then inset it again.
            int padding = (int) (-24);
            snackbarLayout.setPadding(padding, 0, padding, 0);
            TextView snTextView = snackbarLayout.findViewById(R.id.snackbar_text);
            snTextView.setText(text);
            snTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            snTextView.setTextColor(Color.rgb(255, 255, 255));
            // Example: on a display with density 2.0, 18.5dp becomes 37 pixels after the int cast.
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18.5f, activity.getResources().getDisplayMetrics());

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            snTextView.setLayoutParams(params);


            snackbarLayout.setBackgroundColor(Color.rgb(47, 48, 48));

            snackbar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
