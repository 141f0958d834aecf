package com.garbevo.slotsrichofcasino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.garbevo.utils.ConfigManager;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * A null uri gives an ACTION_MAIN intent with no data, and any other gives ACTION_VIEW
     * carrying the parsed URI; setup() runs create, start, resume and makes the activity visible
     * before returning.
     */
    private static ActivityController<AppActivity> start(String uri) {
        Intent intent = uri == null ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        return Robolectric.buildActivity(AppActivity.class, intent).setup();
    }

    /** What was logged under tag once the GL thread has run; "evalString" holds the script lines. */
    public static List<String> logs(String tag) {
        // Idling runs every task posted to the main looper, including those that the stub's
        // runOnGLThread posts there, so script lines queued for the GL thread are in the log
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> messages = new ArrayList<>();
        // Only the message text is kept, in logging order; level and throwable are dropped, so an
        // empty list means nothing was logged under that tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static AlertDialog pressBack(AppActivity activity) {
        // The activity must consume the back key (return true), and the latest AlertDialog is what
        // that press created, or null if none was built.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void startHandsActivityOnStartsIronSourceAndShowsEngineView() {
        AppActivity activity = start(null).get();

        assertSame(activity, ConfigManager.getConfigManager().getContext());
        // Exactly one line is expected under "iron": the availability callback, which the
        // IronSource stub fires from init because the default app key is not empty.
        assertEquals(List.of("onRewardedVideoAvailabilityChanged: true"), logs("iron"));
        assertTrue(logs("IronSource").contains("shouldTrackNetworkState: true"));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The first child of the content frame is the view that the stub activity's onCreate set
        // from onCreateView.
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
    }

    @Test
    public void launchDataGoesToScriptOnceReady() {
        // The expected argument is my_data decoded to a b"c and then form-encoded again, with the
        // space as + and the quote as %22; x=1 is dropped.
        start("slotsrichofcasino://open?x=1&my_data=a%20b%22c");
        // Launch data is held back until handleActivityIntent, the call the script makes once it
        // is ready, so nothing is evaluated at launch alone.
        assertEquals(List.of(), logs("evalString"));

        AppActivity.handleActivityIntent();
        assertEquals(List.of("UtilsPlatform.addExternalCommand(\"a+b%22c\");"), logs("evalString"));
    }

    @Test
    public void newIntentRunsItsWholeQueryWithoutMyData() {
        ActivityController<AppActivity> controller = start(null);
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("slotsrichofcasino://open?x=1")));
        // With no my_data, the whole query x=1 is encoded, with = becoming %3D, and it goes to
        // runExternalCommand at once, without a handleActivityIntent call.
        assertEquals(List.of("UtilsPlatform.runExternalCommand(\"x%3D1\");"), logs("evalString"));
    }

    @Test
    public void noUriOrNoQuerySendsNothing() {
        // Two activities are started in one test: a plain launch with no URI, then a URI with no
        // query; neither may produce a script line.
        start(null);
        AppActivity.handleActivityIntent();
        start("slotsrichofcasino://open");
        AppActivity.handleActivityIntent();
        assertEquals(List.of(), logs("evalString"));
    }

    @Test
    public void sureOnExitMovesBackAndEndsProcessAfterTheSave() {
        AppActivity activity = start(null).get();
        AlertDialog dialog = pressBack(activity);
        assertEquals("Are you sure exit the game?", shadowOf(dialog).getMessage().toString());

        // Startup tasks are flushed first, so that the single runOneTask after the click runs the
        // task the click posted and not one left over from startup.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        // At this point only the move to the back has run; the process ends only when the
        // remaining queued work runs on the next idle.
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void repeatedBackOpensNoDialogAndCancelEndsNothing() {
        AppActivity activity = start(null).get();
        // A repeat count of 1 marks the key as held down; such an event must open no dialog.
        KeyEvent repeat = KeyEvent.changeTimeRepeat(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK), 0, 1);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, repeat);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        pressBack(activity).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(activity).isTaskMovedToBack());
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        // Across the repeated press, the dialog and its cancel, only one line is logged under
        // "alertdialog".
        assertEquals(1, logs("alertdialog").size());
    }

    @Test
    public void alertFromScriptShowsWithAppIcon() {
        start(null);
        // The call returns its own name as a string; idling afterwards lets any posted show run
        // before the dialog is inspected.
        assertEquals("showAlertDialog", AppActivity.showAlertDialog("Title", "Message"));
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Title", shadowOf(dialog).getTitle().toString());
        assertEquals("Message", shadowOf(dialog).getMessage().toString());
        assertEquals(R.drawable.icon, shadowOf(dialog).getIconId());
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void deviceLanguageIsTheLocales() {
        start(null);
        // Under the fr-rFR qualifier the default locale is French, so the locale's language wins
        // and the "en" argument is not used.
        assertEquals("fr", AppActivity.getDeviceLanguage("en"));
    }

    @Test
    public void resumeAndPauseReachIronSource() {
        ActivityController<AppActivity> controller = start(null);
        controller.pause();
        // The first IronSource line, logged during startup, is skipped; onResume comes from
        // setup() and onPause from pause(), in that order.
        assertEquals(List.of("onResume", "onPause"), logs("IronSource").subList(1, 3));
    }
}
