// Stand-in for the Play services ConnectionResult (not the real library): only the success code.
package com.google.android.gms.common;

public final class ConnectionResult {
	public static final int SUCCESS = 0;

	private ConnectionResult() {
	}
}
