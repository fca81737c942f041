// Stand-in for Firebase's FirebaseMessagingService: only the members this app calls; own code
// written from the app's callers, not the library's source. Nothing here receives messages; a
// caller hands a RemoteMessage to onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
}
