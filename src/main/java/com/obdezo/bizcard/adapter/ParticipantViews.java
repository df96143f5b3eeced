/*
 * Fills a LinearLayout with one participant_row per ParticipantItem, removing earlier children
 * first so repeated calls replace rather than append. Each row shows getEmpCode followed by
 * getEmpName, passed through Formatter.formatPhoneNumber, in parentheses.
 */
package com.obdezo.bizcard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdezo.bizcard.R;
import com.obdezo.bizcard.common.util.Formatter;
import com.obdezo.bizcard.item.ParticipantItem;

import java.util.ArrayList;

public class ParticipantViews {

    public static void populateParticipants(Context context, LinearLayout parent, ArrayList<ParticipantItem> items) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View childView;
        // An empty list leaves the parent with no children.
        parent.removeAllViews();

        for (int i = 0; i < items.size(); i++) {
            childView = inflater.inflate(R.layout.participant_row, null);

            TextView userName = (TextView) childView.findViewById(R.id.tv_rcpt_user_nm);
            ParticipantItem item = items.get(i);

            userName.setText(item.getEmpCode() + "(" + Formatter.formatPhoneNumber(item.getEmpName()) + ")");
            parent.addView(childView);
        }
    }
}
