/*
 * Declares business-system operations for connections, job package instances, prefetch data
 * packages, devices and user-system-device links, and inherits message sending from
 * IMessageService. Every method returns its result as a String. Every operation except
 * selectDeviceInfo takes a token as its first argument.
 */
package nari.mip.core.service;

public interface IBusinessSystemService extends IMessageService{
	/**
	 * Opening takes a system id as well as the token; the matching closeConnection takes the token
	 * alone.
	 */
	public String openConnection(String token, String sysId);
	
	public String closeConnection(String token);
	
	//创建作业包实例接口
	public String createJobPackageInstance(String token, String sysId, String name, String templateId, String params, String initParams);

	//发布作业包接口
	public String createPublishJobPackageInstance(String token, String sysId, String name, String templateId, String params, String initParams);

	//更新作业包实例接口
	public String updateJobPackageInstance(String token, String instId, String operation, String params);

	/**
	 * Unlike updateJobPackageInstance, this passes only a new name, with no operation or params
	 * argument.
	 */
	public String updateJobPackageInstanceName(String token, String instId, String name);
	
	//添加附件
	public String setJbkInstanceAttachments(String token, String instId ,String attachments);

	/**
	 * The state is passed as a String, not as a number or enum, so callers send its text form.
	 */
	public String setJobPackageInstanceState(String token, String pInstanceId, String pState);
	
	//删除作业包实例接口
	public String deleteJobPackageInstance(String token, String instId);

	//删除作业包附件接口
	public String deleteAttachments(String token, String attachmentIds);
	
	//批量删除作业包实例接口
	public String batchDeleteJobPackageInstance(String token, String insts);

	//发布作业包
	public String publishJobPackage(String token, String instId);
	
	//创建离线数据包接口
	public String createPrefetchJobPackageInstance(String token, String name, String cols, String sqls);
	
	//重做作业包接口
	public String rebuildPrefetchJobPackageInstance(String token, String prefetchName, String prefetchId);
	
	//查询离线数据包状态
	public String queryPrefetchJobPackageInstance(String token, String Name);

	/**
	 * Looks up a prefetch instance by id, while the query and delete calls for prefetch packages
	 * take a name instead.
	 */
	public String getPrefetchJobPackageInstance(String token, String instId);
	
	//删除离线数据包接口
	public String deletePrefetchJobPackageInstance(String token, String Name);
	//查询作业包状态接口
	public String queryJobPackageState(String token, String instId);
	
	//批量查询作业包状态
	public String batchQueryJobPackageState(String token , String instIds);

	/**
	 * Takes the instance id; the IClientService method of the same name returns void instead of a
	 * String.
	 */
	public String cancelJobPackage(String token, String pInstanceId);
	
	/**
	 * Takes only the instance id; syncJobPackageOwner adds a device id to the same kind of call.
	 */
	public String syncJobPackage(String token, String instId);
	
	public String syncJobPackageOwner(String token, String instId, String deviceId);

	public String forbidDevice(String token, String deviceId);
	//添加用户-设备关联关系
	public String addUserDevice(String token, String userID, String deviceId);
	
	//添加用户-系统关联关系
	public String addUserSystem(String token, String userID, String sysId);
	
	//注册设备
	public String registerDevice(String token, String deviceId, String deviceName, int deviceType, int possessor, String usage);

	//修改设备
	public String updateDevice(String token, String deviceId, String deviceName, int deviceType, int possessor, String usage);

		
	/**
	 * Takes no user id, unlike removeUserDevice, which names both the user and the device.
	 */
	public String removeDevice(String token, String deviceId);
	
	/**
	 * The only operation here without a token; results are paged by index and size and narrowed by
	 * a field-filter string.
	 */
	public String selectDeviceInfo(int pageIndex, int pageSize, String fieldFilter);

	/**
	 * Fetches one device's details by id, while selectDeviceInfo pages over many devices.
	 */
	public String getDeviceInfo(String token, String deviceId);

	//删除用户-设备关联关系
	public String removeUserDevice(String token, String userID, String deviceId);
	
	//删除用户-系统关联关系
	public String removeUserSystem(String token, String userID, String sysId);
	
	//更新用户-设备关联关系
	public String updateUserDevice(String token, String userID, String oldDeviceId, String newDeviceId);
	
	//更新用户-系统关联关系
	public String updateUserSystem(String token, String userID, String oldSysId, String newSysId);
	
	//查询所有业务系统
	public String selectAllSystems(String token);
	
	//获取用户有权限的系统列表
	public String getSyssOfUser(String token, String userID);
	
	//获取系统下用户列表
	public String getUsersOfSys(String token, String sysId);
	
	//获取用户下设备列表
	public String getDevsOfUser(String token, String userID);
	
	//获取设备关联的用户列表
	public String getUsersOfDev(String token, String deviceId);
}
