// Stand-in for the Cocos2d-x engine's JS bridge (org.cocos2dx.lib): the script engine is not rebuilt,
// so each script line that Java evaluates is written to the Android log under the tag "evalString".
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String value) {
        Log.i("evalString", value);
    }
}
