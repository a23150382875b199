/*
 * A RelativeLayout that builds its own back button, centred title, right-hand action area and
 * bottom divider in init, then applies nav_title and nav_action_text from the layout. Taps on the
 * back button and the action area reach one Listener as ITEM_BACK or ITEM_ACTION. With no listener
 * set, the back button finishes the hosting Activity and the action area does nothing. setStyle
 * takes one row of STYLES to recolour the bar and its texts and to show or hide the back button.
 * onMeasure forces the height to the minimum height unless the layout gives an exact height.
 */
package com.beldevio.yh.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldevio.yh.R;

/**
 * Title bar: back button on the left, title in the middle, an action area on the right and a
 * divider line at the bottom. The layout may give the title (nav_title) and the action text
 * (nav_action_text); children declared in XML are kept on top of the bar.
 */
public class NavigationBar extends RelativeLayout {

    /** Index passed to Listener.onNavItemClick for the back button. */
    private static final int ITEM_BACK = 0;
    /** Index passed to Listener.onNavItemClick for the action area. */
    private static final int ITEM_ACTION = 1;

    /**
     * Styles for setStyle: background colour, text colour, and whether the back button shows.
     * 0 theme colour, 1 light, 2 transparent, 3 theme colour without back button.
     */
    private static final int[][] STYLES = {
            {R.color.main_color, R.color.white, 1},
            {R.color.white, R.color.black, 1},
            {android.R.color.transparent, R.color.white, 1},
            {R.color.main_color, R.color.white, 0}
    };

    public interface Listener {
        void onNavItemClick(int index);
    }

    /**
     * Public so callers can change its image or visibility directly; setStyle also switches its
     * visibility.
     */
    public ImageView backButton;
    private TextView titleView;
    /** Right-hand area holding actionIcon and actionButton. */
    public LinearLayout actionView;
    /**
     * Hidden until a caller sets an image and makes it visible; taps on it count as taps on the
     * action area.
     */
    public ImageView actionIcon;
    public TextView actionButton;
    /** The same view as actionButton. */
    public TextView rightButton;
    private View divider;
    /**
     * While this is null, the back button falls back to finishing the Activity.
     */
    private Listener listener;

    public NavigationBar(Context context) {
        super(context);
        init(null);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public NavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Rounds to the nearest pixel; for example, 48dp at density 2.5 gives 120.5, which truncates
     * to 120.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void init(AttributeSet attrs) {
        // A background set in the layout is kept; the theme colour applies only when none was
        // given.
        if (getBackground() == null) {
            setBackgroundColor(getResources().getColor(R.color.main_color));
        }
        // A minHeight from the layout wins; otherwise 48dp is used, and onMeasure turns this value
        // into the bar's height.
        if (getMinimumHeight() == 0) {
            setMinimumHeight(dp(48));
        }

        backButton = new ImageView(getContext());
        backButton.setImageResource(R.drawable.nav_back);
        // The 12dp padding on every side makes the touch area larger than the icon.
        backButton.setPadding(dp(12), dp(12), dp(12), dp(12));
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        backParams.addRule(ALIGN_PARENT_LEFT);
        backParams.addRule(CENTER_VERTICAL);
        addView(backButton, backParams);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, the bar finishes the screen only when the view's context is
                // itself an Activity; in any other case the tap does nothing.
                if (listener != null) {
                    listener.onNavItemClick(ITEM_BACK);
                } else if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });

        titleView = new TextView(getContext());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(getResources().getColor(R.color.white));
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        // Margins of 56dp on both sides keep a long title clear of the back button and the action
        // area; the excess is cut off with an ellipsis at the end.
        titleParams.leftMargin = dp(56);
        titleParams.rightMargin = dp(56);
        addView(titleView, titleParams);

        actionView = new LinearLayout(getContext());
        actionView.setOrientation(LinearLayout.HORIZONTAL);
        actionView.setGravity(Gravity.CENTER_VERTICAL);
        actionView.setPadding(dp(12), 0, dp(12), 0);
        LayoutParams actionParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        actionParams.addRule(ALIGN_PARENT_RIGHT);
        actionParams.addRule(CENTER_VERTICAL);
        addView(actionView, actionParams);
        // The whole area, icon and text together, is one click target, and it has no default
        // action when no listener is set.
        actionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNavItemClick(ITEM_ACTION);
                }
            }
        });

        actionIcon = new ImageView(getContext());
        actionIcon.setVisibility(GONE);
        actionView.addView(actionIcon, new LinearLayout.LayoutParams(dp(24), dp(24)));

        actionButton = new TextView(getContext());
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        actionButton.setTextColor(getResources().getColor(R.color.white));
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setVisibility(GONE);
        actionView.addView(actionButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        rightButton = actionButton;

        divider = new View(getContext());
        divider.setBackgroundColor(getResources().getColor(R.color.divider));
        // The height is a literal 1, which is one pixel, not 1dp.
        LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        dividerParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(divider, dividerParams);

        // Bars created in code have no attributes, so they start with an empty title and a hidden
        // action text.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.NavigationBar);
            String title = a.getString(R.styleable.NavigationBar_nav_title);
            String actionText = a.getString(R.styleable.NavigationBar_nav_action_text);
            // Both strings are read before recycle, so they stay usable afterwards.
            a.recycle();
            if (title != null) {
                setTitle(title);
            }
            if (actionText != null) {
                actionButton.setText(actionText);
                actionButton.setVisibility(VISIBLE);
            }
        }
    }

    /** A bar whose layout gives it no exact height keeps its own (48dp), not its parent's. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, a wrap_content height arrives as AT_MOST and is replaced by exactly
        // getMinimumHeight (48dp, or 144px at density 3); a fixed height arrives as EXACTLY and is
        // passed through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? heightMeasureSpec : MeasureSpec.makeMeasureSpec(getMinimumHeight(), MeasureSpec.EXACTLY));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    /**
     * Shows text in the action area, for example the chosen city.
     */
    public void setRightText(String text) {
        // Also makes the text visible, even if it was hidden before.
        actionButton.setText(text);
        actionButton.setVisibility(VISIBLE);
    }

    public void setStyle(int style) {
        // An out-of-range style falls back to row 0; for example, setStyle(5) gives the theme
        // colour with the back button shown.
        int[] s = STYLES[style >= 0 && style < STYLES.length ? style : 0];
        setBackgroundColor(getResources().getColor(s[0]));
        int textColor = getResources().getColor(s[1]);
        titleView.setTextColor(textColor);
        // Only the title and the action text are recoloured; actionIcon keeps its image colours.
        actionButton.setTextColor(textColor);
        // Column 2 holds 1 to show the button and 0 to hide it with GONE.
        backButton.setVisibility(s[2] == 1 ? VISIBLE : GONE);
    }

    public void setDividerVisitable(boolean visible) {
        // GONE, so the divider leaves no gap when hidden.
        divider.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
