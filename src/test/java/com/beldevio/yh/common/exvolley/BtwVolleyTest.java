/*
 * Exercises BtwVolley against the StandInServer rule, with four routes registered in setUp. send
 * builds each request from alternating name and value arguments, checks that only onStart has run
 * when excute returns, then waits for onFinish. Recorder turns each callback into a string in
 * events, so one list assertion checks which callbacks ran and in what order. The tests cover a
 * typed result over GET and POST, a route that needs login, an error code with its message, and a
 * server that refuses connections.
 */
package com.beldevio.yh.common.exvolley;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.Request;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.ex.ExVolley;
import com.beldevio.yh.common.exvolley.utils.NukeDNS;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.server.StubServer;
import com.beldevio.yh.testutil.StandInServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BtwVolleyTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    private Activity activity;

    /** The result type of the test route. */
    static class Hotel {
        String name;
        int stars;
        List<String> tags;
    }

    /** Writes down every callback, in order. */
    static class Recorder<T> extends BtwVolley.ResponseHandler<T> {
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        /**
         * The last value passed to onResponse; stays null when no response arrives.
         */
        T response;

        boolean finished() {
            return events.contains("finish");
        }

        @Override
        public void onStart() {
            events.add("start");
        }

        @Override
        public void onFinish() {
            events.add("finish");
        }

        @Override
        public void onResponse(T response) {
            this.response = response;
            events.add("response");
        }

        @Override
        public void onBtwError(BtwRespError<T> error) {
            // Code and message go into the event string so one assertion checks them together with
            // the callback order.
            events.add("btwError " + error.errorCode + " " + error.errorMessage);
        }

        @Override
        public void onNetworkError(VolleyUtils.NetworkError error) {
            events.add("networkError " + error.message);
        }
    }

    @Before
    public void setUp() {
        // The app's start does this (YHApplication.onCreate), so the login cookie is kept.
        NukeDNS.nuke();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        standIn.server.route("/hotel/detail", req -> {
            Hotel hotel = new Hotel();
            // Echoes the name with the HTTP method, so the assertion shows both that the parameter
            // arrived and which method carried it.
            hotel.name = req.param("name") + "@" + req.method;
            hotel.stars = Integer.parseInt(req.param("stars"));
            // Non-ASCII tags check that such text survives the round trip into the typed result.
            hotel.tags = Arrays.asList("近地铁", "含早");
            return hotel;
        });
        standIn.server.route("/auth/login", req -> {
            req.login(req.param("mobile"));
            return null;
        });
        // Answers with the logged-in user, which the login route sets to the mobile it was given.
        standIn.server.routeWithLogin("/member/info", req -> req.user());
        standIn.server.route("/pay_pwd/check", req -> {
            // Any answer but 42 raises an API error with code 1003 and a message, for the
            // error-code test.
            if (!"42".equals(req.param("answer"))) {
                throw new StubServer.ApiError(1003, "密保答案错误");
            }
            return "ok";
        });
    }

    private <T> Recorder<T> send(String url, int method, Recorder<T> handler, Object... params) {
        BtwVolley volley = BtwVolley.with(activity, ExVolley.with(activity))
                .load(url).method(method).setUIComponent(activity).setResponseHandler(handler);
        // Arguments alternate name and value: name, x, stars, 4 sets two parameters; an odd count
        // throws on the missing value.
        for (int i = 0; i < params.length; i += 2) {
            volley.setParam((String) params[i], params[i + 1]);
        }
        volley.excute();
        // onStart comes before the request is answered.
        assertEquals(Collections.singletonList("start"), handler.events);
        // Waits on onFinish, which the asserted event lists show arrives last.
        StandInServer.await(handler::finished);
        return handler;
    }

    @Test
    public void typedHandlerGetsResultFromPlaceholderHost() {
        // The empty braces make an anonymous subclass, which keeps Hotel as its generic type
        // argument at runtime, unlike a plain new Recorder<Hotel>().
        Recorder<Hotel> get = send("http://m.app.example/hotel/detail", Request.Method.GET,
                new Recorder<Hotel>() {}, "name", "悦来酒店", "stars", 4);
        assertEquals(Arrays.asList("start", "response", "finish"), get.events);
        assertEquals("悦来酒店@GET", get.response.name);
        assertEquals(4, get.response.stars);
        assertEquals(Arrays.asList("近地铁", "含早"), get.response.tags);

        // POST sends the parameters as form fields; the "//" path form reaches the same route.
        Recorder<Hotel> post = send("https://m.travel.example//hotel/detail", Request.Method.POST,
                new Recorder<Hotel>() {}, "name", "a b&c", "stars", 5);
        // The space and ampersand come back intact, so the form encoding held.
        assertEquals("a b&c@POST", post.response.name);
        assertEquals(5, post.response.stars);
    }

    @Test
    public void errcode100OpensLoginAndTheLoginCookieIsKept() {
        Recorder<String> first = send("http://m.app.example/member/info", Request.Method.GET, new Recorder<String>() {});
        // No response event: the request ended without onResponse or onBtwError, and the login
        // screen was started instead.
        assertEquals(Arrays.asList("start", "finish"), first.events);
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.beldevio.yh.personal.activity.LoginAndRegistActivity", login.getComponent().getClassName());

        send("http://m.app.example/auth/login", Request.Method.POST, new Recorder<Object>() {}, "mobile", "13800000000");
        Recorder<String> again = send("http://m.app.example/member/info", Request.Method.GET, new Recorder<String>() {});
        assertEquals(Arrays.asList("start", "response", "finish"), again.events);
        assertEquals("13800000000", again.response);
        // No second login screen, so the cookie set by the login request went with the next one.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void otherErrcodeReachesOnBtwErrorWithItsMessage() {
        Recorder<String> wrong = send("http://m.app.example/pay_pwd/check", Request.Method.POST,
                new Recorder<String>() {}, "answer", 41);
        assertEquals(Arrays.asList("start", "btwError 1003 密保答案错误", "finish"), wrong.events);

        Recorder<String> right = send("http://m.app.example/pay_pwd/check", Request.Method.POST,
                new Recorder<String>() {}, "answer", 42);
        assertEquals("ok", right.response);
    }

    @Test
    public void unreachableServerReachesOnNetworkError() throws Exception {
        // Port 0 lets the system pick a free port; closing the socket leaves nothing listening
        // there.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty(NukeDNS.SERVER_PROPERTY, "http://127.0.0.1:" + closedPort);
        Recorder<Hotel> handler = new Recorder<Hotel>() {};
        // setRetrys(0) leaves a single attempt, so the first refused connection reaches
        // onNetworkError.
        BtwVolley.with(activity, ExVolley.with(activity)).load("http://m.app.example/hotel/detail")
                .method(Request.Method.GET).setRetrys(0).setUIComponent(activity)
                .setResponseHandler(handler).excute();
        StandInServer.await(handler::finished);
        assertEquals(Arrays.asList("start", "networkError 网络连接失败，请检查网络", "finish"), handler.events);
    }
}
