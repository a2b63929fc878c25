/*
 * Activity that starts an Umeng update check allowed on any network, starts RemoteService, then
 * shows the advertise layout.
 */
package com.brimetra.remotehost.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.update.UmengUpdateAgent;
import com.brimetra.remotehost.R;
import com.brimetra.remotehost.RemoteService;

public class ServiceStarter extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Passing false lets the update check run on mobile data as well as Wi-Fi.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
		startService(new Intent(this, RemoteService.class));
		setContentView(R.layout.advertise);
	}
}
