package com.lormedex.feizao.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import stubserver.StubServer;

/**
 * The start: runs the server stand-in, then boots the app under Robolectric from its launcher and
 * follows where it leads (see StartRun). Arguments: none, or PHONE PASSWORD to log in as that user
 * of the server stand-in on the way.
 */
public final class AppStart {
    private AppStart() {
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        StubServer server = StubServer.shared();
        if (args.length == 2) {
            System.setProperty("start.phone", args[0]);
            System.setProperty("start.password", args[1]);
        }
        Result result = new JUnitCore().run(StartRun.class);
        System.out.println("== the server stand-in's log:");
        System.out.print(server.log());
        for (Failure failure : result.getFailures()) {
            System.out.println("start failed: " + failure.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
