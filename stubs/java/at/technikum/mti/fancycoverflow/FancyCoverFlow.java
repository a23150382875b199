/*
 * Stand-in for FancyCoverFlow (at.technikum.mti.fancycoverflow), which no registry serves: a
 * plain horizontal Gallery of covers (no 3D effect). The selected cover is centred and reported
 * to the OnItemSelectedListener.
 */
package at.technikum.mti.fancycoverflow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

@SuppressWarnings("deprecation")
public class FancyCoverFlow extends Gallery {

    public FancyCoverFlow(Context context) {
        super(context);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
