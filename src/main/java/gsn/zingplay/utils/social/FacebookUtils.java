/*
 * Connects the app to the Facebook SDK for login, photo sharing, game requests and the friend
 * list, and reports each outcome except logout as a JSON string through HandleHelper.stopHandler
 * under a fixed key. initSessionSocial must run first: it stores the activity, creates the single
 * CallbackManager, registers the login, share and request callbacks on it, and builds the two
 * dialogs the other methods show. The hosting activity must pass its results to onActivityResult,
 * or none of those callbacks fire. All state sits in static fields shared by every call.
 */
package gsn.zingplay.utils.social;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import gsn.zingplay.utils.HandleHelper;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookUtils{
	LoginButton loginButton;
	/**
	 * Set only by initSessionSocial; getAccessToken and the request toasts use it, so they need
	 * init to have run.
	 */
	private static Activity m_Activity;
	private static Bundle m_SavedInstance;
	/**
	 * Copy of the last token string read by callbackGetAccessToken.
	 */
	static String accessTokenApp;
	static GameRequestDialog requestDialog;
	static ShareDialog shareDialog;
	/**
	 * One manager serves login, share and request, so a single onActivityResult forward reaches
	 * whichever flow is pending.
	 */
	static CallbackManager callbackManager;
	private final static String EMAIL = "email";
	static AccessTokenTracker accessTokenTracker ;
	public static void initSessionSocial(Activity activity,Bundle saved)
	{
		m_SavedInstance = saved;
		m_Activity = activity;
		FacebookSdk.sdkInitialize(activity.getApplicationContext());
		callbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(callbackManager,
			    new FacebookCallback<LoginResult>() {
			        @Override
			        public void onSuccess(LoginResult loginResult) {
			           System.out.println("ON SUCCESS ");
			           // On success the SDK has already set the current token, which
			           // callbackGetAccessToken reads and reports with error 0.
			           callbackGetAccessToken();
			        }
			        @Override
			        public void onCancel() {
			        	 System.out.println("ON Cancel ");
			        	 // Routing cancel through onError keeps one failure payload for both
			        	 // cases.
			        	 onError(new FacebookException("login cancelled"));
			        }
			        @Override
			        public void onError(FacebookException exception) {
			        	 System.out.println("ON ERROR ");
			        	 JSONObject obj = new JSONObject();
			        	 try {
							obj.put("error", 1);
							obj.put("access_token","");
							 // Failure and cancel go to the same "login_facebook" key as success,
							 // with error 1 and an empty token.
							 HandleHelper.stopHandler("login_facebook",obj.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
			        }
			    });
		accessTokenTracker = new AccessTokenTracker() {
		    @Override
		    protected void onCurrentAccessTokenChanged(
		            AccessToken oldAccessToken,
		            AccessToken currentAccessToken) {
		    }
		};
		shareDialog = new ShareDialog(activity) ;
		// Share results map to 0 for success and 1 for cancel or error; openDialogSharePhoto adds
		// -1 when no dialog could be shown, so receivers of "share_fb" see three values.
		shareDialog.registerCallback(
			    callbackManager,
			    new FacebookCallback<Sharer.Result>() {
			        @Override
			        public void onSuccess(Sharer.Result result) {
			        	System.out.println("ON SUCCESS ");
			        	onDialogShareResult(0);
			        }

			        @Override
			        public void onCancel() {
			        	System.out.println("ON CANNCEL ");
			        	onDialogShareResult(1);
			        }

			        @Override
			        public void onError(FacebookException error) {
			        	System.out.println("ON ERROR "+error.getMessage());
			        	onDialogShareResult(1);
			        }
			    });
		requestDialog = new GameRequestDialog(activity);
		// Success reports the recipient count with error 0; cancel and error both report number 0
		// and error 1; type is 1 in every case. Each also shows a short toast.
		requestDialog.registerCallback(callbackManager,
		    new FacebookCallback<GameRequestDialog.Result>() {
		        public void onSuccess(GameRequestDialog.Result result) {
		        	 String id = result.getRequestId();
		  		    int size = result.getRequestRecipients().size();
		  		  System.out.println("REQUEST "+id+" "+result.getRequestRecipients().size());
		  		  Log.i("FACEBOOK UTIL ","RESPONSE REQUEST SEND SUCCESS ");
				JSONObject obj = new JSONObject();
				try {
				   // For three recipients the payload is {"number":3,"error":0,"type":1}.
				   obj.put("number",size);
					obj.put("error", 0);
					obj.put("type", 1);
				} catch (Exception e) {
				}
				nativeRequestResult(obj.toString());
				Toast.makeText(m_Activity.getApplicationContext(), "Yêu cầu đã được gửi",Toast.LENGTH_SHORT).show();
		        }
		        public void onCancel() 
		        {
		        	System.out.println("ON CANCEL SEND FACEBOOK ********** ");
		  		  Log.i("FACEBOOK UTIL ","RESPONSE REQUEST SEND CANCEL ");
					JSONObject obj = new JSONObject();
					try {
						obj.put("number",0);
						obj.put("error", 1);
						obj.put("type", 1);
					} catch (Exception e) {
					}
					nativeRequestResult(obj.toString());
					Toast.makeText(m_Activity.getApplicationContext(), "Yêu cầu đã bị hủy",Toast.LENGTH_SHORT).show();
				}
		        public void onError(FacebookException error) 
		        {
		        	Log.i("FACEBOOK UTIL ","RESPONSE REQUEST SEND ERROR ");
		        	System.out.println("ON ERROR SEND FACEBOOK ********** ");
		        	JSONObject obj = new JSONObject();
		     	try {
		     		obj.put("number",0);
						obj.put("error", 1);
						obj.put("type", 1);
					} catch (Exception e) {
					}
		     	Toast.makeText(m_Activity.getApplicationContext(), "Yêu cầu đã bị hủy",Toast.LENGTH_SHORT).show();
					nativeRequestResult(obj.toString());
				}
		        
		    });
		
	}


	
	public static void getAccessToken()
	{
		  // Asks only for the user_friends read permission; the result comes back later through
		  // the login callback registered in initSessionSocial.
		  LoginManager.getInstance().logInWithReadPermissions(m_Activity, Arrays.asList( "user_friends" ));
	}
	public static String callbackGetAccessToken()
	{
		// Besides reporting under "login_facebook", the token string is stored in accessTokenApp
		// and returned to the caller.
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		accessTokenApp = accessToken.getToken();
		System.out.println("ACCESS TOKEN ");
		Log.i("FACEBOOK UTIL ","ACCESSTOKEN ");
		JSONObject obj = new JSONObject();
		try {
			obj.put("error", 0);
			obj.put("access_token",accessTokenApp);
			HandleHelper.stopHandler("login_facebook",obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return accessToken.getToken();
	}

	public static void logout()
	{
		LoginManager.getInstance().logOut();
	}
	
	/**
	 * photoPath is a file path decoded into a bitmap before sharing.
	 */
	public static void openDialogSharePhoto(String photoPath)
	{
		// When the SDK cannot show a photo share dialog, the caller still gets an answer, with
		// error -1.
		if (ShareDialog.canShow(SharePhotoContent.class)) {
			  Bitmap image = null ;
			  try {
				   // Any exception while decoding or building the content is caught below and
				   // reported as -1 instead of opening the dialog.
				   image = BitmapFactory.decodeFile(photoPath);
				   SharePhoto photo = new SharePhoto.Builder()
				  .setBitmap(image)
				.build();
				SharePhotoContent content = new SharePhotoContent.Builder()
				  .addPhoto(photo)
				  .build();
				// The final result arrives later through the share callback registered at init.
				shareDialog.show(content);
				}
				catch(Exception e) 
				{
					System.out.println(e.toString());
					onDialogShareResult(-1);
				}
			}
			else
			{
				onDialogShareResult(-1);
			}
	}
	public static void onDialogShareResult(int error)
	{
		JSONObject obj = new JSONObject();
		try {
			obj.put("error", error);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		System.out.println("ONDIALOG RESULT "+error);
		HandleHelper.stopHandler("share_fb",obj.toString());
	}
	public static void getAppUsers()
	{
		// Uses the current token; the callback wraps the reply as {"error":0 or 1,"data":array}
		// and sends it under "getFriends".
		GraphRequest request = GraphRequest.newMyFriendsRequest(
		  AccessToken.getCurrentAccessToken(),
		  new GraphRequest.GraphJSONArrayCallback() {
		    @Override
		    public void onCompleted(JSONArray array, GraphResponse response) {
		    	 JSONObject json = new JSONObject();
			  		try {
			  			json.put("error",response.getError() == null ? 0 : 1);
			  			// If array is null, org.json's put removes the key, so "data" is then
			  			// absent rather than null.
			  			json.put("data", array);
			 		 } catch (JSONException exception) {
			  		}
			  		nativeReceiveAppUser(json.toString());
		    }
		  });
		Bundle parameters = new Bundle();
		// Asks for id, name and picture, up to 500 entries; the callback reads just this one
		// response.
		parameters.putString("fields", "id,name,picture");
		parameters.putString("limit", "500");
		request.setParameters(parameters);
		request.executeAsync();
	}
	public  static void sendInvite(String url , String message)
	{
		 // Only the message is placed in the request; the outcome reaches "request" through the
		 // requestDialog callback.
		 GameRequestContent content = new GameRequestContent.Builder()
         .setMessage(message)
         
         .build();
				requestDialog.show(content);
	}
	/**
	 * Delivers the friend list JSON to whatever waits on the "getFriends" key.
	 */
	public static void nativeReceiveAppUser(String jData)
	{
		HandleHelper.stopHandler("getFriends", jData);
	}
	public static native void nativeGetAccessToken(String accessToken);
	/**
	 * Single exit for game request results, used by all three request callbacks.
	 */
	public static void nativeRequestResult(String jData)
	{
		HandleHelper.stopHandler("request", jData);
	}
	public static native void nativeLoginFailed();
	/**
	 * Must be called from the activity's own onActivityResult after initSessionSocial, since
	 * callbackManager is created there and dispatches to the login, share and request callbacks.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

}
