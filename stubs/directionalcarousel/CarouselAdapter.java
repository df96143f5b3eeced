// Stand-in for the directional carousel's adapter (not served by Maven): page i shows item i, no looping.
package directionalcarousel;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import directionalcarousel.page.CarouselPageListener;
import directionalcarousel.page.PageFragment;

public class CarouselAdapter<T extends Parcelable> extends FragmentPagerAdapter {

    private final Class<? extends PageFragment<T>> pageClass;
    private final int pageLayoutId;
    private final List<T> items;
    private CarouselPageListener<T> pageListener;

    public CarouselAdapter(FragmentManager fm, Class<? extends PageFragment<T>> pageClass, int pageLayoutId, List<T> items) {
        super(fm);
        this.pageClass = pageClass;
        this.pageLayoutId = pageLayoutId;
        this.items = items;
    }

    public void setPageListener(CarouselPageListener<T> pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public Fragment getItem(int position) {
        try {
            return pageClass.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A page kept by the fragment manager is handed the current item again, as the object itself (not parcelled). */
    @Override
    @SuppressWarnings("unchecked")
    public Object instantiateItem(ViewGroup container, int position) {
        PageFragment<T> page = (PageFragment<T>) super.instantiateItem(container, position);
        page.bind(pageLayoutId, items.get(position), pageListener);
        return page;
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
