package nari.mip.core.databus;

import nari.mip.core.vo.DeviceCurrentCoordVO;

import nariis.pi3000.framework.service.BusinessInvokeResult;

/**
 * 数据总线数据处理器接口
 *
 */
public interface IDataBusDataHandler
{
	/**
	 * 更新工作数据
	 *
	 * @param p_deviceID 设备ID
	 * @param p_userName 用户名称
	 * @param p_instID 实例ID
	 * @param p_groups 返回的数据
	 * @return 状态/消息
	 */
	public String updateJobData(String p_deviceID, String p_userName, String p_instID, String p_groups);

	/**
	 * 更新实时位置
	 *
	 * @param p_coordVO
	 * @return
	 */
	public String updateCurrentCoords(final DeviceCurrentCoordVO p_coordVO);

	/**
	 * 新增实时位置
	 *
	 * @param p_deviceID
	 * @param p_userName
	 * @return
	 */
	public String insertCurrentCoords(String p_deviceID, String p_userName);

	/**
	 * 新增轨迹位置
	 *
	 * @param p_coordVos
	 * @return
	 */
	public String insertTrackCoords(final DeviceCurrentCoordVO[] p_coordVos);

	/**
	 * 通过设备id和用户登录名删除设备轨迹位置信息
	 *
	 * @param p_deviceID
	 * 			设备id
	 * @param p_userLoginName
	 * 			用户登录名
	 * @return
	 */
	public String deleteCurrentCoords(String p_deviceID, String p_userLoginName);

	/**
	 * 检查设备和用户之间是否匹配。
	 *
	 * @param p_deviceID
	 *            设备id
	 * @param p_userLoginName
	 *            用户登录名
	 * @return true 匹配，false 不匹配
	 */
	public boolean checkDeviceUser(final String p_deviceID, final String p_userLoginName);

	/**
	 * 刷新缓存中的代理客户端
	 */
	public void refreshClientProxyCache();

	/**
	 * 解析从移动中心返回的执行结果
	 *
	 * @param p_result
	 * @return
	 */
	public BusinessInvokeResult parseInvokeResult(String p_result);
}
// end interface IDataBusDataHandler
