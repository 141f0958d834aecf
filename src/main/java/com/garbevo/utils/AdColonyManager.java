/*
 * Keeps one instance bound to an activity, built by the first create call; showAd and requestAd
 * forward to it and do nothing until create has run.
 */
package com.garbevo.utils;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AdColonyManager {
	private static AdColonyManager gManager = null;
	public static void create(Cocos2dxActivity activity) {
		// Later create calls keep the first activity.
		if(gManager == null) {
			gManager = new AdColonyManager(activity);
		}
	}
	
	public static void showAd() {
		if(gManager != null) {
			gManager.show();
		}			
	}
	
	public static void requestAd() {
		if(gManager != null) {
			gManager.request();
		}
	}
	
	private Cocos2dxActivity _activity = null;
	public AdColonyManager(Cocos2dxActivity activity)
	{
		_activity = activity;
		this.configure();
	}

	private void configure() {
	}

	private void request() {
	}

	private void show() {
	}
}
