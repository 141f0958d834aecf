// Stand-in for Google Play services' advertising ID client: with the services installed it gives one
// random ID per process, limit-ad-tracking off; without them it throws.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

import java.util.UUID;

public class AdvertisingIdClient {
    /**
     * One random UUID per process and limit-ad-tracking always false, unlike the real client,
     * which returns the advertising ID and setting stored on the device.
     */
    private static final String ADVERTISING_ID = UUID.randomUUID().toString();

    public static Info getAdvertisingIdInfo(Context context) throws GooglePlayServicesNotAvailableException {
        int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        if (result != ConnectionResult.SUCCESS) {
            throw new GooglePlayServicesNotAvailableException(result);
        }
        return new Info(ADVERTISING_ID, false);
    }

    public static class Info {
        private final String id;
        private final boolean limitAdTrackingEnabled;

        Info(String id, boolean limitAdTrackingEnabled) {
            this.id = id;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }
    }
}
