/*
 * Builds StAX input factories that coalesce text.
 */
package nari.mip.core.support;

import javax.xml.stream.XMLInputFactory;

/**
 * XML序列化帮助类。
 */
public final class XmlSerializeHelper {

	/**
	 * 创建StAX输入工厂（合并相邻文本）。
	 * 
	 * @return StAX输入工厂。
	 */
	public static XMLInputFactory createXMLInputFactory() {
		XMLInputFactory factory = XMLInputFactory.newInstance();
		// Coalescing makes the reader return adjacent text and CDATA as one characters event
		// rather than several pieces.
		factory.setProperty(XMLInputFactory.IS_COALESCING, Boolean.TRUE);
		return factory;
	}

	private XmlSerializeHelper() {
	}
}
