/*
 * Writes a zip archive to disk one entry at a time, and offers static helpers that read existing
 * archives and gzip strings. The constructor opens the shared ZipOutputStream. The add and merge
 * methods write entries through it. save optionally appends a META-INF/META.MF built from
 * addMetaEntry pairs and then closes the stream. Because zipout is null after save or close, every
 * add call must come first. The static readers open an Apache ZipFile with a name encoding (GBK by
 * default), inspect its entries and close it before returning.
 */
package nari.mip.core.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import nari.mip.core.exception.MobileRuntimeException;

import nariis.pi3000.framework.exception.MWRuntimeException;
import nariis.pi3000.framework.utility.StringUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;

public class ZipUtil {
	private static Log logger = LogFactory.getLog(ZipUtil.class);
	/**
	 * Encoding for entry names, used both when writing and by every static reader overload that
	 * takes no encoding.
	 */
	private static final String DEFAULT_ENCODING = "GBK";
	private String zipFileName;
	/**
	 * Every add and merge method writes into this one stream; it becomes null after save or close.
	 */
	private ZipOutputStream zipout = null;
	/**
	 * Kept so mergeFile reads source archives with the same name encoding the new archive is
	 * written in.
	 */
	private String encoding = DEFAULT_ENCODING;
	/**
	 * Collected by addMetaEntry and written only by save(true); a repeated key overwrites the
	 * earlier value, and HashMap keeps no insertion order.
	 */
	private HashMap<String, String> props = new HashMap<String, String>();

	/**
	 * 构造压缩包
	 * 
	 * @param p_targetZipFile
	 *            需要构造的压缩包文件名称
	 * @param p_encoding
	 *            压缩包编码
	 */
	public ZipUtil(String p_targetZipFile, String p_encoding) {
		zipFileName = p_targetZipFile;
		try {
			File f = new File(zipFileName);
			// An existing file at the target path is deleted, so the archive always starts empty.
			if (f.exists()) {
				f.delete();
			}
			f.createNewFile();
			zipout = new ZipOutputStream(new FileOutputStream(zipFileName));
			// A null or empty encoding falls back to GBK, so the field and the stream always
			// agree.
			if (StringUtil.isNullOrEmpty(p_encoding)) {
				encoding = DEFAULT_ENCODING;
				zipout.setEncoding(DEFAULT_ENCODING);
			} else {
				encoding = p_encoding;
				zipout.setEncoding(p_encoding);
			}
		} catch (Exception e) {
			// Any failure, such as a missing parent directory, surfaces as this unchecked
			// exception carrying only the file name.
			throw new MWRuntimeException("无法创建压缩文件:" + zipFileName);
		}
	}

	/**
	 * 构造压缩包
	 * 
	 * @param p_targetZipFile
	 *            需要构造的压缩包包名
	 */
	public ZipUtil(String p_targetZipFile) {
		this(p_targetZipFile, DEFAULT_ENCODING);
	}

	/**
	 * 依据本地文件名,把文件复制到压缩包
	 * 
	 * @param String
	 *            p_fileName 文件名称
	 * @param String
	 *            p_zipEntryPath 路径
	 * @return boolean 操作成功
	 */
	public boolean addLocalFile(String p_fileName, String p_zipEntryPath) {
		File f = new File(p_fileName);
		// A missing local file counts as success: nothing is written and true is returned.
		if (!f.exists()) {
			return true;
		}
		try {
			// Only the file's own name is used, so "/tmp/a/b.txt" with path "docs" becomes entry
			// "docs/b.txt"; writeStreamData closes the FileInputStream.
			writeStreamData(f.getName(), new FileInputStream(f), p_zipEntryPath);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 把流写入压缩包中的一个条目, 写完后关闭流和条目
	 * 
	 * @param p_fileName
	 *            条目文件名称
	 * @param p_inio
	 *            数据流
	 * @param zipEntryPath
	 *            路径
	 * @throws Exception
	 */
	private void writeStreamData(String p_fileName, InputStream p_inio,
			String zipEntryPath) throws Exception {
		try {
			// The entry name is the file name alone, or path + "/" + name, so a path ending in "/"
			// produces a double slash.
			if (StringUtil.isNullOrEmpty(zipEntryPath)) {
				zipout.putNextEntry(new ZipEntry(p_fileName));
			} else {
				zipout.putNextEntry(new ZipEntry(zipEntryPath + "/" + p_fileName));
			}
			byte[] buf = new byte[512];
			int len = -1;
			// Copies in 512-byte chunks and stops when read returns 0 or -1.
			while ((len = p_inio.read(buf)) > 0) {
				zipout.write(buf, 0, len);
			}
		} finally {
			// Runs even when copying fails, so the input is closed and the entry is closed before
			// the next putNextEntry.
			if (p_inio != null) {
				try {
					p_inio.close();
				} catch (Exception e) {
				}
				p_inio = null;
			}
			zipout.closeEntry();
		}
	}

	/**
	 * 增加其他URL文件
	 * 
	 * @param p_url
	 *            URL地址
	 * @param p_fileName
	 *            在压缩包里面的名称
	 * @param p_zipEntryPath
	 *            路径
	 * @return
	 */
	public boolean addFile(String p_url, String p_fileName,
			String p_zipEntryPath) {
		URLConnection conn = null;
		try {
			// p_fileName, not the URL, names the entry; a bad URL or a connection failure is
			// logged and yields false.
			URL url = new URL(p_url);
			conn = url.openConnection();
			conn.connect();
			writeStreamData(p_fileName, conn.getInputStream(), p_zipEntryPath);
			return true;
		} catch (Exception e) {
			if (logger.isErrorEnabled()) {
				logger.error(e);
			}
		} finally {
			conn = null;
		}
		return false;
	}

	/**
	 * 增加文件
	 * 
	 * @param String
	 *            p_fileName 文件名称
	 * @param byte[] p_data 文件流
	 * @param String
	 *            p_zipEntryPath 路径
	 * @return boolean 操作成功
	 */
	public boolean addFile(String p_fileName, byte[] p_data,
			String p_zipEntryPath) {
		try {
			// A null array fails on construction and, like any write error, is logged and returns
			// false.
			writeStreamData(p_fileName, new ByteArrayInputStream(p_data),
					p_zipEntryPath);
			return true;
		} catch (Exception e) {
			if (logger.isErrorEnabled()) {
				logger.error(e);
			}
			return false;
		}
	}

	/**
	 * 向META.MF文件中增加键值
	 * 
	 * @param String
	 *            key 键
	 * @param String
	 *            value 值
	 */
	public void addMetaEntry(String p_key, String p_value) {
		props.put(p_key, p_value);
	}

	/**
	 * 合并压缩文件
	 * 
	 * @param File
	 *            文件简称
	 * @param String
	 *            p_srcEntryPath 原始路径
	 * @param String
	 *            p_destEntryPath 目标路径
	 * @return boolean 操作成功
	 */
	public boolean mergeFile(File p_zipFile, String p_srcEntryPath,
			String p_destEntryPath) {
		ZipFile zf = null;
		try {
			// A null destination means entries land at the archive root.
			if (p_destEntryPath == null) {
				p_destEntryPath = "";
			}
			boolean isSrcRoot = false;
			zf = new ZipFile(p_zipFile, encoding);
			Enumeration<ZipEntry> entrys = zf.getEntries();
			String newEntryName = "";
			// An empty source path copies every entry. Otherwise the prefix is lowercased and
			// slash-terminated, so matching ignores case.
			if (StringUtil.isNullOrEmpty(p_srcEntryPath)) {
				p_srcEntryPath = "";
				isSrcRoot = true;
			} else {
				p_srcEntryPath = p_srcEntryPath.toLowerCase();
				if (!p_srcEntryPath.endsWith("/")) {
					p_srcEntryPath += "/";
				}
			}
			while (entrys.hasMoreElements()) {
				ZipEntry entry = entrys.nextElement();
				if (isSrcRoot) {
					newEntryName = StringUtil.isNullOrEmpty(p_destEntryPath) ? entry.getName()
							: p_destEntryPath + "/" + entry.getName();
				} else {
					// 只合并原始路径下的条目
					if (!entry.getName().toLowerCase().startsWith(p_srcEntryPath)) {
						continue;
					}
					// The prefix is stripped by length. For source "Res", destination "www" and
					// entry "res/img/a.png", the prefix is "res/", the remainder "img/a.png", and
					// the result "www/img/a.png".
					String subEntryName = entry.getName().substring(p_srcEntryPath.length());
					if (StringUtil.isNullOrEmpty(p_destEntryPath)) {
						newEntryName = subEntryName;
					} else {
						newEntryName = p_destEntryPath + "/" + subEntryName;
					}
				}
				// The source folder's own entry, e.g. "res/", leaves an empty remainder and is
				// skipped.
				if (StringUtil.isNullOrEmpty(newEntryName)) {
					continue;
				}
				// Directory entries are started with no data written to them.
				if (entry.isDirectory()) {
					zipout.putNextEntry(new ZipEntry(newEntryName));
				} else {
					// The empty path makes addFile use newEntryName as-is; a failed copy is logged
					// there, and the loop goes on with the next entry.
					addFile(newEntryName, zf.getInputStream(entry), "");
				}
			}
			return true;
		} catch (Exception e) {
			if (logger.isErrorEnabled()) {
				logger.error(e);
			}
			return false;
		} finally {
			if (zf != null) {
				try {
					zf.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 添加文件流
	 * 
	 * @param String
	 *            p_fileName 文件名称
	 * @param InputStream
	 *            p_inStream 文件流
	 * @param String
	 *            p_zipEntryPath 文件路径
	 * @return boolean 操作成功
	 */
	public boolean addFile(String p_fileName, InputStream p_inStream,
			String p_zipEntryPath) {
		try {
			// Builds the entry name the same way writeStreamData does, but does not call
			// closeEntry, leaving the entry open until the next putNextEntry or close.
			if (StringUtil.isNullOrEmpty(p_zipEntryPath)) {
				p_zipEntryPath = p_fileName;
			} else {
				p_zipEntryPath = p_zipEntryPath + "/" + p_fileName;
			}
			zipout.putNextEntry(new ZipEntry(p_zipEntryPath));
			byte[] buf = new byte[1024];
			int len = -1;
			// Copies in 1 KB chunks until read returns -1.
			while ((len = p_inStream.read(buf)) != -1) {
				zipout.write(buf, 0, len);
			}
			return true;
		} catch (Exception e) {
			if (logger.isErrorEnabled()) {
				logger.error(e);
			}
			return false;
		} finally {
			// The caller's stream is always closed, including the entry streams handed in by
			// mergeFile.
			if (p_inStream != null) {
				try {
					p_inStream.close();
				} catch (Exception ex) {
				}
			}
		}
	}

	/**
	 * 保存压缩包
	 * 
	 * @param boolean p_createMf 是否需要创建META.MF文件
	 */
	public void save(boolean p_createMf) {
		try {
			if (p_createMf) {
				// Each pair becomes one UTF-8 line, e.g. addMetaEntry("version","1.0") writes
				// "version=1.0\r\n".
				zipout.putNextEntry(new ZipEntry("META-INF/META.MF"));
				Iterator<Map.Entry<String, String>> its = props.entrySet().iterator();
				while (its.hasNext()) {
					Map.Entry<String, String> entry = its.next();
					zipout.write((entry.getKey() + "=" + entry.getValue())
							.getBytes("UTF-8"));
					zipout.write("\r\n".getBytes());
				}
				zipout.closeEntry();
			}
			// Errors are only logged; the caller gets no result either way.
			zipout.flush();
		} catch (Exception e) {
			if (logger.isErrorEnabled()) {
				logger.error(e);
			}
		} finally {
			// The stream is closed even after an error and set to null, so later add, merge or
			// save calls have no stream to write to.
			if (zipout != null) {
				try {
					zipout.close();
				} catch (Exception e) {
				}
				zipout = null;
			}
		}
	}

	/**
	 * 返回某个路径下的所有文件名称
	 * 
	 * @param p_zipFile
	 *            ZIP包
	 * @param String
	 *            p_rootEntryName 路径
	 * @return List<String> 文件名称列表
	 */
	public static List<String> getSubEntryNames(File p_zipFile,
			String p_rootEntryName) {
		return getSubEntryNames(p_zipFile, p_rootEntryName, DEFAULT_ENCODING);
	}

	/**
	 * 返回某个路径下的所有文件名称
	 * 
	 * @param p_zipFile
	 *            ZIP包
	 * @param String
	 *            p_rootEntryName 路径
	 * @param String
	 *            p_encoding 编码
	 * @return List<String> 文件名称列表
	 */
	@SuppressWarnings("unchecked")
	public static List<String> getSubEntryNames(File p_zipFile,
			String p_rootEntryName, String p_encoding) {
		ZipFile zf = null;
		try {
			zf = new ZipFile(p_zipFile, p_encoding);
			Enumeration<ZipEntry> entrys = zf.getEntries();
			List<String> subEntrys = new ArrayList<String>();
			String entryName = "";
			// A null root throws here and, like any failure, makes the method return null rather
			// than an empty list.
			p_rootEntryName = p_rootEntryName.toLowerCase();
			while (entrys.hasMoreElements()) {
				ZipEntry entry = entrys.nextElement();
				entryName = entry.getName().toLowerCase();
				// Matching is a case-insensitive prefix test that excludes the root itself. For
				// root "www/", entries "www/", "www/a.js" and "WWW/b/c.js" yield the last two in
				// their original case. A root without a trailing slash also matches siblings such
				// as "wwwx/".
				if (entryName.startsWith(p_rootEntryName.toLowerCase())
						&& !StringUtil.equals(entryName, p_rootEntryName)) {
					subEntrys.add(entry.getName());
				}
			}
			return subEntrys;
		} catch (Exception e) {
			return null;
		} finally {
			if (zf != null) {
				try {
					zf.close();
				} catch (Exception e) {
				}
				zf = null;
			}
		}
	}

	/**
	 * 返回文件流
	 * 
	 * @param p_zipFile
	 *            ZIP包
	 * @param String
	 *            p_entryName 路径
	 * @return InputStream 文件流
	 */
	public static InputStream getEntryInputStream(File p_zipFile,
			String p_entryName) {
		return getEntryInputStream(p_zipFile, p_entryName, DEFAULT_ENCODING);
	}

	/**
	 * 返回文件流
	 * 
	 * @param p_zipFile
	 *            ZIP包
	 * @param String
	 *            p_entryName 路径
	 * @param String
	 *            p_encoding 编码
	 * @return InputStream 文件流
	 */
	public static InputStream getEntryInputStream(File p_zipFile,
			String p_entryName, String p_encoding) {
		ZipFile zf = null;
		try {
			zf = new ZipFile(p_zipFile, p_encoding);
			// getEntry looks up the exact name, so unlike the prefix scans this is case-sensitive.
			ZipEntry entry = zf.getEntry(p_entryName);
			if (entry != null) {
				// Reading the whole entry into memory before the finally block closes the ZipFile
				// keeps the returned stream readable.
				return new ByteArrayInputStream(MobileUtil.inputStream2Byte(zf.getInputStream(entry)));// 压缩包关闭前读出条目内容
			} else {
				return null;
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (zf != null) {
				try {
					zf.close();
				} catch (Exception ex) {
				}
				zf = null;
			}
		}
	}

	/**
	 * 返回ZIP包文件指针
	 * 
	 * @param p_zipFile
	 *            ZIP包
	 * @return ZipFile ZIP包
	 */
	public static ZipFile getZipFile(File p_zipFile) {
		return getZipFile(p_zipFile, DEFAULT_ENCODING);
	}

	/**
	 * 返回ZIP包文件指针
	 * 
	 * @param p_zipFile
	 *            ZIP包
	 * @param p_encoding
	 *            编码
	 * @return ZipFile ZIP包
	 */
	public static ZipFile getZipFile(File p_zipFile, String p_encoding) {
		try {
			// The caller owns the returned ZipFile and must close it; null means it could not be
			// opened.
			return new ZipFile(p_zipFile, p_encoding);
		} catch (Exception exception) {
			return null;
		}
	}

	/**
	 * 是否包含文件
	 * 
	 * @param p_zipFile
	 *            ZIP包
	 * @param String
	 *            p_entryName 文件简称
	 * @return boolean 操作成功
	 */
	public static boolean containsEntry(File p_zipFile, String p_entryName) {
		return containsEntry(p_zipFile, p_entryName, DEFAULT_ENCODING);
	}

	/**
	 * 是否包含文件
	 * 
	 * @param p_zipFile
	 *            ZIP包
	 * @param String
	 *            p_entryName 文件简称
	 * @param String
	 *            p_encoding 编码
	 * @return boolean 操作成功
	 */
	public static boolean containsEntry(File p_zipFile, String p_entryName,
			String p_encoding) {
		ZipFile zf = null;
		try {
			zf = new ZipFile(p_zipFile, p_encoding);
			// Exact, case-sensitive lookup; an unreadable archive also reports false.
			ZipEntry entry = zf.getEntry(p_entryName);
			if (entry == null) {
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
			return false;
		} finally {
			closeZipFile(zf);
		}
	}

	/**
	 * 是否包含路径
	 * 
	 * @param p_zipFile
	 *            ZIP包
	 * @param String
	 *            p_entryPath 路径
	 * @return boolean 操作成功
	 */
	public static boolean containsPath(File p_zipFile, String p_entryPath) {
		return containsPath(p_zipFile, p_entryPath, DEFAULT_ENCODING);
	}

	/**
	 * 是否包含路径
	 * 
	 * @param p_zipFile
	 *            ZIP包
	 * @param String
	 *            p_entryPath 路径
	 * @param String
	 *            p_encoding 编码
	 * @return boolean 操作成功
	 */
	public static boolean containsPath(File p_zipFile, String p_entryPath,
			String p_encoding) {
		ZipFile zf = null;
		try {
			zf = new ZipFile(p_zipFile, p_encoding);
			Enumeration<ZipEntry> entrys = zf.getEntries();
			String entryName = "";
			// A null path throws and is reported as false.
			p_entryPath = p_entryPath.toLowerCase();
			while (entrys.hasMoreElements()) {
				ZipEntry entry = entrys.nextElement();
				entryName = entry.getName().toLowerCase();
				// A case-insensitive prefix test, so an empty path is true for any archive with at
				// least one entry.
				if (entryName.startsWith(p_entryPath)) {
					return true;
				}
			}
		} catch (Exception e) {
			return false;
		} finally {
			closeZipFile(zf);
		}
		return false;
	}

	/**
	 * 关闭ZIP包
	 */
	private static void closeZipFile(ZipFile p_zipFile) {
		// Close errors are swallowed so callers' finally blocks cannot throw.
		if (p_zipFile != null) {
			try {
				p_zipFile.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 关闭压缩包
	 */
	public void close() {
		// Closes without writing the manifest; a second call does nothing because zipout is
		// already null.
		if (zipout != null) {
			try {
				zipout.close();
			} catch (Exception e) {
			}
			zipout = null;
		}
	}
	
	/**
	 * 压缩.
	 * 
	 * @param p_data 待压缩的字符串
	 * @return 压缩后的结果
	 */
	public static String compress(String p_data) {
		// Null or empty input is returned unchanged, so decompress can return it unchanged too.
		if (StringUtil.isNullOrEmpty(p_data)) {
			return p_data; // 无需压缩
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip = null;
		try {
			gzip = new GZIPOutputStream(out);
			// finish writes the gzip trailer into the buffer before it is converted to text.
			gzip.write(p_data.getBytes("UTF-8"));
			gzip.finish();
			// ISO-8859-1 maps each byte to one char in the range 0–255, so decompress can get the
			// exact bytes back.
			return out.toString("ISO-8859-1");
		} catch (IOException e) {
			throw new MobileRuntimeException(e);
		} finally {
			FileUtil.closeOutputStream(gzip);
			FileUtil.closeOutputStream(out);
		}
	}
	
	/**
	 * 解压缩.
	 * 
	 * @param p_data 需要解压缩的字符串
	 * @return 解压缩后的结果 
	 */
	public static String decompress(String p_data) {
		if (StringUtil.isNullOrEmpty(p_data)) {
			return p_data;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ByteArrayInputStream in = null;
		GZIPInputStream gunzip = null;
		try {
			in = new ByteArrayInputStream(p_data.getBytes("ISO-8859-1"));
			gunzip = new GZIPInputStream(in);
			byte[] buffer = new byte[512];
			int n;
			// read returns -1 only at end of stream, so the loop ends there; the bytes are then
			// decoded as UTF-8, matching compress.
			while ((n = gunzip.read(buffer)) >= 0) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			throw new MobileRuntimeException(e);
		} finally {
			FileUtil.closeInputStream(gunzip);
			FileUtil.closeInputStream(in);
			FileUtil.closeOutputStream(out);
		}
	}
}
