/*
 * 替身（stand-in）：代替 PI3000 框架中的同名类（框架不可获得）。
 */
package nariis.pi3000.framework.utility;

public final class ObjectUtil {

	public static String toString(Object p_object) {
		return p_object == null ? null : p_object.toString();
	}
}
