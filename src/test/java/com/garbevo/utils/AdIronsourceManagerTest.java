/*
 * Tests AdIronsourceManager's static rewarded-video calls against the IronSource stub, whose show
 * fires every listener callback at once on the calling thread. Because of that, a single show
 * leaves the whole script sequence in the "evalString" log. IRON_APP_KEY is a mutable static read
 * when the activity starts, so the empty-key test changes it before setup and restores it in
 * finally, leaving the default for later tests.
 */
package com.garbevo.utils;

import static com.garbevo.slotsrichofcasino.AppActivityTest.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garbevo.slotsrichofcasino.AppActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdIronsourceManagerTest {
    @Test
    public void rewardedVideoPausesAudioRewardsThenClosesAndResumes() {
        Robolectric.buildActivity(AppActivity.class).setup();
        assertTrue(AdIronsourceManager.isVironVideoReady());

        AdIronsourceManager.showVironVideo();
        // The script sees audio paused, the reward, the close and then audio resumed, in exactly
        // this order.
        assertEquals(List.of("cc.audioEngine.pauseAllEffects()", "cc.audioEngine.pauseMusic()",
                "UtilsPlatform.rewardAds()",
                "UtilsPlatform.onAdClosed()", "cc.audioEngine.resumeAllEffects()", "cc.audioEngine.resumeMusic()"),
                logs("evalString"));
        // count 1 is the reward amount that the stub's Placement carries for every show.
        assertTrue(logs("iron").contains("onRewardedVideoAdRewarded: DefaultRewardedVideo, count: 1"));
    }

    @Test
    public void noVideoIsReadyOrShownBeforeOneIsAvailable() {
        String appKey = AdIronsourceManager.IRON_APP_KEY;
        // With an empty key the stub's init marks no video available and fires no availability
        // callback.
        AdIronsourceManager.IRON_APP_KEY = "";
        try {
            Robolectric.buildActivity(AppActivity.class).setup();
            assertFalse(AdIronsourceManager.isVironVideoReady());
            AdIronsourceManager.showVironVideo();
            assertEquals(List.of(), logs("evalString"));
            // The only "iron" line is the false readiness result, and the show evaluated nothing.
            assertEquals(List.of("isVironVideoReady:false"), logs("iron"));
        } finally {
            AdIronsourceManager.IRON_APP_KEY = appKey;
        }
    }

    @Test
    public void integrationCheckSeesWhatInitWasGiven() {
        Robolectric.buildActivity(AppActivity.class).setup();
        AdIronsourceManager.testIronsource();
        // The integration check reports the placeholder key and the single ad unit that init
        // received.
        assertEquals(List.of("validateIntegration: appKey=YOUR_IRONSOURCE_APP_KEY, adUnits=[REWARDED_VIDEO]"),
                logs("IntegrationHelper"));
    }
}
