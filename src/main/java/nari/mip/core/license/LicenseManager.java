/*
 * Builds the license request file, and loads, checks and caches the installed license, putting the
 * platform into evaluation mode whenever no valid license is in place. generateRequisition binds
 * the request to this server's MAC address and writes it in encrypted form. _loadLicense reads
 * license.lic, decrypts and parses it, then checks in order the MAC address, the signature and the
 * expiry time. The result sits in one static field that getCurrent and getExpiryTime read and
 * reloadLicense replaces.
 */
package nari.mip.core.license;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.sql.Timestamp;

import nari.mip.core.exception.MobileRuntimeException;
import nari.mip.core.platform.Platform;
import nari.mip.core.util.DataEncryption;

import nariis.pi3000.framework.platform.BaseDirConstant;
import nariis.pi3000.framework.utility.EncrpytionUtil;
import nariis.pi3000.framework.utility.FileUtil;
import nariis.pi3000.framework.utility.NetUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 证书管理器<br/>
 */
public final class LicenseManager
{
	private static Log logger = LogFactory.getLog(LicenseManager.class);
	/**
	 * Null only before the first load. Every load path leaves a License object here, so after a
	 * failed load getCurrent does not retry until reloadLicense is called.
	 */
	private static License _license = null;

	/**
	 * 当前证书。
	 * @return
	 */
	public static final License getCurrent()
	{
		if (_license == null)
			_loadLicense();
		
		return _license;
	}

	/**
	 * 生成申请书。
	 * @param p_requisition
	 */
	public static final void generateRequisition(Requisition p_requisition)
	{
		String macAddress = null;
		try{
			macAddress = NetUtil.getMacAddress();
		}catch(Exception x){ }
		
		// The literal "unkown" is compared as written. Any exception from the lookup is swallowed
		// and handled here as a null address.
		if(macAddress == null || macAddress.equals("unkown")){
			
			throw new MobileRuntimeException("无法生成申请书。请参考: REQ-ERR-01。");
		}
		
		p_requisition.getServer().initMacAddress(macAddress);
		p_requisition.getSign();
		String jsonString = p_requisition.toJSON(null).toString();
		String encodedString = EncrpytionUtil.encryptString(jsonString);
		// The framework encryption marker is removed before the AES step; _loadLicense appends it
		// again after decrypting.
		encodedString = encodedString.replace("PIEncrypt", "");
		encodedString = DataEncryption.encryptByAES(encodedString, 
				EncrpytionUtil.decryptString("Cqq2WfCMvJR765jo/Eb0yCLAlnwzSJsJ/glW4jt3NhL9MwHEi/G5+Q==PIEncrypt"));
		
		// 保存申请书
		FileWriter writer = null;
		try
		{
			// Written under WEB-INF/_srv of the platform base directory; FileWriter replaces any
			// earlier requisition.req.
			File file = new File(BaseDirConstant.getBaseDir() + "/WEB-INF/_srv/requisition.req");
			nari.mip.core.util.FileUtil.mkfile(file);
			writer = new FileWriter(file);
			writer.write(encodedString);
			writer.close();
		}
		catch (IOException e)
		{
			throw new MobileRuntimeException("无法生成申请书。请参考: REQ-ERR-02。");
		}
	}
	
	public static String getExpiryTime(){
		// In evaluation mode a fixed message is returned instead of a time, so this value cannot
		// always be parsed as a timestamp.
		if(Platform.isEvaluation()){
			return "试用版或证书已过期";
		}
		else
			return getCurrent().getExpiryTime();
	}
	
	/**
	 * 重新加载证书。
	 */
	public static final void reloadLicense()
	{
		// Runs the full load and all checks again regardless of the cached license, for example
		// after license.lic is replaced.
		_license = null;
		_loadLicense();
	}
	
	/**
	 * 加载证书。
	 */
	private static final void _loadLicense()
	{
		File file = new File(BaseDirConstant.getBaseDir() + "/WEB-INF/_srv/license.lic");
		// A default License is installed before any check, so a missing or rejected file leaves
		// default values in place.
		_license = new License();
		StringBuilder infoBuilder = new StringBuilder();
		
		if (!file.exists())
		{
			infoBuilder.append("\r\n\r\n==== 警告: 未发现 PI3000 Mobile 平台证书文件 ====\r\n\r\n");
			Platform.setEvaluation();
		}
		else
		{
			try
			{
				// 读取和解密证书文件
				// 为防止换行等一些符号影响解密结果，需要使用多余的解析步骤。
				String encodedText = FileUtil.readFile(file.getAbsolutePath());
				// Decoding runs in two stages. AES with a built-in key comes first. Then tabs and
				// line breaks are stripped, the marker is re-added, and the framework decryption
				// yields the JSON.
				encodedText = DataEncryption.decryptByAES(encodedText.trim(), 
					EncrpytionUtil.decryptString("Cqq2WfCMvJR765jo/Eb0yCLAlnwzSJsJ/glW4jt3NhL9MwHEi/G5+Q==PIEncrpyt"));
				
				// 删除多余的字符（空格、tab、回车和换行），及追加尾部标识
				encodedText = encodedText.replace("\t", "").replace("\n", "").replace("\r", "") + "PIEncrypt";
				
				String jsonText = EncrpytionUtil.decryptString(encodedText);
				_license.fromJSON(jsonText);
				// Evaluation mode is switched off as soon as parsing succeeds; each later failed
				// check switches it back on.
				Platform.setEvaluation(false);
			}
			catch (Exception e)
			{
				// Unlike the mismatch branches below, this path keeps the License object that
				// fromJSON may have partly filled.
				infoBuilder.append("\r\n\r\n\r\n==== 警告: PI3000 Mobile 平台证书文件解析失败 ====\r\n\r\n\r\n");
				Platform.setEvaluation();
				
				if (logger.isInfoEnabled()) {
					logger.info(infoBuilder);
				}

				return;
			}

			// The license counts only on a server whose current MAC address equals the one
			// recorded in it; a missing recorded address also fails.
			if (_license.getServer().getMacAddress() == null ||
					!_license.getServer().getMacAddress().equals(NetUtil.getMacAddress()))
			{
				_license = new License();
				infoBuilder.append("\r\n\r\n\r\n==== 严重: PI3000 Mobile 平台证书与当前服务器不匹配，证书无效 ====\r\n\r\n\r\n");
				Platform.setEvaluation();
				
				if (logger.isInfoEnabled()) {
					logger.info(infoBuilder);
				}

				return;
			}

			try
			{
				// The signed data is the MAC address wrapped in underscores, e.g. address AA-BB
				// gives _AA-BB_.
				String data = String.format("_%s_", NetUtil.getMacAddress()), 
					seed = EncrpytionUtil.decryptString("Cqq2WfCMvJR765jo/Eb0yCLAlnwzSJsJ/glW4jt3NhL9MwHEi/G5+Q==PIEncrpyt");
				
				if (!verify(data, seed, _license.getSign()))
				{
					_license = new License();
					infoBuilder.append("\r\n\r\n\r\n==== 严重: PI3000 Mobile 平台证书签名不匹配，证书无效 ====\r\n\r\n\r\n");
					Platform.setEvaluation();
					

					if (logger.isInfoEnabled()) {
						logger.info(infoBuilder);
					}

					return;
				}
			}
			catch (Exception e)
			{
				infoBuilder.append("\r\n\r\n\r\n==== 警告: PI3000 Mobile 平台证书文件解析失败 ====\r\n\r\n\r\n");
				Platform.setEvaluation();
				
				if (logger.isInfoEnabled()) {
					logger.info(infoBuilder);
				}

				return;
			}

			// 验证有效期。
			try
			{
				// Timestamp.valueOf requires the yyyy-mm-dd hh:mm:ss[.f] form; any other format
				// throws IllegalArgumentException and ends in the parse-failure branch below.
				Timestamp expiryTime = Timestamp.valueOf(_license.getExpiryTime());
				Timestamp currentTime = new Timestamp(System.currentTimeMillis());
				if (currentTime.after(expiryTime))
				{
					infoBuilder.append("\r\n\r\n\r\n==== 严重: PI3000 Mobile 平台证书已过期，")
					.append("有效期:").append(_license.getExpiryTime())
					.append("====\r\n\r\n\r\n");
					_license = new License();
					Platform.setEvaluation();
					
					if (logger.isInfoEnabled()) {
						logger.info(infoBuilder);
					}

					return;
				}
			}
			catch (Exception e)
			{
				// Here too the parsed license is kept, although evaluation mode is set again.
				infoBuilder.append("\r\n\r\n\r\n==== 警告: PI3000 Mobile 平台证书有效期解析失败 ====\r\n\r\n\r\n");
				Platform.setEvaluation();
				
				if (logger.isInfoEnabled()) {
					logger.info(infoBuilder);
				}

				return;
			}

			//print out license
			infoBuilder.append("\r\n\r\n\r\n************************* 信息: PI3000 Mobile 平台证书 ************************").append("\n");
			// Only a license that passed all checks reaches this summary of project, dates and
			// limits.
			infoBuilder.append("        授权给: " + _license.getProject().getName()).append("\n");
			infoBuilder.append("      授权时间: " + _license.getCreateTime()).append("\n");
			infoBuilder.append("      有效时间: " + _license.getExpiryTime()).append("\n");
			infoBuilder.append("    最大会话数: " + _license.getAuthorityLimits().getMaxSessionCount()).append("\n");
			infoBuilder.append("    最大线程池: " + _license.getAuthorityLimits().getMaxThreadPoolSize()).append("\n");
			infoBuilder.append("*******************************************************************************\r\n\r\n\r\n");
			
			if (logger.isInfoEnabled()) {
				logger.info(infoBuilder);
			}
		}
	}
	
	private static final String ALGORITHM = "DSA";
	
	@Deprecated
	private static final boolean verify(String data, String seed, String sign) throws Exception
	{
		// The hex text is an X.509-encoded public key; the signature taken from the license must
		// also be hex.
		byte[] keyBytes = DataEncryption.hex2byte(
				"308201b73082012c06072a8648ce3804013082011f02818100fd7f53811d75122952df4" +
				"a9c2eece4e7f611b7523cef4400c31e3f80b6512669455d402251fb593d8d58fabfc5f5" +
				"ba30f6cb9b556cd7813b801d346ff26660b76b9950a5a49f9fe8047b1022c24fbba9d7f" +
				"eb7c61bf83b57e7c6a8a6150f04fb83f6d3c51ec3023554135a169132f675f3ae2b61d7" +
				"2aeff22203199dd14801c70215009760508f15230bccb292b982a2eb840bf0581cf5028" +
				"18100f7e1a085d69b3ddecbbcab5c36b857b97994afbbfa3aea82f9574c0b3d0782675159" +
				"578ebad4594fe67107108180b449167123e84c281613b7cf09328cc8a6e13c167a8b547c" +
				"8d28e0a3ae1e2bb3a675916ea37f0bfa213562f1fb627a01243bcca4f1bea8519089a883" +
				"dfe15ae59f06928b665e807b552564014c3bfecf492a0381840002818071" +
				"55e5010b756c0d95a9cb584c56b6de1d35498d47054e29925406da2d4a09780e521cdf77" +
				"51e9bc3d26a1c5db295dee3ae5f0ad791561199eebbfe180ebbe90d40cdc0306b78e315a" +
				"bffb1c3c408c073cfdd4bd3f06734d4a35382ecf9e9c3ffc752c516a789ee8f22ba1aae5" +
				"9934cea066f4f22b7786a7a931223eade28ed2");
		X509EncodedKeySpec x509 = new X509EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
		PublicKey pubKey = keyFactory.generatePublic(x509);
		Signature signature = Signature.getInstance(keyFactory.getAlgorithm());
		signature.initVerify(pubKey);
		signature.update(data.getBytes());
		
		// Returns false for a non-matching signature; malformed hex or key data throws, which the
		// caller treats as a parse failure.
		return signature.verify(DataEncryption.hex2byte(sign));
	}
	
	/**
	 * 构造。
	 */
	private LicenseManager(){}
}
// end class LicenseManager
