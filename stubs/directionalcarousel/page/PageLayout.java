// Stand-in for the directional carousel's page root view (not served by Maven): a plain LinearLayout.
package directionalcarousel.page;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PageLayout extends LinearLayout {

    public PageLayout(Context context) {
        super(context);
    }

    public PageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
