/*
 * Gathers device, locale, version and identifier details for the game, and keeps small values in a
 * private SharedPreferences file. A lazily created singleton holds the Activity given by
 * setContext, and most lookups read it, so setContext must come first; several getters catch
 * failures and fall back to an empty string or another source. getDeviceInfo packs these values
 * into one JSON string, getDeviceID hashes a pseudo ID, Android ID and MAC into hex, and getIDFA
 * caches the advertising ID in memory and in preferences after a background lookup. Static helpers
 * copy text to the clipboard and open an email to support.
 */
package com.garbevo.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class ConfigManager {
	/**
	 * Here it gates debug logging and the D suffix that getPackageVersion adds.
	 */
	public static Boolean DEBUG_MODE = false;
	private static ConfigManager gManager = null;

	/**
	 * Creates the instance on the first call; it has no context until setContext runs.
	 */
	public static ConfigManager getConfigManager() {
		if (gManager == null) {
			gManager = new ConfigManager();
		}

		return gManager;
	}

	/**
	 * These static wrappers return an empty string when no instance has been created yet.
	 */
	public static String getDeviceIDStatic() {
		return (gManager != null ? gManager.getDeviceID() : "");
	}
	public static String getDeviceInfoStatic() {
		return (gManager != null ? gManager.getDeviceInfo() : "");
	}
	/**
	 * Reads the context from the singleton, so getConfigManager and setContext must have run; the
	 * result is true only for ConnectionResult.SUCCESS.
	 */
	public static boolean isGooglePlayServicesAvailable(){
		GoogleApiAvailability googleApiAvailability =  GoogleApiAvailability.getInstance();
		Activity context = gManager.getContext();
		int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(context);
		return resultCode == ConnectionResult.SUCCESS;
	}

	/**
	 * Keys are filled in order and any exception is swallowed, so a failure keeps the keys added
	 * before it and leaves the rest out. The iOSVersion key carries the Android OS version, and
	 * idfa carries the hashed getDeviceID value, not getIDFA.
	 */
	public String getDeviceInfo() {
		JSONObject info = new JSONObject();
		try {
			info.put("deviceModel", UtilOthers.getDeviceModel());
			info.put("brand", UtilOthers.getDeviceBrand());
			info.put("iOSVersion", UtilOthers.getOSVersion());
			info.put("countryCode", this.getUserCountryCode());
			info.put("currentLanguage", UtilOthers.getDeviceLanguage());
			info.put("macAddress", this.getLocalMacAddress());
			info.put("platform", "android");
			info.put("clientVersion", this.getPackageVersion());
			info.put("idfa", this.getDeviceID());
		} catch (Exception e) {
		}

		return info.toString();
	}

	final AtomicBoolean isGetingAdID = new AtomicBoolean(false);
	private volatile String googleAdID = "";
	private Activity context = null;

	/**
	 * The SIM country ISO code is upper-cased, so us becomes US. A missing context, a missing SIM
	 * code or an empty result falls back to UtilOthers.getDeviceCountry.
	 */
	public String getUserCountryCode() {
		String ret = null;

		try {
			TelephonyManager ph = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			ret = ph.getSimCountryIso().toUpperCase(Locale.US);
			this.logErrorInfo("getUserCountryCode ok from TelephonyManager:"
					+ ret);
		} catch (Exception e) {
		}

		if (ret == null || ret.length() == 0) {
			ret = UtilOthers.getDeviceCountry();
		}

		return ret;
	}

	public String getPseudoID()
	{
        // Every term is appended as text because the left operand is already a String. Each length
        // mod 10 adds one digit, so a BOARD of length 17 adds 7, and '1' adds the character 1
        // rather than 49.
        String devID = "35" + Build.BOARD.length()%10 +
                Build.BRAND.length()%10 + '1' +
                Build.DEVICE.length()%10 +
                Build.DISPLAY.length()%10         +
                Build.HOST.length()%10             +
                Build.ID.length()%10             +
                Build.MANUFACTURER.length()%10     +
                Build.MODEL.length()%10             +
                Build.PRODUCT.length()%10         +
                Build.TAGS.length()%10             +
                Build.TYPE.length()%10             +
                Build.USER.length()%10 ; // 15 digits
        return devID;
	}

	/**
	 * Never returns null: a failed lookup or a null setting gives an empty string.
	 */
	public String getAndroidID() {
		String ret = null;

		try {
			ret = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
		}

		if (ret == null) {
			ret = "";
		}

		return ret;
	}

	/**
	 * Same fallback: any exception, such as having no context, yields an empty string.
	 */
	public String getLocalMacAddress() {
		String ret = null;

		try {
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			ret = info.getMacAddress();
		} catch (Exception e) {
		}

		if (ret == null) {
			ret = "";
		}

		return ret;
	}

	/**
	 * Joins the three parts, hashes them with MD5 and renders the 16 digest bytes as 32 upper-case
	 * hex digits. An empty Android ID or MAC only shortens the input, so the result still has 32
	 * digits.
	 */
	public String getDeviceID() {
		String longID = this.getPseudoID() + this.getAndroidID() + this.getLocalMacAddress();
		MessageDigest m = null;
		try {
			m = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		m.update(longID.getBytes());

		byte p_md5Data[] = m.digest();
		String uniqueID = "";

		int i;

		for (i = 0; i < p_md5Data.length; i++) {
			int b = (0xFF & p_md5Data[i]);

			// Bytes up to 0xF get a leading zero so each byte takes two digits: 0x0A becomes 0a,
			// later upper-cased to 0A.
			if (b <= 0xF) {
				uniqueID += "0";
			}

			uniqueID += Integer.toHexString(b);
		}

		return uniqueID.toUpperCase();
	}

	/**
	 * Looks first at the in-memory value, then at the stored preference, then starts a background
	 * lookup. With neither present, it returns whatever googleAdID holds just after the thread
	 * starts, normally empty. Because the field is volatile, later calls see the ID the thread
	 * stores.
	 */
	public String getIDFA() {
		if (googleAdID != null && googleAdID.length() > 0) {
			return googleAdID;
		} else {
            String adid = this.getNSDefaultValue("kGoogleAdvertisingID");
	        if(adid!=null && adid.length()>0){
	        	googleAdID = adid;
	            return googleAdID;
	        }else{

	            // The lookup needs a context; without one no thread is started.
	            if(context == null){
	                return "";
	            }

	            new Thread() {
	                @Override
	                public void run() {
	                    // Only the thread that takes the flag looks the ID up, and only it clears it.
	                    final boolean isGeting = isGetingAdID.compareAndSet(false, true);
	                    try {
	                        if (isGeting) {
	                            // This call blocks, which is why it runs on its own thread rather
	                            // than the caller's.
	                            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
	                            String id = adInfo.getId();
	                            boolean isLAT = adInfo.isLimitAdTrackingEnabled();
	                            // The ID and the limit-ad-tracking flag, stored as 1 or 0, are
	                            // saved so that later calls and later launches find them without a
	                            // lookup.
	                            ConfigManager.this.setNSDefaultValue("kGoogleAdvertisingID",id);
	                            ConfigManager.this.setNSDefaultInt("kGoogleAdvertisingLT", isLAT ? 1 : 0);
	                            googleAdID = id;
	                            Log.i("getgoogleadid", "success adid=" + googleAdID);
	                        }
	                    } catch (GooglePlayServicesNotAvailableException e) {
	                        e.printStackTrace();
	                        googleAdID = "";
	                    }catch (Exception e) {
	                        e.printStackTrace();
	                        googleAdID = "";
	                    }
	                    if (isGeting) {
	                        isGetingAdID.set(false);
	                    }
	                }
	            }.start();

	            if (googleAdID != null) {
	                return googleAdID;
	            }

	            return "";
	        }
		}
	}

	/**
	 * Returns null without a context. The version name comes from the package manager and gains a
	 * D in debug mode, so 1.2.0 becomes 1.2.0D.
	 */
	public String getPackageVersion() {
		if (context == null) {
			return null;
		}

		String versionName = null;

		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionName = info.versionName;
		} catch (Exception e) {
			this.logException(e);
		}

		if (DEBUG_MODE) {
			versionName += "D";
		}

		return versionName;
	}

	/**
	 * Returns true once the copy is posted to the UI thread, not when it succeeds; clipboard
	 * errors are swallowed there. Returns false only when no instance exists.
	 */
	@SuppressLint("NewApi")
	public static boolean addStringToPasteboard(final String content) {
		if (gManager != null) {
			final Activity context = gManager.getContext();
			context.runOnUiThread(new Runnable() {
				public void run() {
					try {
						ClipboardManager cm = (ClipboardManager) context
								.getSystemService(Context.CLIPBOARD_SERVICE);
						cm.setText(content);
					} catch (Exception e) {
					}
				}
			});

			return true;
		}

		return false;
	}

	/**
	 * str must hold at least 11 fields separated by |, or indexing throws
	 * ArrayIndexOutOfBoundsException. Field 0 starts the title, field 9 is the recipient, and
	 * fields 2 to 8 and 10 go into the subject, most followed by the matching live device value.
	 */
	public static void writeEmailToSupport(String str) {
		if (gManager != null) {
			Activity context = gManager.getContext();

			String strArray[] = str.split("\\|");
			String strHelp = strArray[0];
			String s = strArray[1];
			String snUid = strArray[2];
			String snCountry = strArray[3];
			String snOS = strArray[4];
			String snVer = strArray[5];
			String snMac = strArray[6];
			String snDev = strArray[7];
			String snID = strArray[8];
			String emailAddress = strArray[9];
			String snSubVer = strArray[10];

			String mailTitle = strHelp + " Slots Rich Of Casino";
			String title = mailTitle + " - " + snUid + snID + " " + snCountry
					+ gManager.getUserCountryCode() + " " + snOS
					+ UtilOthers.getOSVersion() + " " + snVer
					+ gManager.getPlatformFlag() + "_"
					+ gManager.getPackageVersion() + " " + snSubVer + " " +  snMac
					+ gManager.getLocalMacAddress() + " " + snDev
					+ UtilOthers.getDeviceModel() + " brand:" + UtilOthers.getDeviceBrand();

			String recipients[] = {emailAddress};
            String dlgTitle = "Send Email";
            String body = "";

            Intent send = new Intent(Intent.ACTION_SENDTO);
            // Recipient, subject and body are each Uri-encoded so spaces and separators in the
            // subject cannot break the mailto query; a space becomes %20.
            String uriText = "mailto:" + Uri.encode(recipients[0]) + 
                  "?subject=" + Uri.encode(title) + 
                  "&body=" + Uri.encode(body);
            Uri uri = Uri.parse(uriText);
        
            send.setData(uri);
            List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(send, 0);
            // queryIntentActivities lists the apps that accept this mailto intent; its chooser is
            // shown only when that list is not empty.
            if( !resolveInfos.isEmpty() ) {
                context.startActivity(Intent.createChooser(send, dlgTitle));
            }else{
                // no mailto handler, fall back to a plain send intent
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
                intent.putExtra(android.content.Intent.EXTRA_TEXT, body);
                intent.setType("text/plain");

                context.startActivity(Intent.createChooser(intent, dlgTitle));
            }
		}
	}

	/**
	 * Goes into the email subject before the package version, joined by an underscore, as in
	 * google_1.2.0.
	 */
	public String getPlatformFlag() {
		return "google";
	}

	/**
	 * Logs only in debug mode, tagged with the package name, or with an empty tag when no context
	 * is set.
	 */
	public void logErrorInfo(String str) {
		if (DEBUG_MODE) {
			Log.d(this.getPackageID(), str);
		}
	}

	public void logException(Exception e) {
		if (DEBUG_MODE) {
			Log.e(this.getPackageID(), "Got Exception", e);
		}
	}

	/**
	 * Reads the private preferences file that all four accessors share; a null key or a missing
	 * entry gives null. setContext must have run first.
	 */
	public String getNSDefaultValue(String key) {
		String ret = null;
		if (key != null) {
			final String APP = "Garbevo";
			SharedPreferences setting = context.getSharedPreferences(APP,
					Activity.MODE_PRIVATE);

			ret = setting.getString(key, null);
		}
		return ret;
	}
	
	/**
	 * Uses the same file as the string values; a missing entry gives 0, so a stored 0 and no entry
	 * look the same.
	 */
	public int getNSDefaultInt(String key) {
		int ret = 0;
		if (key != null) {
			final String APP = "Garbevo";
			SharedPreferences setting = context.getSharedPreferences(APP,
					Activity.MODE_PRIVATE);

			ret = setting.getInt(key, 0);
		}
		return ret;
	}

	/**
	 * Does nothing without a key or a context; a null value removes the key. commit writes
	 * synchronously, so a read that follows sees the value.
	 */
	public void setNSDefaultValue(String key, String val) {
		if (key != null && context != null) {
			final String APP = "Garbevo";
			SharedPreferences sharedPref = context.getSharedPreferences(APP,
					Activity.MODE_PRIVATE);

			SharedPreferences.Editor editor = sharedPref.edit();

			if (val == null) {
				editor.remove(key);
			} else {
				editor.putString(key, val);
			}

			editor.commit();
		}
	}
	
	public void setNSDefaultInt(String key, int val) {
		if (key != null && context != null) {
			final String APP = "Garbevo";
			SharedPreferences sharedPref = context.getSharedPreferences(APP,
					Activity.MODE_PRIVATE);

			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putInt(key, val);
			editor.commit();
		}
	}

	public String getPackageID() {
		if (context == null) {
			return "";
		}

		return context.getPackageName();
	}

	// ///////////////set and get
	// /////////////////////////////////////////////
	public void setContext(Activity ct) {
		// Must run before any lookup or preference call; AppActivity passes itself in onCreate.
		context = ct;
	}

	public Activity getContext() {
		return context;
	}
}
