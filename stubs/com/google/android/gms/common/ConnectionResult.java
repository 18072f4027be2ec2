/*
 * Stand-in for the sign-in service's connection result, which no registry here serves.
 * It never carries a resolution.
 */
package com.google.android.gms.common;

public class ConnectionResult {

	public static final int SIGN_IN_FAILED = 17;

	private final int errorCode;

	public ConnectionResult(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public boolean hasResolution() {
		return false;
	}
}
