/*
 * 替身（stand-in）：代替 PI3000 框架中的同名类（框架不可获得）。
 * 可逆的字符串加密：AES/CTR 密文的 Base64 文本，以 "PIEncrypt" 结尾；
 * 解密接受任何以 "PIEncrypt" 结尾的 Base64 文本，其它文本解密失败。
 */
package nariis.pi3000.framework.utility;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import nariis.pi3000.framework.exception.MWRuntimeException;

public final class EncrpytionUtil {
	private static final String SUFFIX = "PIEncrypt";
	private static final byte[] KEY = str2MD5Bytes("nariis.pi3000.framework.stand-in");

	public static String encryptString(String p_text) {
		byte[] cipher = crypt(Cipher.ENCRYPT_MODE, p_text.getBytes(StandardCharsets.UTF_8));
		return Base64.getEncoder().encodeToString(cipher) + SUFFIX;
	}

	public static String decryptString(String p_text) {
		if (p_text == null || !p_text.endsWith(SUFFIX)) {
			throw new MWRuntimeException("无效的加密串。");
		}
		byte[] cipher;
		try {
			cipher = Base64.getDecoder().decode(p_text.substring(0, p_text.length() - SUFFIX.length()));
		} catch (IllegalArgumentException e) {
			throw new MWRuntimeException("无效的加密串。", e);
		}
		return new String(crypt(Cipher.DECRYPT_MODE, cipher), StandardCharsets.UTF_8);
	}

	private static byte[] crypt(int p_mode, byte[] p_data) {
		try {
			Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
			cipher.init(p_mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(new byte[16]));
			return cipher.doFinal(p_data);
		} catch (Exception e) {
			throw new MWRuntimeException(e);
		}
	}

	public static byte[] str2MD5Bytes(String p_text) {
		try {
			return MessageDigest.getInstance("MD5").digest(p_text.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new MWRuntimeException(e);
		}
	}

	public static String byteArrayToHexString(byte[] p_bytes) {
		StringBuilder builder = new StringBuilder(p_bytes.length * 2);
		for (byte b : p_bytes) {
			builder.append(String.format("%02x", b));
		}
		return builder.toString();
	}
}
