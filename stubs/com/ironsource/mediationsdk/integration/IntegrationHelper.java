// Stand-in for ironSource's integration check: logs what IronSource.init was given.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;

public class IntegrationHelper {
    /**
     * Logs only; validates nothing.
     */
    public static void validateIntegration(Activity activity) {
        Log.i("IntegrationHelper", "validateIntegration: " + IronSource.initSummary());
    }
}
