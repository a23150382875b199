package com.beldevio.yh.widget;

public interface StarAndPriceDialog$RefreshStarAndPriceListener {

        /**
         * starCodes is a ", "-joined list such as "1, 3", or "0" for any star.
         */
        public void onSelectionChanged(String minPrice, String maxPrice, String starCodes, String summaryText);
    }
