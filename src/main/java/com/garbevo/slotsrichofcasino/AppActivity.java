/*
 * Hosts the Cocos2d-x game in an activity with a GL surface view, and passes Android events into
 * the script engine. onCreate stores the instance in the static app field, which the static
 * helpers and the posted Runnables use. It then sets up ConfigManager and the IronSource
 * rewarded-video manager before any resume or pause is forwarded to them. Intent data reaches the
 * scripts through handleIntent, either from handleActivityIntent or from onNewIntent. The back key
 * asks for confirmation and, on Sure, saves through native code and ends the process.
 */
package com.garbevo.slotsrichofcasino;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.garbevo.utils.AdIronsourceManager;
import com.garbevo.utils.ConfigManager;
import com.garbevo.utils.PlatformUtils;
import com.garbevo.utils.UtilOthers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AppActivity extends Cocos2dxActivity {
	/**
	 * Set in onCreate; handleActivityIntent checks it for null, so that call does nothing before
	 * the activity exists.
	 */
	private static AppActivity app = null;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		app = this;
		

		// ConfigManager needs this context before any of its preference, device or clipboard
		// calls. The ad manager keeps the activity for its later onResume and onPause forwards, so
		// both calls come before the first onResume.
		ConfigManager.getConfigManager().setContext(app);
        AdIronsourceManager.initIronsource(app);

        //不允许系统自动熄灭
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
    	// request a stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }

    /**
     * Forwards the data of a launch or new intent to the script side on the GL thread. A "my_data"
     * query parameter wins over the whole query string; with no URI, or no query, nothing is sent.
     */
    public void handleIntent(Intent intent, boolean isOnCreate) {
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null && uri.getQuery() != null) {
                String data = uri.getQueryParameter("my_data");
                if (data == null) {
                    data = uri.getQuery();
                }
                final String dataStr = data;
                app.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        String path = null;
                        try {
                            // The value is URL-encoded so it fits inside the quoted script
                            // literal; for example a b"c becomes a+b%22c.
                            path = URLEncoder.encode(dataStr, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            path = "";
                        }
                        // handleActivityIntent passes true and gets addExternalCommand;
                        // onNewIntent passes false and gets runExternalCommand.
                        if (isOnCreate) {
                            path = String.format("UtilsPlatform.addExternalCommand(\"%s\");", path);
                        } else {
                            path = String.format("UtilsPlatform.runExternalCommand(\"%s\");", path);
                        }
                        Cocos2dxJavascriptJavaBridge.evalString(path);
                    }
                });
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        AdIronsourceManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdIronsourceManager.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passing false makes the data run through runExternalCommand; the starting intent is
        // forwarded only when handleActivityIntent is called.
        handleIntent(intent, false);
    }

    /**
     * Static entry point that forwards getIntent() with isOnCreate true, so its data goes to
     * addExternalCommand.
     */
    public static void handleActivityIntent() {
        if(app != null) {
            app.handleIntent(app.getIntent(), true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held back key opens the dialog, since repeats have a nonzero
        // count; returning true marks the key as handled here. Other keys go to the base class.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            new AlertDialog.Builder(this).setTitle("System Alert!").setMessage("Are you sure exit the game?")
            .setPositiveButton("Sure", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                	app.runOnGLThread(new Runnable() {
            			@Override
            			public void run() {
            				// The process ends only after the save has run on the GL thread.
            				PlatformUtils.saveGameData();
            				android.os.Process.killProcess(android.os.Process.myPid());
            			}
            		});
                	// Runs on the UI thread right after posting, so the game leaves the screen at
                	// once while the save and kill wait their turn on the GL thread.
                	AppActivity.this.moveTaskToBack(true);
                }
            })
            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                	// Cancel only logs; the dialog closes and the game keeps running.
                	Log.i("alertdialog", " 请保存数据！");
                }
            })
            .show();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    
    /*
     *  Show alert dialog for android
     */
    public static String showAlertDialog(final String title, final String message) {
		// Needs app to be set, so onCreate must have run. The constant string is returned at once,
		// before the UI thread has built and shown the dialog.
		app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog alertDialog = new AlertDialog.Builder(app).create();
                alertDialog.setTitle(title);
                alertDialog.setMessage(message);
                alertDialog.setIcon(R.drawable.icon);
                alertDialog.show();
            }
        });
        return "showAlertDialog";
    }
    
    /**
     * The langCode argument is ignored; the language always comes from
     * UtilOthers.getDeviceLanguage.
     */
    public static String getDeviceLanguage(String langCode)
    {
        return UtilOthers.getDeviceLanguage();
    }
}
