/*
 * 替身（stand-in）：代替 PI3000 框架中的平台状态枚举（框架不可获得）。
 */
package nariis.pi3000.framework.platform;

public enum PlatformState {
	STANDBY, ACTIVATING, ACTIVATED, FAILED
}
