package com.brimetra.remotehost;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service that ServiceStarter starts; it is started, not bound.
 */
public class RemoteService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
