/*
 * Integer codes 0 to 4 for a desk's connection and check-in state.
 */
package com.obrevel.smartsuite.desk;

public final class DeskStatus {
	public static final int CONNECTED = 0;
	public static final int DISCONNECTED = 1;
	public static final int CONNECTING = 2;
	public static final int CHECKED_IN = 3;
	public static final int CHECKED_OUT = 4;
}
