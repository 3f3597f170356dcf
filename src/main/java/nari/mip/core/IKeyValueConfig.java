package nari.mip.core;

/**
 * 定义键值访问配置文件的接口
 *
 */
public interface IKeyValueConfig{

	/**
	 * 设置一个字符值
	 * @param key  键
	 * @param value 值
	 */
	void setString(String key,String value);
	
	/**
	 * 获取一个字符值
	 * @param key 键
	 * @return 返回键对应的值
	 */
	String getString(String key);
	
	/**
	 * 设置一个布尔值
	 * @param key
	 * @param value
	 */
	void setBoolean(String key,boolean value);
	
	/**
	 * 获取一个布尔值
	 * @param key
	 * @return
	 */
	boolean getBoolean(String key);
	
}
