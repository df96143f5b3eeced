// Stand-in for the directional carousel's page click listener (not served by Maven).
package directionalcarousel.page;

import android.view.View;

public interface CarouselPageListener<T> {

    void onItemClick(View view, T item);

    void onItemLongClick(View view, T item);
}
