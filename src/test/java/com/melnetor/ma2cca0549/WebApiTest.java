package com.melnetor.ma2cca0549;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.melnetor.ma2cca0549.prayertime.model.Timings;
import com.melnetor.ma2cca0549.prayertime.presenter.LoginPresenter;
import com.melnetor.ma2cca0549.prayertime.view.ILoginView;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.chrono.HijrahDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.WebApis;

@RunWith(RobolectricTestRunner.class)
public class WebApiTest {

    /** What LoginPresenter hands its view, in order. */
    final List<String> calls = new ArrayList<>();
    /**
     * The list from the last onSuccess; null until one arrives.
     */
    ArrayList<Timings> timings;

    final ILoginView view = new ILoginView() {
        @Override
        public void onSuccess(ArrayList<Timings> message) {
            timings = message;
            calls.add("onSuccess");
        }

        @Override
        public void onFailure() {
            calls.add("onFailure");
        }

        @Override
        public void hideProgress() {
            calls.add("hideProgress");
        }
    };

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    @After
    public void tearDown() {
        System.setProperty("api.host", Host.apis);
    }

    private List<String> askPrayerTimes(int expected) throws Exception {
        Robolectric.buildActivity(HomeAct.class).setup();
        new LoginPresenter(view).apiPrayerTime();
        // Waits until exactly the expected number of callbacks has arrived. If they never come,
        // idleUntil gives false after about ten seconds.
        assertTrue(Host.idleUntil(() -> calls.size() == expected));
        return calls;
    }

    @Test
    public void prayerTimesForTheMonth() throws Exception {
        assertEquals(List.of("hideProgress", "onSuccess"), askPrayerTimes(2));
        assertEquals(31, timings.size());
        for (Timings day : timings) {
            String[] times = {day.getFajr(), day.getSunrise(), day.getDhuhr(), day.getAsr(), day.getMaghrib(), day.getIsha()};
            // Zero-padded HH:mm strings sort like the times they stand for, for example "05:41"
            // before "13:02". So compareTo checks that each prayer follows the one before it.
            for (int i = 1; i < times.length; i++) {
                assertTrue(times[i - 1] + " before " + times[i], times[i - 1].compareTo(times[i]) < 0);
            }
        }
        assertTrue(timings.get(0).getFajr().startsWith("05:"));
    }

    @Test
    public void anAnswerThatIsNotOkFails() throws Exception {
        // Every path now starts with /missing, which matches none of the server's contexts, so the
        // server answers 404.
        System.setProperty("api.host", Host.apis + "/missing");
        assertEquals(List.of("hideProgress", "onFailure"), askPrayerTimes(2));

        // A second server on a free port answers HTTP 200 with status NOT_FOUND. The failure
        // therefore has to come from the body's status, not from the HTTP code.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{\"code\":200,\"status\":\"NOT_FOUND\",\"data\":[]}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        calls.clear();
        System.setProperty("api.host", "http://127.0.0.1:" + server.getAddress().getPort());
        assertEquals(List.of("hideProgress", "onFailure"), askPrayerTimes(2));
        server.stop(0);
    }

    @Test
    public void aTransportErrorToastsItsMessage() throws Exception {
        // Port 1 is expected to refuse the connection. Only hideProgress follows, and the toast
        // carries the error message, which names the address.
        System.setProperty("api.host", "http://127.0.0.1:1");
        assertEquals(List.of("hideProgress"), askPrayerTimes(1));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("127.0.0.1:1"));
    }

    @Test
    public void resumeShowsTheHijriDateAndTheTitle() throws Exception {
        HomeAct activity = Robolectric.buildActivity(HomeAct.class).setup().get();
        String hijri = DateTimeFormatter.ofPattern("d MMMM", Locale.ENGLISH).format(HijrahDate.now().plus(1, ChronoUnit.DAYS));
        assertTrue(Host.idleUntil(() -> activity.tv_bisme_haji.getText().toString().equals(hijri)
                && activity.textView.getText().toString().equals(WebApis.nowPlaying())));
        // HomeAct also saves the title under SONG_NAME.
        assertEquals(WebApis.nowPlaying(), PreferenceManager.getDefaultSharedPreferences(activity).getString("SONG_NAME", null));
    }

    @Test
    public void withNoServerTheStationNameStands() throws Exception {
        System.setProperty("api.host", "http://127.0.0.1:1");
        HomeAct activity = Robolectric.buildActivity(HomeAct.class).setup().get();
        // When the title cannot be fetched, Example FM ends up both saved and shown.
        assertTrue(Host.idleUntil(() -> "Example FM".equals(
                PreferenceManager.getDefaultSharedPreferences(activity).getString("SONG_NAME", null))));
        assertEquals("Example FM", activity.textView.getText().toString());
    }
}
