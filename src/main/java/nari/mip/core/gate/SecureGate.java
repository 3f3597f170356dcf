package nari.mip.core.gate;

import android.content.Context;

public interface SecureGate {

	/**
	 * 获取当前安全网关运行状态
	 */
	public boolean getStatus();
	
	/**
	 * 连接安全网关
	 * 
	 * @param context 上下文
	 * @param ip 安全网关ip
	 * @param port 安全网关端口
	 * @param l 回调监听
	 */
	public void connect(Context context, String ip, int port, SgConnectListener l);
	
	/**
	 * 停止安全网关连接
	 */
	public void stopConnect();
	
	/**
	 * 获取本地转换端口
	 */
	public int getLocalPort(String ip, int port);

	/**
	 * 获取本地Ip地址
	 */
	public String getLocalIp();
	
	/**
	 * RestClient uses this to rewrite base URLs when the platform uses the secure gate.
	 */
	public String getLocalUrl(String remoteUrl);
}
