/*
 * Holds the two run limits granted by a license, session count and thread-pool size. Their
 * defaults of 15 and 5 stay in force until fromJSON reads a value. toJSON builds the JSON from the
 * object itself and does not use the field list.
 */
package nari.mip.core.license;

import nariis.pi3000.framework.json.IJSONSerializable;
import nariis.pi3000.framework.json.JSONException;
import nariis.pi3000.framework.json.JSONObject;
import nariis.pi3000.framework.utility.StringCollection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 运行极限
 *
 */
public final class AuthorityLimits implements IJSONSerializable
{
	private static Log logger = LogFactory.getLog(AuthorityLimits.class);

	/**
	 * 最大会话数
	 */
	private int _maxSessionCount = 15;

	/**
	 * 最大会话数
	 *
	 * @return
	 */
	public int getMaxSessionCount()
	{
		return _maxSessionCount;
	}

	/**
	 * 获取最大线程池大小。
	 */
	private int _maxThreadPoolSize = 5;

	/**
	 * 获取最大线程池大小。
	 *
	 * @return
	 */
	public int getMaxThreadPoolSize()
	{
		return _maxThreadPoolSize;
	}

	/*
	 * (non-Javadoc)
	 * @see nariis.pi3000.framework.json.IJSONSerializable#toJSON(nariis.pi3000.framework.utility.StringCollection)
	 */
	@Override
	public JSONObject toJSON(StringCollection p_fieldLists)
	{
		return new JSONObject(this);
	}

	/*
	 * (non-Javadoc)
	 * @see nariis.pi3000.framework.json.IJSONSerializable#fromJSON(java.lang.String)
	 */
	@Override
	public void fromJSON(String p_jsonString)
	{
		try
		{
			JSONObject json = new JSONObject(p_jsonString);
			// Only keys that are present are applied, so {"maxSessionCount":30} gives 30 sessions
			// while the pool size stays 5.
			if (json.has("maxSessionCount"))
				_maxSessionCount = json.getInt("maxSessionCount");
			if (json.has("maxThreadPoolSize"))
				_maxThreadPoolSize = json.getInt("maxThreadPoolSize");
		}
		catch (JSONException e)
		{
			// On a parse error the limits keep whatever was set before the error, which may be a
			// new session count with the old pool size.
			if (logger.isErrorEnabled())
				logger.error(e);
		}
	}
}
// end class AuthorityLimits
