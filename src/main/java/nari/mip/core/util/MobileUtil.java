/*
 * Static helpers for paging arithmetic, creating XFire web-service clients from a URL or a local
 * WSDL file, building and parsing the small XML result envelope exchanged by services, and reading
 * a stream fully into bytes. The make*ServiceResult methods write a Result root with IsSuccessful,
 * ErrorCode, fault and ReturnValue children, and parseServiceInvokeResult reads those names back
 * case-insensitively into a BusinessInvokeResult, by DOM by default or by StAX streaming on
 * request. The streaming path logs any failure and returns null, while the DOM path returns an
 * empty result when no document is produced.
 */
package nari.mip.core.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

import nari.mip.core.support.XmlSerializeHelper;

import nariis.pi3000.framework.exception.MWRuntimeException;
import nariis.pi3000.framework.service.BusinessInvokeResult;
import nariis.pi3000.framework.utility.Dom4jUtil;
import nariis.pi3000.framework.utility.ObjectUtil;
import nariis.pi3000.framework.utility.StringUtil;
import nariis.pi3000.framework.xml.XmlSerializeStreamFilter;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.codehaus.xfire.client.Client;
import org.dom4j.Document;
import org.dom4j.Element;

/**
 * 平台工具类。
 * 
 */
public class MobileUtil {

	/**
	 * Used only by the streaming parser to log the exception that makes it return null.
	 */
	private static Log logger = LogFactory.getLog(MobileUtil.class);

	/**
	 * Chunk size of 4096 bytes for the reads in inputStream2Byte.
	 */
	private final static int BUFFER_SIZE = 1024 * 4;

	/**
	 * Throwing here also blocks instantiation through reflection; the class is used only through
	 * its static methods.
	 */
	private MobileUtil() {
		throw new AssertionError();
	}

	/**
	 * 计算总页数。
	 * 
	 * @param p_total
	 *            总的数据条数。
	 * @param p_pageSize
	 *            每页数据条数。
	 * @return 总页数。
	 */
	public static int getPages(int p_total, int p_pageSize) {
		// Ceiling division: 25 items at 10 per page gives count 2, and 2*10 < 25, so 3 pages; 20
		// items gives exactly 2. No items gives 0 pages, and a non-positive page size puts
		// everything on 1 page.
		if (p_total <= 0) {
			return 0;
		}
		if (p_pageSize <= 0) {
			return 1;
		}

		// p_pageSize 0值处理
		if (p_pageSize <= 0) {
			return 0;
		}

		int count = p_total / p_pageSize;
		if (count * p_pageSize < p_total) {
			return count + 1;
		} else {
			return count;
		}
	}

	/**
	 * 创建一个WEB服务的客户端。
	 * 
	 * @param p_wsdlUrl
	 *            wsdl地址描述，可以是有效WEB地址，也可以是本地wsdl文件路径（以.wsdl为扩展名）。
	 * @return WEB服务的客户端。
	 * @throws Exception
	 *             异常
	 */
	public static Client getWebServiceClient(String p_wsdlUrl)
			throws Exception {
		if (StringUtil.isNullOrEmpty(p_wsdlUrl)) {
			throw new MWRuntimeException("WEB服务地址未配置。");
		}

		// The check ignores case and matches any scheme starting with http, so https addresses
		// also take the URL path.
		if (p_wsdlUrl.toLowerCase().startsWith("http")) {
			return new Client(new URL(p_wsdlUrl));
		} else {
			File f = new File(p_wsdlUrl);
			InputStream inputStream = null;
			try {
				// The stream is opened before the file checks, so a missing path throws
				// FileNotFoundException; an existing file without the .wsdl extension gets the
				// MWRuntimeException below instead.
				inputStream = new FileInputStream(p_wsdlUrl);
				if (f.isFile() && f.exists()
						&& p_wsdlUrl.toLowerCase().endsWith(".wsdl")) {
					return new Client(inputStream, null);
				} else {
					throw new MWRuntimeException("无效的WSDL文件配置。");
				}
			} finally {
				// The WSDL stream is closed on every exit, including after the Client has been
				// built from it.
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (Exception e) {
						// do nothing.
					}
				}
			}
		}
	}

	/**
	 * 创建WEB服务的调用成功结果。
	 * 
	 * @param p_value
	 *            返回的结果值。
	 * @return WEB服务的调用成功结果。
	 */
	public static String makeSucessfulServiceResult(Object p_value) {
		// Produces a Result root with IsSuccessful true, adding a ReturnValue CDATA element
		// holding p_value.toString() only when the value is non-null.
		Document doc = Dom4jUtil
				.getInstance()
				.getDocumentByXml(
						"<Result><IsSuccessful>true</IsSuccessful></Result>");
		if (p_value == null) {
			return Dom4jUtil.getInstance().transformDocToString(doc);
		} else {
			doc.getRootElement().addElement("ReturnValue")
					.addCDATA(p_value.toString());
			return Dom4jUtil.getInstance().transformDocToString(doc);
		}
	}

	/**
	 * 创建WEB服务的调用失败结果。
	 * 
	 * @param p_fault
	 *            错误详情。
	 * @param p_code
	 *            错误码。
	 * @return WEB服务的调用失败结果。
	 */
	public static String makeFaultServiceResult(String p_fault, int p_code) {
		Document doc = Dom4jUtil
				.getInstance()
				.getDocumentByXml(
						"<Result><IsSuccessful>false</IsSuccessful></Result>");
		// ErrorCode is always written; the lowercase fault element is added only for a non-empty
		// message and still matches "Fault" in the parsers, which compare names ignoring case.
		doc.getRootElement().addElement("ErrorCode")
				.addCDATA(ObjectUtil.toString(p_code));
		if (!StringUtil.isNullOrEmpty(p_fault)) {
			doc.getRootElement().addElement("fault").addCDATA(p_fault);
		}

		return Dom4jUtil.getInstance().transformDocToString(doc);
	}

	/**
	 * 将单项调用结果Xml字符串转换为对象。
	 * 
	 * @param p_result
	 *            单项调用结果Xml字符串。
	 * @return 单项调用结果对象。
	 */
	public static BusinessInvokeResult parseServiceInvokeResult(String p_result) {
		return parseServiceInvokeResult(p_result, null);
	}

	/**
	 * 将单项调用结果Xml字符串转换为对象。
	 * 
	 * @param p_result
	 *            单项调用结果Xml字符串。
	 * @param p_sax
	 *            string值为“sax”的情况下，方法“will use sax model”。
	 * @return 单项调用结果对象。
	 */
	public static BusinessInvokeResult parseServiceInvokeResult(
			String p_result, String p_sax) {
		// Only the exact lowercase string "sax" selects streaming; null or anything else uses the
		// DOM parser.
		if ("sax".equals(p_sax)) { // sax 方式。
			return parseInvokeResultSax(p_result);
		} else {
			return parseInvokeResultDocument(p_result);
		}
	}

	private static BusinessInvokeResult parseInvokeResultDocument(
			String p_result) {
		// Null or empty input yields null, whereas input that produces no document yields an empty
		// BusinessInvokeResult.
		if (StringUtil.isNullOrEmpty(p_result)) {
			return null;
		}

		BusinessInvokeResult result = new BusinessInvokeResult();
		Document document = Dom4jUtil.getInstance().getDocumentByXml(p_result);
		if (document != null) {

			Element root = document.getRootElement();

			// Only direct children of the root are inspected; unknown names are ignored and a
			// repeated name overwrites the earlier value.
			List<?> fs = root.elements();
			if (fs != null) {
				for (int i = 0; i < fs.size(); i++) {
					Element fe = (Element) fs.get(i);
					String key = fe.getName();
					if ("IsSuccessful".equalsIgnoreCase(key)) {
						result.setSuccessful(Boolean.parseBoolean(fe.getText()));
					} else if ("Fault".equalsIgnoreCase(key)) {
						result.setResultHint(fe.getText());
					} else if ("ErrorCode".equalsIgnoreCase(key)) {
						result.setErrorCode(fe.getText());
					} else if ("ReturnValue".equalsIgnoreCase(key)) {
						result.setResultValue(fe.getText());
					}
				}
			}

		}

		return result;
	}

	private static BusinessInvokeResult parseInvokeResultSax(String p_result) {
		if (StringUtil.isNullOrEmpty(p_result)) {
			return null;
		}

		BusinessInvokeResult result = new BusinessInvokeResult();

		XMLInputFactory xmlInputFactory = XmlSerializeHelper
				.createXMLInputFactory();
		XMLStreamReader xmlReader = null;
		ByteArrayInputStream bin = null;

		try {
			// Encoded as UTF-8 and read with the same declared encoding, so bytes and reader
			// agree.
			bin = new ByteArrayInputStream(p_result.getBytes("UTF-8"));
			xmlReader = xmlInputFactory.createFilteredReader(
					xmlInputFactory.createXMLStreamReader("UTF-8", bin),
					new XmlSerializeStreamFilter());
			// Walks every event to the end of the document, so matching names are picked up at any
			// nesting depth, unlike the DOM path.
			for (int event = xmlReader.getEventType(); event != XMLStreamConstants.END_DOCUMENT; event = xmlReader
					.next()) {
				if (event == XMLStreamConstants.START_ELEMENT) {
					if ("IsSuccessful".equalsIgnoreCase(xmlReader
							.getLocalName())) {
						// Moves to the element's content and reads its text directly, whereas the
						// branches below first check that a text event follows.
						xmlReader.next();// skip START_ELEMENT
						result.setSuccessful(Boolean.parseBoolean(xmlReader
								.getText()));
					} else if ("Fault".equalsIgnoreCase(xmlReader.getLocalName())) {
						xmlReader.next();// skip START_ELEMENT
						// An empty element yields END_ELEMENT here, so the field is left unset
						// instead of text being read.
						if (xmlReader.getEventType() == XMLStreamConstants.CDATA
								|| xmlReader.getEventType() == XMLStreamConstants.CHARACTERS) {
							result.setResultHint(xmlReader.getText());
						}
					} else if ("ErrorCode".equalsIgnoreCase(xmlReader
							.getLocalName())) {
						xmlReader.next();// skip START_ELEMENT
						if (xmlReader.getEventType() == XMLStreamConstants.CDATA
								|| xmlReader.getEventType() == XMLStreamConstants.CHARACTERS) {
							result.setErrorCode(xmlReader.getText());
						}
					} else if ("ReturnValue".equalsIgnoreCase(xmlReader
							.getLocalName())) {
						xmlReader.next();// skip START_ELEMENT
						if (xmlReader.getEventType() == XMLStreamConstants.CDATA
								|| xmlReader.getEventType() == XMLStreamConstants.CHARACTERS) {
							result.setResultValue(xmlReader.getText());
						}
					}

				}
			}
		} catch (Exception e) {
			// Any parse or encoding error is logged and null is returned, discarding fields read
			// so far.
			if (logger.isErrorEnabled())
				logger.error(e);

			return null;
		} finally {
			if (xmlReader != null) {
				try {
					xmlReader.close();
				} catch (Exception e) {
					// do nothing.
				}
			}
			if (bin != null) {
				try {
					bin.close();
				} catch (Exception e) {
					// do nothing.
				}
			}
		}

		return result;
	}

	/**
	 * InputStream转byte[]。
	 * 
	 * @param p_in
	 *            InputStream。
	 * @return byte[]。
	 */
	public static byte[] inputStream2Byte(InputStream p_in) {

		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] data = null;
		// Number of bytes read in each pass.
		int count = -1;

		try {
			data = new byte[BUFFER_SIZE];
			// Copies in 4096-byte chunks until read returns -1; an empty stream gives an empty
			// array.
			while ((count = p_in.read(data, 0, BUFFER_SIZE)) != -1) {
				outStream.write(data, 0, count);
			}
			return outStream.toByteArray();

		} catch (Exception e) {
			// Read failures surface as an unchecked MWRuntimeException.
			throw new MWRuntimeException(e);
		} finally {
			// The method takes ownership of the caller's stream and closes it on every path,
			// ignoring close errors.
			if (p_in != null) {
				try {
					p_in.close();
				} catch (Exception e) {
					// Do nothing.
				}
				p_in = null;
			}
			data = null;
		}
	}
}
