/*
 * Handles wakeful GCM intents on a worker thread: send errors are logged, deleted-message notices
 * are skipped, and ordinary data messages that carry a push id extra become a system notification.
 * Tapping that notification opens the tablet or smartphone activity with the id attached, and the
 * activity's checkPushMessage then opens it. The tablet test is the same three-part test used by
 * SGStartupPage and SGActivityMain, so a notification reaches the same activity type the launcher
 * would pick. Every normal exit ends in completeWakefulIntent.
 */
package com.telbero.android.push;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.telbero.android.app19088.R;
import com.telbero.android.lib.constants.SGConstants;
import com.telbero.android.view.SGActivitySmartphone;
import com.telbero.android.view.SGActivityTablet;

/**
 * Receives GCM intents from GcmBroadcastReceiver. For data messages carrying a "telbero" extra,
 * it posts a notification that opens the tablet or smartphone activity.
 */
public class GcmIntentService extends IntentService implements SGConstants {

	/**
	 * Looked up again for each data message just before use, so it is never read while unset.
	 */
	private NotificationManager notificationManager;
	private String logTag = this.getClass().getSimpleName();
	/**
	 * Recomputed for each data message and read only within that same call.
	 */
	private boolean isTablet;

	public GcmIntentService() {
		super("GcmIntentService");
	}


	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		String messageType = gcm.getMessageType(intent);

		if (!extras.isEmpty()) {
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
					.equals(messageType)) {
				Log.e(this.logTag, "PushMessageType : Error");
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
					.equals(messageType)) {
				// deleted messages are ignored
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
					.equals(messageType)) {
				// The mask keeps only the size bits; the size constants rise from small to xlarge,
				// so the >= LARGE test below accepts both large and xlarge.
				int screenSize = this.getResources().getConfiguration().screenLayout
						& Configuration.SCREENLAYOUT_SIZE_MASK;

				// All three conditions must hold; a large screen below API 11, or a build whose
				// isTabletApp resource is false, gets the smartphone activity.
				if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE
						&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
						&& this.getResources().getBoolean(R.bool.isTabletApp)) {
					this.isTablet = true;
				} else {
					this.isTablet = false;
				}

				this.notificationManager = (NotificationManager) this
						.getSystemService(Context.NOTIFICATION_SERVICE);

				// Messages without this extra get no notification, only the warning below.
				String notificationId = extras.getString("telbero");
				if( notificationId!=null ){
					String title = extras.getString("title");
					String text = extras.getString("text");

					Bundle b = new Bundle();
					b.putString("telbero", notificationId);

					Intent notificationIntent;

					if (isTablet) {
						notificationIntent = new Intent(this,
								SGActivityTablet.class);
					} else {
						notificationIntent = new Intent(this,
								SGActivitySmartphone.class);
					}

					// The id travels on to the activity, whose checkPushMessage reads it under the
					// same key.
					notificationIntent.putExtras(b);
					// If the target activity is already on top, it gets onNewIntent instead of a
					// new instance, and SGActivityMain.onNewIntent runs checkPushMessage for the
					// new id.
					notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);

					// Try to create a unique notification id with the notificationId string.
					// If 2 push messages from the same device contains the same push id, the old push message will replaced with the new.
					int uniqueId = notificationId.hashCode();

					// Using uniqueId as the request code keeps pending intents for different ids
					// apart. FLAG_UPDATE_CURRENT swaps in the latest extras for a matching one,
					// and FLAG_ONE_SHOT lets it fire only once.
					PendingIntent contentIntent = PendingIntent.getActivity(
							this, uniqueId, notificationIntent,
							PendingIntent.FLAG_ONE_SHOT
									| PendingIntent.FLAG_UPDATE_CURRENT);
					NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
							this)
							.setSmallIcon(R.drawable.telbero_icon)
							.setContentTitle(title)
							.setContentText(text).setDefaults(NotificationCompat.DEFAULT_ALL)
							.setAutoCancel(true);
					mBuilder.setContentIntent(contentIntent);
					// The tag and id both come from the push id, so a second message with the same
					// id replaces the visible notification instead of adding one.
					this.notificationManager.notify(notificationId, uniqueId,
							mBuilder.build());
				}else{
					Log.w(logTag, "can not perform sendNotificationTest() => notificationId is null.");
				}
			}
		}
		// Reached after every branch, including errors, deleted notices and messages without an
		// id.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}
	
}
