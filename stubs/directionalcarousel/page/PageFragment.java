// Stand-in for the directional carousel's page fragment (not served by Maven): inflates the page layout and lets the subclass fill it.
package directionalcarousel.page;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class PageFragment<T extends Parcelable> extends Fragment {

    private int layoutId;
    private T item;
    private CarouselPageListener<T> listener;

    /** Fills the page for the item and returns the view that takes the clicks. */
    public abstract View setupPage(PageLayout pageLayout, T item);

    public void bind(int layoutId, T item, CarouselPageListener<T> listener) {
        this.layoutId = layoutId;
        this.item = item;
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PageLayout pageLayout = (PageLayout) inflater.inflate(layoutId, container, false);
        View content = setupPage(pageLayout, item);
        content.setOnClickListener(v -> { if (listener != null) listener.onItemClick(v, item); });
        content.setOnLongClickListener(v -> {
            if (listener != null) listener.onItemLongClick(v, item);
            return listener != null;
        });
        return pageLayout;
    }
}
