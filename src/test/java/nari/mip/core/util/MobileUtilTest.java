/*
 * Checks MobileUtil's service-result XML round trip in both parser modes, page counting, building
 * an XFire web service client from a local WSDL file, and reading a stream to its end. Each entry
 * point is also fed empty or invalid input, so its failure behavior is fixed too.
 */
package nari.mip.core.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;

import nariis.pi3000.framework.exception.MWRuntimeException;
import nariis.pi3000.framework.service.BusinessInvokeResult;

import org.codehaus.xfire.client.Client;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MobileUtilTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void serviceResultsRoundTripThroughDomAndSax() {
		// The value holds angle brackets, so building must escape them and parsing must restore
		// them.
		String success = MobileUtil.makeSucessfulServiceResult("值<1>");
		String fault = MobileUtil.makeFaultServiceResult("失败原因", 12);
		// A null mode and "sax" select the DOM and SAX parsers, and both must give the same
		// results for the same text.
		for (String mode : new String[] { null, "sax" }) {
			BusinessInvokeResult ok = MobileUtil.parseServiceInvokeResult(success, mode);
			assertTrue(ok.isSuccessful());
			assertEquals("值<1>", ok.getResultValue());

			BusinessInvokeResult failed = MobileUtil.parseServiceInvokeResult(fault, mode);
			assertFalse(failed.isSuccessful());
			assertEquals("失败原因", failed.getResultHint());
			// The numeric error code is read back as the string "12".
			assertEquals("12", failed.getErrorCode());
			// Empty text gives null rather than an exception in both modes; under SAX a truncated
			// document does the same.
			assertNull(MobileUtil.parseServiceInvokeResult("", mode));
		}
		BusinessInvokeResult empty = MobileUtil.parseServiceInvokeResult(MobileUtil.makeSucessfulServiceResult(null));
		assertTrue(empty.isSuccessful());
		assertNull(empty.getResultValue());
		assertNull(MobileUtil.parseServiceInvokeResult("<Result><IsSuccessful>", "sax"));
	}

	@Test
	public void pagesRoundUpAndGuardZero() {
		// Pages round up: 9 items at 3 per page give 3 pages, and 10 give 4. Zero items give 0
		// pages, and a page size of 0 puts all 5 items on one page.
		assertEquals(0, MobileUtil.getPages(0, 10));
		assertEquals(1, MobileUtil.getPages(5, 0));
		assertEquals(3, MobileUtil.getPages(9, 3));
		assertEquals(4, MobileUtil.getPages(10, 3));
	}

	@Test
	public void webServiceClientIsBuiltFromALocalWsdlFile() throws Exception {
		File wsdl = new File(getClass().getResource("echo.wsdl").toURI());
		Client client = MobileUtil.getWebServiceClient(wsdl.getPath());
		assertEquals("Echo", client.getService().getSimpleName());

		try {
			// An empty address and a name not ending in .wsdl throw MWRuntimeException, but a
			// missing .wsdl file surfaces as FileNotFoundException.
			MobileUtil.getWebServiceClient("");
			fail("空地址应被拒绝");
		} catch (MWRuntimeException e) {
			assertEquals("WEB服务地址未配置。", e.getMessage());
		}
		File notWsdl = folder.newFile("service.xml");
		try {
			MobileUtil.getWebServiceClient(notWsdl.getPath());
			fail("非 .wsdl 文件应被拒绝");
		} catch (MWRuntimeException e) {
			assertEquals("无效的WSDL文件配置。", e.getMessage());
		}
		try {
			MobileUtil.getWebServiceClient(new File(folder.getRoot(), "missing.wsdl").getPath());
			fail("不存在的文件应被拒绝");
		} catch (FileNotFoundException e) {
			assertTrue(e.getMessage().contains("missing.wsdl"));
		}
	}

	@Test
	public void inputStreamIsReadCompletely() {
		byte[] data = new byte[10000];
		// The single non-zero last byte would be lost if reading stopped before the end of the
		// stream.
		data[9999] = 9;
		assertArrayEquals(data, MobileUtil.inputStream2Byte(new ByteArrayInputStream(data)));
	}
}
