package com.beldevio.yh.testutil;

import com.beldevio.yh.common.exvolley.utils.NukeDNS;
import com.beldevio.yh.server.StubServer;
import com.beldevio.yh.utils.LocateManager;
import com.beldevio.yh.utils.LoginControl;
import com.beldevio.yh.utils.PrefsManager;

import java.lang.reflect.Field;
import java.net.CookieHandler;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * JUnit rule for tests against the server stand-in: starts a {@link StubServer} on a free port,
 * points the app at it ({@code yh.server}) for the test, and stops it afterwards. Register the
 * routes the test needs on {@link #server} (e.g. {@code AuthEndpoints.register(rule.server)}).
 */
public class StandInServer extends ExternalResource {
    /** How long {@link #await} waits for the app's requests. */
    private static final long TIMEOUT_MS = 10000;

    public StubServer server;
    public String url;

    @Override
    protected void before() throws Throwable {
        // Each test has a new Application: the app's singletons and cookies must not carry the
        // last test's (a real start begins with none).
        for (Class<?> c : new Class<?>[] {PrefsManager.class, LoginControl.class, LocateManager.class}) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        LoginControl.init(RuntimeEnvironment.getApplication());
        CookieHandler.setDefault(null);
        NukeDNS.nuke();
        server = new StubServer(0);
        url = server.start();
        System.setProperty(NukeDNS.SERVER_PROPERTY, url);
    }

    @Override
    protected void after() {
        System.clearProperty(NukeDNS.SERVER_PROPERTY);
        server.stop();
    }

    /** A condition that {@link #await} waits for. */
    public interface Condition {
        boolean done();
    }

    /**
     * Runs the main looper (where Volley delivers answers) until the condition holds; fails after
     * a bounded wait.
     */
    public static void await(Condition condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.done()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the network");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
