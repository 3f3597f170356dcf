/*
 * Callback interface that hands a single boolean outcome to its implementer.
 */
package nari.mip.core.util;

public interface SecurityNetworkResult {
	public void onResult(boolean result);
}
