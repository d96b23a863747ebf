package com.melnetor.ma2cca0549;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app as a phone's launcher would, with Robolectric as its host, and prints what the
 * screen shows. Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {


    @Test
    public void start() throws Exception {
        // The host's part: the web APIs' stand-in, the location permission and a fix in
        // Singapore, the sensors, and media info so that the platform's player prepares the stream.
        Host.setUp();
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the activity is built, so its start already finds the permission held.
        shadowOf(app).grantPermissions(Host.LOCATION);
        Host.locate(1.3521, 103.8198);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        // Registered so that getDefaultSensor finds these sensors. The orientation sensor is added
        // but never fed a reading.
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(sensors).addSensor(magnetic);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://stream.rcs.revma.com/pcr8x50uty8uv"),
                new ShadowMediaPlayer.MediaInfo(3600000, 300));

        HomeAct activity = Robolectric.buildActivity(HomeAct.class).setup().get();
        // Thirty rounds of 100 ms looper time plus 100 ms of real sleep, about three seconds of
        // each. This lets answers from background threads arrive and their posted callbacks run.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        System.out.println("title:        " + activity.tv_title.getText());
        System.out.println("time:         " + activity.tv_time.getText() + " " + activity.tv_time_am_pm.getText());
        System.out.println("date:         " + activity.tv_day_date.getText() + " " + activity.tv_year.getText());
        System.out.println("hijri:        " + activity.tv_bisme_haji.getText() + " " + activity.tv_bisme_year.getText());
        System.out.println("now playing:  " + activity.textView.getText());
        System.out.println("player:       " + (activity.radioManager.isPlaying() ? "playing " + activity.streamURL : "not playing"));

        // The user allows the location request, then opens the Qibla tab and holds the phone flat.
        activity.onRequestPermissionsResult(1, Host.LOCATION, new int[]{PackageManager.PERMISSION_GRANTED});
        activity.ll_qibla.performClick();
        // Gravity along z alone means the phone lies flat, face up. A field whose horizontal part
        // lies along y alone puts the phone's top at magnetic north. The readings are sent after
        // the click, since only listeners registered at the time of sending receive them.
        Host.sense(accelerometer, 0, 0, 9.81f);
        Host.sense(magnetic, 0, 20, -40);
        // mToDegrees is the end angle of the arrow's animation, read by reflection because
        // RotateAnimation has no getter for it.
        System.out.println("qibla tab:    " + activity.tv_title.getText() + ", "
                + ((TextView) activity.findViewById(R.id.teks_atas)).getText() + ", arrow "
                + (activity.findViewById(R.id.main_image_qiblat).isShown() ? "shown" : "hidden") + " at "
                + ReflectionHelpers.getField(activity.findViewById(R.id.main_image_qiblat).getAnimation(), "mToDegrees") + " degrees");
    }
}
