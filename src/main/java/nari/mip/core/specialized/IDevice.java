package nari.mip.core.specialized;

import android.content.Intent;

/**
 * 设备接口
 */
public interface IDevice {
	/**
	 * 获取合作平台默认登录页面的 Intent
	 * @return 登录页面的 Intent
	 */
	Intent getSSOLoginIntent();
}
