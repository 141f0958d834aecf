package com.garbevo.utils;

import android.os.Build;

import java.util.Locale;

/**
 * Static getters for the device's model, brand, OS version and default locale.
 */
public class UtilOthers {
	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getDeviceBrand() {
		return Build.BRAND;
	}

	public static String getOSVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * Lowercase language code of the default locale; empty string when the locale sets none.
	 */
	public static String getDeviceLanguage() {
		return Locale.getDefault().getLanguage();
	}

	/**
	 * Uppercase region code; may be empty.
	 */
	public static String getDeviceCountry() {
		return Locale.getDefault().getCountry();
	}
}
