/*
 * Reads version data from an Android package archive: it opens the zip, takes the binary
 * AndroidManifest.xml entry and walks it with AXmlResourceParser up to the first start tag. If
 * that tag is manifest, it copies versionCode, versionName, package (stored under appID) and
 * deviceTypes into a map, turning each typed attribute value into text. The map is accepted only
 * if checkVersionInfo finds versionName, versionCode and deviceTypes, and failures of any kind
 * surface as MWRuntimeException. getAndroidManifest instead hands back the raw manifest stream for
 * the caller to read.
 */
package nari.mip.core.support;

import brut.androlib.res.decoder.AXmlResourceParser;
import android.util.TypedValue;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.xmlpull.v1.XmlPullParser;

import nariis.pi3000.framework.exception.MWRuntimeException;

public class ApkParser {

    /**
     * These strings serve both as manifest attribute names to match and as keys in the returned
     * map, except APP_ID, which is the key used for the package attribute.
     */
    public static final String VERSION_CODE = "versionCode";
    public static final String VERSION_NAME = "versionName";
    public static final String APP_ID = "appID";
    public static final String PACKAGE = "package";
    public static final String DEVICE_TYPES = "deviceTypes";
    
    /**
     * Multipliers for the radix of complex values.
     */
    private static final float[]    RADIX_MULTS =
    {
        0.00390625F, 3.051758E-005F, 1.192093E-007F, 4.656613E-010F
    };
    
    /**
     * Dimension units
     */
    private static final String[]   DIMENSION_UNITS =
    {
        "px", "dip", "sp", "pt", "in", "mm", "", ""
    };
    
    /**
     * Fraction units
     */
    private static final String[]   FRACTION_UNITS =
    {
        "%", "%p", "", "", "", "", "", ""
    };
    
    /**
     * The entry name looked up at the root of the archive.
     */
    private static final String DEFAULT_XML = "AndroidManifest.xml";
    
    
    /**
     * 
     * @Name: getAndroidManifest
     * @Description: 获取apk文件中AndroidManifest.xml文件的输入流
     * @Parameters:
     *      @param apkFile apk文件对象
     * @return InputStream xml文件信息的字节流
     */
    public static InputStream getAndroidManifest(File apkFile){
    	try {
    		ZipFile zip = new ZipFile(apkFile, ZipFile.OPEN_READ);
            // If the archive has no such entry, getEntry returns null, getInputStream then fails,
            // and the catch below wraps that error.
            ZipEntry entry = zip.getEntry(DEFAULT_XML); 
            // The ZipFile is not closed here, so the returned stream can still be read by the
            // caller.
            return zip.getInputStream(entry);
    	} catch (Exception e) {
    		throw new MWRuntimeException(e);
    	}
    }
    
    /**
     * 
     * @Name: parseVersionInfo
     * @Description: 解析指定位置的apk文件的版本信息。
     * @Parameters: 
     *      @param apkFile 要解析的apk文件
     * @return HashMap<String,String> 指定位置的apk文件的版本信息
     * @Throws  MWRuntimeException 文件未找到或无效时抛出
     */
    public static HashMap<String, String> parseVersionInfo(File apkFile){
    	// Declared outside the try so the finally block can close the archive on every path.
    	ZipFile zip = null;
    	try {
    		zip = new ZipFile(apkFile, ZipFile.OPEN_READ);
            ZipEntry entry = zip.getEntry(DEFAULT_XML); 
            // Parsing finishes inside the try, so the whole manifest is read before finally closes
            // the zip.
            return parseVersionInfo(zip.getInputStream(entry));
    	} catch (FileNotFoundException fe) {
    		// Caught before the general Exception so a missing file gets its own message; every
    		// other error is wrapped as is.
    		throw new MWRuntimeException("指定路径未找到apk文件，请参考：" + fe.getMessage());
    	} catch (Exception e) {
    		throw new MWRuntimeException(e);
    	} finally {
    		if (zip != null) {
    			try {
    				// A failure while closing is ignored so it cannot replace the result or the
    				// exception already thrown.
    				zip.close();
    			} catch (IOException e) {
    			}
    		}
    	}
    }
    
    /**
     * 
     * @Name: parseVersionInfo
     * @Description: 解析apk文件中AndroidManifest.xml流的版本信息，只读取根标签的属性。
     * @Parameters: 
     *      @param apkInputStream 要解析的文件的流
     * @return HashMap<String,String> apk文件的版本信息
     * @Throws  MWRuntimeException 文件无效或缺失版本信息时抛出
     */
    public static HashMap<String, String> parseVersionInfo(InputStream apkInputStream){
    	// Only the four recognized attributes are ever put in this map.
    	HashMap<String, String> versionInfoMap = new HashMap<String,String>() ;
    	try {
    		AXmlResourceParser parser = new AXmlResourceParser();
    		parser.open(apkInputStream);
    		// Pulls events until end of document or until the first start tag is handled.
    		while(true){
    			int type = parser.next();
    			if(type == XmlPullParser.END_DOCUMENT){
    				break;
    			}
    			if(type == XmlPullParser.START_TAG){
    				if("manifest".equals(parser.getName())){
    					// Checks every attribute of the manifest tag; names other than the four
    					// known ones are skipped.
    					for(int i  = 0; i != parser.getAttributeCount(); i++){
    						String name = parser.getAttributeName(i);
    						if(VERSION_CODE.equals(name)){
    							versionInfoMap.put(VERSION_CODE, getAttributeValue(parser,i));
    							}
    						else if(VERSION_NAME.equals(name)){
    							versionInfoMap.put(VERSION_NAME, getAttributeValue(parser,i));
    							}
    						else if(PACKAGE.equals(name)){
    							// The package attribute is stored under "appID", not "package", so
    							// callers must read APP_ID.
    							versionInfoMap.put(APP_ID, getAttributeValue(parser,i));
    							}
    						else if(DEVICE_TYPES.equals(name)){
    							versionInfoMap.put(DEVICE_TYPES, getAttributeValue(parser,i));
    							}
    						}
    					}
    				// Breaks after the first start tag whatever its name, so if the root is not
    				// manifest the map stays empty and the check below fails.
    				break;
    				}
    			
    		}
    	} catch (Exception e) {
    		// Only the message text of the cause is kept in the new exception.
    		throw new MWRuntimeException("程序文件无效：请参考：" + e.getMessage());
    	}
    	// The package attribute is not required, so a manifest without it still passes with no
    	// appID key.
    	if(!checkVersionInfo(versionInfoMap)){
    		throw new MWRuntimeException("程序文件无效：缺失版本信息，请配置 deviceTypes、versionCode、versionName。");
    	}
    	return versionInfoMap;
    }
    private static String getAttributeValue(AXmlResourceParser parser, int index) {
    	int type = parser.getAttributeValueType(index);
    	int data = parser.getAttributeValueData(index);
    	if (type == TypedValue.TYPE_STRING) {
		    return parser.getAttributeValue(index);
	    }
	    if (type == TypedValue.TYPE_ATTRIBUTE) {
		    return String.format("?%s%08X", getPackage(data), data);
	    }
	    if (type == TypedValue.TYPE_REFERENCE) {
		    return String.format("@%s%08X", getPackage(data), data);
	    }
	    if (type == TypedValue.TYPE_FLOAT) {
		    return String.valueOf(Float.intBitsToFloat(data));
	    }
	    if (type == TypedValue.TYPE_INT_HEX) {
		    return String.format("0x%08X", data);
	    }
	    if (type == TypedValue.TYPE_INT_BOOLEAN) {
		    return data != 0 ? "true" : "false";
	    }
	    if (type == TypedValue.TYPE_DIMENSION) {
		    // Dimension text is the decoded number plus the unit picked by the low bits: for
		    // 0x1001 the unit index is 1 and the result is "16.0dip".
		    return Float.toString(complexToFloat(data)) + DIMENSION_UNITS[data & TypedValue.COMPLEX_UNIT_MASK];
	    }
	    if (type == TypedValue.TYPE_FRACTION) {
		    return Float.toString(complexToFloat(data)) + FRACTION_UNITS[data & TypedValue.COMPLEX_UNIT_MASK];
	    }
	    // Color types lie inside the integer type range, so this test must come before the
	    // plain-int test or colors would print as decimal.
	    if (type >= TypedValue.TYPE_FIRST_COLOR_INT && type <= TypedValue.TYPE_LAST_COLOR_INT) {
		    return String.format("#%08X", data);
	    }
	    if (type >= TypedValue.TYPE_FIRST_INT && type <= TypedValue.TYPE_LAST_INT) {
		    return String.valueOf(data);
	    }
	    // Any other type is shown as its raw data and type code in hex.
	    return String.format("<0x%X, type 0x%02X>", data, type);
    }
    
    /**
     * Returns false for null or when any of versionName, versionCode or deviceTypes is missing;
     * appID is not checked.
     */
    public static boolean checkVersionInfo(HashMap<String, String> map){
    	if(map == null){
    		return false;
    	}
    	if(map.containsKey(VERSION_NAME) && map.containsKey(VERSION_CODE) && map.containsKey(DEVICE_TYPES)){
    		return true;
    	}
    	return false;
    }
    
	/**
	 * The top byte of a resource id, read with an unsigned shift so it is always 0 to 255, equal
	 * to 1 marks an android: id; 0x01010000 >>> 24 is 1.
	 */
	private static String getPackage(int id) {
		if (id >>> 24 == 1) {
			return "android:";
		}
		return "";
	}
	
	/**
	 * Clears the low 8 bits and scales by the multiplier chosen by bits 4 and 5. For 0x1001:
	 * 0x1000 is 4096, the radix index is 0, and 4096 * 0.00390625 = 16.0.
	 */
	private static float complexToFloat(int complex) {
		return (complex & 0xFFFFFF00) * RADIX_MULTS[(complex >> 4) & 3];
	}
}
