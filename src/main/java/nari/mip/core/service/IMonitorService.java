/*
 * Declares monitoring operations opened and closed per token and system, plus queries of device
 * tracks, coordinates and job info, and track editing, all returning Strings. Most take an
 * instance id after the token; queryTrackCoords takes a device id instead, and transferTrack takes
 * both.
 */
package nari.mip.core.service;

public interface IMonitorService {
	public String openConnection(String token, String sysId);
	
	public String closeConnection(String token);

	public String queryTrackCoords(String token, String deviceId);
	
	public String queryCurrentCoords(String token, String instId);

	public String queryCoordsTime(String token, String instId);
	
	public String getJobInfo(String token, String instId);

	public String deleteHistoryTrack(String token, String instId,String c路况图);

	public String transferTrack(String token, String instId,String deviceId);

	public String editMssageForTest(String token);
	
}
