/*
 * Stand-in for the sign-in service's client, which no registry here serves: connect() always
 * reports a failed connection, with no resolution, to the registered listeners, so the app is
 * never signed in.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;

public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		private final GoogleApiClient client = new GoogleApiClient();

		public Builder(Context context) {
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			client.failedListeners.add(listener);
			return this;
		}

		public Builder addApi(Object api) {
			return this;
		}

		public Builder addScope(Object scope) {
			return this;
		}

		public GoogleApiClient build() {
			return client;
		}
	}

	private final ArrayList<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();

	public void connect() {
		for (OnConnectionFailedListener listener : failedListeners)
			listener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_FAILED));
	}

	public void disconnect() {
	}

	public boolean isConnected() {
		return false;
	}
}
