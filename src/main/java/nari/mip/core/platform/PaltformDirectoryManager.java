/*
 * Makes sure four configured platform directories exist, reading each path from the platform
 * configuration and creating it locally when it is missing. createDirectory checks them in a fixed
 * order and stops at the first failure. Each check throws MWRuntimeException if the setting is
 * empty, if the directory is missing in cluster mode, or if mkdirs fails.
 */
package nari.mip.core.platform;

import java.io.File;

import nariis.pi3000.framework.exception.MWRuntimeException;
import nariis.pi3000.framework.utility.StringUtil;

public class PaltformDirectoryManager  {
	
	public void createDirectory() {
		//作业导入文件解压目录
		String path = nariis.pi3000.framework.platform.Platform.getPlatform().getConfig().getValue("jobPackagePath");
		createDirectorySipport(path);
		
		//作业导入文件上传目录
		path = nariis.pi3000.framework.platform.Platform.getPlatform().getConfig().getValue("jobPackageUploadPath");
		createDirectorySipport(path);
		
		//app升级文件目录
		path = nariis.pi3000.framework.platform.Platform.getPlatform().getConfig().getValue("appUpdatePath");
		createDirectorySipport(path);
		
		//移动平台升级文件目录
		path = nariis.pi3000.framework.platform.Platform.getPlatform().getConfig().getValue("platformUpdatePath");
		createDirectorySipport(path);
	}
	
	private void createDirectorySipport(String p_dirPath) {
		if(StringUtil.isNullOrEmpty(p_dirPath)) {
			throw new MWRuntimeException("目录配置为空。");
		}
		
		File file = new File(p_dirPath);
		if(!file.exists()) {
			//集群时不能主动创建
			if(nariis.pi3000.framework.platform.Platform.getPlatform().isCluster()) {
				throw new MWRuntimeException(String.format("由于该目录是在多个服务节点间共享,所以不应该主动创建,应事先存在。%s", p_dirPath));
			}
			// mkdirs also creates any missing parent directories. It returns false on failure, and
			// that is reported as an exception.
			if(!file.mkdirs()) {
				throw new MWRuntimeException("自动创建平台目录失败，请手动创建。");
			}
		}
	}
	
	
}
