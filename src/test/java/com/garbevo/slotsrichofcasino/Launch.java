package com.garbevo.slotsrichofcasino;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * How a person starts the app here (mvn -q test -Dtest=Launch -Duri=...): Robolectric creates the
 * real AppActivity, with an ACTION_VIEW of -Duri when one is given; the script side then asks for
 * the launch intent as it does once ready. The Android log, where the engine's stand-in writes each
 * script line that Java evaluates, goes to standard output. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() {
        // Set before the activity starts, so startup logs also reach standard output.
        ShadowLog.stream = System.out;
        String uri = System.getProperty("uri");
        Intent intent = uri == null ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        Robolectric.buildActivity(AppActivity.class, intent).setup();
        // Without this call the launch URI is never sent to the script.
        AppActivity.handleActivityIntent();
        // Runs the posted script lines so they are printed.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
