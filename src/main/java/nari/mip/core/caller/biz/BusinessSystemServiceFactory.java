/*
 * Hands out one business system web service client per system ID. Clients are cached in a static
 * concurrent map whose keys are lower-cased, so IDs that differ only in case share one client.
 */
package nari.mip.core.caller.biz;

import java.util.concurrent.ConcurrentHashMap;

public class BusinessSystemServiceFactory {
	private static ConcurrentHashMap<String, IBusinessSystemServiceClient> clients = 
		new ConcurrentHashMap<String, IBusinessSystemServiceClient>();
	private BusinessSystemServiceFactory(){}
	
	public static IBusinessSystemServiceClient getBusinessSystemServiceClient(String systemID){
		String lowerSysID = systemID.toLowerCase();
		if(clients.containsKey(lowerSysID)){
			return clients.get(lowerSysID);
		}
		IBusinessSystemServiceClient client = new BusinessSystemWebServiceClient();
		client.setSystemID(systemID);
		clients.put(lowerSysID, client);
		return client;
	}
	
	public static void unregisterClient(String systemID){
		clients.remove(systemID.toLowerCase());
	}
	
	public static void registerClient(String systemID){
		IBusinessSystemServiceClient client = new BusinessSystemWebServiceClient();
		client.setSystemID(systemID);
		clients.put(systemID.toLowerCase(), client);
	}
	
	/**
	 * After this, later lookups build fresh clients, which reconnect and fetch a new token.
	 */
	public static void refresh(){clients.clear();}
}
