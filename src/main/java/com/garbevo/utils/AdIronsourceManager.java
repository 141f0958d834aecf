/*
 * Wires IronSource rewarded video into the game. initIronsource stores the activity, registers one
 * listener and starts the SDK; the readiness, show, test and lifecycle methods use that stored
 * activity and the single placement name. Listener callbacks that reach the script engine post to
 * the GL thread. They pause audio when an ad opens, grant the reward through
 * UtilsPlatform.rewardAds, and on close notify UtilsPlatform.onAdClosed and resume audio.
 * initIronsource must run before onResume, onPause or testIronsource, since they pass the stored
 * activity.
 */
package com.garbevo.utils;

import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AdIronsourceManager {
    /**
     * Stays null until initIronsource; the callbacks and the lifecycle forwards all read it.
     */
    static Cocos2dxActivity _activity = null;
    static String IRON_APP_KEY = "YOUR_IRONSOURCE_APP_KEY";
	/**
	 * One placement name serves both the capping check and showing, so the two always refer to the
	 * same placement.
	 */
	static String IRON_PLACEMENT = "DefaultRewardedVideo";

    public static void initIronsource(Cocos2dxActivity activity) {
        _activity = activity;
        // The listener is registered before IronSource.init, so it is already in place when the
        // SDK starts.
        IronSource.setRewardedVideoListener(new RewardedVideoListener() {
            @Override
            public void onRewardedVideoAvailabilityChanged(boolean available) {
                Log.e("iron", "onRewardedVideoAvailabilityChanged: " + available);
            }

            @Override
            public void onRewardedVideoAdStarted() {
                Log.e("iron", "onRewardedVideoAdStarted.");
            }

            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
                Log.e("iron", "onRewardedVideoAdShowFailed: " + ironSourceError.getErrorMessage());
            }

            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                Log.e("iron", "onRewardedVideoAdRewarded: " + placement.getPlacementName() + ", count: " + placement.getRewardAmount());

                // Script calls from SDK callbacks are posted to the GL thread, as in every
                // callback of this class that evaluates script.
                _activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("UtilsPlatform.rewardAds()");
                    }
                });
            }

            @Override
            public void onRewardedVideoAdOpened() {
                Log.e("iron", "onRewardedVideoAdOpened.");

                _activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // Audio is paused while the ad is on screen and resumed in
                        // onRewardedVideoAdClosed; the reward itself comes only through
                        // onRewardedVideoAdRewarded.
                        Cocos2dxJavascriptJavaBridge.evalString("cc.audioEngine.pauseAllEffects()");
                        Cocos2dxJavascriptJavaBridge.evalString("cc.audioEngine.pauseMusic()");
                    }
                });
            }

            @Override
            public void onRewardedVideoAdEnded() {
                Log.e("iron", "onRewardedVideoAdEnded.");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                Log.e("iron", "onRewardedVideoAdClosed.");

                _activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // onAdClosed is evaluated before audio resumes, in this order within one
                        // GL-thread task.
                        Cocos2dxJavascriptJavaBridge.evalString("UtilsPlatform.onAdClosed()");
                        Cocos2dxJavascriptJavaBridge.evalString("cc.audioEngine.resumeAllEffects()");
                        Cocos2dxJavascriptJavaBridge.evalString("cc.audioEngine.resumeMusic()");
                    }
                });
            }

            @Override
            public void onRewardedVideoAdClicked(Placement placement) {
                Log.e("iron", "onRewardedVideoAdClicked.");
            }
        });

        IronSource.init(_activity, IRON_APP_KEY, IronSource.AD_UNIT.REWARDED_VIDEO);

        IronSource.shouldTrackNetworkState(_activity, true);
    }

    public static boolean isVironVideoReady() {
        // Ready means an ad is available and the placement has not hit its cap; for example, an
        // available ad on a capped placement gives false.
        boolean ret = IronSource.isRewardedVideoAvailable() && !IronSource.isRewardedVideoPlacementCapped(IRON_PLACEMENT);
        Log.e("iron", "isVironVideoReady:" + ret);
        return ret;
    }
    
    public static void showVironVideo() {
        // Only availability is checked here, not the cap that isVironVideoReady also tests.
        if(IronSource.isRewardedVideoAvailable())
        {
            IronSource.showRewardedVideo(IRON_PLACEMENT);
        }
    }

    public static void testIronsource() {
        // Needs initIronsource first so that _activity is set.
        IntegrationHelper.validateIntegration(_activity);
    }

    public static void onResume() {
        IronSource.onResume(_activity);
    }

    public static void onPause() {
        IronSource.onPause(_activity);
    }
}
