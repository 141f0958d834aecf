// Stand-in for the Cocos2d-x engine's activity (org.cocos2dx.lib), which is not rebuilt here: it shows
// the view that onCreateView() gives, and the main looper stands for the engine's GL thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(onCreateView());
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    /** Runs r on the GL thread; here that is the main looper. */
    public void runOnGLThread(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
