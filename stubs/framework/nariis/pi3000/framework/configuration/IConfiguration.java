/*
 * 替身（stand-in）：代替 PI3000 框架中的配置接口（框架不可获得）。
 */
package nariis.pi3000.framework.configuration;

public interface IConfiguration {

	String getValue(String p_key);

	boolean getBooleanValue(String p_key);
}
