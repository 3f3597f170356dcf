/*
 * Holds per-thread request context (token, system id, device id, device type and user name) in
 * static InheritableThreadLocal fields, so code on the same thread can read values set earlier
 * without passing them along. A thread created after a value is set starts with the parent's
 * value, and later changes in either thread are not shared. Values remain until overwritten or
 * until clear runs.
 */
package nari.mip.core.support;

public class MobileClientContext
{
  //当前线程（及其子线程）的Token
  private static InheritableThreadLocal<String> tlToken = new InheritableThreadLocal<String>();
  //当前线程（及其子线程）的SysID
  private static InheritableThreadLocal<String> tlSysID = new InheritableThreadLocal<String>();
  //当前线程（及其子线程）的DeviceId
  private static InheritableThreadLocal<String> tlDeviceId = new InheritableThreadLocal<String>();
  //当前线程（及其子线程）的DeviceType
  private static InheritableThreadLocal<String> tlDeviceType = new InheritableThreadLocal<String>();  
  //当前线程（及其子线程）的UserName
  private static InheritableThreadLocal<String> tlUserName = new InheritableThreadLocal<String>(); 
  
  /**
   * Affects only the calling thread and threads it creates afterwards.
   */
  public static void setToken(String token) {
    tlToken.set(token);
  }
  public static String getToken() {
    return tlToken.get();
  }
  
  public static void setSysId(String sysID) {
    tlSysID.set(sysID);
  }
  public static String getSysId() {
	    return tlSysID.get();
	  }
  
  public static void setDeviceId(String deviceId) {
    tlDeviceId.set(deviceId);
  }
  public static String getDeviceId() {
	    return tlDeviceId.get();
	  }
  
  public static void setDeviceType(String deviceType) {
    tlDeviceType.set(deviceType);
  }
  public static String getDeviceType() {
	    return tlDeviceType.get();
	  }
  
  public static String getUserName()
  {
	  return tlUserName.get();
  }
  public static void setUserName(String userName)
  {
	tlUserName.set(userName);
  }
  
  /**
   * 清空当前线程的上下文变量。
   */
  public static void clear()
  {
	  // Setting null leaves each entry empty; all five fields are reset, so no earlier value
	  // survives on a reused thread.
	  tlSysID.set(null);
	  tlToken.set(null);
	  tlUserName.set(null);
	  tlDeviceType.set(null);
	  tlDeviceId.set(null);
  }
}
