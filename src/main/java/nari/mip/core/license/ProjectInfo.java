/*
 * Holds the licensed project's name and version code, filled from JSON. The name keeps its
 * placeholder default until fromJSON reads one. toJSON builds the JSON from the object itself.
 */
package nari.mip.core.license;

import nari.mip.core.platform.Platform;

import nariis.pi3000.framework.json.IJSONSerializable;
import nariis.pi3000.framework.json.JSONException;
import nariis.pi3000.framework.json.JSONObject;
import nariis.pi3000.framework.utility.StringCollection;
import nariis.pi3000.framework.utility.StringUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 项目信息
 *
 */
public final class ProjectInfo implements IJSONSerializable
{
	private static Log logger = LogFactory.getLog(ProjectInfo.class);
	/**
	 * 项目名称
	 */
	private String _name = "(试用版)";

	/**
	 * 获取项目名称
	 *
	 * @return
	 */
	public String getName()
	{
		return _name;
	}

	/**
	 * 版本代码
	 */
	private String _versionCode;

	/**
	 * 获取版本代码
	 *
	 * @return
	 */
	public String getVersionCode()
	{
		// An empty or missing version code is replaced by the running platform version and stored,
		// so later calls keep returning that stored value.
		if (StringUtil.isNullOrEmpty(_versionCode))
			_versionCode = Platform.getEnvironment().getPlatformVersion();

		return _versionCode;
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
			// Each key is applied only when present. A parse error is logged and leaves earlier
			// values in place, and an empty versionCode still falls back to the platform version
			// in the getter.
			if(json.has("name"))
				_name = json.getString("name");
			if(json.has("versionCode"))
				_versionCode = json.getString("versionCode");
		}
		catch (JSONException e)
		{
			if (logger.isErrorEnabled())
				logger.error(e);
		}
	}
}
// end class ProjectInfo
