/*
 * Callback reporting whether a secure gateway connection attempt succeeded, along with a message.
 */
package nari.mip.core.gate;

public interface SgConnectListener {

	public void callback(boolean isSuccess, String Message);
}
