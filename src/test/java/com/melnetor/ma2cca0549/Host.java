package com.melnetor.ma2cca0549;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;

import standin.WebApis;

/**
 * The host's part that a phone plays for the app: the web APIs' stand-in on 127.0.0.1, and
 * Retrofit calling back on the main thread as on Android.
 */
class Host {

    static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Null until the first setUp starts the server; later calls reuse that same server.
     */
    static String apis;

    static void setUp() throws Exception {
        if (apis == null) {
            HttpServer server = WebApis.start();
            apis = "http://127.0.0.1:" + server.getAddress().getPort();
            String vm = System.getProperty("java.vm.name");
            // Retrofit chooses its platform once, when Platform is initialized, by reading
            // java.vm.name. Loading the class while the name reads Dalvik makes it pick the
            // Android platform, and the old name is restored right after.
            System.setProperty("java.vm.name", "Dalvik");
            Class.forName("retrofit2.Platform");
            System.setProperty("java.vm.name", vm);
        }
        // Set again on each call, so a test that pointed api.host elsewhere does not carry that
        // into the next test.
        System.setProperty("api.host", apis);
    }

    /** Gives the device a last known GPS fix. */
    static void locate(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Hands the sensor's listeners a reading. */
    static void sense(Sensor sensor, float... values) {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build(), sensor);
    }

    /** Runs the main looper until done holds, for ten seconds at most. */
    static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of idle plus a 20 ms sleep, about ten seconds. The sleep gives
        // background threads time to post their answers, and idle runs them.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }
}
