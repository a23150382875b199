/*
 * Moves the scenic fragment's image pager one page forward every five seconds by posting message 1
 * back to itself after each move. The fragment queues the first message and removes it when
 * paused.
 */
package com.beldevio.yh.travel.fragment;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class AutoScrollHandler extends Handler {
    final ScenicFragment fragment;

    AutoScrollHandler(ScenicFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                int totalcount = fragment.pagerAdapter.getCount();
                // While the pager is null, nothing is posted again, so the cycle stops until the
                // fragment queues message 1 again.
                if (fragment.viewPager != null) {
                    int currentItem = fragment.viewPager.getCurrentItem();
                    int toItem;
                    // With 4 pages, item 3 plus 1 equals the count, so the pager wraps back to
                    // item 0.
                    if (currentItem + 1 == totalcount) {
                        toItem = 0;
                    } else {
                        toItem = currentItem + 1;
                    }
                    Log.i(ScenicFragment.TAG, "totalcount: " + totalcount + "   currentItem: " + currentItem + "   toItem: " + toItem);
                    fragment.viewPager.setCurrentItem(toItem, true);
                    sendEmptyMessageDelayed(1, 5000);
                }
                break;
        }
    }
}
