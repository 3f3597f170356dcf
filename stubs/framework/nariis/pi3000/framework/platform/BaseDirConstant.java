/*
 * 替身（stand-in）：代替 PI3000 框架中的同名类（框架不可获得）。
 * WEB 应用的根目录取自系统属性 "pi3000.baseDir"，未设置时为当前目录。
 */
package nariis.pi3000.framework.platform;

public final class BaseDirConstant {
	public static final String BASE_DIR_PROPERTY = "pi3000.baseDir";

	public static String getBaseDir() {
		return System.getProperty(BASE_DIR_PROPERTY, System.getProperty("user.dir"));
	}
}
