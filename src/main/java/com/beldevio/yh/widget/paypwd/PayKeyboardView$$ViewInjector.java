/*
 * Binds and clears the key fields of a PayKeyboardView: inject looks up the hide key, ten digit
 * keys and the delete key in the inflated layout and stores them on the target, and reset sets the
 * same fields back to null. It can assign them directly because they are package-private and this
 * class is in the same package.
 */
package com.beldevio.yh.widget.paypwd;

import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class PayKeyboardView$$ViewInjector {
    /**
     * Each lookup goes through ButterKnife's findRequiredView with a fixed resource id, so a
     * layout missing any of these views fails here instead of leaving a null field; the quoted
     * string only labels the field in that failure.
     */
    public static void inject(Finder finder, final PayKeyboardView target, Object source) {
        target.keyHide = (FrameLayout) finder.findRequiredView(source, 2131494412, "field 'mKeyHide'");
        target.key1 = (TextView) finder.findRequiredView(source, 2131494413, "field 'mTvKey1'");
        target.key2 = (TextView) finder.findRequiredView(source, 2131494414, "field 'mTvKey2'");
        target.key3 = (TextView) finder.findRequiredView(source, 2131494415, "field 'mTvKey3'");
        target.key4 = (TextView) finder.findRequiredView(source, 2131494416, "field 'mTvKey4'");
        target.key5 = (TextView) finder.findRequiredView(source, 2131494417, "field 'mTvKey5'");
        target.key6 = (TextView) finder.findRequiredView(source, 2131494418, "field 'mTvKey6'");
        target.key7 = (TextView) finder.findRequiredView(source, 2131494419, "field 'mTvKey7'");
        target.key8 = (TextView) finder.findRequiredView(source, 2131494420, "field 'mTvKey8'");
        target.key9 = (TextView) finder.findRequiredView(source, 2131494421, "field 'mTvKey9'");
        target.key0 = (TextView) finder.findRequiredView(source, 2131494422, "field 'mTvKey0'");
        target.keyDelete = (FrameLayout) finder.findRequiredView(source, 2131494423, "field 'mTvKeyDelete'");
    }

    /**
     * Drops every key reference so the target no longer holds its views.
     */
    public static void reset(PayKeyboardView target) {
        target.keyHide = null;
        target.key1 = null;
        target.key2 = null;
        target.key3 = null;
        target.key4 = null;
        target.key5 = null;
        target.key6 = null;
        target.key7 = null;
        target.key8 = null;
        target.key9 = null;
        target.key0 = null;
        target.keyDelete = null;
    }
}
