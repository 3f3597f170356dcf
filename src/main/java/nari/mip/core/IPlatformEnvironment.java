package nari.mip.core;

/**
 * 平台的环境接口
 * <p>定义获取某些环境的接口方法
 *
 */
public interface IPlatformEnvironment {
	/**
	 * 判断当前是否为调试状态
	 * @return
	 */
	boolean isDebug();
	
	/**
	 * 获取日志存储的根目录
	 * @return Log存储根目录
	 */
	String getLogsDirectory();
	
	/**
	 * 获取应用在调试时，产生的Log的存储目录
	 * @return 应用的日志存储目录
	 *
	 */
	String getCurrentAppLogDirectory();
	
	/**
	 * 获取合作平台运行时产生的日志存储目录
	 * @return 合作平台的日志存储目录
	 */
	String getPlatformAppLogDirectory();
	
	/**
	 * 获取合作平台的数据目录
	 * @return 平台的数据目录
	 */
	String getPlatformDataDirectory();
	
	/**
	 * 合作平台外部存储区路径
	 * @return 合作平台外部存储区路径
	 */
	String getPlatformOuterStorePath();
	
	/**
	 * 用户特殊目录的分类
	 */
	public enum UserDirectoryType{
		/**
		 * These values are the category argument of getDefaultUserSpecialDirectory and
		 * getCurrentUserSpecialDirectory. The first resolves for the default user, the second for
		 * the user currently logged in.
		 */
		APPS,//应用的本地存储根目录，
		PLATFORM_APP,//平台自身存储文件的路径
		CURRENT_APP,//当前应用存储文件的路径
		DATA,//存储平台与应用之间交换数据的根目录
	}
	
	/**
	 * 获取用户特殊目录的根目录
	 * @return 获取出的目录路径
	 */
	String getUsersDirectory();
	
	/**
	 * 获取默认用户的特殊模块目录
	 * @param category 要获取的目录分类
	 * @return 获取出的目录路径
	 */
	String getDefaultUserSpecialDirectory(UserDirectoryType category);
	
	/**
	 * 根据当前用户获取特定的目录
	 * @param category	目录分类，详见 {@link UserDirectoryType} 中的定义
	 * @return 返回获取的目录
	 */
	String getCurrentUserSpecialDirectory(UserDirectoryType category);
	
	/**
	 * 获取当前应用app的唯一标识符
	 * @return 返回app的id
	 */
	public String getCurrentAppID();
	
	/**
	 * 获取合作平台的唯一标识符
	 * @return 返回平台的id
	 */
	String getPlatformAppID();
	
	/**
	 * 获取合作平台版本号
	 * @return 合作平台内部版本号
	 */
	int getPlatformVersionCode();
	
	/**
	 * 获取合作平台版本名称
	 * @return 合作平台名称
	 */
	String getPlatformVersionName();
}
