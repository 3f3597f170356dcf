/*
 * Adds run limits to the fields read by Requisition; fromJSON lets the parent parse the same text
 * first, then reads the authorityLimits object if present.
 */
package nari.mip.core.license;

import nariis.pi3000.framework.json.JSONException;
import nariis.pi3000.framework.json.JSONObject;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * PI3000 Mobile平台证书（正式）<br/>
 *
 */
public final class License extends Requisition
{
	private static Log logger = LogFactory.getLog(License.class);
	/**
	 * 运行极限。
	 */
	private AuthorityLimits _authorityLimits = new AuthorityLimits();

	/**
	 * 获取运行极限。
	 * @return
	 */
	public AuthorityLimits getAuthorityLimits()
	{
		return _authorityLimits;
	}

	/*
	 * (non-Javadoc)
	 * @see nari.mip.core.license.Requisition#fromJSON(java.lang.String)
	 */
	@Override
	public void fromJSON(String p_jsonString)
	{
		try
		{
			super.fromJSON(p_jsonString);
			JSONObject json = new JSONObject(p_jsonString);
			
			// Without the key the previous AuthorityLimits object is kept. With it, a fresh object
			// is filled, so limits absent from the nested object fall back to 15 sessions and 5
			// threads rather than to earlier values.
			if(json.has("authorityLimits")){
				_authorityLimits = new AuthorityLimits();
				_authorityLimits.fromJSON(json.getJSONObject("authorityLimits").toString());
			}
		}
		catch (JSONException e)
		{
			if (logger.isErrorEnabled())
				logger.error(e);
		}
	}
}
// end class License
