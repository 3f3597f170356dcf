/*
 * Declares the client-facing service: user validation and menus, job package creation, state and
 * publishing, job templates, platform and app versions, online data queries, device coordinate
 * uploads and prefetch job instances. It extends IWebGISService, so implementers must also supply
 * every map operation. Its createJobPackageInstance and createPublishJobPackageInstance take name
 * before sysId, the reverse of the same-named methods in IBusinessSystemService, and take a
 * bCreateOnly flag instead of initParams.
 */
package nari.mip.core.service;

import nari.mip.core.vo.AppVersionVO;
import nari.mip.core.vo.BusinessSystemVO;
import nari.mip.core.vo.DeviceCurrentCoordVO;
import nari.mip.core.vo.JobTemplateVO;
import nari.mip.core.vo.OnlineAttachmentVO;
import nari.mip.core.vo.OnlineDataTableVO;
import nari.mip.core.vo.PlatformVersionVO;
import nari.mip.core.vo.PrefetchJobInstVO;

public interface IClientService extends IWebGISService {
  /**
   * Looks up users by device id alone, without a token.
   */
  public String getUsersByDeviceId(String pDeviceID);
  
  /**
   * Takes no token, unlike the menu and package-list calls; the password and device id travel with
   * the user id.
   */
  public String validateUser(String pUserID,String pPW,String pDeviceID);

  public String getTime();
  
  /**
   * Takes only a token; no user id is passed.
   */
  public String getMenuOfUser(String pToken);

  public String getJobPackageList(String token, String dataProjection);
  
  //检查是否有版本更新
  public String[] queryJobPackagesAvailability(String[] instIds);

  public String downloadData(String token, String sysId, String params);
  
  //终端回调实体服务接口
  public String callExtService(String serviceID, String method,Object[] params);
  
  /**
   * Returns value objects rather than Strings.
   */
  public BusinessSystemVO[] getAllSystems();
  
  public BusinessSystemVO getBusinessSystem(String sysId);

  public JobTemplateVO getJobTemplate(String tmpltId);

  public JobTemplateVO createJobTemplate(JobTemplateVO template);
  
  public JobTemplateVO updateJobTemplate(JobTemplateVO template);

  /**
   * Returns a String rather than a template, and its flag chooses whether an existing template is
   * overwritten.
   */
  public String importJobTemplate(JobTemplateVO template, boolean bOverWriteIfExist);

  public void deleteJobTemplate(String tmpltId);
  
  //根据业务系统查询工作模板
  public JobTemplateVO[] selectJobTemplatesOfSystem(String sysID);
  
  //创建作业包实例接口
  public String createJobPackageInstance(String token, String name, String sysId, String tmpltId, String params,boolean bCreateOnly);

  //发布作业包接口
  public String createPublishJobPackageInstance(String token, String name, String sysId, String tmpltId, String params,boolean bCreateOnly);

  //查询作业包状态接口
  public String queryJobPackageState(String instId);
  
  //撤销作业包接口
  public void cancelJobPackage(String pToken,String instId);

  //发布作业包
  public void publishJobPackage(String instId);
  
  //删除作业包实例接口
  public String deleteJobPackageInstance(String instId);

  //获取最新系统版本信息
  public PlatformVersionVO getLatestPlatformVersion();
  
  //获取应用当前版本信息
  public AppVersionVO getCurrentAppVersion(String deviceType);
  
  //获取系统当前版本信息
  public PlatformVersionVO getCurrentPlatformVersion(String deviceType);
  
  //删除系统版本信息
  public void deletePlatformVersion(String platformId);
  
  //删除程序版本信息
  public void deleteAppVersion(String appId);
  
  //设置当前使用的程序版本
  public void setCurrentAppVersion(String appId);
  
  //设置当前使用的系统版本
  public void setCurrentPlatformVersion(String platformId);
  
  //取消当前使用的程序版本
  public void cancelCurrentAppVersion(String deviceType);
  
  //取消当前使用的系统版本
  public void cancelCurrentPlatformVersion(String deviceType);
  
  //获取所有系统版本信息
  public PlatformVersionVO[] selectPlatformVersion();

  //获取所有程序版本信息
  public AppVersionVO[] selectAppVersion(String deviceType);

  //根据业务系统查询数据信息
  public String executeQuery(String querySQL);

  //在线请求服务接口
  public String queryBySysID(String sysId, String datas);

  //在线表同步服务接口
  public String[] getOnlineDataTable(OnlineDataTableVO[] pDataTables);

  //在线附件同步服务接口
  public String getOnlineAttachments(OnlineAttachmentVO[] pOnlineAttachments);
  
  /**
   * Returns void and takes every tracking detail, including the device type, as a String.
   */
  public void registerMonitoring(String token, String sysId, String deviceId, String deviceType, String usesDeviceId, String trackInfo);
  
  /**
   * Sends one coordinate record; uploadTrackCoords takes an array of the same type for a whole
   * track.
   */
  public void uploadCurrentCoords(DeviceCurrentCoordVO deviceCurrentCoord);
  
  public void uploadTrackCoords(DeviceCurrentCoordVO[] deviceCurrentCoords);
  
  /**
   * Keyed only by token, this returns an array of current-coordinate records.
   */
  public DeviceCurrentCoordVO[] selectCroupsCoords(String token);
  
  /**
   * Create, rename and save-params each return the resulting PrefetchJobInstVO.
   */
  public PrefetchJobInstVO createPrefetchJobInst(PrefetchJobInstVO inst);

  public PrefetchJobInstVO renamePrefetchJobInst(String instId, String name);

  public PrefetchJobInstVO savePrefetchJobInstParams(String instId, String params);
  
  /**
   * Takes an array of instance ids, so several instances are handled in one call, and returns
   * nothing.
   */
  public void rebuildPrefetchJobInst(String[] instIds);
  
  public void deletePrefetchJobInst(String[] instIds);

  public String getPrefetchJobInstParams(String instId);
  
  /**
   * Filters prefetch instances by a state string.
   */
  public PrefetchJobInstVO[] queryPrefetchJobInst(String state);

  /**
   * The isForce flag is passed with the instance; the result is a String, not a value object.
   */
  public String importPrefetchJobInst(PrefetchJobInstVO pPrefetchJobInst,boolean isForce);
  
  public String queryPrefetchJobInstState(String instId );
}
