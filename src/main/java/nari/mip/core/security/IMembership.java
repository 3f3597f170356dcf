/*
 * Declares read-only access to the system identity, token, signed-in user and login state.
 */
package nari.mip.core.security;

public interface IMembership
{
	String getSystemID();
	String getSystemName();
	String getToken();
	MembershipUser getCurrentUser();
	boolean isAuthenticated();
}
