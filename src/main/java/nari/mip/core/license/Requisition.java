/*
 * Holds a license request: project and server details, a creation time, an expiry time and a
 * signature. The creation time defaults to the moment of construction, cut from Timestamp text to
 * its first 19 characters, so text ending in .123 becomes yyyy-mm-dd hh:mm:ss. toJSON hands this
 * object to the framework's JSONObject. fromJSON fills the fields back from JSON text and passes
 * the nested project and server objects to their own fromJSON.
 */
package nari.mip.core.license;

import java.sql.Timestamp;

import nariis.pi3000.framework.json.IJSONSerializable;
import nariis.pi3000.framework.json.JSONException;
import nariis.pi3000.framework.json.JSONObject;
import nariis.pi3000.framework.utility.StringCollection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * PI3000 Mobile平台证书申请书<br/>
 *
 */
public class Requisition implements IJSONSerializable
{
	private static Log logger = LogFactory.getLog(Requisition.class);

	/**
	 * 项目信息。
	 */
	private ProjectInfo _project = new ProjectInfo();

	/**
	 * 服务器信息。
	 */
	private ServerInfo _server = new ServerInfo();

	/**
	 * 创建时间（yyyy-mm-dd hh:mm:ss）。
	 */
	private String _createTime = new Timestamp(System.currentTimeMillis()).toString().substring(0, 19);

	/**
	 * 有效时间（yyyy-mm-dd hh:mm:ss）。
	 */
	private String _expiryTime;

	/**
	 * 签名。
	 */
	private String _sign;

	public ProjectInfo getProject()
	{
		return _project;
	}

	public ServerInfo getServer()
	{
		return _server;
	}

	public String getCreateTime()
	{
		return _createTime;
	}

	public String getExpiryTime()
	{
		return _expiryTime;
	}

	public String getSign()
	{
		return _sign;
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
			// Each key is optional: a missing key leaves the current value, so a document without
			// createTime keeps the construction time and one without sign leaves it null.
			if (json.has("project"))
				_project.fromJSON(json.getJSONObject("project").toString());
			if (json.has("server"))
				_server.fromJSON(json.getJSONObject("server").toString());
			if (json.has("createTime"))
				_createTime = json.getString("createTime");
			if (json.has("expiryTime"))
				_expiryTime = json.getString("expiryTime");
			if (json.has("sign"))
				_sign = json.getString("sign");
		}
		catch (JSONException e)
		{
			// Bad JSON is only logged; fields read before the failure keep their new values, so
			// the object can end up partly filled.
			if (logger.isErrorEnabled())
				logger.error(e);
		}
	}
}
// end class Requisition
