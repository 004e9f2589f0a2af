package com.telmerel.sixjfkd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.util.ApiUrls;
import server.StubServer;

/** The README's start command (mvn test -Pstart): boots the app under Robolectric with the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        StubServer.start();
        System.out.println("Started " + app.getString(R.string.app_name) + " (" + app.getPackageName() + ")");
        System.out.println("Application: " + App.getInstance().getClass().getName() + ", backend: " + ApiUrls.baseUrl);
    }
}
