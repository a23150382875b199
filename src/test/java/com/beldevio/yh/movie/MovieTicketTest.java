/*
 * Drives the movie-ticket screens end to end under Robolectric on a 360×640dp screen, checking
 * both what the screens show and what the server's JSON data holds afterwards. Each test logs the
 * demo user in, walks the screens through MovieSteps and the shared AppHost, then reads orders,
 * schedules and sold seats back through the endpoint helpers. A seat tapped as (c, r) shows as
 * (r+1)排(c+1)座 and is kept sold on the server as "(r+1)-(c+1)", so tapSeat(1, 2) reads 3排2座 and is
 * stored as "3-2". A test's first order is read back by id "1" and its second by "2".
 */
package com.beldevio.yh.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.beldevio.yh.common.activity.PayActivity;
import com.beldevio.yh.homePage.activity.HomePageAct;
import com.beldevio.yh.host.AppHost;
import com.beldevio.yh.movie.activity.MovieChooseScheduleActivity;
import com.beldevio.yh.movie.activity.MovieConfirmOrderActivity;
import com.beldevio.yh.movie.activity.MovieDetailActivity;
import com.beldevio.yh.movie.activity.MovieOrderDetailActivity;
import com.beldevio.yh.movie.activity.MovieOrderSuccessActivity;
import com.beldevio.yh.movie.activity.MovieSelectCinemaActivity;
import com.beldevio.yh.movie.activity.MovieSelectCityActivity;
import com.beldevio.yh.movie.activity.MovieSelectSeatActivity;
import com.beldevio.yh.movie.activity.PhotoViewActivity;
import com.beldevio.yh.server.AccountEndpoints;
import com.beldevio.yh.server.MovieEndpoints;
import com.beldevio.yh.server.OrderEndpoints;
import com.beldevio.yh.testutil.LogIn;
import com.beldevio.yh.testutil.StandInServer;
import com.beldevio.yh.utils.alipay.MobileSecurePayer;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Movie tickets, from the mall's cinema button: films, a film, cinemas, showings, seats, the
 * order and its payment, and the ticket order. The stand-in (stubs/server/movie.json) sells
 * seats 4-4, 4-5 and 5-4 of every showing to others; seat (c, r) below counts from 0, so seat
 * row 3 column 2 is (1, 2).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MovieTicketTest {
    /**
     * JUnit builds a new test instance, and so a new rule and server, for each test; every
     * endpoint helper below reads and writes this server's data.
     */
    @Rule
    public StandInServer standIn = new StandInServer();

    private final AppHost host = new AppHost();
    private final MovieSteps steps = new MovieSteps(host);

    @Before
    public void setUp() {
        // Routes are registered before the login, as in LoginTest, so the account route can answer
        // it and the order and movie routes serve the rest of the test.
        AccountEndpoints.register(standIn.server);
        OrderEndpoints.register(standIn.server);
        MovieEndpoints.register(standIn.server);
        LogIn.asDemoUser(host);
    }

    @After
    public void tearDown() {
        // The flag is set through a static method, so it outlives the test that set it; clearing
        // it stops it carrying over to tests run later in the same JVM.
        MobileSecurePayer.setPaidForTest(false);
    }

    @Test
    public void filmsShowingInTheCityAndInAnotherCity() {
        steps.openFilms();
        assertEquals("广州", host.text("movie_index_city"));
        AdapterView<?> films = (AdapterView<?>) host.view("poster_columns");
        assertEquals("长江之歌,星海迷航,熊猫快跑,小城故事", MovieSteps.rowTexts(films, "tv_name", host));
        // rowTexts skips labels that aren't visible, so two labels among four films means only two
        // rows show a status label.
        assertEquals("热映,热映", MovieSteps.rowTexts(films, "tv_status_label", host));

        host.tap("movie_index_city");
        assertTrue(host.top() instanceof MovieSelectCityActivity);
        // The city list must be laid out with real height, not just hold an adapter, before one of
        // its rows is tapped.
        assertTrue(host.view("lv_cinema").getHeight() > 0);
        steps.rowWithText("北京");

        assertEquals("北京", host.text("movie_index_city"));
        films = (AdapterView<?>) host.view("poster_columns");
        assertEquals("长江之歌,星海迷航", MovieSteps.rowTexts(films, "tv_name", host));
    }

    @Test
    public void aFilmShowsItsDetailsAndStillsAndLeadsToItsCinemas() {
        steps.openFilms();
        host.row(0, "poster_columns");
        assertTrue(host.top() instanceof MovieDetailActivity);
        assertEquals("长江之歌", host.text("tv_film_name"));
        assertEquals("林向东", host.text("tv_director"));
        assertEquals("128分钟", host.text("tv_duration"));
        assertEquals("2D", host.text("tv_show_type"));

        AdapterView<?> stills = (AdapterView<?>) host.view("gv_pics");
        assertEquals(3, stills.getAdapter().getCount());
        // getView builds a fresh row outside the grid; clicking its still fires the adapter's own
        // listener, the same as tapping the second still.
        stills.getAdapter().getView(1, null, stills).findViewById(host.idOf("iv_still")).performClick();
        host.settle();
        assertTrue(host.top() instanceof PhotoViewActivity);
        ViewPager photos = (ViewPager) host.view("viewpager");
        assertEquals(3, photos.getAdapter().getCount());
        assertEquals(1, photos.getCurrentItem());
        host.back();

        host.tap("tv_choose_seat");
        assertTrue(host.top() instanceof MovieSelectCinemaActivity);
        assertEquals("长江之歌", host.text("tv_bar_title"));
        AdapterView<?> cinemas = MovieSteps.firstList(host.top().getWindow().getDecorView());
        // 附近 (nearest first), then one section per district; 江南西影院 doesn't show the film
        assertEquals("北京路电影城,天河星光影城,珠江新城国际影院,天河星光影城,珠江新城国际影院,北京路电影城",
                MovieSteps.rowTexts(cinemas, "tv_name", host));
        // Only a section's first row shows its tv_title, and rowTexts drops hidden ones, so six
        // cinema rows give three headers.
        assertEquals("附近,天河区,越秀区", MovieSteps.rowTexts(cinemas, "tv_title", host));
    }

    @Test
    public void showingsOfTheCinemaByDateAndFilm() {
        steps.openFilms();
        host.row(0, "poster_columns");
        host.tap("tv_choose_seat");
        host.row(0, null);
        // 600 ms outlasts the gallery's 500 ms settle, after which the first film's showings at
        // the first cinema are shown.
        host.waitFor(600);
        assertEquals("北京路电影城", host.text("actionbar_title_tv"));
        assertEquals("长江之歌", host.text("movie_cinema_schedule_film_name_tv"));

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // The label is built from tomorrow's date on the test's own clock, so the tab is found
        // whatever day the test runs.
        String tab = "明天 " + new SimpleDateFormat("MM月dd日").format(tomorrow.getTime());
        steps.tapText(tab);
        ViewPager pages = (ViewPager) host.view("movie_cinema_schedule_vp_pages");
        // The schedule pager keeps one list per day; the list under the current item is the one
        // the tab just showed.
        AdapterView<?> tomorrowsShowings = MovieSteps.firstList(pages.getChildAt(pages.getCurrentItem()));
        assertEquals("10:30,13:40,16:20,19:30,21:50", MovieSteps.rowTexts(tomorrowsShowings, "tv_time_start", host));
        assertEquals("¥30,¥30,¥30,¥35,¥35", MovieSteps.rowTexts(tomorrowsShowings, "tv_price", host));

        // the cinema's next film in the gallery
        ((Gallery) host.view("movie_vl_film_gallery")).setSelection(1);
        host.waitFor(600);
        assertEquals("熊猫快跑", host.text("movie_cinema_schedule_film_name_tv"));
    }

    @Test
    public void twoSeatsOrderedThenCancelledAreFreeAgain() {
        steps.openSeats();
        // Columns 1 and 2 of row 2 are two adjacent seats, shown below as 3排2座 and 3排3座.
        steps.tapSeat(1, 2);
        steps.tapSeat(2, 2);
        // The first tv_confirm, on the seat screen, opens the order form; the second, on that
        // form, creates the order and opens payment.
        host.tap("tv_confirm");
        assertTrue(host.top() instanceof MovieConfirmOrderActivity);
        assertTrue(host.text("tv_seat").endsWith(" 3排2座 3排3座"));
        assertEquals("13800138000", host.text("et_tel"));

        host.tap("tv_confirm");
        assertTrue(host.top() instanceof PayActivity);
        JsonObject order = OrderEndpoints.order(standIn.server, "1");
        assertFalse(OrderEndpoints.isPaid(order));
        Set<String> sold = soldSeatsOf(order);
        // An unpaid order already holds its seats on the server, as 1-based row-column keys.
        assertTrue(sold.contains("3-2") && sold.contains("3-3"));

        // the ticket order, as the member centre opens it
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), MovieOrderDetailActivity.class);
        detail.putExtra("order_id", 1);
        host.launch(MovieOrderDetailActivity.class, detail);
        // total_price is kept in cents, so dividing by 100.0 gives the yuan figure with a decimal
        // part, e.g. 7000 reads 共70.0元.
        assertEquals("2张票 共" + order.get("total_price").getAsInt() / 100.0 + "元", host.text("tv_already_pay"));
        assertEquals(View.VISIBLE, host.view("tv_pay").getVisibility());
        host.tap("tv_cancel_order");
        // The cancel button opens a dialog list whose first row confirms the cancellation, which
        // the server records at once.
        host.row(0, "dialog_list");
        assertEquals(OrderEndpoints.STATUS_CANCELLED, order.get("status").getAsInt());
        assertEquals(View.GONE, host.view("tv_cancel_order").getVisibility());
        assertEquals(View.GONE, host.view("tv_pay").getVisibility());

        // back to the seats: the map is loaded again, and the two seats can be picked again
        host.back();
        host.back();
        // Three backs leave the order detail, the payment screen and the order form, in that
        // order, to reach the seat screen.
        host.back();
        assertTrue(host.top() instanceof MovieSelectSeatActivity);
        sold = soldSeatsOf(order);
        assertFalse(sold.contains("3-2") || sold.contains("3-3"));
        steps.tapSeat(1, 2);
        steps.tapSeat(2, 2);
        host.tap("tv_confirm");
        assertTrue(host.text("tv_seat").endsWith(" 3排2座 3排3座"));
        host.tap("tv_confirm");
        // The second order gets a new_order_id of its own, different from the cancelled first
        // one's.
        assertNotEquals(order.get("new_order_id"), OrderEndpoints.order(standIn.server, "2").get("new_order_id"));
    }

    @Test
    public void anotherShowingFromTheSeatScreen() {
        steps.openSeats(); // the first showing still on sale
        String first = host.text("tv_time");
        host.tap("rl_movie_info"); // 换一场
        assertTrue(host.top() instanceof MovieChooseScheduleActivity);
        AdapterView<?> showings = (AdapterView<?>) host.view("lv_schedule");
        assertTrue(showings.getHeight() >= 200);
        assertEquals(View.VISIBLE, showings.getAdapter().getView(0, null, showings)
                .findViewById(host.idOf("iv_checked")).getVisibility());
        String[] times = MovieSteps.rowTexts(showings, "tv_time_start", host).split(",");
        // The current showing is row 0 and carries the check mark, so its start time matches the
        // seat screen's.
        assertEquals(first, times[0]);
        host.row(2, "lv_schedule");
        assertTrue(host.top() instanceof MovieSelectSeatActivity);
        assertEquals(times[2], host.text("tv_time"));

        // the seats are the new showing's
        steps.tapSeat(1, 2);
        host.tap("tv_confirm");
        host.tap("tv_confirm");
        JsonObject order = OrderEndpoints.order(standIn.server, "1");
        // The schedule's time carries seconds while the list shows hours and minutes, hence the
        // appended ":00"; a match proves the order went to the showing picked in row 2.
        assertEquals(times[2] + ":00", MovieEndpoints.schedule(standIn.server, order.get("goodsId").getAsInt()).get("time").getAsString());
    }

    @Test
    public void soldSeatsCantBePicked() {
        steps.openSeats();
        // Column 3, row 3 is seat 4-4 on the server, sold to others, so the tap picks nothing and
        // confirming is refused with a toast.
        steps.tapSeat(3, 3); // 4排4座, sold
        host.tap("tv_confirm");
        assertTrue(host.top() instanceof MovieSelectSeatActivity);
        assertEquals("请选择座位", host.latestToast());

        // a seat sold to someone else after the map was shown is refused by the server
        steps.tapSeat(0, 1);
        host.tap("tv_confirm");
        // Marking 2排1座 sold only after the order form is open acts as another buyer; the form's
        // confirm then fails on the server's check and no order is stored.
        standIn.server.data("movie").getAsJsonArray("sold_seats").add("2-1");
        host.tap("tv_confirm");
        assertTrue(host.top() instanceof MovieConfirmOrderActivity);
        assertEquals("座位已售出，请重新选择", host.latestToast());
        assertEquals(0, OrderEndpoints.orders(standIn.server).size());
    }

    @Test
    public void atMostFourSeatsPerOrder() {
        steps.openSeats();
        for (int c = 0; c < 5; c++) {
            // Five taps along 2排: the fifth is refused, so only the first four seats stay picked.
            steps.tapSeat(c, 1);
        }
        assertEquals("每次最多选择4个座位", host.latestToast());
        host.tap("tv_confirm");
        assertTrue(host.text("tv_seat").endsWith(" 2排1座 2排2座 2排3座 2排4座"));
    }

    @Test
    public void aPaidOrderShowsItsTicketCodesAndGoesToTheCalendar() {
        MobileSecurePayer.setPaidForTest(true);
        steps.openSeats();
        // Column 4, row 5 is 6排5座, clear of the seats sold to others.
        steps.tapSeat(4, 5);
        host.tap("tv_confirm");
        host.tap("tv_confirm");
        host.tap("tv_pay");
        assertTrue(host.top() instanceof MovieOrderSuccessActivity);
        // A visible rect shows the detail button is actually on screen at this screen size, not
        // just present in the layout.
        assertTrue(host.view("tv_order_detail").getGlobalVisibleRect(new Rect()));
        // the payment service tells the server the order is paid
        OrderEndpoints.markPaid(standIn.server, OrderEndpoints.order(standIn.server, "1"));

        // With the order marked paid, the detail screen shows the paid-amount label and an
        // eight-digit exchange code.
        host.tap("tv_order_detail");
        assertTrue(host.top() instanceof MovieOrderDetailActivity);
        assertEquals("实付金额", host.text("tv_already_pay_label"));
        assertTrue(host.text("tv_exchange_num").matches("\\d{8}"));
        assertTrue(host.text("tv_seat").endsWith(" 6排5座 "));
        host.tap("tv_calendar");
        assertEquals("已添加到日历", host.latestToast());
        assertEquals(View.GONE, host.view("tv_calendar").getVisibility());

        host.back();
        host.back(); // the success screen's back goes home, to the mall
        assertTrue(host.top() instanceof HomePageAct);
        assertEquals(1, host.top().getIntent().getIntExtra("tab", 0));
    }

    @Test
    public void theCinemaTabShowsTheCinemaOfTheLastOrderAsFavourite() {
        steps.openSeats();
        steps.tapSeat(1, 2);
        host.tap("tv_confirm");
        host.tap("tv_confirm");
        assertTrue(host.top() instanceof PayActivity);

        steps.openFilms();
        // The unpaid order placed just before, at the first cinema, is enough to make that cinema
        // the favourite.
        steps.tapText("影院");
        AdapterView<?> cinemas = MovieSteps.firstList(host.view("movie_index_container"));
        assertTrue(MovieSteps.rowTexts(cinemas, "tv_title", host).startsWith("常去,附近"));
        // The cinema ordered from heads both the 常去 section and the 附近 section, hence its name
        // twice.
        assertTrue(MovieSteps.rowTexts(cinemas, "tv_name", host).startsWith("北京路电影城,北京路电影城"));
    }

    /**
     * Finds the showing by the order's goodsId, then returns that showing's sold seats as 1-based
     * "row-column" keys such as "3-2".
     */
    private Set<String> soldSeatsOf(JsonObject order) {
        return MovieEndpoints.soldSeats(standIn.server, MovieEndpoints.schedule(standIn.server, order.get("goodsId").getAsInt()));
    }
}
