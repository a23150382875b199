/*
 * A horizontal layout holding a one-line text view that takes the spare width and an arrow icon. A
 * tap anywhere on it opens an AlertDialog listing items. A row picked in the dialog and a call to
 * setmRButton both go through choose, which sets the text and then calls the listener. setListStr
 * only shows the first text and does not call the listener. items is the caller's own list, so
 * changes the caller makes to it appear the next time the dialog opens.
 */
package com.beldevio.yh.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldevio.yh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down choice: shows the chosen text with an arrow; a tap opens the list of choices
 * (SpinnerListAdapter rows) and a picked row becomes the chosen text.
 */
public class CustomSpinner extends LinearLayout {

    public interface OnSpinnerItemClickListener {
        void onItemClick(String item, int position);
    }

    /** The chosen text. */
    public TextView textView;
    /** The same view as textView. */
    public TextView selectedText;
    /**
     * Empty until setListStr is called; with no items the dialog opens with no rows.
     */
    private List<String> items = new ArrayList<String>();
    private OnSpinnerItemClickListener itemClickListener;

    public CustomSpinner(Context context) {
        super(context);
        init();
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        textView = new TextView(getContext());
        textView.setSingleLine(true);
        // Zero width with weight 1 lets the text fill whatever width the arrow leaves.
        addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        selectedText = textView;
        ImageView arrow = new ImageView(getContext());
        arrow.setImageResource(R.drawable.ic_arrow_down);
        addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoices();
            }
        });
    }

    /**
     * Sets the choices; the first one is shown as chosen.
     */
    public void setListStr(List<String> list) {
        // Kept by reference, not copied. An empty list leaves the previously shown text in place.
        items = list;
        if (!list.isEmpty()) {
            textView.setText(list.get(0));
        }
    }

    public void setOnSpinnerItemClickListener(OnSpinnerItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Chooses the choice with this text, as if it were picked from the list. Unknown text is
     * ignored.
     */
    public void setmRButton(String text) {
        // indexOf compares with equals and returns the first match, so among duplicate texts the
        // earlier position is chosen.
        int position = items.indexOf(text);
        if (position >= 0) {
            choose(position);
        }
    }

    /**
     * position must lie within items; both callers pass an index that comes from items itself.
     */
    private void choose(int position) {
        textView.setText(items.get(position));
        if (itemClickListener != null) {
            itemClickListener.onItemClick(items.get(position), position);
        }
    }

    private void showChoices() {
        // 44dp converted to pixels (for example, 132px at density 3), passed to the adapter
        // together with the current text colour.
        int minHeight = (int) (44 * getResources().getDisplayMetrics().density);
        SpinnerListAdapter adapter = new SpinnerListAdapter(getContext(), items, minHeight, null,
                textView.getCurrentTextColor());
        new AlertDialog.Builder(getContext())
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes items directly, because the adapter was built from that
                        // same list.
                        choose(which);
                    }
                })
                .show();
    }
}
