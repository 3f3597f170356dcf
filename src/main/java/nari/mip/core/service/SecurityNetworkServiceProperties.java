/*
 * Holds one integer key constant, NETWORK_STATUS, set to 1.
 */
package nari.mip.core.service;

public class SecurityNetworkServiceProperties
{
	public static final int NETWORK_STATUS = 1;
}
