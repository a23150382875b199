/*
 * Checks ExVolley against the StandInServer rule, whose /count route answers n plus one: a request
 * cancelled by its tag never answers, the listener's parameter type picks what the whole response
 * body is parsed into, and String.class delivers the body as raw JSON.
 */
package com.beldevio.yh.common.exvolley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.beldevio.yh.common.exvolley.ex.ExVolley;
import com.beldevio.yh.testutil.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ExVolleyTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    /** A whole answer, as the app's *Response models read it. */
    static class CountResponse {
        /**
         * Field names match the body's JSON keys, as the raw string asserted below shows.
         */
        int errcode;
        String errmsg;
        Integer result;
    }

    @Test
    public void wholeBodyIsParsedIntoTheListenersTypeAndATagCancels() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        standIn.server.route("/count", req -> Integer.parseInt(req.param("n")) + 1);
        final List<Object> answers = Collections.synchronizedList(new ArrayList<Object>());

        // Cancelled by its tag through another builder: the same request queue.
        ExVolley.with(context).load("http://m.app.example/count").method(Request.Method.GET)
                .setParam("n", 100).setTag("screen")
                .response(answers::add, String.class).excute();
        ExVolley.with(context).cancel("screen");

        ExVolley.with(context).load("http://m.app.example/count").method(Request.Method.POST)
                .setParam("n", 1)
                .response(new Response.Listener<CountResponse>() {
                    @Override
                    public void onResponse(CountResponse response) {
                        answers.add(response);
                    }
                }).excute();
        // Only the POST has answered at this point, so index 0 is its CountResponse: n 1 gives
        // result 2.
        StandInServer.await(() -> answers.size() == 1);
        CountResponse response = (CountResponse) answers.get(0);
        assertEquals(0, response.errcode);
        assertEquals(Integer.valueOf(2), response.result);

        ExVolley.with(context).load("http://m.app.example/count").method(Request.Method.GET)
                .setParam("n", 2)
                .response(answers::add, String.class).excute();
        StandInServer.await(() -> answers.size() == 2);
        // The whole body, not just the result: n 2 gives 3, alongside errcode 0 and an empty
        // errmsg.
        assertEquals("{\"errcode\":0,\"errmsg\":\"\",\"result\":3}", answers.get(1));
        // Gives the cancelled request, whose answer would be 101, time to arrive before the final
        // count.
        Thread.sleep(200);
        StandInServer.await(() -> true);
        assertEquals("the cancelled request answered", 2, answers.size());
    }
}
