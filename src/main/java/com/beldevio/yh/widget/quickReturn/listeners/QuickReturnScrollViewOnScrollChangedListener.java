/*
 * Slides a header and/or footer out of view as a ScrollView scrolls down and back in as it scrolls
 * up, moving them by the same number of pixels as the scroll. Offsets persist between calls, are
 * clamped between a limit and 0, and are applied as translationY.
 */
package com.beldevio.yh.widget.quickReturn.listeners;

import android.view.View;
import android.widget.ScrollView;

import com.beldevio.yh.widget.quickReturn.enums.QuickReturnType;
import com.beldevio.yh.widget.quickReturn.views.NotifyingScrollView;

public class QuickReturnScrollViewOnScrollChangedListener implements NotifyingScrollView.OnScrollChangedListener {

    private QuickReturnType type;

    private View header;
    private int headerOffset = 0;
    /**
     * Used as given as the lower bound, so the header moves up only when this value is negative.
     */
    private int headerTranslationLimit;

    private View footer;
    private int footerOffset = 0;
    /**
     * Negated before use, so a positive value lets the footer move down by up to that many pixels.
     */
    private int footerTranslationLimit;

    public QuickReturnScrollViewOnScrollChangedListener(QuickReturnType type, View header,
            int headerTranslationLimit, View footer, int footerTranslationLimit) {
        this.type = type;
        this.header = header;
        this.headerTranslationLimit = headerTranslationLimit;
        this.footer = footer;
        this.footerTranslationLimit = footerTranslationLimit;
    }

    @Override
    public void onScrollChanged(ScrollView view, int x, int y, int oldx, int oldy) {
        // Positive when scrolling up. Example with a header limit of -100: from 0, scrolling down
        // 30 gives -30; down 90 more gives max(-120, -100) = -100; then up 40 gives min(max(-60,
        // -100), 0) = -60.
        int dy = oldy - y;

        switch (type) {
            case HEADER:
                if (dy <= 0) {
                    headerOffset = Math.max(headerOffset + dy, headerTranslationLimit);
                } else {
                    headerOffset = Math.min(Math.max(headerOffset + dy, headerTranslationLimit), 0);
                }
                header.setTranslationY(headerOffset);
                break;
            case FOOTER:
                if (dy <= 0) {
                    footerOffset = Math.max(footerOffset + dy, -footerTranslationLimit);
                } else {
                    footerOffset = Math.min(Math.max(footerOffset + dy, -footerTranslationLimit), 0);
                }
                footer.setTranslationY(-footerOffset);
                break;
            case BOTH:
                if (dy <= 0) {
                    headerOffset = Math.max(headerOffset + dy, headerTranslationLimit);
                    footerOffset = Math.max(footerOffset + dy, -footerTranslationLimit);
                } else {
                    headerOffset = Math.min(Math.max(headerOffset + dy, headerTranslationLimit), 0);
                    footerOffset = Math.min(Math.max(footerOffset + dy, -footerTranslationLimit), 0);
                }
                header.setTranslationY(headerOffset);
                footer.setTranslationY(-footerOffset);
                break;
        }
    }
}
