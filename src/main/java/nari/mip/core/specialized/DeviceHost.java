/*
 * Single device object that builds the Intent that opens the partner platform's sso login screen.
 */
package nari.mip.core.specialized;

import android.content.Intent;

import nari.mip.core.Platform;

/**
 * 当前设备
 */
public final class DeviceHost implements IDevice {
	/** 合作平台登录页面的 Action */
	public final static String ACTION_SSO_LOGIN = "nari.mip.sso.login";

	private static final DeviceHost current = new DeviceHost();

	private DeviceHost() {
	}

	public static IDevice getCurrent() {
		return current;
	}

	@Override
	public Intent getSSOLoginIntent() {
		Intent intent = new Intent(ACTION_SSO_LOGIN);
		// Restricting the Intent to the platform's package means only an activity in that package
		// can handle the action.
		intent.setPackage(Platform.getCurrent().getPlatformContext().getPackageName());
		return intent;
	}
}
