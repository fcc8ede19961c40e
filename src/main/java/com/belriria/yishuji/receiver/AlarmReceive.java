/*
 * Starts RunService on every broadcast this receiver gets, whatever the action.
 */
package com.belriria.yishuji.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belriria.yishuji.service.RunService;

public class AlarmReceive extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The received intent is not forwarded; the service gets a fresh explicit intent.
		Intent i = new Intent(context, RunService.class);
		context.startService(i);
	}

}
