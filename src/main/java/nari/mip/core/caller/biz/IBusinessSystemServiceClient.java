/*
 * Contract for one business system's remote service. A system ID, and optionally a ready client,
 * are set first; after that, most methods forward one remote call and return its text.
 */
package nari.mip.core.caller.biz;

import org.codehaus.xfire.client.Client;

public interface IBusinessSystemServiceClient {
	public String getCurrentToken();
	
	public boolean validateUser(String userName, String md5Pwd);
	
	public String getMenuOfUser(String userName, String deviceID, String deviceType);
	
	public String batchGetPwdOfUsers(String arrUserName); 
	
	public String uploadData(String data, String tmplID, String deviceID, String userName);
	
	public String downloadData(String sql, String tableName);
	
	public String sendNotify(String notifyXml);

	public String callExtService(String methodName, Object[] params);
	
	public String forbidDevice(String device);
	
	public void setSystemID(String systemID);
	
	/**
	 * Supplying a prebuilt client skips lazy creation and the token fetch that comes with it.
	 */
	public void setWsClient(Client client);
	
	public String createMarker(String inputXml);
	
	public String deleteMarker(String inputXml);
}
