package com.beldevio.yh.widget;

public interface TextInputDialog$OnFinishListener {
        /**
         * Return true to close the dialog, false to keep it open.
         */
        public boolean onTextSubmitted(String text);
    }
