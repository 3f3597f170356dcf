/*
 * Declares WebGIS operations: PSR coordinate lookup and location, spatial queries, point, line and
 * polygon buffer analysis, map connections per project, image settings, tile cache info, markers,
 * coordinate conversion and a generic service call. Every parameter and most results are Strings;
 * getWrapTile and getWrapMap return byte arrays instead.
 */
package nari.mip.core.service;

public interface IWebGISService {
	//根据PSR URI，返回位置信息
	public String getPSRCoordinates(String psr_uris);

	public String queryPSRByCircle(String circles);

	public String locatePSRByURI(String psr_uris);

	public String analyzePointBuffer(String caculations);

	public String analyzeLineBuffer(String caculations);

	public String analyzePolygonBuffer(String caculations);

	/**
	 * getMap, getConnection, closeConnection and getTileCacheInfo all key on a project id.
	 */
	public String getMap(String projectId);

	public String getConnection(String projectId);

	public String closeConnection(String projectId);

	/**
	 * Image size, image type and layers are each set from a single string argument.
	 */
	public String setImageSize(String imgSize);

	public String setImageType(String imgType);

	public String setLayers(String layers);

	public String getTileCacheInfo(String projectId);

	public String queryNearPSR(String quertyField);

	public String createMarker(String operation, String markerLocationInfoss);

	public String deleteMarker(String markerUris, String markerLocationInfoss);

	public String queryMarker(String markerLocationInfoss);

	//将图形终端给出的地理坐标序列，利用WebGIS系统转换为本地坐标系下的坐标或坐标图像序列。
	public String getLocalCoord(String coordInfos);

	/**
	 * Returns raw bytes for a map id rather than an encoded String.
	 */
	public byte[] getWrapTile(String mapId);

	public byte[] getWrapMap(String mapId);
	
	/**
	 * The service and method are named by strings, with params as a third string.
	 */
	public String callWebGISService(String serviceId, String method, String params);
}
