package com.dorvavo.magclonerbase.push.google;

import android.content.Context;
import android.os.AsyncTask;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.dorvavo.magclonerbase.R;
import com.dorvavo.magclonerbase.requests.AppRequests;
import com.dorvavo.magclonerreader.datamodel.v5.BaseJsonResponse;
import com.dorvavo.magclonerreader.preferences.MCPreferences;
import com.dorvavo.magclonerreader.utils.MCLog;

import java.io.IOException;
import java.sql.Timestamp;

/**
 * Keeps a GCM registration id, stored against an app version and an expiry, and registers again
 * when either one no longer matches.
 */
public class GooglePushSetup {

	private static final String TAG = "GooglePushSetup";

	/**
	 * how long we assume our registration lasts until we want to check if it's still valid
	 * - currently 7 days
	 */
	private static final long REGISTRATION_EXPIRY_TIME_MS = 604800000;

	private final Context mContext;
	private final AppRequests mAppRequests;
	private final MCPreferences mPreferences;
	private final GoogleCloudMessaging mGoogleCloudMessaging;


	public GooglePushSetup(Context context, AppRequests appRequests, MCPreferences preferences, GoogleCloudMessaging googleCloudMessaging) {
		this.mContext = context;
		this.mAppRequests = appRequests;
		this.mPreferences = preferences;
		this.mGoogleCloudMessaging = googleCloudMessaging;
	}

	/**
	 * Gets the current registration ID for application on GCM service, if there is one.
	 * It also checks if the appVersion has changed.
	 */
	private String getRegistrationId() {
		String registrationId = mPreferences.getRegistrationId();

		// An empty stored id means no registration, and the method returns before any version or
		// expiry check.
		if (registrationId.length() == 0) {
			MCLog.v(TAG, "Registration not found.");
			return "";
		}

		int appVersion = getAppVersion();
		int lastAppVersion = mPreferences.getLastGCMAppVersion();
		// A registration from another app version or an expired one is treated as missing.
		if (lastAppVersion != appVersion || isRegistrationExpired()) {
			MCLog.v(TAG, "App version changed or registration expired.");
			return "";
		}
		return registrationId;
	}

	private boolean isRegistrationExpired() {
		// checks if the information is not stale
		long expirationTime = mPreferences.getGCMRegistrationExpiry();
		// A missing expiry value compares as already expired only if the preferences default lies
		// in the past.
		return System.currentTimeMillis() > expirationTime;
	}

	/**
	 * Tells our App Server Api that we have successfully subscribed to push notifications and saves the regID with the
	 * current AppVersion.
	 *
	 * @param regId The registration ID for the app.
	 */
	private void setRegistrationId(final String regId) {
		mAppRequests.setPushNotificationId(regId, new Response.Listener<BaseJsonResponse>() {
			@Override
			public void onResponse(BaseJsonResponse response) {
				// The id, version and expiry are saved only after the server confirms success. A
				// failure saves nothing, so the next checkRegistration registers again.
				if (response != null && response.success) {
					int appVersion = getAppVersion();
					MCLog.v(TAG, "Saving regId on app version " + appVersion);
					mPreferences.setRegistrationId(regId);
					mPreferences.setLastGCMAppVersion(appVersion);
					// For example, a save at time T gives an expiry of T + 604800000 ms, which is
					// 7 days.
					long expiryTime = System.currentTimeMillis() + REGISTRATION_EXPIRY_TIME_MS;
					MCLog.v(TAG, "Setting registration expiry time to " + new Timestamp(expiryTime));
					mPreferences.setGCMRegistrationExpiry(expiryTime);

				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
	}

	public void checkRegistration(){
		String regid = getRegistrationId();

		if (regid.length() == 0){
			registerBackground();
		}
	}

	void registerBackground(){
		// GoogleCloudMessaging.register blocks on the network, so it runs off the main thread. The
		// result message goes unused and errors are swallowed.
		new AsyncTask<Void, Void, String>(){
			@Override
			protected String doInBackground(Void... params) {
				String msg = "";
				try {
					String senderId = mContext.getString(R.string.gcm_sender_id);
					String regid = mGoogleCloudMessaging.register(senderId);
					msg = "Device registered, registration id="+regid;
					// This is reached only when register did not throw; the server call that
					// follows is asynchronous.
					setRegistrationId(regid);
				} catch (IOException ex) {
					msg = "Error :" + ex.getMessage();
				} catch (SecurityException ex) {
					msg = "Error :" + ex.getMessage();
				} catch (IllegalStateException ex){
					msg = "Error :" + ex.getMessage();
				}
				return msg;
			}

		}.execute(null, null, null);
	}

	/**
	 * @return The app version the registration is stored against.
	 */
	private int getAppVersion() {
		// A fixed value, so a stored version only mismatches when this constant changes.
		return 2020082000;
	}

}
