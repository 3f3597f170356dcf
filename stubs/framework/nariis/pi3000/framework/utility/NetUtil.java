/*
 * 替身（stand-in）：代替 PI3000 框架中的同名类（框架不可获得）。
 */
package nariis.pi3000.framework.utility;

import java.net.NetworkInterface;
import java.util.Collections;

public final class NetUtil {

	/**
	 * 获取本机各网卡的 MAC 地址，以逗号分隔；没有时返回 "unkown"。
	 */
	public static String getMacAddress() {
		StringBuilder builder = new StringBuilder();
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] mac = ni.isLoopback() ? null : ni.getHardwareAddress();
				if (mac == null || mac.length == 0) {
					continue;
				}
				if (builder.length() > 0) {
					builder.append(",");
				}
				for (int i = 0; i < mac.length; i++) {
					builder.append(String.format(i == 0 ? "%02X" : "-%02X", mac[i]));
				}
			}
		} catch (Exception e) {
			// 无法读取网卡信息
		}
		return builder.length() == 0 ? "unkown" : builder.toString();
	}
}
