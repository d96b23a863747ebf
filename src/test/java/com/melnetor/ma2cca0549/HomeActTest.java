/*
 * Robolectric tests of HomeAct's main screen. They cover the starting tab, the drawer, outgoing
 * intents, the clock and date labels, switching between tabs, and the volume buttons. Each test
 * starts from Host.setUp and a freshly built activity, and reads the activity's fields directly.
 * Checks that depend on time compare against the same patterns CalendarAct formats with. Timed
 * behaviour is driven by idling the main looper for chosen durations.
 */
package com.melnetor.ma2cca0549;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.chrono.HijrahDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoField;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioManager;

@RunWith(RobolectricTestRunner.class)
public class HomeActTest {

    ActivityController<HomeAct> controller;
    HomeAct activity;

    @Before
    public void start() throws Exception {
        Host.setUp();
        // setup() takes the activity through create, start, resume and visible, so its views and
        // click handlers exist before any test step runs.
        controller = Robolectric.buildActivity(HomeAct.class).setup();
        activity = controller.get();
    }

    @Test
    public void startsOnTheHomeTab() {
        // The home tab is selected by default. The title is the app name, the mini player is
        // visible, the home label is white and the calendar label is green.
        assertEquals(activity.getString(R.string.app_name), activity.tv_title.getText().toString());
        assertNotNull(activity.toolbar);
        assertNotNull(activity.textView);
        assertEquals(View.VISIBLE, activity.subPlayer.getVisibility());
        assertEquals(activity.getColor(R.color.white_color), label(R.id.tv_home).getCurrentTextColor());
        assertEquals(activity.getColor(R.color.green_color), label(R.id.tv_cal).getCurrentTextColor());
        // The home web view must load the bundled index page from the assets folder.
        assertEquals("file:///android_asset/index.html", shadowOf(activity.webView).getLastLoadedUrl());
        // The bold and light fonts from the assets.
        assertNotEquals(new TextView(activity).getTypeface(), activity.tv_time.getTypeface());
        assertNotEquals(activity.tv_time.getTypeface(), activity.tv_year.getTypeface());
        // 600 is the card's height before the web view has been laid out.
        assertEquals(600, activity.cv_date_time.getLayoutParams().height);
        // Three layout requests, each followed by 20 ms of main-looper time, let the activity
        // react to the web view's measured size. The card must then be exactly 45 pixels shorter
        // than the web view.
        for (int i = 0; i < 3; i++) {
            activity.webView.requestLayout();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(activity.webView.getHeight() - 45, activity.cv_date_time.getLayoutParams().height);
    }

    @Test
    public void menuIconAndBackCloseTheDrawer() {
        // The menu icon must open the start drawer, and back must close it instead of finishing
        // the activity.
        activity.iv_menu.performClick();
        settleDrawer();
        assertTrue(activity.drawer.isDrawerOpen(GravityCompat.START));
        activity.onBackPressed();
        settleDrawer();
        assertFalse(activity.drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
    }

    private void settleDrawer() {
        // The drawer moves by a scroll animation. Forty steps of 20 ms, 800 ms in all, each
        // followed by computeScroll, give it time to finish opening or closing.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            activity.drawer.computeScroll();
        }
    }

    @Test
    public void drawerLinks() {
        ShadowActivity shadow = shadowOf(activity);
        // getNextStartedActivity removes one intent per call, so every click here has to be
        // followed by its own read, in the same order.
        activity.findViewById(R.id.ll_rate_us).performClick();
        assertEquals("market://details?id=com.melnetor.ma2cca0549", shadow.getNextStartedActivity().getDataString());
        activity.findViewById(R.id.ll_visit_website).performClick();
        // The website link and the nav_website menu item must open the same page.
        assertEquals("https://www.station.example/", shadow.getNextStartedActivity().getDataString());
        activity.layoutWhatapp.performClick();
        assertEquals("https://api.whatsapp.com/send?phone=+6500000000&text=", shadow.getNextStartedActivity().getDataString());
        // Menu items are triggered directly through performIdentifierAction, without any view
        // click.
        activity.navigationView.getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        activity.navigationView.getMenu().performIdentifierAction(R.id.nav_website, 0);
        assertEquals("https://www.station.example/", shadow.getNextStartedActivity().getDataString());
    }

    @Test
    public void shareSendsTheTextThroughAChooser() {
        activity.iv_share.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser carries the actual share intent in EXTRA_INTENT, and its text must contain
        // the app's package id.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.melnetor.ma2cca0549"));
        // The toolbar share action must be consumed, returning true, and must open a chooser
        // titled Share via.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_share)));
        assertEquals("Share via", shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TITLE));
    }

    @Test
    public void rateUsFallsBackToTheWebStore() {
        // checkActivities makes startActivity fail for any intent that nothing resolves. Only the
        // web store page, registered here for a fake browser, can open, so the rate action on
        // nav_gallery must fall back to it.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "https://play.google.com/store/apps/details?id=com.melnetor.ma2cca0549"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        activity.navigationView.getMenu().performIdentifierAction(R.id.nav_gallery, 0);
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void clockAndDates() {
        // The clock is read once before and once after the one-second idle, so the test still
        // passes if the minute turns in between.
        String before = new SimpleDateFormat("hh:mm", Locale.getDefault()).format(new Date());
        // The label is cleared and one second is idled, so the check passes only if a repeating
        // tick writes the time again.
        activity.tv_time.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String after = new SimpleDateFormat("hh:mm", Locale.getDefault()).format(new Date());
        assertTrue(Arrays.asList(before, after).contains(activity.tv_time.getText().toString()));
        assertEquals(new SimpleDateFormat("a", Locale.getDefault()).format(new Date()), activity.tv_time_am_pm.getText().toString());
        // The year label must be the current Gregorian year, and the day label must contain
        // today's weekday name.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), activity.tv_year.getText().toString());
        assertTrue(activity.tv_day_date.getText().toString().contains(
                new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date())));
        HijrahDate hijri = HijrahDate.now();
        // The Hijri year label must equal HijrahDate's YEAR field for today.
        assertEquals(hijri.get(ChronoField.YEAR) + "", activity.tv_bisme_year.getText().toString());
        TextView dayMonth = new TextView(activity);
        // DAY_FORMAT is checked by calling the method directly on a detached TextView.
        activity.onIslamiDateTime("DAY_FORMAT", dayMonth);
        assertEquals(DateTimeFormatter.ofPattern("d MMMM", Locale.ENGLISH).format(hijri), dayMonth.getText().toString());

        // After destroy, a cleared clock label must stay empty through two seconds of idling, so
        // the tick has to stop together with the activity.
        controller.pause().stop().destroy();
        activity.tv_time.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", activity.tv_time.getText().toString());
    }

    @Test
    public void tabsShowTheirPanels() {
        // Each tab must set its title, show its own panel, hide the others, turn its label white
        // and turn the previous tab's label back to green.
        activity.ll_cal.performClick();
        assertEquals("Example Calendar", activity.tv_title.getText().toString());
        assertEquals(View.VISIBLE, activity.wv_calendar.getVisibility());
        assertEquals(View.GONE, activity.ll_prayer_time_audio.getVisibility());
        assertEquals(activity.getColor(R.color.white_color), label(R.id.tv_cal).getCurrentTextColor());
        String month = new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(new Date());
        // The calendar page must contain the current month title and today's day in bold. Only the
        // cell for today is written in bold.
        String page = shadowOf(activity.wv_calendar).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains(month));
        assertTrue(page.contains("<b>" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "</b>"));

        activity.ll_qibla.performClick();
        // The qibla tab must show the compass panel and hide the calendar panel.
        assertEquals("Qibla", activity.tv_title.getText().toString());
        assertEquals(View.VISIBLE, activity.rl_compass.getVisibility());
        assertEquals(View.GONE, activity.wv_calendar.getVisibility());
        assertEquals(activity.getColor(R.color.white_color), label(R.id.tv_qibla_btm).getCurrentTextColor());
        assertEquals(activity.getColor(R.color.green_color), label(R.id.tv_cal).getCurrentTextColor());

        // Returning home must show the prayer and audio panel again and hide the compass.
        activity.findViewById(R.id.ll_home).performClick();
        assertEquals(View.VISIBLE, activity.ll_prayer_time_audio.getVisibility());
        assertEquals(View.GONE, activity.rl_compass.getVisibility());
        assertEquals(activity.getColor(R.color.white_color), label(R.id.tv_home).getCurrentTextColor());
        assertEquals(activity.getColor(R.color.green_color), label(R.id.tv_qibla_btm).getCurrentTextColor());
    }

    /** Records the volume changes that the host's AudioManager does not make. */
    @Implements(AudioManager.class)
    public static class VolumeShadow extends ShadowAudioManager {
        /**
         * The list is static so the test can read what the shadow recorded. It survives between
         * tests, so the test clears it first.
         */
        static final List<Integer> directions = new ArrayList<>();

        @Implementation
        protected void adjustVolume(int direction, int flags) {
            directions.add(direction);
        }
    }

    @Test
    @Config(shadows = VolumeShadow.class)
    public void volumeButtons() {
        VolumeShadow.directions.clear();
        // Volume up must send ADJUST_RAISE and volume down ADJUST_LOWER, in that order, through
        // adjustVolume.
        activity.findViewById(R.id.volumeup).performClick();
        activity.findViewById(R.id.volumeless).performClick();
        assertEquals(List.of(AudioManager.ADJUST_RAISE, AudioManager.ADJUST_LOWER), VolumeShadow.directions);
    }

    private TextView label(int id) {
        // findViewById returns a generic type, so the view is returned as a TextView without a
        // cast.
        return activity.findViewById(id);
    }
}
