/*
 * Resolves and creates the directory layout the platform uses on the device, and reports app IDs
 * and the platform package's version. The outer store, internal data and users paths are cached in
 * fields after they are first computed. The outer store prefers external storage and falls back to
 * the app's dataDir. The internal data directory always sits under dataDir and holds a users tree
 * with default and per-user folders chosen by UserDirectoryType. Log folders sit under the outer
 * store, split by the current or the platform package name. Version code and name are loaded
 * together from the package manager when first requested, and missing packages or failed directory
 * creation surface as MobileRuntimeException.
 */
package nari.mip.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Environment;
import android.util.Log;

import java.io.File;

import nari.mip.core.exception.MobileRuntimeException;
import nari.mip.core.util.FileUtil;
import nari.mip.core.util.PathUtil;

/*
 * 用户环境类
 * 
 * */
final class PlatformEnvironment implements IPlatformEnvironment{
	public static IPlatformEnvironment getCurrent()
	{
		return PlatformEnvironmentHolder.INSTANCE;
	}

	/*
	 * 是否调试
	 * 
	 * */
	@Override
	public boolean isDebug() {
		return false;
	}

	/**
	 * Null until getPlatformOuterStorePath first assigns it; after that, the cached value is
	 * returned without recomputing.
	 */
	private String platformOuterStorePath = null;
	@Override
	public String getLogsDirectory() {
		// Not cached: each call recomputes the logs folder under the outer store and calls
		// createDirectory again.
		String logsPath = null;
		logsPath = PathUtil.combine(getPlatformOuterStorePath(), "logs");
		FileUtil.createDirectory(logsPath);
		return logsPath;
	}

	@Override
	public String getCurrentAppLogDirectory() {
		// The current app's package name is the subfolder, so each host app logs separately;
		// getPlatformAppLogDirectory differs only by using the platform package.
		String appLogsPath = PathUtil.combine(getLogsDirectory(), Platform.getCurrent().getEnvironment().getCurrentAppID());
		FileUtil.createDirectory(appLogsPath);
		return appLogsPath;
	}

	@Override
	public String getPlatformAppLogDirectory() {
		String appLogsPath = PathUtil.combine(getLogsDirectory(), Platform.getCurrent().getEnvironment().getPlatformAppID());
		FileUtil.createDirectory(appLogsPath);
		return appLogsPath;
	}

	@Override
	public String getPlatformOuterStorePath() {
		String userPath = null;
		if(platformOuterStorePath == null) {
			// Only MEDIA_MOUNTED counts as usable external storage; any other state takes the
			// dataDir branch.
			boolean isExternalStorage = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
			Context appContext = Platform.getCurrent().getAppContext();
			//获取外部存储路径
			try{
				if(isExternalStorage) {
					File externalFilesDir = appContext.getExternalFilesDir("mip");
					// Android returns null here when shared storage is unavailable, and the path
					// then falls back to "mip" under the external storage root.
					if(externalFilesDir == null)
					{
						platformOuterStorePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mip";
					}
					else
					{
						platformOuterStorePath = externalFilesDir.getAbsolutePath();
					}
				} else {
					// Uses the same dataDir and "mip" folder as getPlatformDataDirectory, so on
					// this branch the outer and internal paths coincide.
					ApplicationInfo appInfo = appContext.getPackageManager()
							.getApplicationInfo(getCurrentAppID(), 0);
					userPath = appInfo.dataDir;
					platformOuterStorePath = PathUtil.combine(userPath,"mip");
				}
				if(!FileUtil.exists(platformOuterStorePath))
					FileUtil.createDirectory(platformOuterStorePath);
			}catch (NameNotFoundException e) {
				// NameNotFoundException can only arise on the dataDir branch, before the field is
				// assigned, so it stays null and the next call retries.
				Log.e(PlatformEnvironment.class.getName(),"创建平台外部存储目录失败: "+e.getMessage());
				throw new MobileRuntimeException("创建平台外部存储目录失败!");
			}
		}
		return platformOuterStorePath;
	}
	private String _usersDirectory = null;
	@Override
	public String getUsersDirectory() {
		if(_usersDirectory == null) {
			// Sits under the internal data directory, not the outer store, and is created once, on
			// the first call.
			_usersDirectory = PathUtil.combine(getPlatformDataDirectory(), "users");
			FileUtil.createDirectory(_usersDirectory);
		}
		return _usersDirectory;
	}

	@Override
	public String getDefaultUserSpecialDirectory(UserDirectoryType dirType) {
		// For example, DATA resolves to users/default/data under the internal data directory.
		String specialDirString = PathUtil.combine(getUsersDirectory(), "default", _getUserSpecialDirectory(dirType));
		FileUtil.createDirectory(specialDirString);
		return specialDirString;
	}

	@Override
	public String getCurrentUserSpecialDirectory(UserDirectoryType dirType) {
		// The user name becomes the folder, so each logged-in user gets a separate tree; with no
		// authenticated user this throws rather than falling back to default.
		if(Platform.getCurrent().getMembership().isAuthenticated()) {
			String specialDirString = PathUtil.combine(getUsersDirectory(), 
					Platform.getCurrent().getMembership().getCurrentUser().getUserName(), _getUserSpecialDirectory(dirType));
			FileUtil.createDirectory(specialDirString);
			return specialDirString;
		} else {
			throw new MobileRuntimeException("当前用户尚未登录。");
		}
	}
	/**
	 * 获取当前应用ID
	 */
	@Override
	public String getCurrentAppID() {
		return Platform.getCurrent().getAppContext().getPackageName();
	}
	/**
	 * 获取平台应用ID
	 */
	@Override
	public String getPlatformAppID() {
		return Platform.getCurrent().getPlatformContext().getPackageName();
	}
	
	/**
	 * -1 means not yet loaded; if the lookup fails, it stays -1 and the lookup is retried on every
	 * call.
	 */
	private int _platformVersionCode = -1;
	@Override
	public int getPlatformVersionCode() {
		if(_platformVersionCode == -1)
			_initPlatformVersion();
		return _platformVersionCode;
	}

	private String _platformVersionName = null;
	/**
	 * 获取平台版本名称
	 */
	@Override
	public String getPlatformVersionName() {
		if(_platformVersionName == null)
			_initPlatformVersion();
		return _platformVersionName;
	}
	
	/**
	 * 获取用户专用目录类型对应的路径值
	 * @param dirType
	 * @return
	 */
	private String _getUserSpecialDirectory(UserDirectoryType dirType){
		// A dirType matching none of the branches, including null, leaves this empty string as the
		// final path part.
		String specialDirString = "";
		if(dirType == UserDirectoryType.APPS) {
			specialDirString = PathUtil.combine("apps");
		} else if(dirType == UserDirectoryType.PLATFORM_APP) {
			specialDirString = PathUtil.combine("apps", "platform");
		} else if(dirType == UserDirectoryType.CURRENT_APP) {
			specialDirString = PathUtil.combine("apps", Platform.getCurrent().getEnvironment().getCurrentAppID());
		} else if(dirType == UserDirectoryType.DATA) {
			specialDirString = PathUtil.combine("data");
		}
	
		return specialDirString;
	}
	
	/**
	 * 初始化平台的版本号、版本名称
	 */
	private void _initPlatformVersion(){
		PackageInfo pi = null;
		try {
			PackageManager pm = Platform.getCurrent().getPlatformContext().getPackageManager();
			// Both fields are assigned only after the lookup succeeds; any exception is swallowed,
			// leaving the -1 and null markers in place.
			pi = pm.getPackageInfo(getPlatformAppID(),  PackageManager.GET_UNINSTALLED_PACKAGES);
			_platformVersionCode = pi.versionCode;
			_platformVersionName = pi.versionName;
		} catch (Exception e) {
			
		}
	}
	
	private String platformDataDirectory;
	@Override
	public String getPlatformDataDirectory(){
		if(platformDataDirectory == null){
			String userPath = null;
			Context appContext = Platform.getCurrent().getAppContext();
			try {		
				ApplicationInfo appInfo = appContext.getPackageManager()
						.getApplicationInfo(getCurrentAppID(), 0);
				userPath = appInfo.dataDir;
				platformDataDirectory = PathUtil.combine(userPath,"mip");
			} catch (NameNotFoundException e) {
				e.printStackTrace();
				throw new MobileRuntimeException("获取平台内部存储目录失败!");
			}
			
			File file=new File(platformDataDirectory);
			// mkdirs also creates missing parents; the check runs only when the path is first
			// computed.
			if(!file.exists() && !file.mkdirs()){
				throw new MobileRuntimeException("创建平台内部存储目录失败,路径："+platformDataDirectory);
			}
		}
		
		return platformDataDirectory;
	}
	
}
