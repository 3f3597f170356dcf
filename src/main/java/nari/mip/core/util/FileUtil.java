/*
 * Small file helpers that create directories and files along with missing parents, test existence
 * and size, delete files, and close streams while ignoring close errors. Creation failures surface
 * as IOException from mkfile, which createFile wraps in MobileRuntimeException.
 */
package nari.mip.core.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import nari.mip.core.exception.MobileRuntimeException;

/**
 * 文件工具类
 */
public final class FileUtil {

	/**
	 * 创建目录（包括不存在的上级目录）
	 */
	public static boolean createDirectory(String path) {
		File dir = new File(path);
		// Returns true if the directory already exists or was created, and false if the path is an
		// existing file or creation failed.
		return dir.isDirectory() || dir.mkdirs();
	}

	public static boolean exists(String path) {
		// A null path counts as not existing.
		return path != null && new File(path).exists();
	}

	/**
	 * 判断文件是否为空文件
	 */
	public static boolean isEmpty(String path) {
		// A missing file also has length 0, so it counts as empty.
		return new File(path).length() == 0;
	}

	/**
	 * 创建文件（包括不存在的上级目录），文件已存在时直接返回
	 */
	public static File createFile(String path) {
		File file = new File(path);
		try {
			mkfile(file);
		} catch (IOException e) {
			throw new MobileRuntimeException("创建文件失败：" + path, e);
		}
		return file;
	}

	/**
	 * 创建文件（包括不存在的上级目录）
	 */
	public static void mkfile(File file) throws IOException {
		File parent = file.getParentFile();
		if (parent != null && !parent.exists() && !parent.mkdirs()) {
			throw new IOException("创建目录失败：" + parent);
		}
		// An existing file is left as it is, so calling this twice does no harm.
		if (!file.exists() && !file.createNewFile()) {
			throw new IOException("创建文件失败：" + file);
		}
	}

	public static boolean delete(String path) {
		File file = new File(path);
		// A path that does not exist counts as deleted.
		return !file.exists() || file.delete();
	}

	public static void closeInputStream(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				// 忽略
			}
		}
	}

	public static void closeOutputStream(OutputStream out) {
		if (out != null) {
			try {
				out.close();
			} catch (IOException e) {
				// 忽略
			}
		}
	}

	private FileUtil() {
	}
}
