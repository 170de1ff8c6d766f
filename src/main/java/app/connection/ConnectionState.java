/*
 * Three connection states: CONNECTED, DISCONNECTED and NOTHING.
 */
package app.connection;

public enum ConnectionState {
	
	CONNECTED,
	DISCONNECTED,
	NOTHING;
}
