/*
 * Probes remote web services before they are used, with one entry point for each kind of service:
 * a third-party business system, a data-bus service and a GIS service. Each entry point rejects a
 * malformed URL, builds a client from the WSDL through MobileUtil and calls a login-style
 * operation with the given credentials. It throws MobileRuntimeException when the call fails or
 * its result reports failure. The third-party test also downloads and checks the WSDL, then calls
 * openConnection followed by closeConnection. The GIS test sends a generated XML request and
 * passes only when the reply holds a non-empty Token.
 */
package nari.mip.core.tests;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import nari.mip.core.databus.DataBusDataHandler;
import nari.mip.core.exception.MobileRuntimeException;
import nari.mip.core.support.XmlSerializeHelper;
import nari.mip.core.util.MobileUtil;

import nariis.pi3000.framework.exception.MWRuntimeException;
import nariis.pi3000.framework.service.BusinessInvokeResult;
import nariis.pi3000.framework.utility.EncrpytionUtil;
import nariis.pi3000.framework.utility.StaxUtil;
import nariis.pi3000.framework.utility.StringUtil;

import org.codehaus.xfire.client.Client;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * 测试 WEB 服务。
 *
 */
public class WebServiceTester {
    /**
     * Timeout in milliseconds, applied only to the client of the third-party test before its
     * calls.
     */
    public static final int CONNECTION_TIMEOUT = 60 * 1000; // 60s

    /**
     * 测试第三方业务系统Web 服务。
     *
     * <p/>
     * 测试流程：
     * <ul>
     * <li>解析 WSDL
     * <li>openConnection
     * <li>closeConnection
     * </ul>
     *
     * @param p_wsdlUrl
     * @param p_userName
     * @param p_password
     * @throws ConnectException
     */
    public static void testThirdPartyService(String p_wsdlUrl, String p_userName, String p_password)
            throws ConnectException {
        URL wsdlUrl = null;

        try {
            wsdlUrl = new URL(p_wsdlUrl);
        } catch (MalformedURLException e) {
            throw new MobileRuntimeException("测试业务系统 Web 服务失败。“" + p_wsdlUrl + "”不是一个合法的 URL。");
        }

        // The WSDL is fetched and checked for the required names before any operation is invoked.
        // A missing operation therefore fails with its own message rather than as a client error.
        Document document = getWsdlDocument(wsdlUrl);

        // 验证WSDL中是否包含指定的方法
        validateWsdlDocument(document);

        openConnectionTest(p_wsdlUrl, p_userName, p_password);
    }

    /**
     * 测试通用业务服务定义的接口。
     *
     * @param p_wsdlUrl
     * @param p_userName
     * @param p_password
     * @throws ConnectException
     */
    private static void openConnectionTest(String p_wsdlUrl, String p_userName, String p_password)
            throws ConnectException {
        BusinessInvokeResult result = null;

        Client wsClient = parseWsdl(p_wsdlUrl);

        wsClient.setTimeout(CONNECTION_TIMEOUT);

        try {
            // The password is sent as the MD5 string from EncrpytionUtil. The first element of the
            // returned array must be the result text that MobileUtil parses.
            Object[] results = wsClient.invoke("openConnection", new Object[] {p_userName, EncrpytionUtil.str2MD5(p_password)});
            result = MobileUtil.parseServiceInvokeResult((String) results[0]);
        } catch (SocketTimeoutException e) {
            throw new MobileRuntimeException("测试 openConnection 服务方法失败。请参考：等待超时。");
        } catch (Exception e) {
            throw new MobileRuntimeException(e.getMessage());
        }

        if (!result.isSuccessful()) {
            throw new MobileRuntimeException("测试 openConnection 服务方法失败。请参考: " + result.getResultHint());
        }

        try {
            // The value returned by a successful openConnection is handed back as the only
            // argument to closeConnection.
            Object[] results = wsClient.invoke("closeConnection", new Object[] {result.getResultValue()});
            result = MobileUtil.parseServiceInvokeResult((String) results[0]);
        } catch (Exception e) {
            throw new MobileRuntimeException(e.getMessage());
        }

        if (!result.isSuccessful()) {
            throw new MobileRuntimeException("测试 closeConnection 服务方法失败。请参考: " + result.getResultHint());
        }
    }

    /**
     * 验证MWR 业务服务定义的 WSDL 描述文件。
     *
     * @param document
     */
    private static void validateWsdlDocument(Document document) {
        // All five names are required. The first missing one aborts the test with its name in the
        // message.
        validateWsdlMethod("validateUser", document);

        validateWsdlMethod("getMenuOfUser", document);
        validateWsdlMethod("sendNotify", document);

        validateWsdlMethod("openConnection", document);
        validateWsdlMethod("closeConnection", document);

    }

    /**
     * 验证WSDL中是否包含指定的方法。
     *
     * @param p_methodName
     * @param document
     */
    private static void validateWsdlMethod(String p_methodName, Document document) {
        // 验证WSDL中是否包含指定的方法
        if (document.selectSingleNode("//xsd:element[@name='" + p_methodName + "']") == null
                && document.selectSingleNode("//wsdl:operation[@name='" + p_methodName + "']") == null) {
            // A name passes if it appears either as an xsd:element or as a wsdl:operation name.
            throw new MobileRuntimeException("测试业务系统 Web 服务失败。缺少必要的“" + p_methodName + "”服务方法。");
        }
    }

    /**
     * 返回 WSDL 文档。
     *
     * @param wsdlUrl
     * @return
     */
    private static Document getWsdlDocument(URL wsdlUrl) {
        InputStream stream = null;

        try {
            // The stream is opened separately from parsing, so an unreachable URL and content that
            // is not XML get different messages.
            stream = wsdlUrl.openStream();
        } catch (IOException e) {
            throw new MobileRuntimeException("测试业务系统 Web 服务失败。“" + wsdlUrl + "”无法访问。");
        }

        SAXReader saxReader = new SAXReader();
        // 禁止解析外部实体
        try {
            // A parser that lacks one of these features throws SAXException, which is ignored. Any
            // features after it in this block are then left unset, and parsing goes ahead.
            saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException e) {
            // 解析器不支持这些特性
        }
        Document document = null;

        try {
            document = saxReader.read(stream);
        } catch (DocumentException e) {
            throw new MobileRuntimeException("测试业务系统 Web 服务失败。“" + wsdlUrl + "”无法解析为合法的 XML。");
        } finally {
            try {
                // The stream is closed whether or not parsing succeeded; a failure to close is
                // ignored.
                stream.close();
            } catch (IOException e) {
            }
        }

        return document;
    }

    /**
     * 测试地公数据总线 Web 服务。
     *
     * <p/>
     * 测试流程：
     * <ul>
     * <li>解析 WSDL
     * <li>getToken
     * </ul>
     *
     * @param p_wsdlUrl
     * @param p_userName
     * @param p_password
     */
    public static void testGDADataBusWebService(String p_wsdlUrl, String p_userName, String p_password) {
        try {
            // The URL object is built only to validate the string; the client is created from the
            // original text.
            new URL(p_wsdlUrl);
        } catch (MalformedURLException e) {
            throw new MobileRuntimeException("测试业务系统 Web 服务失败。“" + p_wsdlUrl + "”不是一个合法的 URL。");
        }

        // Unlike the third-party test, no WSDL names are checked and the password is sent as
        // given, not hashed.
        openConnectionTest(p_wsdlUrl, p_userName, p_password, "getToken");
    }

    private static void openConnectionTest(String p_wsdlUrl, String p_userName, String p_password, String p_optName) {
        BusinessInvokeResult result = null;

        Client wsClient = parseWsdl(p_wsdlUrl);

        try {
            Object[] results = wsClient.invoke(p_optName, new Object[] {p_userName, p_password});
            DataBusDataHandler handler = new DataBusDataHandler();
            // The data-bus reply in the first array element is parsed by DataBusDataHandler rather
            // than MobileUtil.
            result = handler.parseInvokeResult((String) results[0], true);
        } catch (Exception e) {
            throw new MobileRuntimeException(e.getMessage());
        }

        if (!result.isSuccessful()) {
            throw new MobileRuntimeException("测试 [" + p_optName + "] 服务方法失败。请参考: " + result.getResultHint());
        }
    }

    /**
     * 测试 GIS Web 服务。
     *
     * <p/>
     * 测试流程：
     * <ul>
     * <li>解析 WSDL
     * <li>getConnection
     * </ul>
     *
     * @param p_wsdlUrl
     * @param p_userName
     * @param p_password
     */
    public static void testGISWebService(String p_wsdlUrl, String p_userName, String p_password) {
        try {
            new URL(p_wsdlUrl);
        } catch (MalformedURLException e) {
            throw new MobileRuntimeException("测试业务系统 Web 服务失败。“" + p_wsdlUrl + "”不是一个合法的 URL。");
        }

        // checkToken fills this object. It marks success when a Token is found and otherwise
        // stores the raw reply as the hint shown below.
        BusinessInvokeResult result = new BusinessInvokeResult();

        Client wsClient = parseWsdl(p_wsdlUrl);

        try {
            String inputXml = getConnectionInputXml(p_userName, p_password);
            Object[] results = wsClient.invoke("getConnection", new Object[] {inputXml});
            checkToken((String) results[0], result);
        } catch (Exception e) {
            throw new MobileRuntimeException(e.getMessage());
        }

        if (!result.isSuccessful()) {
            throw new MobileRuntimeException("测试 [getConnection]服务方法失败。请参考: " + result.getResultHint());
        }
    }

    /**
     * Builds the GetConnectionInput request. getXmlWriter starts the document and opens the root,
     * then UserName and Password children are written and the root is closed. The string is taken
     * before the writers are closed in finally, and any failure becomes MWRuntimeException.
     */
    public static String getConnectionInputXml(String userName, String pwd) {
        //acquire the writer
        XMLStreamWriter xmlWriter = null;
        StringWriter stringWriter = new StringWriter();
        String gt = "http://schema.example/gis/service/schema";

        try {
            xmlWriter = getXmlWriter(stringWriter, "GetConnectionInput");
            xmlWriter.writeStartElement(gt, "UserName");
            xmlWriter.writeCharacters(userName);
            xmlWriter.writeEndElement();
            xmlWriter.writeStartElement(gt, "Password");
            xmlWriter.writeCharacters(pwd);
            xmlWriter.writeEndElement();

            // Closes the root element that getXmlWriter left open.
            xmlWriter.writeEndElement();

            xmlWriter.writeEndDocument();
            xmlWriter.flush();

            return stringWriter.toString();
        } catch (Exception e) {
            throw new MWRuntimeException(e.toString());
        } finally {
            closeWriter(xmlWriter, stringWriter);
        }

    }

    /**
     * The document is started and the root element is left open for the caller to add children and
     * close. The gt and xsi prefixes are bound before the root is written, then declared on it
     * together with the schemaLocation attribute.
     */
    private static XMLStreamWriter getXmlWriter(StringWriter stringWriter, String rootElement)
            throws XMLStreamException {
        XMLStreamWriter xmlWriter = null;

        xmlWriter = XmlSerializeHelper.createXmlOutputFactory().createXMLStreamWriter(stringWriter);

        xmlWriter.writeStartDocument();
        String gt = "http://schema.example/gis/service/schema";
        String xsi = "http://www.w3.org/2001/XMLSchema-instance";
        // 设置命名空间
        xmlWriter.setPrefix("gt", gt);
        xmlWriter.setPrefix("xsi", xsi);
        xmlWriter.writeStartElement(gt, rootElement);
        xmlWriter.writeNamespace("gt", gt);
        xmlWriter.writeNamespace("xsi", xsi);
        xmlWriter.writeAttribute(xsi, "schemaLocation", "http://schema.example/gis/service/schema gistypes.xsd");

        return xmlWriter;
    }

    private static void closeWriter(XMLStreamWriter xmlWriter, StringWriter stringWriter) {
        //release the resources
        if (stringWriter != null) {
            try {
                stringWriter.close();
            } catch (Exception e) {
            }

            stringWriter = null;
        }

        if (xmlWriter != null) {
            try {
                xmlWriter.close();
            } catch (XMLStreamException e) {
            }

            xmlWriter = null;
        }
    }

    /**
     * 解析 token,判断是否已获取成功
     *
     * @param p_xmlData
     * @param p_result
     */
    private static void checkToken(String p_xmlData, BusinessInvokeResult p_result) {
        // A null or empty reply throws here. testGISWebService catches it and rethrows it as
        // MobileRuntimeException with the same message.
        if (StringUtil.isNullOrEmpty(p_xmlData)) {
            throw new MWRuntimeException("建立连接返回值为空");
        }

        // A non-empty Token element counts as success; its value is not checked further.
        String token = StaxUtil.getElementValue(p_xmlData, "Token");

        if (!StringUtil.isNullOrEmpty(token)) {
            p_result.setSuccessful(true);
        } else {
            p_result.setResultHint(p_xmlData);
        }
    }

    private static Client parseWsdl(String p_wsdlUrl) {
        Client wsClient = null;

        try {
            // Any failure to build the client is reported as a WSDL parse failure that includes
            // the underlying message.
            wsClient = MobileUtil.getWebServiceClient(p_wsdlUrl);
            return wsClient;
        } catch (Exception e) {
            throw new MobileRuntimeException("解析 WSDL 失败。请参考: " + e.getMessage());
        }
    }

}
