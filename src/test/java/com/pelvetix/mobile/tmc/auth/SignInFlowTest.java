/*
 * Exercises login state, active reporting and request headers against the test API server;
 * TestEnv.setUp runs before each test, so RxJava work finishes in place. Logout must clear the
 * in-memory user, the stored user and the home cache, and make the server reject the old token.
 * ActiveReporter must send at most one report per thirty minutes and only while signed in. A
 * refused report must not reach the RxJava global error handler. A probe service on the home path
 * lets one test read back the exact request the shared client sent.
 */
package com.pelvetix.mobile.tmc.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.pelvetix.mobile.tmc.TestEnv;
import com.pelvetix.mobile.tmc.api.net.ApiClient;
import com.pelvetix.mobile.tmc.api.net.RawBody;
import com.pelvetix.mobile.tmc.api.net.RequestHeaders;
import com.pelvetix.mobile.tmc.api.net.error.ApiException;
import com.pelvetix.mobile.tmc.app.TmcApplication;
import com.pelvetix.mobile.tmc.repository.entity.HomeRepository;
import com.pelvetix.mobile.tmc.repository.entity.StringPair;
import com.pelvetix.mobile.tmc.service.ApiService;
import com.pelvetix.mobile.tmc.util.ActiveReporter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;
import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;
import okhttp3.Request;
import retrofit2.Response;
import retrofit2.http.GET;

/** AuthManager, ActiveReporter and the request headers against the API server replacement. */
@RunWith(RobolectricTestRunner.class)
public class SignInFlowTest {

    /** The home call, answered with the request as the app's client sent it. */
    interface Probe {
        /**
         * Declaring Response<RawBody> keeps the raw OkHttp response, whose request() shows the
         * headers after both interceptors ran; the body still passes the code check.
         */
        @GET("home")
        Observable<Response<RawBody>> home();
    }

    private ApiServer server;
    private ApiService api;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.setUp();
        // All tests share the ApiClient singleton, so the headers sent follow whatever
        // TmcApplication.currentUser holds at call time.
        api = ApiClient.getInstance().create(ApiService.class);
    }

    @Test
    public void logoutClearsLoginAndRevokesToken() throws Exception {
        StringPair user = TestEnv.signIn("13800000001", "pass1234");
        HomeRepository.getInstance().refresh();
        assertNotNull(HomeRepository.getInstance().loadCache());
        AuthManager.newInstance().logout();
        assertNull(TmcApplication.currentUser);
        assertNull(AuthManager.newInstance().getUser());
        assertNull(HomeRepository.getInstance().loadCache());
        // The old uid and token are put back in memory so the next request still sends them; a
        // failure then proves the server itself refuses the revoked token.
        TmcApplication.currentUser = user;
        try {
            api.getHome().blockingFirst();
            fail("old token still accepted");
        } catch (RuntimeException e) {
            // blockingFirst wraps the checked ApiException in a RuntimeException, so the code is
            // read from the cause.
            assertEquals(ApiServer.TOKEN_INVALID, ((ApiException) e.getCause()).getCode());
        }
    }

    /** Dates the last saved report that many minutes back (the reporter reads the wall clock). */
    private static void lastReportMinutesAgo(int minutes) {
        // Writes the last report time straight into the reporter's preferences: 29 minutes gives
        // now minus 1,740,000 ms. The long constant keeps the product from overflowing int.
        TmcApplication.getInstance().getSharedPreferences("pref_active", 0).edit()
                .putLong("last", System.currentTimeMillis() - minutes * 60_000L).commit();
    }

    @Test
    public void activeReportAtMostOncePerHalfHourWhenSignedIn() throws Exception {
        TestEnv.signIn("13800000002", "pass5678");
        int n = server.activeReports("10002").size();
        ActiveReporter.reportActiveIfNeeded();
        // The second call comes right after the first, so the thirty-minute gap suppresses it and
        // the count rises by one only.
        ActiveReporter.reportActiveIfNeeded();
        assertEquals(n + 1, server.activeReports("10002").size());
        // 29 minutes is under the limit and 31 is over it, so only the second of these two checks
        // adds a report.
        lastReportMinutesAgo(29);
        ActiveReporter.reportActiveIfNeeded();
        assertEquals(n + 1, server.activeReports("10002").size());
        lastReportMinutesAgo(31);
        ActiveReporter.reportActiveIfNeeded();
        assertEquals(n + 2, server.activeReports("10002").size());
        // a refused report reaches no global error handler
        java.util.List<Throwable> unhandled = new java.util.ArrayList<>();
        RxJavaPlugins.setErrorHandler(unhandled::add);
        // Logging out revokes the token on the server while the user stays in memory, so the next
        // report is sent and then refused.
        api.logout(TmcApplication.currentUser.getSecond()).blockingFirst();
        lastReportMinutesAgo(31);
        ActiveReporter.reportActiveIfNeeded();
        // The handler is reset before the assertion, so a failing assertion cannot leave it
        // installed for later tests.
        RxJavaPlugins.setErrorHandler(null);
        assertEquals("[]", unhandled.toString());
        // With no user in memory, the reporter sends nothing even though 31 minutes have passed,
        // so the count stays two above the start.
        TmcApplication.currentUser = null;
        lastReportMinutesAgo(31);
        ActiveReporter.reportActiveIfNeeded();
        assertEquals(n + 2, server.activeReports("10002").size());
    }

    @Test
    public void everyRequestCarriesUserAgentAndClientHeaders() throws Exception {
        TestEnv.signIn("13800000001", "pass1234");
        // A distinctive user agent, set after sign-in, shows that the User-Agent header follows
        // the field's current value.
        TmcApplication.userAgent = "TmcProbe/1.0";
        Response<RawBody> answer = ApiClient.getInstance().create(Probe.class).home().blockingFirst();
        // the server found the account by the uid and token headers
        assertEquals(ApiException.SUCCESS, new JSONObject(answer.body().getBody()).getInt("code"));
        Request sent = answer.raw().request();
        assertEquals("TmcProbe/1.0", sent.header("User-Agent"));
        assertEquals("10001", sent.header("uid"));
        assertEquals(TmcApplication.currentUser.getSecond(), sent.header("token"));
        assertEquals("android", sent.header("platform"));
        assertEquals(RequestHeaders.getDeviceId(), sent.header("deviceId"));
        assertEquals(RequestHeaders.getPushId(), sent.header("pushId"));
        assertEquals(RequestHeaders.getLanguage(), sent.header("language"));
        assertEquals(RequestHeaders.getVersionName(), sent.header("version"));
        // The active report is checked as well, and the server must have recorded the same user
        // agent for it.
        ActiveReporter.reportActive();
        java.util.List<ApiServer.ActiveReport> reports = server.activeReports("10001");
        assertEquals("TmcProbe/1.0", reports.get(reports.size() - 1).userAgent);
    }
}
