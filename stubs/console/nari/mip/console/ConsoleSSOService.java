/*
 * 替身（stand-in）：代替合作平台控制台（另一个应用 nari.mip.console）中的 sso 服务 "nari.mip.service.ssoservice"。
 * 在内存中保存登录状态、用户、令牌、系统和共享数据，并执行 Platform.METHOD_* 命令；
 * 安全网关不建立真实隧道，只按 mapGate 登记的映射把远端地址换成本机地址。
 */
package nari.mip.console;

import android.os.RemoteException;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nari.mip.core.Platform;
import nari.mip.core.service.ISSOService;
import nari.mip.core.service.SSOServiceProperties;
import nari.mip.core.service.sso.SSOInfo;

public class ConsoleSSOService extends ISSOService.Stub {
	private final Map<Integer, String> values = new ConcurrentHashMap<Integer, String>();
	private final Map<String, String> gateMappings = new ConcurrentHashMap<String, String>();
	private volatile SSOInfo ssoInfo;
	private volatile boolean stopped;
	private volatile String loggedOutPackage;
	private volatile boolean useSecureGate;
	private volatile boolean gateConnected;

	@Override
	public String get(int key) throws RemoteException {
		return values.get(key);
	}

	@Override
	public void set(int key, String value) throws RemoteException {
		if (value == null) {
			values.remove(key);
		} else {
			values.put(key, value);
		}
	}

	@Override
	public SSOInfo getSSOInfo() throws RemoteException {
		return ssoInfo;
	}

	@Override
	public void setSSOInfo(SSOInfo ssoInfo) throws RemoteException {
		this.ssoInfo = ssoInfo;
	}

	@Override
	public String execute(int action, Map params) throws RemoteException {
		Map<?, ?> values = params == null ? new HashMap<Object, Object>() : params;
		switch (action) {
		case Platform.METHOD_STOP_PLATFORM:
			stopped = true;
			logout();
			return "true";
		case Platform.METHOD_LOGOUT_PLATFORM:
			loggedOutPackage = (String) values.get("pkgName");
			logout();
			return "true";
		case Platform.METHOD_SECUREGATE_USE:
			return String.valueOf(useSecureGate);
		case Platform.METHOD_SECUREGATE_CONNECT:
			gateConnected = values.get("gateHost") != null && values.get("gatePort") != null;
			return String.valueOf(gateConnected);
		case Platform.METHOD_SECUREGATE_GETSTATUS:
			return String.valueOf(gateConnected);
		case Platform.METHOD_SECUREGATE_STOPCONNECT:
			gateConnected = false;
			return "true";
		case Platform.METHOD_SECUREGATE_GETLOCALIP:
			return "127.0.0.1";
		case Platform.METHOD_SECUREGATE_GETLOCALPORT: {
			String local = gateMappings.get(values.get("gateHost") + ":" + values.get("gatePort"));
			return local == null ? (String) values.get("gatePort") : local.substring(local.lastIndexOf(':') + 1);
		}
		case Platform.METHOD_SECUREGATE_GETLOCALURL:
			return localUrl((String) values.get("appUrl"));
		default:
			return null;
		}
	}

	/**
	 * 把 url 中登记过的远端 host:port 换成本机地址，未登记的原样返回。
	 */
	private String localUrl(String appUrl) {
		URI uri = URI.create(appUrl);
		int port = uri.getPort() != -1 ? uri.getPort() : ("https".equals(uri.getScheme()) ? 443 : 80);
		String local = gateMappings.get(uri.getHost() + ":" + port);
		if (local == null) {
			return appUrl;
		}
		String rest = appUrl.substring(appUrl.indexOf(uri.getRawAuthority()) + uri.getRawAuthority().length());
		return "http://" + local + rest;
	}

	private void logout() {
		ssoInfo = null;
		values.remove(SSOServiceProperties.CURRENT_USER);
		values.remove(SSOServiceProperties.TOKEN);
	}

	/** 登记安全网关的映射：远端 host:port 经网关到本机 host:port */
	public void mapGate(String remoteHostPort, String localHostPort) {
		gateMappings.put(remoteHostPort, localHostPort);
	}

	public void setUseSecureGate(boolean useSecureGate) {
		this.useSecureGate = useSecureGate;
	}

	public boolean isStopped() {
		return stopped;
	}

	public String getLoggedOutPackage() {
		return loggedOutPackage;
	}
}
