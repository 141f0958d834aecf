/*
 * Tests ConfigManager's device identity, device-info JSON, Play services and advertising-ID
 * lookup, clipboard, support mail and SharedPreferences storage. The Before step starts
 * AppActivity so the ConfigManager singleton has the activity as its context before any static
 * call. Play services start out absent; installPlayServices adds the package that the stub
 * GoogleApiAvailability looks for.
 */
package com.garbevo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.garbevo.slotsrichofcasino.AppActivity;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {
    private static final String SUPPORT_MAIL = "Help|s|uid|cc|os|ver|mac|dev|id|support@example.com|sub";

    private Activity activity;

    @Before
    public void startApp() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /**
     * The stub availability check returns SUCCESS only when this package is installed, so this
     * switches Play services on for the rest of the test.
     */
    private void installPlayServices() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.gms";
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /**
     * The mail is sent wrapped in a chooser whose EXTRA_INTENT holds the real intent; if no
     * activity was started, chooser is null and the test fails here.
     */
    private Intent chosenIntent() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void deviceIdIsMd5OfAllItsPartsAndStable() throws Exception {
        // A non-ASCII Android ID checks that the parts are hashed as UTF-8 bytes.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "ändroid-ïd");
        ConfigManager manager = ConfigManager.getConfigManager();
        String parts = manager.getPseudoID() + manager.getAndroidID() + manager.getLocalMacAddress();
        byte[] md5 = MessageDigest.getInstance("MD5").digest(parts.getBytes(StandardCharsets.UTF_8));

        String id = ConfigManager.getDeviceIDStatic();
        // Signum 1 reads the digest as a positive number, and %032X left-pads it to 32 uppercase
        // hex digits, so a digest starting with a zero byte still gives 32 characters.
        assertEquals(String.format("%032X", new BigInteger(1, md5)), id);
        assertTrue(id.matches("[0-9A-F]{32}"));
        assertEquals(id, ConfigManager.getDeviceIDStatic());
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void deviceInfoGathersDeviceSimAndApp() throws Exception {
        // The SIM country "de" is expected back as "DE" and takes precedence over the French
        // locale's country.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSimCountryIso("de");
        JSONObject info = new JSONObject(ConfigManager.getDeviceInfoStatic());

        assertEquals(Build.MODEL, info.getString("deviceModel"));
        assertEquals(Build.BRAND, info.getString("brand"));
        // The key named iOSVersion carries the Android release string.
        assertEquals(Build.VERSION.RELEASE, info.getString("iOSVersion"));
        assertEquals("DE", info.getString("countryCode"));
        assertEquals("fr", info.getString("currentLanguage"));
        assertEquals(ConfigManager.getConfigManager().getLocalMacAddress(), info.getString("macAddress"));
        assertEquals("android", info.getString("platform"));
        assertEquals("1.0", info.getString("clientVersion"));
        // The idfa field holds the MD5 device ID, not the advertising ID.
        assertEquals(ConfigManager.getDeviceIDStatic(), info.getString("idfa"));
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void countryFallsBackToLocaleWithNoSim() {
        // With no SIM country set, the country comes from the fr-rFR locale.
        assertEquals("FR", ConfigManager.getConfigManager().getUserCountryCode());
    }

    @Test
    public void playServicesAreAvailableOnlyWhenInstalled() {
        assertFalse(ConfigManager.isGooglePlayServicesAvailable());
        installPlayServices();
        assertTrue(ConfigManager.isGooglePlayServicesAvailable());
    }

    @Test
    public void advertisingIdLookupIsStoredForLaterCalls() throws Exception {
        installPlayServices();
        ConfigManager manager = ConfigManager.getConfigManager();
        manager.getIDFA();
        // The lookup finishes off the test thread, so the stored value is polled for up to 250 ×
        // 20 ms, or 5 seconds.
        for (int i = 0; i < 250 && manager.getNSDefaultValue("kGoogleAdvertisingID") == null; i++) {
            Thread.sleep(20);
        }
        String stored = manager.getNSDefaultValue("kGoogleAdvertisingID");
        // 36 characters is the length of the stub's random UUID string, and 0 records
        // limit-ad-tracking as false.
        assertEquals(36, stored.length());
        assertEquals(0, manager.getNSDefaultInt("kGoogleAdvertisingLT"));
        assertEquals(stored, manager.getIDFA());
    }

    @Test
    public void advertisingIdTakesStoredPreferenceFirst() {
        // A fresh instance rather than the singleton, so the preset preference is the only stored
        // ID; it must be returned even after Play services are installed.
        ConfigManager manager = new ConfigManager();
        manager.setContext(activity);
        manager.setNSDefaultValue("kGoogleAdvertisingID", "stored-id");
        installPlayServices();
        assertEquals("stored-id", manager.getIDFA());
    }

    @Test
    public void textGoesToClipboard() {
        assertTrue(ConfigManager.addStringToPasteboard("invite-code"));
        // Idling runs any task the call posted before the clipboard is read.
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-code", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void supportMailOpensMailtoChooser() {
        ComponentName mailApp = new ComponentName("com.example.mail", "com.example.mail.Compose");
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addDataScheme("mailto");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(mailApp);
        // Registering an activity for ACTION_SENDTO with the mailto scheme lets a mailto intent
        // resolve.
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(mailApp, mailto);

        ConfigManager.writeEmailToSupport(SUPPORT_MAIL);
        Intent send = chosenIntent();
        assertEquals(Intent.ACTION_SENDTO, send.getAction());
        assertEquals("mailto", send.getData().getScheme());
        assertTrue(send.getData().getSchemeSpecificPart().startsWith("support@example.com?subject=Help Slots Rich Of Casino - uidid "));
    }

    @Test
    public void supportMailWithoutMailtoHandlerFallsBackToSend() {
        // With no mailto handler registered, the mail falls back to ACTION_SEND as text/plain,
        // with the address in EXTRA_EMAIL.
        ConfigManager.writeEmailToSupport(SUPPORT_MAIL);
        Intent send = chosenIntent();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("support@example.com", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Help Slots Rich Of Casino - uidid "));
    }

    @Test
    public void preferencesKeepValuesAndNullRemoves() {
        ConfigManager manager = ConfigManager.getConfigManager();
        manager.setNSDefaultValue("name", "value");
        manager.setNSDefaultInt("count", 7);
        assertEquals("value", manager.getNSDefaultValue("name"));
        assertEquals(7, manager.getNSDefaultInt("count"));

        // Setting null removes the key, while the int stays in the "Garbevo" preferences file,
        // which shows where both values are stored.
        manager.setNSDefaultValue("name", null);
        assertNull(manager.getNSDefaultValue("name"));
        assertEquals(7, activity.getSharedPreferences("Garbevo", Context.MODE_PRIVATE).getInt("count", 0));
    }
}
