/*
 * Tests the AIDL-style binder stubs under Robolectric by calling through a Proxy, so each argument
 * and result is written to and read from a Parcel. The SSO test drives a ConsoleSSOService through
 * its proxy and checks what the service recorded. The network test checks that a byte array filled
 * by the service comes back to the caller.
 */
package nari.mip.core.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

import nari.mip.console.ConsoleSSOService;
import nari.mip.core.Platform;
import nari.mip.core.service.sso.SSOInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BinderRoundTripTest {

	@Test
	public void ssoServiceCallsCrossTheBinderThroughParcels() throws Exception {
		ConsoleSSOService console = new ConsoleSSOService();
		// asInterface returns the local object itself when given one, and null for null.
		assertSame(console, ISSOService.Stub.asInterface(console));
		assertNull(ISSOService.Stub.asInterface(null));

		// Wrapping the stub in a Proxy makes calls go through transact rather than straight to the
		// Java object.
		ISSOService proxy = new ISSOService.Stub.Proxy(console);
		proxy.set(SSOServiceProperties.TOKEN, "t-1");
		assertEquals("t-1", proxy.get(SSOServiceProperties.TOKEN));
		assertNull(proxy.get(SSOServiceProperties.SYSTEM_ID));

		// The SSOInfo set through the proxy is seen both by the service and by a read back through
		// the proxy.
		proxy.setSSOInfo(new SSOInfo("true"));
		assertEquals("true", console.getSSOInfo().getOnlineLogined());
		assertEquals("true", proxy.getSSOInfo().getOnlineLogined());

		Map<String, String> params = new HashMap<String, String>();
		params.put("pkgName", "demo.app");
		// Logout records the package name and clears the SSO info, so getSSOInfo then returns
		// null.
		assertEquals("true", proxy.execute(Platform.METHOD_LOGOUT_PLATFORM, params));
		assertEquals("demo.app", console.getLoggedOutPackage());
		assertNull(proxy.getSSOInfo());
		assertEquals("127.0.0.1", proxy.execute(Platform.METHOD_SECUREGATE_GETLOCALIP, null));
	}

	@Test
	public void securityNetworkServiceReturnsItsOutArrays() throws Exception {
		ISecurityNetworkService.Stub service = new ISecurityNetworkService.Stub() {
			@Override
			public boolean get(byte[] key, byte[] data) throws RemoteException {
				for (int i = 0; i < data.length; i++) {
					// Each byte is the key byte at i mod key length XOR i; with key {7, 9} that
					// gives 7^0=7, 9^1=8, 7^2=5 and 9^3=10.
					data[i] = (byte) (key[i % key.length] ^ i);
				}
				return key.length > 0;
			}
		};
		byte[] key = { 7, 9 };
		byte[] data = new byte[4];
		// The Proxy copies the filled array back into data, which holds only if the parameter is
		// marshalled as an out or inout array.
		assertTrue(new ISecurityNetworkService.Stub.Proxy(service).get(key, data));
		assertArrayEquals(new byte[] { 7, 8, 5, 10 }, data);
	}
}
