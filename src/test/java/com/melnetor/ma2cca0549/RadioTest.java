/*
 * Checks HomeAct's radio against Robolectric's fake media player. Media info registered for the
 * stream lets it prepare, so the auto-start plays and the trigger toggles. A registered exception
 * instead makes preparing fail, and the app shows no_stream.
 */
package com.melnetor.ma2cca0549;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.io.IOException;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class RadioTest {

    /**
     * Must equal the string HomeAct plays, since ShadowMediaPlayer looks up media info and
     * exceptions by data source.
     */
    final DataSource stream = DataSource.toDataSource("https://stream.rcs.revma.com/pcr8x50uty8uv");

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    private HomeAct startAndWait() {
        HomeAct activity = Robolectric.buildActivity(HomeAct.class).setup().get();
        // One second of looper time is enough to pass the 200 ms preparation delay registered in
        // the first test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    private int icon(HomeAct activity) {
        // The drawable resource the trigger currently shows.
        return shadowOf(activity.trigger.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void autoStartPlaysAndTheButtonToggles() {
        // An hour long, prepared 200 ms after prepare is asked for.
        ShadowMediaPlayer.addMediaInfo(stream, new ShadowMediaPlayer.MediaInfo(3600000, 200));
        HomeAct activity = startAndWait();
        assertTrue(activity.radioManager.isPlaying());
        assertEquals(View.VISIBLE, activity.playbutton.getVisibility());
        assertEquals(View.GONE, activity.progress_bar.getVisibility());
        assertEquals(R.drawable.ic_pause, icon(activity));

        activity.trigger.performClick();
        assertFalse(activity.radioManager.isPlaying());
        assertEquals(R.drawable.ic_play, icon(activity));
        // Runs whatever the pause posted before the second click.
        shadowOf(Looper.getMainLooper()).idle();
        activity.trigger.performClick();
        assertTrue(activity.radioManager.isPlaying());
        assertEquals(R.drawable.ic_pause, icon(activity));
    }

    @Test
    public void aStreamThatFailsShowsNoStream() {
        // Setting this stream as the data source now throws this IOException.
        ShadowMediaPlayer.addException(stream, new IOException("unreachable"));
        HomeAct activity = startAndWait();
        assertFalse(activity.radioManager.isPlaying());
        assertEquals(activity.getString(R.string.no_stream), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_play, icon(activity));
    }
}
