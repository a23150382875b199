/*
 * A custom keypad view that inflates its own key layout, fills its key fields through ButterKnife
 * and turns each tap into a call on one OnKeyboardClickListener. The ten number keys call onKey
 * with their digit, the delete key calls onDelete and the hide key calls onHide. Taps made while
 * no listener is set are dropped.
 */
package com.beldevio.yh.widget.paypwd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.beldevio.yh.R;

import butterknife.ButterKnife;

public class PayKeyboardView extends FrameLayout {
    FrameLayout keyHide;
    TextView key1;
    TextView key2;
    TextView key3;
    TextView key4;
    TextView key5;
    TextView key6;
    TextView key7;
    TextView key8;
    TextView key9;
    TextView key0;
    FrameLayout keyDelete;

    public PayKeyboardView(Context context) {
        super(context);
        init();
    }

    public PayKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PayKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Order matters: the layout must be inflated into this view before ButterKnife.inject can find
     * the keys, and bindKeys must run after injection because the key fields are null until then.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_pay_keyboard, this);
        ButterKnife.inject(this);
        bindKeys();
    }

    private void bindKeys() {
        key0.setOnClickListener(new OnKeyClickListener(0));
        key1.setOnClickListener(new OnKeyClickListener(1));
        key2.setOnClickListener(new OnKeyClickListener(2));
        key3.setOnClickListener(new OnKeyClickListener(3));
        key4.setOnClickListener(new OnKeyClickListener(4));
        key5.setOnClickListener(new OnKeyClickListener(5));
        key6.setOnClickListener(new OnKeyClickListener(6));
        key7.setOnClickListener(new OnKeyClickListener(7));
        key8.setOnClickListener(new OnKeyClickListener(8));
        key9.setOnClickListener(new OnKeyClickListener(9));
        keyDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete();
                }
            }
        });
        keyHide.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHide();
                }
            }
        });
    }

    /**
     * Carries the digit its key stands for, so the listener on key7 reports 7. As an inner class
     * it reads the view's listener field at click time, so a listener set after construction still
     * receives taps.
     */
    class OnKeyClickListener implements OnClickListener {

        private int index;

        public OnKeyClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onKey(index);
            }
        }
    }

    /**
     * Single receiver for all key events; setting a new one replaces the old one, and null turns
     * reporting off.
     */
    OnKeyboardClickListener listener;

    public void setOnKeyboardClickListener(OnKeyboardClickListener listener) {
        this.listener = listener;
    }

    public interface OnKeyboardClickListener {
        public void onKey(int key);

        public void onDelete();

        public void onHide();
    }
}
