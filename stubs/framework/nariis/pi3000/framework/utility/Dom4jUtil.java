/*
 * 替身（stand-in）：代替 PI3000 框架中的同名类（框架不可获得），基于 dom4j。
 */
package nariis.pi3000.framework.utility;

import nariis.pi3000.framework.exception.MWRuntimeException;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;

public final class Dom4jUtil {
	private static final Dom4jUtil instance = new Dom4jUtil();

	public static Dom4jUtil getInstance() {
		return instance;
	}

	public Document getDocumentByXml(String p_xml) {
		try {
			return DocumentHelper.parseText(p_xml);
		} catch (DocumentException e) {
			throw new MWRuntimeException(e);
		}
	}

	public String transformDocToString(Document p_document) {
		return p_document.asXML();
	}
}
