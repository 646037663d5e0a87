/*
 * Hosts the cocos2d-x game. On creation it reads manifest meta-data into public fields, records
 * the Wi-Fi IP and publishes itself in the static instance that other classes call through. It
 * also starts Facebook session, emulator-check and deferred-deep-link work. The view is a GL
 * surface with a stencil buffer, handed to PluginWrapper, and the lifecycle and result callbacks
 * forward to PluginWrapper, the social helpers and the billing singleton. Permission results for
 * the request code used by ZPJNI.requestPermission come back here, and the native library is
 * loaded when the class is initialized.
 */
package gsn.game;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.gsn.tracker.GSNTracker;

import gsn.game.billing.GSNGoogleBilling;
import gsn.zingplay.utils.social.FacebookUtils;
import gsn.zingplay.utils.social.GoogleUtils;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.plugin.PluginWrapper;
import org.cocos2dx.plugin.utils.EmulatorDetector;

public class ZingPlayActivity extends Cocos2dxActivity{

	public static boolean getAccess;
	private Cocos2dxGLSurfaceView glSurfaceView;
	public String APP_NAME  			= "";
	public String GAME_CODE  			= "";
	public String FACEBOOK_ID 			= "";
	public String GOOGLE_IAP_CODE 		= "";
	public String GAME_APP_VERSION 		= "";
	/**
	 * Set in onCreate only when this activity is not a brought-to-front duplicate; ZPJNI reaches
	 * the activity through it, so it stays null until then.
	 */
	public static ZingPlayActivity instance = null;
	static String hostIPAddress = "0.0.0.0";
	
	public boolean isEmulator = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Meta-data is loaded before the brought-to-front check, so the fields are filled even for
		// an instance that finishes at once.
		loadMetaData();
		
		// An intent flagged FLAG_ACTIVITY_BROUGHT_TO_FRONT means an existing task came forward;
		// this duplicate finishes without touching instance, so the earlier activity keeps serving
		// static callers.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
		} else {
			/*
			 * Keep screen on
			 * */
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			
			hostIPAddress = getHostIpAddress();
			instance = this;

	        FacebookUtils.initSessionSocial(this, savedInstanceState);
			
	        try{
				Log.i("Emulator", "Check Emulator");
				// Emulator-check failures are only logged, so startup goes on.
				new EmulatorDetector(this, false, true, true, null);
			}
			catch(Exception e){
				Log.i("Emulator", "Error Check Emulator " + e.getMessage());
			}
	        
            try {
                /*
                 * Facebook app events
                 * */
                AppEventsLogger.activateApp(this);
            } catch (Exception e) {
            }

            processDeepLink();
            
		}
	}
	
	private void processDeepLink()
	{
        // check deeplink
        Intent intent = getIntent();
        if (intent != null)
        {
            Uri data = intent.getData();
            if (data != null)
            {
                data.toString();
            }
        }
        
        // fetch the Facebook source once, on first launch
        SharedPreferences sharedPrefCheck = getSharedPreferences(
    			"fb_tracking", Context.MODE_PRIVATE);
        // The deferred app link is fetched only while this check on the stored sourceFB value
        // holds; the callback below saves the source under that key and file.
        if (sharedPrefCheck.getString("sourceFB", "") == "") {
        	AppLinkData.fetchDeferredAppLinkData(this, 
        	new AppLinkData.CompletionHandler() {
        		
                    @Override
                    public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                        if (null != appLinkData) {
                            // Get deep link
                            Uri targetUri = appLinkData.getTargetUri();
                            if (null != targetUri) {
                            	String sourceFB =  targetUri.getQueryParameter("source");
                            	
                            	if (sourceFB != null && !sourceFB.isEmpty()) {
                                    final String TRACKER_PREFIX = "fb";
                                    // A source query value of abc becomes fbabc, which is both
                                    // sent to GSNTracker as the partner ID and persisted.
                                    sourceFB = TRACKER_PREFIX + sourceFB;
                                	GSNTracker.setPartnerID(sourceFB);
                                    
                                	// The callback uses the static instance, which onCreate set
                                	// before processDeepLink was called.
                                	SharedPreferences sharedPref = instance.getSharedPreferences(
                	    					"fb_tracking", Context.MODE_PRIVATE);
                	    				SharedPreferences.Editor editor = sharedPref.edit();
                	    				editor.putString("sourceFB", sourceFB);
                	    				// commit writes synchronously on the callback's thread.
                	    				editor.commit();
                                 }
                                Log.i("facebook","onDeferredAppLinkDataFetched: "+targetUri.toString()); 
                            }
                        } else {
                        	Log.i("facebook","onDeferredAppLinkDataFetched: empty"); 
                        }
                    }
                });
        }
	}
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView()
	{
		glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// ZingPlayActivity should create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		// PluginWrapper is initialized before it receives the surface; onResume and onPause later
		// forward to it.
		PluginWrapper.init(this);
		PluginWrapper.setGLSurfaceView(glSurfaceView);
		return glSurfaceView;
	}
	
	public String getHostIpAddress()
	{
		WifiManager wifiMgr 		= (WifiManager) getSystemService(WIFI_SERVICE);
		WifiInfo wifiInfo 			= wifiMgr.getConnectionInfo();
		int ip 						= wifiInfo.getIpAddress();
		return String.valueOf(ip & 0xFF) + "." +
				       ((ip >>>= 8) & 0xFF) + "." +
				       ((ip >>>= 8) & 0xFF) + "." +
				       ((ip >>>= 8) & 0xFF);
	}
	
	public static String getLocalIpAddress() {
		return hostIPAddress;
	}
	
	public void loadMetaData()
	{
		try {
			// Only NameNotFoundException is caught; a key missing from the meta-data leaves its
			// field null.
			ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			// Load from META-DATA, dont need load from plist file
			APP_NAME   		= bundle.getString("APP_NAME");
			GAME_CODE		= bundle.getString("GAME_CODE");
			FACEBOOK_ID   	= bundle.getString("com.facebook.sdk.ApplicationId");
			GOOGLE_IAP_CODE = bundle.getString("GOOGLE_IAP_CODE");
			GAME_APP_VERSION = bundle.getString("GAME_APP_VERSION");
			Log.i("META-DATA", "APP_NAME " + APP_NAME);
			Log.i("META-DATA", "GAME_CODE " + GAME_CODE);
			Log.i("META-DATA", "FACEBOOK_ID " + FACEBOOK_ID);
			Log.i("META-DATA", "GOOGLE_IAP_CODE " + GOOGLE_IAP_CODE);
			Log.i("META-DATA", "GAME_APP_VERSION " + GAME_APP_VERSION);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("META-DATA", e.getMessage());
		}
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
	}
	
	@Override
	protected void onDestroy()
	{
		// Remove google billing
		super.onDestroy();
		try {
			// Billing shutdown errors are swallowed so that destruction completes.
			GSNGoogleBilling.instance().onDestroy();
		} catch (Exception err)
		{
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Every result goes in turn to the Facebook, Google sign-in and billing handlers, with no
		// filtering by request code here.
		super.onActivityResult(requestCode, resultCode, data);
		// Facebook Session
		FacebookUtils.onActivityResult(requestCode, resultCode, data);
		GoogleUtils.onActivityResult(requestCode, resultCode, data);
		// Google Billing
		GSNGoogleBilling.instance().onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }
	
	@Override
    public void onResume() {
        super.onResume();
        PluginWrapper.onResume();
    }
    
    @Override
    protected void onNewIntent(Intent intent)
    {
    	super.onNewIntent(intent);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        PluginWrapper.onPause();
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode,
            String permissions[], int[] grantResults) {
      // the arrays are empty when the request was interrupted
      Log.i("Susun", "onRequestPermissionsResult permission " + (permissions.length > 0 ? permissions[0] : "") + " request code " + requestCode);
      switch (requestCode) {
        // Matches the request code passed by ZPJNI.requestPermission; other codes are ignored.
        case 131231231: {
          if (grantResults.length > 0
              && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        	// Only a granted READ_CONTACTS leads to fetching the Google access token; other
        	// granted permissions are just logged.
        	if(permissions[0].equals(Manifest.permission.READ_CONTACTS)){
        		  GoogleUtils.getAccessToken();
        	}
            Log.i("Susun", "user granted the permission " + permissions[0]);
          } else {
            Log.i("Susun", "user denied the permission!");
          }
        }
      }
    }
    
    private static native boolean nativeIsDebug();
    private static native boolean nativeIsLandScape();

    static {
        // Runs at class initialization, before either native method above can be called.
        System.loadLibrary("cocos2djs");
    }
}
