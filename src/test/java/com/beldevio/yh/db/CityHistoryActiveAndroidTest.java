/*
 * Checks CityHistory's history for each mobile under Robolectric, with ActiveAndroid set up before
 * each test.
 */
package com.beldevio.yh.db;

import com.activeandroid.ActiveAndroid;
import com.beldevio.yh.db.model.CityHistory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CityHistoryActiveAndroidTest {

    @Before
    public void setUp() {
        ActiveAndroid.initialize(RuntimeEnvironment.getApplication());
    }

    /**
     * Three milliseconds between adds keep successive rows from sharing a timestamp.
     */
    private static void add(String keyMobile, int cityId) throws InterruptedException {
        CityHistory.add(keyMobile, cityId);
        // the rows are ordered by their millisecond time
        Thread.sleep(3);
    }

    private static List<Integer> cityIds(List<CityHistory> history) {
        List<Integer> ids = new ArrayList<Integer>();
        for (CityHistory row : history) {
            ids.add(row.cityId);
        }
        return ids;
    }

    @Test
    public void revisitedCityMovesToTheFrontAndOnlyTheThreeNewestComeBack() throws Exception {
        add("13800000000", 1);
        add("13800000000", 2);
        add("13800000000", 3);
        add("13800000000", 4);
        add("13800000000", 3);
        add("", 9);

        // Adding 1, 2, 3, 4, 3 gives newest first 3, 4, 2: city 3 appears once, at the front, and
        // city 1, the fourth newest, is left out.
        assertEquals(Arrays.asList(3, 4, 2), cityIds(CityHistory.getCityHistory("13800000000")));
        // an empty or missing mobile shares the default bucket
        assertEquals(Collections.singletonList(9), cityIds(CityHistory.getCityHistory(null)));
    }
}
