package com.beldevio.yh.start;

import com.beldevio.yh.common.exvolley.utils.NukeDNS;
import com.beldevio.yh.server.StubServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command (README): starts the server stand-in with every area's endpoints, points the
 * app at it and runs the app in its host, Robolectric, taking commands from standard input
 * ({@link StartSession}).
 */
public class StartApp {
    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.registerAllEndpoints();
        String url = server.start();
        System.setProperty(NukeDNS.SERVER_PROPERTY, url);
        System.out.println("server stand-in at " + url);
        Result result = JUnitCore.runClasses(StartSession.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
