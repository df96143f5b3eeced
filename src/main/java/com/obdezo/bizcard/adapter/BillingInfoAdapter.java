/*
 * Fills list rows from ContactCard records, reading their fields as coded values. Subtitle picks
 * whether address or note is the name. Title and phone become text labels through two code tables.
 * Email and website are joined into a date and time, and fax is an optional memo. The phone code
 * also sets the colour of the status and memo text. The list is read in place, so getCount and
 * getView see whatever it holds when they are called.
 */
package com.obdezo.bizcard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdezo.bizcard.R;
import com.obdezo.bizcard.item.ContactCard;

import java.util.List;

public class BillingInfoAdapter extends BaseAdapter {
    private Context context;
    private List<ContactCard> billingItems;


    public BillingInfoAdapter(Context context, List<ContactCard> billingItems) {
        this.context = context;
        this.billingItems = billingItems;
    }

    @Override
    public int getCount() {
        return this.billingItems.size();
    }

    @Override
    public Object getItem(int position) {
        return this.billingItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so IDs shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only inflate when no recycled row is passed. A recycled row still shows its last item,
        // which is why memo visibility and both colours are set on every call.
        if ( convertView == null ) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            convertView = inflater.inflate( R.layout.activity_billing_info_item, parent, false );
        }

        TextView storeName = convertView.findViewById(R.id.tv_name);
        TextView apprKind = convertView.findViewById(R.id.tv_apprline_kind);
        TextView apprSts = convertView.findViewById(R.id.tv_apprline_sts);
        TextView apprDateTime = convertView.findViewById(R.id.tv_date_time);
        TextView apprMemo = convertView.findViewById(R.id.tv_appr_memo);

        ContactCard currentBillingInfo = billingItems.get(position);

        if ( "1".equals(currentBillingInfo.getSubtitle()) ) {
            storeName.setText( currentBillingInfo.getAddress() );
        } else if ( "2".equals(currentBillingInfo.getSubtitle()) ) {
            storeName.setText( currentBillingInfo.getNote() );
        }

        apprKind.setText( getApprovalKindLabel( currentBillingInfo.getTitle() ) );
        apprSts.setText( getStatusLabel( currentBillingInfo.getPhone() ) );
        // Email holds an 8-digit date and website a 4-digit time. For example, "20240315" and
        // "0930" give "2024-03-15 09:30".
        apprDateTime.setText( formatDateTime( currentBillingInfo.getEmail() , currentBillingInfo.getWebsite() ) );

        // The memo is shown only for a non-null, non-empty fax. GONE also removes its space from
        // the row.
        if ( currentBillingInfo.getFax()!=null && !"".equals(currentBillingInfo.getFax()) ) {
            apprMemo.setText( currentBillingInfo.getFax() );
            apprMemo.setVisibility(View.VISIBLE);
        } else {
            apprMemo.setVisibility(View.GONE);
        }

        int colorCode = 0;

        // Phone code "4" turns the status and memo text red (255, 63, 52). Every other code uses
        // dark grey (62, 68, 73).
        if ( "4".equals(currentBillingInfo.getPhone()) ) {
            apprSts.setTextColor( Color.argb(255, 255, 63, 52) );
            colorCode = Color.argb(255, 255, 63, 52);
        } else {
            apprSts.setTextColor( Color.argb(255, 62, 68, 73) );
            colorCode = Color.argb(255, 62, 68, 73);

        }
        apprMemo.setTextColor(colorCode);

        return convertView;
    }

    /**
     * Returns "" unless date8 has exactly 8 characters. If time4 is shorter than 4, the second
     * substring throws after strDate was already set, so only the date is returned, for example
     * "2024-03-15". A null date8 returns "".
     */
    private String formatDateTime(String date8, String time4) {

        String strDate = "";

        try {
            if ( date8.length() == 8 ) {
                strDate = date8.substring(0, 4) + "-" + date8.substring(4, 6) + "-" + date8.substring(6, 8);
                strDate += " " + time4.substring(0, 2) + ":" + time4.substring(2, 4);
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }

        return strDate;
    }

    /**
     * Codes "1" to "6" map to fixed labels and any other code gives "". A null code throws from
     * the string switch, and nothing here catches it.
     */
    private String getApprovalKindLabel(String statusCode) {
        String aprvlStsLabel = "";

        switch( statusCode ) {
            case "1" : aprvlStsLabel = "기안"; break;
            case "2" : aprvlStsLabel = "결재"; break;
            case "3" : aprvlStsLabel = "합의"; break;
            case "4" : aprvlStsLabel = "참조"; break;
            case "5" : aprvlStsLabel = "접수"; break;
            case "6" : aprvlStsLabel = "감사"; break;
        }

        return aprvlStsLabel;
    }

    /**
     * Same scheme for codes "1" to "4"; the result is shown in apprSts.
     */
    private String getStatusLabel(String statusCode) {
        String apprKindLabel = "";

        switch ( statusCode ) {
            case "1" : apprKindLabel = "대기"; break;
            case "2" : apprKindLabel = "결재"; break;
            case "3" : apprKindLabel = "보류"; break;
            case "4" : apprKindLabel = "반송"; break;
        }

        return apprKindLabel;
    }

}
