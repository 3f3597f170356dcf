/*
 * 替身（stand-in）：代替 PI3000 框架中的同名类（框架不可获得）。每个类型一个实例。
 */
package nariis.pi3000.framework.platform;

import java.util.concurrent.ConcurrentHashMap;

import nariis.pi3000.framework.exception.MWRuntimeException;

public final class SingletonObjectFactory {
	private static final ConcurrentHashMap<Class<?>, Object> instances = new ConcurrentHashMap<Class<?>, Object>();

	public static Object getInstance(Class<?> p_class) {
		Object instance = instances.get(p_class);
		if (instance == null) {
			synchronized (instances) {
				instance = instances.get(p_class);
				if (instance == null) {
					try {
						instance = p_class.newInstance();
					} catch (Exception e) {
						throw new MWRuntimeException(e);
					}
					instances.put(p_class, instance);
				}
			}
		}
		return instance;
	}
}
