/*
 * 替身（stand-in）：代替 PI3000 框架中的同名类（框架不可获得）。
 * 过滤掉空白文本、注释和处理指令。
 */
package nariis.pi3000.framework.xml;

import javax.xml.stream.StreamFilter;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

public class XmlSerializeStreamFilter implements StreamFilter {

	@Override
	public boolean accept(XMLStreamReader p_reader) {
		switch (p_reader.getEventType()) {
		case XMLStreamConstants.COMMENT:
		case XMLStreamConstants.PROCESSING_INSTRUCTION:
		case XMLStreamConstants.SPACE:
			return false;
		case XMLStreamConstants.CHARACTERS:
			return !p_reader.isWhiteSpace();
		default:
			return true;
		}
	}
}
