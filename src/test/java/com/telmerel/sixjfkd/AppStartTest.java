/*
 * Runs under Robolectric, so the App application goes through onCreate before the test. The test
 * then checks the singleton and the base URL read from resources. It posts a form through the
 * shared OkHttp client from RxHttpPlugins to a local StubServer and reads the JSON answer.
 */
package com.telmerel.sixjfkd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.util.ApiUrls;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import rxhttp.RxHttpPlugins;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** App.onCreate runs through; its OkHttp client encrypts the auth form and checks the signed answer. */
    @Test
    public void appStartsAndItsClientSpeaksTheProtocol() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.getInstance());
        assertEquals(app.getString(R.string.baseUrl), ApiUrls.baseUrl);

        StubServer server = StubServer.start();
        // A fresh account gives the request a real user id to look up.
        String id = server.accounts.create("tester", "pw", "", "1").getString("id");
        Request request = new Request.Builder().url(ApiUrls.baseUrl + "api/userIsVip")
                .post(new FormBody.Builder().add("appid", "YOUR_APP_ID").add("userId", id).build()).build();
        // try-with-resources closes the response body.
        try (Response response = RxHttpPlugins.getOkHttpClient().newCall(request).execute()) {
            JSONObject answer = new JSONObject(response.body().string());
            assertEquals(200, answer.getInt("code"));
            assertEquals("tester", answer.getJSONObject("obj").getString("username"));
            // A newly created account is reported with isVip 0.
            assertEquals(0, answer.getJSONObject("obj").getInt("isVip"));
        }
    }
}
