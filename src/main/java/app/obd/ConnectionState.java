/*
 * Four connection phases, with no transition logic defined here.
 */
package app.obd;

public enum ConnectionState {
  IDLE, CONNECTING, CONNECTED, ERROR
}
