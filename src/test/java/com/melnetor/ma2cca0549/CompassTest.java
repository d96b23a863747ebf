/*
 * Robolectric tests of HomeAct's qibla screen. They cover the bearing taken from a location, the
 * stored fallback, the dialog shown when location is off, the answers to the permission request,
 * and the rotations driven by sensors. setUp prepares the Host fixture and grants location
 * permission to the application. startAt places a simulated location and then builds a fresh
 * activity that has been created, started and resumed. The bearing is read back from the
 * kiblat_derajat key in preferences with an empty name.
 */
package com.melnetor.ma2cca0549;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CompassTest {


    Context context;
    ActivityController<HomeAct> controller;
    HomeAct activity;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        context = RuntimeEnvironment.getApplication();
        // The permission is granted on the application, so the permission check in every activity
        // built later passes.
        shadowOf((android.app.Application) context).grantPermissions(Host.LOCATION);
    }

    private void startAt(double latitude, double longitude) {
        // The location is set before the activity is built, so its first resume already finds it.
        Host.locate(latitude, longitude);
        controller = Robolectric.buildActivity(HomeAct.class).setup();
        activity = controller.get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private float bearing() {
        // Returns 0 when nothing has been stored yet.
        return activity.getSharedPreferences("", Context.MODE_PRIVATE).getFloat("kiblat_derajat", 0);
    }

    @Test
    public void bearingFromTheFix() {
        // Uses two positions on opposite sides of the globe. Each fresh activity must show and
        // store its own whole-degree bearing, 293 and then 76, so the second value has to replace
        // the first.
        startAt(1.3521, 103.8198);
        assertTrue(text(R.id.teks_atas).contains("293°"));
        // The cast truncates, so any stored value from 293.0 up to just under 294 passes.
        assertEquals(293, (int) bearing());
        startAt(-34.6, -58.4);
        assertTrue(text(R.id.teks_atas).contains("76°"));
        assertEquals(76, (int) bearing());
    }

    @Test
    public void storedBearingIsShownOnTheQiblaTab() {
        // Permission is already recorded as granted and the location stays at 0,0. The qibla tab
        // must then show the stored 120 and say it is using the last location.
        context.getSharedPreferences("", Context.MODE_PRIVATE).edit()
                .putBoolean("permission_granted", true).putFloat("kiblat_derajat", 120f).apply();
        startAt(0, 0);
        activity.ll_qibla.performClick();
        assertTrue(text(R.id.teks_atas).contains("120°"));
        assertEquals(context.getString(R.string.your_location) + " " + context.getString(R.string.using_last_location),
                text(R.id.teks_bawah));
    }

    @Test
    public void locationOffShowsTheSettingsAlert() {
        context.getSharedPreferences("", Context.MODE_PRIVATE).edit().putBoolean("permission_granted", true).apply();
        // With location switched off, both providers report disabled. The activity must show the
        // enable-location text and offer the settings dialog.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        activity = Robolectric.buildActivity(HomeAct.class).setup().get();
        assertEquals(context.getString(R.string.pls_enable_location), text(R.id.teks_atas));
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog button's action is queued on the main looper. Idling runs it before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void permissionAnswers() {
        startAt(1.3521, 103.8198);
        // The activity's location request must use request code 1, and its answers are fed back
        // with the same code.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(1, Host.LOCATION, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(activity.GetBoolean("permission_granted"));
        // A denial must show the permission-required toast and finish the activity.
        activity.onRequestPermissionsResult(1, Host.LOCATION, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(context.getString(R.string.toast_permission_required), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sensorsTurnTheDialAndTheArrow() {
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // The sensors are added before the activity is built, so they exist when it registers for
        // them.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(sensors).addSensor(magnetic);
        shadowOf(sensors).addSensor(orientation);
        startAt(1.3521, 103.8198);
        // Lying flat with magnetic north to the device's left: heading 90 degrees.
        Host.sense(accelerometer, 0, 0, 9.81f);
        // The accelerometer sample alone gives no heading; the heading appears after the magnetic
        // sample. The dial is then expected at minus the heading, and the qibla arrow at minus the
        // heading plus the stored bearing.
        Host.sense(magnetic, -20, 0, -40);
        assertEquals(-90f, rotation(R.id.main_image_dial), 0.5f);
        assertEquals(-90f + bearing(), rotation(R.id.main_image_qiblat), 0.5f);

        // The orientation sensor drives the text labels on their own. A value of 300 must show 300
        // degrees on tv_direction and 367 degrees on tv_qibla.
        Host.sense(orientation, 300, 0, 0);
        assertTrue(text(R.id.tv_direction).startsWith("300°"));
        assertTrue(text(R.id.tv_qibla).startsWith("367°"));

        // Pausing must remove every sensor listener, and resuming must register again, at least
        // for the orientation sensor.
        controller.pause();
        assertFalse(shadowOf(sensors).hasListener(activity));
        controller.resume();
        assertTrue(shadowOf(sensors).hasListener(activity, orientation));
    }

    private float rotation(int id) {
        // Reads the private end angle of the view's current rotate animation through reflection.
        return ReflectionHelpers.getField(activity.findViewById(id).getAnimation(), "mToDegrees");
    }
}
