package nari.mip.core;

/**
 * 定义可释放资源的接口
 */
public interface IDisposable {
	/**
	 * 释放资源
	 */
	void dispose();
}
