/*
 * Renders one card on a carousel page from a MyPageItem. setupPage finds the page views and draws
 * the first four and the trailing card-number digits, plus the expiry month and year, as rows of
 * digit images. It then fills the business name and nickname and styles the page from the CardInfo
 * found by card code. If that lookup or styling throws, it falls back to dark text, the raw org
 * name and the white card backgrounds. Each digit is an ImageView sized in dp.
 */
package com.obdezo.bizcard.carouselview;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdezo.bizcard.R;

import directionalcarousel.page.PageLayout;
import directionalcarousel.page.PageFragment;

public class CardPageRenderer extends PageFragment<MyPageItem> {

    /**
     * Only card codes in this list get their org name shown; see selectOrgName.
     */
    private String[] specialCardCodes = {"30000004", "30000006", "30000012", "30000013", "30000014", "30000020"};

    @Override
    public View setupPage(PageLayout pageLayout, MyPageItem item) {

        View view = pageLayout.findViewById(R.id.page_content);
        TextView tv_org = (TextView) view.findViewById(R.id.tv_card_org);
        LinearLayout ll_card_start = (LinearLayout) pageLayout.findViewById(R.id.ll_card_start);
        LinearLayout ll_card_end = (LinearLayout) pageLayout.findViewById(R.id.ll_card_end);
        LinearLayout ll_month = (LinearLayout) pageLayout.findViewById(R.id.ll_month);
        LinearLayout ll_year = (LinearLayout) pageLayout.findViewById(R.id.ll_year);

        String card_number = item.getCardNumber();
        // The number needs at least 12 characters: for a 16-digit number, characters 0-3 and 12-15
        // are drawn and the middle eight are not.
        String sub_card_start = card_number.substring(0, 4);
        String sub_card_end = card_number.substring(12, card_number.length());

        addDigitViews(ll_card_start, sub_card_start, 11, 15);
        addDigitViews(ll_card_end, sub_card_end, 11, 15);

        if (!TextUtils.isEmpty(item.getExpiry())) {
            // The expiry is split into two characters of month, one skipped separator, and the
            // rest as year, so a five-character value gives two digits each. An empty or null
            // expiry adds no digits.
            String sub_month = item.getExpiry().substring(0, 2);
            String sub_year = item.getExpiry().substring(3, item.getExpiry().length());

            addDigitViews(ll_month, sub_month, 9, 12);
            addDigitViews(ll_year, sub_year, 9, 12);
        }

        TextView tv_biz = (TextView) view.findViewById(R.id.tv_card_biz);

        // The literal text "null" in any case is shown as blank, just like an empty name.
        if (item.getBizName().equalsIgnoreCase("null") || TextUtils.isEmpty(item.getBizName())) {
            tv_biz.setText("");
        } else {
            tv_biz.setText(item.getBizName());
        }

        TextView tv_nick = (TextView) view.findViewById(R.id.tv_card_nick);
        if (item.getNickname().equalsIgnoreCase("null") || TextUtils.isEmpty(item.getNickname()))
            tv_nick.setText("");
        else
            tv_nick.setText(item.getNickname());

        try {
            // Any exception in this block, such as an unparsable colour string, sends the page to
            // the fallback look in the catch.
            CardInfo cardInfo = CardListLoader.findCardInfo(getContext(), item.getCardCode());
            tv_biz.setTextColor(Color.parseColor(cardInfo.getTextColor()));
            tv_org.setText(selectOrgName(item.getCardCode(), item.getOrgName()));
            tv_nick.setTextColor(Color.parseColor("#FFFFFF"));

            // The expiry decides the background: a non-empty expiry picks the card's named
            // background, and an empty one picks its default background.
            setCardBackground(item.getExpiry(), view, CardListLoader.getDrawableId(getContext(), cardInfo.getBackgroundName()), CardListLoader.getDrawableId(getContext(), cardInfo.getDefaultBackgroundName()));

            if ("30000001".equals(item.getCardCode()) || "30000068".equals(item.getCardCode())) {
                tv_nick.setTextColor(Color.parseColor("#333333"));
            }
        } catch (Exception e) {
            tv_biz.setTextColor(Color.parseColor("#333333"));
            tv_nick.setTextColor(Color.parseColor("#333333"));
            tv_org.setText(item.getOrgName());

            setCardBackground(item.getExpiry(), view, R.drawable.card_white, R.drawable.card_white_d);
        }

        return view;
    }

    private String selectOrgName(String code, String orgName) {

        String org_title = "";

        // Returns orgName only when code equals one of specialCardCodes; any other code gives an
        // empty string.
        for (String cardCode : specialCardCodes) {
            if (code.equals(cardCode) && (!code.equalsIgnoreCase("null") || !TextUtils.isEmpty(code))) {
                org_title = orgName;
            }
        }

        return org_title;
    }

    private int dpToPx(float dp) {
        // Converts dp to pixels using the display density and truncates the result, e.g. 11 dp at
        // density 2.0 gives 22 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public ImageView createDigitImage(int resourceId, int width, int height) {
        ImageView img = new ImageView(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dpToPx(width), dpToPx(height));
        img.setLayoutParams(layoutParams);
        img.setImageDrawable(getActivity().getResources().getDrawable(resourceId));
        return img;
    }

    public View createDigitView(String digit, int width, int height) {
        // The string must be a single decimal digit because it indexes the array below: "7" picks
        // cnum_7, and a non-digit throws NumberFormatException.
        int index = Integer.parseInt(digit);
        int[] drawableIds = new int[]{
                R.drawable.cnum_0,
                R.drawable.cnum_1,
                R.drawable.cnum_2,
                R.drawable.cnum_3,
                R.drawable.cnum_4,
                R.drawable.cnum_5,
                R.drawable.cnum_6,
                R.drawable.cnum_7,
                R.drawable.cnum_8,
                R.drawable.cnum_9
        };

        return createDigitImage(drawableIds[index], width, height);
    }

    public void setCardBackground(String cardMemo, View view, int backgroundNew, int backgroundOld) {
        // Whatever the parameter name, setupPage passes the expiry here; any non-empty string
        // selects backgroundNew.
        if (!TextUtils.isEmpty(cardMemo)) {
            view.setBackgroundResource(backgroundNew);
        } else {
            view.setBackgroundResource(backgroundOld);
        }
    }

    public void addDigitViews(LinearLayout layout, String digits, int width, int height) {
        // Appends one digit image per character after any views already in the layout; nothing is
        // removed first.
        for (int i = 0; i < digits.length(); i++) {
            String digit = digits.substring(i, i + 1);
            layout.addView(createDigitView(digit, width, height));
        }
    }
}
