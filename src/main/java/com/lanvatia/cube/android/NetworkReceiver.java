/*
 * Listens for connectivity-change broadcasts and tells one registered listener which kind of
 * network is now active. onReceive reads the active network from ConnectivityManager and maps it
 * to WIFI or MOBILE only when that network is connected or connecting. When there is no active
 * network it reports UNKNOWN. Other network types and other states produce no callback. The
 * listener is set through setNetworkListener before broadcasts arrive; with no listener every
 * broadcast is only logged.
 */
package com.lanvatia.cube.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/** 
* @ClassName:   NetworkReceiver   
* @Description: 网络状态监听  
*/
public final class NetworkReceiver extends BroadcastReceiver {

	private static final String TAG = "ConnectivityReceiver";
	/**
	 * Intent action this receiver acts on; any other action is logged and otherwise ignored.
	 */
	public static final String ACTION_CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
	
	public interface OnNetworkChangeListener {
		void onNetworkChanged(NetworkType type);
	}
	
	public static enum NetworkType {
		WIFI, MOBILE, UNKNOWN
	}
	
	public NetworkReceiver() {
	}
	
	/**
	 * Single callback target; a later setNetworkListener call replaces the previous listener
	 * rather than adding to it.
	 */
	private OnNetworkChangeListener networkListener;
	
	public void setNetworkListener(OnNetworkChangeListener listener) {
		networkListener = listener;
	}
	
	@Override
	protected final Object clone() throws CloneNotSupportedException {
		// Cloning is refused, so a copy can never share the listener.
		throw new CloneNotSupportedException();
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, "onReceive context->" + context + " intent->" + intent);
		
		if (ACTION_CONNECTIVITY_CHANGE.equals(intent.getAction())) {
			ConnectivityManager conManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Only the currently active network is inspected, not every interface, so with both
			// radios up only one type is reported.
			NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
			if (null != networkInfo) {
				// A mobile or Wi-Fi network in a state other than connected or connecting falls
				// through here with no callback.
				if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					if (networkInfo.getState() == NetworkInfo.State.CONNECTED
							|| networkInfo.getState() == NetworkInfo.State.CONNECTING) {
						if (null != networkListener) {
							networkListener.onNetworkChanged(NetworkType.MOBILE);
						}
					}
				} else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					if (networkInfo.getState() == NetworkInfo.State.CONNECTED
							|| networkInfo.getState() == NetworkInfo.State.CONNECTING) {
						if (null != networkListener) {
							networkListener.onNetworkChanged(NetworkType.WIFI);
						}
					}
				}
			} else {
				// A null active network means nothing is connected, which is reported as UNKNOWN
				// rather than being skipped.
				if (null != networkListener) {
					networkListener.onNetworkChanged(NetworkType.UNKNOWN);
				}
			}
		}
	}

}
