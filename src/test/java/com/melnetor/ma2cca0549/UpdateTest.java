/*
 * Checks how HomeAct drives the in-app update stub. What is offered to AppUpdateManager before the
 * activity is built decides whether an update flow starts and which update type it asks for. It
 * also decides whether the install snackbar appears and whether its action installs. Tests that
 * offer an update rely on the after-hook to reset the stub.
 */
package com.melnetor.ma2cca0549;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    @After
    public void noUpdate() {
        // offered is static in the stub, so without this reset an offer would leak into later
        // tests.
        AppUpdateManager.offer(null);
    }

    /** The update flow that the start began, past the location permission request. */
    private ShadowActivity.IntentForResult updateFlow(HomeAct activity) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult started;
        // Each call removes the next recorded start. The loop skips other starts, such as the
        // permission request, and returns null once none is left.
        do {
            started = shadow.getNextStartedActivityForResult();
        } while (started != null && !AppUpdateManager.ACTION_UPDATE_FLOW.equals(started.intent.getAction()));
        return started;
    }

    private HomeAct start(int availability, int status, int... allowedTypes) {
        AppUpdateManager.offer(new AppUpdateInfo(availability, status, allowedTypes));
        // The offer comes first, because the activity asks for update info during setup.
        return Robolectric.buildActivity(HomeAct.class).setup().get();
    }

    @Test
    public void noUpdateStartsNothing() {
        assertNull(updateFlow(Robolectric.buildActivity(HomeAct.class).setup().get()));
    }

    @Test
    public void anUpdateStartsTheFlowItAllows() {
        // With both types allowed the flow asks for FLEXIBLE. With only IMMEDIATE allowed, below,
        // it asks for IMMEDIATE.
        ShadowActivity.IntentForResult flow = updateFlow(start(UpdateAvailability.UPDATE_AVAILABLE, InstallStatus.UNKNOWN,
                AppUpdateType.FLEXIBLE, AppUpdateType.IMMEDIATE));
        assertEquals(HomeAct.RC_APP_UPDATE, flow.requestCode);
        assertEquals(AppUpdateType.FLEXIBLE, flow.intent.getIntExtra(AppUpdateManager.EXTRA_UPDATE_TYPE, -1));
        HomeAct activity = start(UpdateAvailability.UPDATE_AVAILABLE, InstallStatus.UNKNOWN, AppUpdateType.IMMEDIATE);
        flow = updateFlow(activity);
        assertEquals(HomeAct.RC_APP_UPDATE, flow.requestCode);
        assertEquals(AppUpdateType.IMMEDIATE, flow.intent.getIntExtra(AppUpdateManager.EXTRA_UPDATE_TYPE, -1));
        // A cancelled result for the update request code is expected to log that the download
        // failed.
        activity.onActivityResult(HomeAct.RC_APP_UPDATE, Activity.RESULT_CANCELED, null);
        assertTrue(ShadowLog.getLogsForTag("HomeAct").stream().anyMatch(log -> log.msg.contains("app download failed")));
    }

    @Test
    public void aDownloadedUpdateOffersInstall() {
        HomeAct activity = start(UpdateAvailability.UPDATE_NOT_AVAILABLE, InstallStatus.DOWNLOADED);
        assertEquals("New Update is ready!", snackbarText(activity));
        // The action is expected to complete the update, so the stub's next info reports
        // INSTALLED.
        activity.webView.getRootView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        activity.appUpdateManager.getAppUpdateInfo().addOnSuccessListener(
                info -> assertEquals(InstallStatus.INSTALLED, info.installStatus()));
    }

    @Test
    public void aDownloadedStateShowsTheSnackbar() {
        HomeAct activity = Robolectric.buildActivity(HomeAct.class).setup().get();
        activity.installStateUpdatedListener.onStateUpdate(new InstallState(InstallStatus.DOWNLOADED));
        // The snackbar's view is attached by a message posted to the main looper, so the looper
        // must run before the view can be found.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("New Update is ready!", snackbarText(activity));
    }

    private String snackbarText(HomeAct activity) {
        // The root view of any view in the window. From there, findViewById reaches the snackbar
        // wherever it was attached.
        TextView text = activity.webView.getRootView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text.getText().toString();
    }
}
