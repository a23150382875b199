/*
 * Stand-in for TouchGallery (ru.truba.touchgallery.GalleryWidget), which no registry serves: the
 * base adapter of a picture gallery over a list of addresses; it tells an OnItemChangeListener
 * which page has become the current one.
 */
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BasePagerAdapter extends PagerAdapter {

    public interface OnItemChangeListener {
        void onItemChange(int currentPosition);
    }

    protected final Context context;
    protected final List<String> resources;
    private OnItemChangeListener onItemChangeListener;
    private int currentPosition = -1;

    public BasePagerAdapter(Context context, List<String> resources) {
        this.context = context;
        this.resources = resources;
    }

    public void setOnItemChangeListener(OnItemChangeListener listener) {
        this.onItemChangeListener = listener;
    }

    /**
     * Only records the new page and tells the listener, unlike the library's adapter, which also
     * resets the zoom of the page left behind through its gallery pager.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (currentPosition != position) {
            currentPosition = position;
            if (onItemChangeListener != null) {
                onItemChangeListener.onItemChange(position);
            }
        }
    }

    @Override
    public int getCount() {
        return resources == null ? 0 : resources.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
