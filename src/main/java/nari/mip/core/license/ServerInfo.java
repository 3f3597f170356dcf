/*
 * Carries the server's MAC address for a license request; it is set through initMacAddress or by
 * fromJSON, and toJSON passes this object to the framework's JSONObject.
 */
package nari.mip.core.license;

import nariis.pi3000.framework.json.IJSONSerializable;
import nariis.pi3000.framework.json.JSONException;
import nariis.pi3000.framework.json.JSONObject;
import nariis.pi3000.framework.utility.StringCollection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 服务器信息
 *
 */
public final class ServerInfo implements IJSONSerializable
{
	private static Log logger = LogFactory.getLog(ServerInfo.class);

	/**
	 * 服务器MAC地址
	 */
	private String _macAddress;

	/**
	 * 获取服务器MAC地址
	 *
	 * @return
	 */
	public String getMacAddress()
	{
		return _macAddress;
	}

	/**
	 * 初始化服务器MAC地址
	 *
	 * @param p_macAddress
	 */
	public void initMacAddress(String p_macAddress)
	{
		_macAddress = p_macAddress;
	}

	@Override
	public JSONObject toJSON(StringCollection p_fieldLists)
	{
		return new JSONObject(this);
	}

	@Override
	public void fromJSON(String p_jsonString)
	{
		try
		{
			JSONObject json = new JSONObject(p_jsonString);
			// Without a macAddress key the current value is kept.
			if (json.has("macAddress"))
				_macAddress = json.getString("macAddress");
		}
		catch (JSONException e)
		{
			// Parse errors are logged and swallowed, leaving the address as it was.
			if (logger.isErrorEnabled())
				logger.error(e);
		}
	}
}
// end class ServerInfo
