/*
 * Reports platform identity and host and JVM runtime facts through read-only getters. Most of them
 * read system properties, environment variables, Runtime or management beans again on each call.
 * The only mutable state is webContentDir, which is set from outside. toJSON passes the whole
 * instance to the JSONObject constructor and ignores the field list, while fromJSON does nothing.
 */
package nari.mip.core.platform;

import java.lang.management.RuntimeMXBean;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import nariis.pi3000.framework.json.IJSONSerializable;
import nariis.pi3000.framework.json.JSONObject;
import nariis.pi3000.framework.utility.NetUtil;
import nariis.pi3000.framework.utility.StringCollection;
import nariis.pi3000.framework.utility.StringUtil;

public final class PlatformEnvironment implements IJSONSerializable {
	
	public PlatformEnvironment() {}
	
	public String getPlatformVersion() {
		return "3.0.1.20140804 Beta";
	}

	public String getPlatformBuildDate() {
		return "2014-08-04";
	}

	public String getProductName() {
		return "移动交互平台";
	}
	
	public String getCopyright() {
		return "版权(C) 2014-2016示例软件公司，保留所有权利。";
	}

	public String getHostMac() {
		// The MAC string is split on commas and only the first entry is returned.
		return StringUtil.split(NetUtil.getMacAddress(), ",")[0];
	}

	public String getProcessorIdentifier() {
		// Read from an environment variable, so it is null wherever that variable is not set.
		return System.getenv("PROCESSOR_IDENTIFIER");
	}

	public long getTotalMemory() {
		// The cast to the com.sun.management bean is tried only when the vendor string matches
		// exactly; other JVMs get -1. Bytes are divided by 1024000, so 8,192,000,000 bytes gives
		// 8000.
		if ("Sun Microsystems Inc.".equals(System.getProperty("java.vm.vendor"))) {
			com.sun.management.OperatingSystemMXBean osmxb = (com.sun.management.OperatingSystemMXBean) java.lang.management.ManagementFactory.getOperatingSystemMXBean();
			return osmxb.getTotalPhysicalMemorySize() / 1024000;
		}
		return -1;
	}
	
	public long getFreeMemory() {
		if ("Sun Microsystems Inc.".equals(System.getProperty("java.vm.vendor"))) {
			com.sun.management.OperatingSystemMXBean osmxb = (com.sun.management.OperatingSystemMXBean) java.lang.management.ManagementFactory.getOperatingSystemMXBean();
			return osmxb.getFreePhysicalMemorySize() / 1024000;
		}
		return -1;
	}

	public int getJvmProcessors() {
	    return Runtime.getRuntime().availableProcessors();
	}

	public String getOsName() {
		return System.getProperty("os.name") + " " + System.getProperty("os.version") + " (" + System.getProperty("os.arch") + ")";
	}
	
	public String getOsUserName() {
		return System.getProperty("user.name");
	}
	
	
	public String getJavaHome() {
		return System.getProperty("java.home");
	}

	public String getJavaVendor() {
		return System.getProperty("java.vendor");
	}

	public String getJdkVersion() {
		return System.getProperty("java.version");
	}

	public String getJvmUserDir() {
		return System.getProperty("user.dir");
	}
	
	public Long getJvmTotalMemory() {
		// Integer division by 1024000 rounds down, so a 512,000-byte heap reports 0.
		return Runtime.getRuntime().totalMemory() / 1024000;
	}
	
	public Long getJvmFreeMemory() {
		return Runtime.getRuntime().freeMemory() / 1024000;
	}
	
	public String getJvmStartTime() {
		RuntimeMXBean mx = java.lang.management.ManagementFactory.getRuntimeMXBean();
		DateFormat dft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Start time in epoch milliseconds, formatted to the second in the default time zone.
		return dft.format(mx.getStartTime());
	}
	
	public String getJvmStartArgs() {
		RuntimeMXBean mx = java.lang.management.ManagementFactory.getRuntimeMXBean();
		return mx.getInputArguments().toString();
	}

	
	private String webContentDir = null;
	public String getWebContentDir() {
		return webContentDir;
	}

	public void setWebContentDir(String p_dir) {
		webContentDir = p_dir;
	}

	@Override
	public JSONObject toJSON(StringCollection fieldLists) {
		JSONObject json = new JSONObject(this);
		return json;
	}

	@Override
	public void fromJSON(String jsonString) {
	}
}
