/*
 * Static bridge that gives the game engine device and app services. Most methods reach Android
 * through the static ZingPlayActivity.instance, so they cannot work before that activity's
 * onCreate has set it. Calls that start activities are posted to the UI thread, or to the GL
 * thread through runOnGLThread for the URL and HTML openers, and they catch and log their own
 * failures. Getters run on the caller's thread and mostly return an empty string when a lookup
 * fails. Tracking calls pass straight to GSNTracker, and the permission helpers map short names to
 * Manifest permissions and report a 0/1/2 status.
 */
package gsn.zingplay.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.gsn.tracker.GSNTracker;

import gsn.game.ZingPlayActivity;
import gsn.game.ZingPlayReferrer;
import gsn.game.ZingPlayWebview;
import gsn.zingplay.ZingPlay;

import java.util.List;

public class ZPJNI {
	public static void callPhoneNumber(final String number){
		// ACTION_CALL places the call directly rather than opening the dialer; a missing
		// permission or handler surfaces as an exception that is logged.
		ZingPlayActivity.instance.runOnUiThread(new Runnable() {
			public void run() {
				try{
					Intent t = new Intent(Intent.ACTION_CALL);
					t.setData(Uri.parse("tel:"+number));
					ZingPlayActivity.instance.startActivity(t);
				}
				catch (Exception e) {
					Log.e("ZP", "CallPhoneNumber error :"+e.getMessage());
				}
			}
		});
		
	}
	public static String getPhoneModel(){
		return Build.MODEL;
	}
	public static void openURLUpdate(final String URL){
		// Posted to the GL thread, unlike callPhoneNumber; the URL opens in whatever app handles
		// ACTION_VIEW.
		ZingPlayActivity.instance.runOnGLThread(new Runnable() {
			public void run() {
				try{
					Intent t = new Intent(Intent.ACTION_VIEW);
					t.setData(Uri.parse(URL));
					ZingPlayActivity.instance.startActivity(t);
				}
				catch (Exception e) {
					Log.e("ZP", "openURLUpdate error :"+e.getMessage());
				}
			}
		});	
	}
	public static void openURL(final String URL){
		ZingPlayActivity.instance.runOnGLThread(new Runnable() {
			public void run() {
				try
				{
					// Opens the URL inside ZingPlayWebview under the web_url extra; the empty
					// bundle adds no extras.
					Intent intent = new Intent(ZingPlayActivity.instance.getApplicationContext(), ZingPlayWebview.class);
		            Bundle bundle = new Bundle();
					intent.putExtras(bundle);
					intent.putExtra("web_url" , URL);
					ZingPlayActivity.instance.startActivity(intent);
				}
				catch (Exception e) {
					Log.e("ZP", "openURL error :"+e.getMessage());
				}
			}
		});	
	}
	public static void openHTML(final String URL){
		ZingPlayActivity.instance.runOnGLThread(new Runnable() {
			public void run() {
				try
				{
					Intent intent = new Intent(
							ZingPlayActivity.instance
									.getApplicationContext(),
							ZingPlayWebview.class);
					Bundle bundle = new Bundle();
					intent.putExtras(bundle);
					intent.putExtra("web_url", URL);
					// Setting local_file to true is the only difference from openURL.
					intent.putExtra("local_file", true);
					ZingPlayActivity.instance.startActivity(intent);
				}
				catch (Exception e) {
					Log.e("ZP", "openURL error :"+e.getMessage());
				}
			}
		});	
	}
	
	/**
	 * Returns an empty string in every case.
	 */
	public static String getPathStorage(){
		  return "";
	}
	public static void openApp(final String packageHotro,final String userName){
		ZingPlayActivity.instance.runOnUiThread(new Runnable()
	    {
	        public void run()
	        {
	        	PackageInfo pinfo = null;
	        	String TenHoTro = "";
				try {
					// If this app's own package info cannot be read, versionNumber stays 0 in the
					// report below.
					pinfo = ZingPlayActivity.instance.getPackageManager().getPackageInfo(ZingPlayActivity.instance.getPackageName(), 0);
				} catch (Exception e) { }
				
				int versionNumber = 0;
				if(pinfo != null)
					versionNumber = pinfo.versionCode;
				
				Intent launcherQuery = new Intent(Intent.ACTION_MAIN, null);
				launcherQuery.addCategory(Intent.CATEGORY_LAUNCHER);
				launcherQuery.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				List<ResolveInfo> resolveInfoList = ZingPlayActivity.instance.getPackageManager().queryIntentActivities(launcherQuery, 0);
				// Scans every launcher activity; when the target package has several, the last one
				// listed wins, and with none TenHoTro stays empty.
				for (ResolveInfo info : resolveInfoList)
				{
					if(info.activityInfo.packageName.equalsIgnoreCase(packageHotro))
						TenHoTro = info.activityInfo.name;
				}
				
				// Without a launch intent the package counts as not installed, and its store page
				// is opened instead.
				if(!isAppInstalled(packageHotro)){
					Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+packageHotro));
					marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						ZingPlayActivity.instance.startActivity(marketIntent);
					}
					catch (Exception e) {
						Log.e("ZP", "openApp error :"+e.getMessage());
					}
				}else{
					
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					intent.setComponent(new ComponentName(packageHotro, TenHoTro));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				
					// Builds a newline-separated report: GameVersion holds GAME_CODE and the
					// version code, followed by the account, fixed server, role, level, memory and
					// description values, and the device model and OS release.
					String sValue = "";
					sValue+="GameVersion: "+ZingPlayActivity.instance.GAME_CODE+" "+versionNumber+"\n";
					sValue+="Account: "+userName+"\n";
					sValue+="PlayerServer: VietNam\n";
					sValue+="PlayerRole: User\n";
					sValue+="PlayerLevel: 0\n";
					sValue+="DeviceType: "+Build.MODEL+"\n";
					sValue+="DeviceOS: Android\n";
					sValue+="OSVersion: "+Build.VERSION.RELEASE+"\n";
					sValue+="AvailableMemory: 0\n";
					sValue+="Description:Loi game\n";
					// The receiving app gets the report, this package name and the account under
					// the three keys declared below.
					intent.putExtra(keyContent, sValue);
					System.out.print(sValue);
					intent.putExtra(keyMyPackage, ZingPlayActivity.instance.getPackageName());
					intent.putExtra(keyAccount,userName );
					ZingPlayActivity.instance.startActivity(intent);
				}
			}		
	    });	
		
	}
	/**
	 * Installed is judged by whether a launch intent exists, so a package without a launcher
	 * activity counts as not installed.
	 */
	public static boolean isAppInstalled(String packageName) {
		PackageManager pm = ZingPlayActivity.instance.getPackageManager();
		Intent i = pm.getLaunchIntentForPackage(packageName); 
		return i != null; /* app is install or not*/
	}
	
    /**
     * Extra names used by openApp; the launched app sees the report and identity only under these
     * exact keys.
     */
    private final static String keyMyPackage = "PackageName";
    private final static String keyAccount = "Account";
    private static final String keyContent = "HoTroInterContent";
	
	public static void sendMessage(final String phonenumber, final String msg){		
		ZingPlayActivity.instance.runOnUiThread(new Runnable()
	    {
	        public void run()
	        {	        	
				Intent t;
				try{
					// The smsto: URI with sms_body prefills the message; any failure shows a long
					// Toast saying SMS is not supported.
					t = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phonenumber));
					t.putExtra("sms_body", msg);
					t.putExtra("exit_on_sent", true);
					ZingPlayActivity.instance.startActivity(t);
				}
				catch (Exception e) {
					Log.e("ZP", "sendMessage error :"+e.getMessage());
					Context context = ZingPlayActivity.instance;
					CharSequence text = "Device not support sms";
					int duration = Toast.LENGTH_LONG;
					Toast toast = Toast.makeText(context, text, duration);
					toast.show();
				}
			}		
	    });	
	}
	
	public static void sendEmail(final String addr, final String subject, final String body){
		ZingPlayActivity.instance.runOnUiThread(new Runnable()
	    {
	        public void run()
	        {	        	
				Intent t;
				try{
					t = new Intent(Intent.ACTION_SEND);
					// The chooser lets the user pick among apps that handle the message/rfc822
					// type, with recipient, subject and body prefilled.
					t.setType("message/rfc822");
					t.putExtra(Intent.EXTRA_EMAIL, new String[] { addr });
					t.putExtra(Intent.EXTRA_SUBJECT, subject);
					t.putExtra(Intent.EXTRA_TEXT, body);
					ZingPlayActivity.instance.startActivity(Intent.createChooser(t, "Send Email"));
				}
				catch (Exception e) {
					Log.e("ZP", "sendEmail error :"+e.getMessage());
				}
			}		
	    });	
	}
	
	public static String getIMEI() {
		// Returns the Settings.Secure ANDROID_ID value, not a telephony identifier.
		return Settings.Secure.getString(ZingPlayActivity.instance.getContentResolver(),Settings.Secure.ANDROID_ID);
	}
	
	public static void closeGame() {		
		ZingPlay.shared().closeGame();
	}
	
	public static void vibrate(long milliseconds)
	{
		Vibrator v = (Vibrator) ZingPlayActivity.instance.getSystemService(Context.VIBRATOR_SERVICE);
		// A null vibrator service means no vibration and no error.
		if (v != null)
			v.vibrate(milliseconds);
	}

	public static String getRefer() {
		return ZingPlayReferrer.getFullReferrer();	
	}
	
	public static String getMac(){

		WifiManager wifiManager =(WifiManager) ZingPlayActivity.instance.getSystemService(Context.WIFI_SERVICE); 
		String macAddress = wifiManager.getConnectionInfo().getMacAddress(); 
		// A null MAC is replaced by explanatory text, so this method returns that text instead of
		// null.
		if (macAddress == null) macAddress = "Device don't have mac address or wi-fi is disabled";
		System.out.println("MAC ANDRESS : "+macAddress);
		return macAddress;
	}

    public static String getOsVersion() {
    	// Build.VERSION.SDK is the API level as a string.
    	return Build.VERSION.SDK;
    }
	
	public static String getVersionString()
	{
		String version = "";
	    try {
	      PackageInfo pInfo = ZingPlayActivity.instance.getPackageManager().getPackageInfo(ZingPlayActivity.instance.getPackageName(), 0);
	      // Joins name and code, e.g. name 1.2 and code 15 give 1.2.15; any failure leaves the
	      // empty string.
	      version += pInfo.versionName + "." + pInfo.versionCode;
	    } catch (Exception e) { }
	    
	    return version;
	}
	
	public static String getVersionCode() {
		String version = "";
		try {
		  	PackageInfo pInfo = ZingPlayActivity.instance.getPackageManager().getPackageInfo(ZingPlayActivity.instance.getPackageName(), 0);
		 	// Version code 15 becomes the string 15; any failure returns an empty string.
		 	version = version + pInfo.versionCode;
		} catch(Exception e) { }
		 
		return version;
	}

    public static String getAppVersion() {
        // Comes from the GAME_APP_VERSION meta-data read in loadMetaData, so it is null if that
        // key is absent.
        return ZingPlayActivity.instance.GAME_APP_VERSION;
    }

    public static String getVersion() throws PackageManager.NameNotFoundException{
    	String version="v";
    	// Unlike getVersionString, a lookup failure is thrown to the caller; success gives v plus
    	// the version name, e.g. v1.2.
    	PackageInfo pInfo = ZingPlayActivity.instance.getPackageManager().getPackageInfo(ZingPlayActivity.instance.getPackageName(), 0);
    	version += pInfo.versionName;
        return version;
    }

    public static String getTelephoneInfo() {
    	try {
            TelephonyInfo telephonyInfo = TelephonyInfo.getInstance(ZingPlayActivity.instance);
            
            boolean isSIM1Ready = telephonyInfo.isSIM1Ready();
            boolean isSIM2Ready = telephonyInfo.isSIM2Ready();
            // With both SIMs ready the result is empty; otherwise the network operator code is
            // returned when non-empty, and an empty string when it is not.
            if (isSIM1Ready && isSIM2Ready) return "";
            else {
            	TelephonyManager tel = (TelephonyManager) ZingPlayActivity.instance.getSystemService(Context.TELEPHONY_SERVICE);
        		String networkOperator = tel.getNetworkOperator();	    		
        	    if (!TextUtils.isEmpty(networkOperator)) return networkOperator;
            }
        } catch (Exception e) {
			Log.e("ZP", "getTelephoneInfo error :"+e.getMessage());
        }
		return "";
    }

    public static String getPhoneNumber(){
  		   
  		try {
  		    TelephonyManager tel = (TelephonyManager) ZingPlayActivity.instance.getSystemService(Context.TELEPHONY_SERVICE);
  		    String line1Number =  tel.getLine1Number();
			Log.e("ZP", "getPhoneNumber ::::" + line1Number);
  		    // An empty or null line number, or any exception such as a missing permission, gives
  		    // an empty string.
  		    if (!TextUtils.isEmpty(line1Number)) return line1Number;
  		} catch (Exception e) {
			Log.e("ZP", "getPhoneNumber error :"+e.getMessage());
  		}
  		return "";
  	}

    public static boolean checkInstallApp(String packageApp){
    	boolean installed = false;
    	try {
			PackageManager manager = ZingPlayActivity.instance.getPackageManager();
			// Uses the same launch-intent test as isAppInstalled, but an exception gives false
			// instead of propagating.
			Intent i = manager.getLaunchIntentForPackage(packageApp);
			if (i != null) {
				installed = true;
			}
		} catch (Exception e) {
			Log.e("ZP", "checkInstallApp error :" + e.getMessage());
			installed = false;
		}
    	return installed;
    }
    
    public static void sendLogin(String accountId,String accountType,String openAccount,String zingName){
    	GSNTracker.login(accountId, accountType, openAccount, zingName);
    }

    public static void sendLoginZalo(String accountId,String accountType,String source,String refer){
    	System.out.println("submit        : " + accountId);
    }

    public static void paymentZalo(String user,String uid,long amount)
    {
    }
    
    public static void enableGSNLog(String enable){
    	// Only the text 1 enables logging; other numbers disable it, and unparsable input such as
    	// true falls back to 0.
    	int _enable = 0;
		try{
			_enable = Integer.parseInt(enable);
		}
		catch(Exception e)
		{
			_enable = 0;
		}
    	GSNTracker.setEnableLog(_enable == 1);
    }
    
    public static void logLoadStart()
    {
    	GSNTracker.logLoadStart();
    }

    public static void logLoadSuccess(String skipUpdate){
    	// Parsed like enableGSNLog: 1 reports that the update was skipped, and other or unparsable
    	// input counts as 0.
    	int isSkipUpdate = 0;
		try{
			isSkipUpdate = Integer.parseInt(skipUpdate);
		}
		catch(Exception e)
		{
			isSkipUpdate = 0;
		}
    	GSNTracker.logLoadSuccess(isSkipUpdate == 1);
    }

    public static void logUpdateError(String msg)
    {
    	GSNTracker.logUpdateError(msg);
    }
    public static void logJSError(String fName, String line, String msg, String jsVersion)
    {
    	GSNTracker.logJSError(fName, line, msg, jsVersion);
    }
    public static void logLoadImageFail(String fname)
    {
    	GSNTracker.logImageLoadFail(fname);
    }
    public static void logLoginFail(String loginType,String errorType,String accountName,String message){
        GSNTracker.logLoginFail(loginType, errorType, accountName, message);
    }

    // Checks a permission given by short name (READ_CONTACTS, WRITE_EXTERNAL_STORAGE,
    // READ_PHONE_STATE, GET_ACCOUNTS).
    // Returns 0 if granted, 1 if not granted, 2 if a rationale should be shown.
    public static int checkPermission(String name) {
      Log.i("King Slave", "checkPermission: " + name);
      int result = 0;
      // Below Android M, permissions are granted at install, so 0 is returned without checking.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        try {
          Activity activity = ZingPlayActivity.instance;
          String permission = name;
          // Unrecognised names pass through unchanged, so a full Manifest permission string also
          // works.
          if (permission.equals("READ_CONTACTS"))
            permission = Manifest.permission.READ_CONTACTS;
          else if (permission.equals("WRITE_EXTERNAL_STORAGE"))
            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
          else if (permission.equals("READ_PHONE_STATE"))
            permission = Manifest.permission.READ_PHONE_STATE;
          else if (permission.equals("GET_ACCOUNTS"))
            permission = Manifest.permission.GET_ACCOUNTS;
          // A granted permission leaves 0; otherwise the result is 2 if the system advises showing
          // a rationale, else 1.
          if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            if (activity.shouldShowRequestPermissionRationale(permission)) {
              result = 2;
            } else
	      result = 1;
          }
        } catch (Exception e) {
          // After an exception the result keeps whatever value it had when the exception was
          // thrown.
          Log.i("King Slave", "Error checkPermission: " + name + "/n" + e.toString());
        }
      }
      Log.i("King Slave", "checkPermission: " + name + " - " + result);
      return result;
    }

    // Requests a permission given by short name (READ_CONTACTS, WRITE_EXTERNAL_STORAGE,
    // READ_PHONE_STATE, GET_ACCOUNTS) if it is not granted yet.
    // Returns 0 if granted, 1 if not granted, 2 if a rationale should be shown.
    public static int requestPermission(String name) {
      Log.i("King Slave", "requestPermission: " + name);
      int result = 0;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        try {
          Activity activity = ZingPlayActivity.instance;
          String permission = name;
          if (permission.equals("READ_CONTACTS"))
            permission = Manifest.permission.READ_CONTACTS;
          else if (permission.equals("WRITE_EXTERNAL_STORAGE"))
            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
          else if (permission.equals("READ_PHONE_STATE"))
            permission = Manifest.permission.READ_PHONE_STATE;
          else if (permission.equals("GET_ACCOUNTS"))
            permission = Manifest.permission.GET_ACCOUNTS;
          if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            // The returned status describes the state before the request; the user's answer
            // arrives later in ZingPlayActivity.onRequestPermissionsResult.
            if (activity.shouldShowRequestPermissionRationale(permission)) {
              result = 2;
            } else {
              result = 1;
            }
            // This request code must match the case in onRequestPermissionsResult for a contacts
            // grant to trigger the Google token fetch.
            activity.requestPermissions(new String[] { permission },
                    131231231);
          }
        } catch (Exception e) {
          Log.i("King Slave", "Error requestPermission: " + name + "/n" + e.toString());
        }
      }
      Log.i("King Slave", "requestPermission: " + name + " - " + result);
      return result;
    }
}
