/*
 * Title bar that inflates one layout holding three alternative header containers; each recognised
 * type string from "1" to "8" shows one of them and hides the other two. setTitleBarType picks the
 * container and which side buttons appear, and it is the only place that sets titleView, so
 * setTitle does nothing until a recognised type has been applied. The constructor reads the
 * un-namespaced "Type" and "title" XML attributes and applies them in that order. Clicks are
 * routed to the child buttons, so a caller tells them apart by view id, and setTitleBarColor tints
 * the chosen container's background on its own.
 */
package com.obdezo.bizcard.common.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdezo.bizcard.R;

/**
 * <br>
 * Title Bar
 *
 */
public class BizTitleBar extends RelativeLayout {

    private Context context;

    /**
     * getType returns this until setTitleBarType receives a non-null value; "10" matches no case
     * there.
     */
    private String titleBarType = "10";
    private TextView titleView;
    /**
     * Character limit used by setTitle; longer titles are cut to this length and get "..."
     * appended, so the shown text can be this plus three characters long.
     */
    private int maxTitleLength = 10;


    public BizTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        addView(inflate(context, R.layout.common_title_bar, null), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        String title_bar_type = attrs.getAttributeValue(
                null, "Type");

        String title = attrs.getAttributeValue(
                null, "title");
        // Type must be applied before the title: setTitle returns early while titleView is null,
        // and only setTitleBarType assigns it. If the "Type" attribute is absent, the "title"
        // attribute is silently dropped.
        setTitleBarType(title_bar_type);
        setTitle(title);
    }

    /**
     * set title bar color
     * @param type 타이틀 바 형태("1" ~ "9")
     * @param hex_code 색상 Hex 값
     */
    @SuppressLint("WrongViewCast")
    public void setTitleBarColor(String type, String hex_code) {
        try {
            Drawable radiusDrawable = null;
            // Types "1"-"2", "3"-"5" and "6"-"9" map to the three containers; any other type
            // leaves radiusDrawable null, so nothing changes. A null type throws
            // NullPointerException here, which the catch below absorbs.
            switch (type) {
                case "1":
                case "2":
                    findViewById(R.id.rl_title_1).setBackgroundColor(Color.parseColor(hex_code));
                    // The resource replaces the plain colour set on the line above, so the colour
                    // that stays visible comes from tinting this drawable further down.
                    findViewById(R.id.rl_title_1).setBackgroundResource(R.drawable.a007_toolbar_bg);
                    radiusDrawable = findViewById(R.id.rl_title_1).getBackground();
                    break;
                case "3":
                case "4":
                case "5":
                    findViewById(R.id.rl_title_2).setBackgroundColor(Color.parseColor(hex_code));
                    findViewById(R.id.rl_title_2).setBackgroundResource(R.drawable.a007_toolbar_bg);
                    radiusDrawable = findViewById(R.id.rl_title_2).getBackground();
                    break;
                case "6":
                case "7":
                case "8":
                case "9":
                    findViewById(R.id.rl_title_3).setBackgroundColor(Color.parseColor(hex_code));
                    findViewById(R.id.rl_title_3).setBackgroundResource(R.drawable.a007_toolbar_bg);
                    radiusDrawable = findViewById(R.id.rl_title_3).getBackground();
                    break;
                default:
                    break;
            }

            // Only a GradientDrawable background can be recoloured while keeping its shape; for
            // any other drawable type the resource's own colour stays.
            if(radiusDrawable instanceof GradientDrawable){
                ((GradientDrawable) radiusDrawable).setColor(Color.parseColor(hex_code));
            }
        }catch (Exception e){
            // Color.parseColor throws IllegalArgumentException for an unparsable hex string, such
            // as one without "#". That happens on the first parse, before any background is
            // touched, so a bad colour leaves the bar as it was.
            e.printStackTrace();
        }
    }

    public String getType() {
        return titleBarType;
    }

    /**
     * Overridden so one listener lands on the six button views of all three layouts rather than on
     * the bar itself; the listener tells them apart by view id, and the bar's own area gets no
     * click listener.
     */
    @Override
    public void setOnClickListener(View.OnClickListener onClickListener){
        findViewById(R.id.iv_title1_left).setOnClickListener(onClickListener);
        findViewById(R.id.iv_title2_left).setOnClickListener(onClickListener);
        findViewById(R.id.iv_title2_right).setOnClickListener(onClickListener);
        findViewById(R.id.tv_title2_right).setOnClickListener(onClickListener);
        findViewById(R.id.iv_title3_right1).setOnClickListener(onClickListener);
        findViewById(R.id.iv_title3_right2).setOnClickListener(onClickListener);
    }

    public void setTitle(String title) {
        if (titleView == null)
            return;

        // Null and empty titles both clear the text. With the default limit of 10, "Business Card
        // Info" (18 characters) becomes "Business C...".
        if (title != null && !"".equals(title)) {
            String a;
            if (title.length() > maxTitleLength) {
                a = title.substring(0, maxTitleLength);
                a += "...";
            } else {
                a = title;
            }
            this.titleView.setText(a);
        }else{
            this.titleView.setText("");
        }
    }

    /**
     * @param type 타이틀 바 형태("1" ~ "8")
     */
    public void setTitleBarType(String type) {

        // A null type keeps the previous layout and type, which is what happens when the XML has
        // no "Type" attribute.
        if (type == null)
            return;
        // Stored before the switch, so an unrecognised value such as "9" is reported by getType
        // while the layout and titleView stay as they were.
        titleBarType = type;
        switch (type) {
            // Types "1" and "2" use the first container and differ only in whether the left icon
            // is shown.
            case "1":
                this.findViewById(R.id.rl_title_1).setVisibility(View.VISIBLE);
                this.findViewById(R.id.rl_title_2).setVisibility(View.GONE);
                this.findViewById(R.id.rl_title_3).setVisibility(View.GONE);

                this.findViewById(R.id.iv_title1_left).setVisibility(View.VISIBLE);

                this.titleView = ((TextView) findViewById(R.id.tv_title1_title));

                break;
            case "2":
                this.findViewById(R.id.rl_title_1).setVisibility(View.VISIBLE);
                this.findViewById(R.id.rl_title_2).setVisibility(View.GONE);
                this.findViewById(R.id.rl_title_3).setVisibility(View.GONE);


                this.findViewById(R.id.iv_title1_left).setVisibility(View.GONE);
                this.titleView = ((TextView) findViewById(R.id.tv_title1_title));

                break;
            // Types "3" to "5" use the second container and show, in turn, the right icon, the
            // right text, or neither.
            case "3":
                this.findViewById(R.id.rl_title_1).setVisibility(View.GONE);
                this.findViewById(R.id.rl_title_2).setVisibility(View.VISIBLE);
                this.findViewById(R.id.rl_title_3).setVisibility(View.GONE);

                this.findViewById(R.id.tv_title2_right).setVisibility(View.GONE);
                this.findViewById(R.id.iv_title2_right).setVisibility(View.VISIBLE);


                this.titleView = ((TextView) findViewById(R.id.tv_title2_title));

                break;
            case "4":
                this.findViewById(R.id.rl_title_1).setVisibility(View.GONE);
                this.findViewById(R.id.rl_title_2).setVisibility(View.VISIBLE);
                this.findViewById(R.id.rl_title_3).setVisibility(View.GONE);


                this.findViewById(R.id.tv_title2_right).setVisibility(View.VISIBLE);
                this.findViewById(R.id.iv_title2_right).setVisibility(View.GONE);
                this.titleView = ((TextView) findViewById(R.id.tv_title2_title));

                break;
            case "5":
                this.findViewById(R.id.rl_title_1).setVisibility(View.GONE);
                this.findViewById(R.id.rl_title_2).setVisibility(View.VISIBLE);
                this.findViewById(R.id.rl_title_3).setVisibility(View.GONE);

                this.findViewById(R.id.tv_title2_right).setVisibility(View.GONE);
                this.findViewById(R.id.iv_title2_right).setVisibility(View.GONE);

                this.titleView = ((TextView) findViewById(R.id.tv_title2_title));

                break;
            // Types "6" to "8" use the third container: "6" shows only the third right icon, "7"
            // only the second, and "8" none.
            case "6":
                this.findViewById(R.id.rl_title_1).setVisibility(View.GONE);
                this.findViewById(R.id.rl_title_2).setVisibility(View.GONE);
                this.findViewById(R.id.rl_title_3).setVisibility(View.VISIBLE);

                this.findViewById(R.id.iv_title3_right1).setVisibility(View.GONE);
                this.findViewById(R.id.iv_title3_right2).setVisibility(View.GONE);
                this.findViewById(R.id.iv_title3_right3).setVisibility(View.VISIBLE);
                this.titleView = ((TextView) findViewById(R.id.tv_title3_title));

                break;
            case "7":
                this.findViewById(R.id.rl_title_1).setVisibility(View.GONE);
                this.findViewById(R.id.rl_title_2).setVisibility(View.GONE);
                this.findViewById(R.id.rl_title_3).setVisibility(View.VISIBLE);

                this.findViewById(R.id.iv_title3_right1).setVisibility(View.GONE);
                this.findViewById(R.id.iv_title3_right2).setVisibility(View.VISIBLE);
                this.findViewById(R.id.iv_title3_right3).setVisibility(View.GONE);
                this.titleView = ((TextView) findViewById(R.id.tv_title3_title));

                break;
            case "8":
                this.findViewById(R.id.rl_title_1).setVisibility(View.GONE);
                this.findViewById(R.id.rl_title_2).setVisibility(View.GONE);
                this.findViewById(R.id.rl_title_3).setVisibility(View.VISIBLE);

                this.findViewById(R.id.iv_title3_right1).setVisibility(View.GONE);
                this.findViewById(R.id.iv_title3_right2).setVisibility(View.GONE);
                this.findViewById(R.id.iv_title3_right3).setVisibility(View.GONE);
                this.titleView = ((TextView) findViewById(R.id.tv_title3_title));

                break;
        }
    }

    /**
     * Applies only to later setTitle calls; text already shown is not cut again. With 0, any
     * non-empty title shows as "..."; a negative value makes substring throw
     * StringIndexOutOfBoundsException.
     */
    public void setToolBarTitleMaxLength(int length) {
        maxTitleLength = length;
    }
}
