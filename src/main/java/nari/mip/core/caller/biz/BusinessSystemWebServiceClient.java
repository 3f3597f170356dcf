/*
 * Calls a business system's web service methods, with one instance per system ID. The underlying
 * client is created lazily from the system's stored configuration and timeout, and creating it
 * also opens a connection to get an access token. Almost every call passes that token as its last
 * argument. If the service answers with the invalid-token error code, the client fetches a new
 * token, puts it in the last slot and repeats the call once. Results arrive as strings parsed into
 * a BusinessInvokeResult, and failures are rethrown as MWRuntimeException.
 */
package nari.mip.core.caller.biz;

import nari.mip.core.configuration.BusinessSystemConfigurationParser;
import nari.mip.core.dalc.BusinessSystemDALC;
import nari.mip.core.model.BusinessSystem;
import nari.mip.core.support.ErrorCode;
import nari.mip.core.util.DataEncryption;
import nari.mip.core.util.MobileUtil;

import nariis.pi3000.framework.exception.MWRuntimeException;
import nariis.pi3000.framework.service.BusinessInvokeResult;
import nariis.pi3000.framework.utility.EncrpytionUtil;
import nariis.pi3000.framework.utility.StringUtil;

import org.codehaus.xfire.client.Client;

/** 业务系统Web服务客户端
 * 1. getMenuOfUser
 * 2. batchGetPwdOfUsers
 * 3. sendNotify
 * 4. validate
 * 5. uploadData
 * 6. downloadData
 * 7. getCurrentToken
 * 8. forbidDevice
 **/
public class BusinessSystemWebServiceClient implements IBusinessSystemServiceClient {
	private String systemID;
	private Client wsClient = null;
	private String token = null;
	
	
	public Client getWsClient() {
		return wsClient;
	}

	public void setWsClient(Client wsClient) {
		this.wsClient = wsClient;
	}

	private Client getWebServiceClient() throws Exception{
		if(wsClient == null){
			BusinessSystem sys = new BusinessSystemDALC().getSystem(systemID);
			if(sys == null){
				throw new MWRuntimeException("未配置[" + systemID + "]，无法调用目标服务。");
			}
			// wsClient must be assigned before getToken runs, because getToken calls
			// getWebServiceClient again and would otherwise create a client a second time.
			wsClient = MobileUtil.getWebServiceClient(sys.getWsdlUrl());
			wsClient.setProperty(
					"http.timeout", 
					String.valueOf(
							BusinessSystemConfigurationParser.getWebServiceTimeout(
									systemID)));
			getToken(sys.getWsUserName(), sys.getWsPwd());
		}
		return wsClient;
	}

	private void getToken(String userName,String pi3000pwd) {
		try {
			// The stored password is decrypted first, then sent as its MD5 digest to
			// openConnection along with the user name.
			String pwd = EncrpytionUtil.decryptString(pi3000pwd);
			String md5Pwd = EncrpytionUtil.str2MD5(pwd);
			Object[] results = getWebServiceClient().invoke("openConnection", new Object[]{userName,md5Pwd});
			BusinessInvokeResult re = MobileUtil.parseServiceInvokeResult((String)results[0]);
			token = null;
			if(re.isSuccessful()) token = (String)re.getResultValue();
			else{
				throw new MWRuntimeException("无法获取[" + systemID + "]的访问令牌。");
			}
		} catch (Exception e) {
			token = null;
			throw new MWRuntimeException("获取[" + systemID + "]的访问令牌出错 : " + e.getMessage());
		}
	}
	
	private void getToken(){
		BusinessSystem sys = new BusinessSystemDALC().getSystem(systemID);
		if(sys == null){
			throw new MWRuntimeException("未配置[" + systemID + "]，无法调用目标服务!");
		}
		getToken(sys.getWsUserName(), sys.getWsPwd());
	}

	private String invokeWebService(Object[] params, String p_methodName) {
		try {
			Client wsClient = getWebServiceClient();
			Object[] results = wsClient.invoke(p_methodName, params);
			BusinessInvokeResult result = MobileUtil.parseServiceInvokeResult((String)results[0]);
			// Only the invalid-token error triggers the single retry. Any other unsuccessful
			// result is still returned as the raw string.
			if (!result.isSuccessful() && 
					StringUtil.equals(result.getErrorCode(), String.valueOf(ErrorCode.INVALIDATE_TOKEN))){
				token = null;
				getToken();
				// The retry assumes the token is the last parameter, and it changes the caller's
				// array in place.
				if(params.length > 0) params[params.length-1] = token;
				results = wsClient.invoke(p_methodName, params);
			}
			
			return (String)results[0];
		} catch (Exception e) {
			throw new MWRuntimeException(e);
		}
	}

	private BusinessInvokeResult invokeWebService(String p_methodName, Object[] params) {
		try {
			Client wsClient = getWebServiceClient();
			Object[] results = wsClient.invoke(p_methodName, params);
			BusinessInvokeResult result = MobileUtil.parseServiceInvokeResult((String)results[0]);
			if (!result.isSuccessful() && 
					StringUtil.equals(result.getErrorCode(), String.valueOf(ErrorCode.INVALIDATE_TOKEN))){
				token = null;
				getToken();
				if(params.length > 0) params[params.length-1] = token;
				results = wsClient.invoke(p_methodName, params);
				// The old result is cleared and replaced by the parsed retry result, which is
				// returned even if it also failed.
				result.clear();
				result = MobileUtil.parseServiceInvokeResult((String)results[0]);
			}
			
			return result;
		} catch (Exception e) {
			// The error message names the system and the method. The original exception is
			// included only as text, not as the cause.
			throw new MWRuntimeException(
					String.format(
							"调用业务系统[%s]的[%s]方法出错：\n%s", 
							this.systemID, 
							p_methodName,
							e.toString()));
		}
	}

	@Override
	public String downloadData(String p_sql, String p_tableName) {
		String sql = p_sql; 
		if(BusinessSystemConfigurationParser.isSQLEncryption(systemID)){
			// When SQL encryption is configured for the system, the SQL is AES-encrypted with the
			// current token. A refreshed token therefore needs the SQL re-encrypted below.
			sql = DataEncryption.encryptByAES128(p_sql, getCurrentToken());
		}
		
		try {
			Client wsClient = getWebServiceClient();
			Object[] results = wsClient.invoke("downloadData", 
					new Object[]{sql, p_tableName, token});
			BusinessInvokeResult result = MobileUtil.parseServiceInvokeResult((String)results[0]);
			if (!result.isSuccessful() && 
					StringUtil.equals(result.getErrorCode(), String.valueOf(ErrorCode.INVALIDATE_TOKEN))){
				token = null;
				getToken();
				if(BusinessSystemConfigurationParser.isSQLEncryption(systemID)){
					sql = DataEncryption.encryptByAES128(p_sql, token);
				}
				results = wsClient.invoke("downloadData", 
						new Object[]{sql, p_tableName, token});
			}
			
			return (String)results[0];
		} catch (Exception e) {
			throw new MWRuntimeException(e);
		}
	}

	@Override
	public boolean validateUser(String userName, String md5Pwd) {
		// The array takes token's value when it is built, before invokeWebService may create the
		// client and fetch a token. A missing or stale token is therefore replaced only on the
		// retry path.
		BusinessInvokeResult result = invokeWebService("validateUser", 
				new Object[]{userName, md5Pwd, token});
		return result.isSuccessful();
	}

	@Override
	public String getMenuOfUser(String p_userName, String p_deviceID,
			String p_deviceType) {
		BusinessInvokeResult result = invokeWebService("getMenuOfUser", 
				new Object[]{p_userName, p_deviceType, p_deviceID, token});
		return (String)result.getResultValue();
	}

	@Override
	public String batchGetPwdOfUsers(String arrUserName) {
		BusinessInvokeResult result = invokeWebService("batchGetPwdOfUsers", 
				new Object[]{arrUserName, token});
		return (String)result.getResultValue();
	}

	@Override
	public String sendNotify(String notifyXml) {
		BusinessInvokeResult result = invokeWebService("sendNotify", 
				new Object[]{notifyXml, token});
		return (String)result.getResultValue();
	}

	@Override
	public String uploadData(String p_data, String p_tmplID,
			String p_deviceID, String p_userName) {
		// A null device ID or user name is sent as "mas". This call returns the raw result string
		// without checking for success.
		return invokeWebService(new Object[]{p_data, p_tmplID, 
				p_deviceID == null ? "mas" : p_deviceID, 
				p_userName == null ? "mas" : p_userName, token},
				"uploadData");
	}

	@Override
	public String forbidDevice(String pDevice) {
		BusinessInvokeResult result = invokeWebService("forbidDevice", 
				new Object[]{pDevice, token});
		return (String)result.getResultValue();
	}

	@Override
	public void setSystemID(String sysID) {
		systemID = sysID;
	}

	@Override
	public String createMarker(String pInputXML) {
		BusinessInvokeResult result = invokeWebService("createMarker", 
				new Object[]{pInputXML, token});
		return (String)result.getResultValue();
	}

	@Override
	public String deleteMarker(String pInputXML) {
		BusinessInvokeResult result = invokeWebService("deleteMarker", 
				new Object[]{pInputXML, token});
		return (String)result.getResultValue();
	}

	@Override
	public String callExtService(String p_methodName, Object[] p_params) {
		// Unlike the other wrappers, this one throws with the service's hint when the result is
		// unsuccessful. p_params must end with the token slot for the retry to work.
		BusinessInvokeResult result = invokeWebService(p_methodName, p_params);
		if(result.isSuccessful())
			return (String)result.getResultValue();
		else
			throw new MWRuntimeException(result.getResultHint());
	}

	@Override
	public String getCurrentToken() {
		if(token == null){
			getToken();
		}
		return token;
	}
}
