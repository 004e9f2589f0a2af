package com.telmerel.sixjfkd;

import org.junit.After;
import org.junit.Before;

import server.StubServer;

/** A job test's fixture: the stand-in backend, a new user logged in for each test, its windows taken down after. */
public abstract class JobsTestBase {

    protected StubServer server;
    protected String userId;

    @Before
    public void logIn() throws Exception {
        server = StubServer.start();
        TestSupport.resetClickThrottle();
        userId = TestSupport.logInAs(server, getClass().getSimpleName() + System.nanoTime());
    }

    @After
    public void tearDown() {
        TestSupport.closeWindows();
    }
}
