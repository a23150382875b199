/*
 * Stand-in for FancyCoverFlow (at.technikum.mti.fancycoverflow), which no registry serves: the
 * adapter base class; subclasses build each cover in getCoverFlowItem.
 */
package at.technikum.mti.fancycoverflow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class FancyCoverFlowAdapter extends BaseAdapter {

    public FancyCoverFlowAdapter() {
    }

    /** The view of the cover at position i, reusing reusableView when it is not null. */
    public abstract View getCoverFlowItem(int i, View reusableView, ViewGroup parent);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCoverFlowItem(position, convertView, parent);
    }
}
