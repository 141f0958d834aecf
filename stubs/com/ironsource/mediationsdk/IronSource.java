// Stand-in for the ironSource mediation SDK (com.ironsource.mediationsdk): an in-process ad network.
// init with a non-empty app key makes a rewarded video available; showing it plays the listener's
// callbacks in order. Nothing is capped.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.Arrays;

public class IronSource {
    public enum AD_UNIT { REWARDED_VIDEO }

    private static RewardedVideoListener rewardedVideoListener;
    private static String initAppKey;
    private static AD_UNIT[] initAdUnits;
    private static boolean rewardedVideoAvailable;

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        initAppKey = appKey;
        initAdUnits = adUnits;
        rewardedVideoAvailable = appKey != null && !appKey.isEmpty();
        if (rewardedVideoAvailable && rewardedVideoListener != null) {
            rewardedVideoListener.onRewardedVideoAvailabilityChanged(true);
        }
    }

    /** What init was given, for IntegrationHelper. */
    public static String initSummary() {
        return "appKey=" + initAppKey + ", adUnits=" + Arrays.toString(initAdUnits);
    }

    public static void shouldTrackNetworkState(Context context, boolean track) {
        Log.i("IronSource", "shouldTrackNetworkState: " + track);
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    /**
     * Always false in this stub, unlike ironSource, where a placement can be capped by its
     * configuration.
     */
    public static boolean isRewardedVideoPlacementCapped(String placementName) {
        return false;
    }

    public static void showRewardedVideo(String placementName) {
        if (!rewardedVideoAvailable) {
            rewardedVideoListener.onRewardedVideoAdShowFailed(new IronSourceError("No ads to show"));
            return;
        }
        // All callbacks run at once on the calling thread and no ad is shown, unlike the real SDK,
        // which shows the ad and calls back as it plays.
        rewardedVideoListener.onRewardedVideoAdOpened();
        rewardedVideoListener.onRewardedVideoAdStarted();
        rewardedVideoListener.onRewardedVideoAdEnded();
        rewardedVideoListener.onRewardedVideoAdRewarded(new Placement(placementName, 1));
        rewardedVideoListener.onRewardedVideoAdClosed();
    }

    public static void onResume(Activity activity) {
        Log.i("IronSource", "onResume");
    }

    public static void onPause(Activity activity) {
        Log.i("IronSource", "onPause");
    }
}
