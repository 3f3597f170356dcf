/*
 * Verifies that storage directories exist and, when asked, are writable. validatePath throws
 * MobileRuntimeException with code 1210 for an empty or missing path, or 1220 when writing fails.
 * The two check methods each read two paths from platform configuration and validate them in
 * order, requiring write access. They stop at the first failure, log it and return false.
 */
package nari.mip.core.tests;

import java.io.File;

import nari.mip.core.exception.MobileRuntimeException;

import nariis.pi3000.framework.platform.Platform;
import nariis.pi3000.framework.utility.StringUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 测试本地文件存储功能。
 *
 */
public class FileStorageTester {
    private static Log logger = LogFactory.getLog(FileStorageTester.class);

    /**
     * 验证路径
     *
     * @param p_path
     */
    public static void validatePath(String p_path) {
        validatePath(p_path, false);
    }

    /**
     * 验证路径
     *
     * @param p_path
     */
    public static void validatePath(String p_path, boolean p_canWrite) {
        File file = null;

        if (!StringUtil.isNullOrEmpty(p_path)) {
            file = new File(p_path);

            // Only existence is tested at this point; the path may be a file or a directory.
            if (!file.exists()) {
                throw new MobileRuntimeException(1210, "验证路径失败。请参考:路径["
                        + p_path
                        + "]不存在。");
            }

            if (p_canWrite) {
                // Write access is proven by creating a temporary file inside the path and deleting
                // it. If the path is a plain file, the creation fails and is also reported as
                // 1220.
                try {
                    // 测试目录写权
                    File createNewFile = File.createTempFile("test", ".tmp", file);
                    createNewFile.delete();
                } catch (Exception e) {
                    throw new MobileRuntimeException(1220, "验证路径读写权限失败。请参考:是否有["
                            + p_path
                            + "]文件夹的读写权限。");
                }
            }
        } else {
            throw new MobileRuntimeException(1210, "验证路径失败。请参考:路径不能为空。");
        }
    }

    /**
     * 检查平台需要的部分目录。
     */
    public static boolean checkPlatformPackageDir() {
        try {
            String path = Platform.getPlatform().getConfig().getValue("jobPackagePath");
            // The second path is checked only if the first passes. A null or empty configured
            // value fails validatePath, and any exception turns into false.
            validatePath(path, true);

            path = Platform.getPlatform().getConfig().getValue("jobPackageUploadPath");
            validatePath(path, true);
        } catch (Exception e) {
            if (logger.isErrorEnabled())
                logger.error(e);
            return false;
        }
        return true;
    }

    /**
     * 检查 assemblies 目录。
     */
    public static boolean checkPlatformAssembilesDir() {
        try {
            String path = Platform.getPlatform().getConfig().getValue("appUpdatePath");
            validatePath(path, true);

            path = Platform.getPlatform()
                    .getConfig()
                    .getValue("platformUpdatePath");
            validatePath(path, true);
        } catch (Exception e) {
            if (logger.isErrorEnabled())
                logger.error(e);
            return false;
        }
        return true;
    }

}
