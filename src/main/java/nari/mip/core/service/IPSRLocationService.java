/*
 * Declares lookup of Location entries for an array of PSR URI values, plus an echo call that
 * returns a String for testing.
 */
package nari.mip.core.service;

import java.util.List;

import nari.mip.core.vo.Location;
import nari.mip.core.vo.PSRUriType;

public interface IPSRLocationService {
	//根据传入的PSR URI数组，返回PSR位置信息列表
	public List<Location> getLocations(PSRUriType[] psrUris);
	
	//Echo方法，测试用
	public String sayHello(String pEchoInfo);
}
