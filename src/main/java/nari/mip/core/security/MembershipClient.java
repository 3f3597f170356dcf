/*
 * Exposes the current single sign-on state through one shared instance that forwards each query to
 * the platform's SSO service. Each getter asks the service for the value stored under one integer
 * key and turns any failure into null, so a caller cannot tell a missing value from a failed call.
 */
package nari.mip.core.security;

import android.os.RemoteException;

import nari.mip.core.Platform;
import nari.mip.core.service.SSOServiceProperties;

public class MembershipClient implements IMembership
{
	private static MembershipClient singleton = null;

	private MembershipClient()
	{
	}

	/**
	 * Creates the shared instance lazily; the second null check inside the lock stops two threads
	 * that both saw null from each building one.
	 */
	public static MembershipClient getInstance()
	{
		if (singleton == null)
			synchronized (MembershipClient.class)
			{
				if (singleton == null)
					singleton = new MembershipClient();
			}
		return singleton;
	}

	@Override
	public MembershipUser getCurrentUser()
	{
		try
		{
			// The service hands back the user as JSON text; a parse error in MembershipUser lands
			// in the catch below and also yields null.
			String json = Platform.getCurrent().getSSOService()
					.get(SSOServiceProperties.CURRENT_USER);
			if (json == null)
				return null;
			else
				return new MembershipUser(json);
		}
		catch (Exception ex)
		{
			return null;
		}
	}

	@Override
	public String getSystemID()
	{
		try
		{
			return Platform.getCurrent().getSSOService()
					.get(SSOServiceProperties.SYSTEM_ID);
		}
		catch (Exception ex)
		{
			return null;
		}
	}

	@Override
	public String getSystemName()
	{
		try
		{
			return Platform.getCurrent().getSSOService()
					.get(SSOServiceProperties.SYSTEM_NAME);
		}
		catch (Exception ex)
		{
			return null;
		}
	}

	@Override
	public String getToken()
	{
		try
		{
			return Platform.getCurrent().getSSOService()
					.get(SSOServiceProperties.TOKEN);
		}
		catch (Exception ex)
		{
			return null;
		}
	}

	@Override
	public boolean isAuthenticated()
	{
		boolean result = false;
		try
		{
			// Login is judged only by whether any SSOInfo exists; only RemoteException is caught
			// here, so other exceptions reach the caller.
			result = Platform.getCurrent().getSSOService().getSSOInfo() != null;
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}
		return result;
	}


}
