/*
 * Encrypts and decrypts strings with AES, keyed by the MD5 digest of a key string, and carries
 * cipher text as hexadecimal. Both directions build their cipher through _createCipher, so the
 * same key string always gives the same key. Any failure is rethrown as EncryptFailureException or
 * DecryptFailureException.
 */
package nari.mip.core.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import nari.mip.core.exception.DecryptFailureException;
import nari.mip.core.exception.EncryptFailureException;

import nariis.pi3000.framework.utility.EncrpytionUtil;

/**
 * 数据加解密工具（AES，密文以十六进制表示）。
 */
public final class DataEncryption {

	/**
	 * AES加密。
	 * 
	 * @param p_content
	 *            明文。
	 * @param p_key
	 *            密钥种子。
	 * @return 十六进制密文。
	 */
	public static String encryptByAES(String p_content, String p_key) {
		try {
			Cipher cipher = _createCipher(Cipher.ENCRYPT_MODE, p_key);
			// Plain text is encoded as UTF-8, and PKCS5 padding rounds the output up to whole
			// 16-byte blocks: 5 bytes of text give 16 bytes (32 hex characters), and 16 bytes give
			// 32.
			return EncrpytionUtil.byteArrayToHexString(cipher.doFinal(p_content.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new EncryptFailureException(e);
		}
	}

	/**
	 * AES解密。
	 * 
	 * @param p_content
	 *            十六进制密文。
	 * @param p_key
	 *            密钥种子。
	 * @return 明文。
	 */
	public static String decryptByAES(String p_content, String p_key) {
		try {
			Cipher cipher = _createCipher(Cipher.DECRYPT_MODE, p_key);
			// Bad hex, a wrong key or broken padding all end up as DecryptFailureException.
			return new String(cipher.doFinal(hex2byte(p_content)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new DecryptFailureException(e);
		}
	}

	/**
	 * 十六进制字符串转换为字节数组。
	 */
	public static byte[] hex2byte(String p_hex) {
		// Each byte takes two characters, so an odd length is rejected; non-hex characters make
		// parseInt throw.
		if (p_hex == null || p_hex.length() % 2 != 0) {
			throw new IllegalArgumentException("无效的十六进制字符串。");
		}
		byte[] bytes = new byte[p_hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			// Example: 0aFF becomes 10 and 255, and 255 is cast to the byte -1.
			bytes[i] = (byte) Integer.parseInt(p_hex.substring(i * 2, i * 2 + 2), 16);
		}
		return bytes;
	}

	private static Cipher _createCipher(int p_mode, String p_key) throws Exception {
		// MD5 yields 16 bytes, so the key is always 128-bit whatever the length of the key string.
		byte[] key = MessageDigest.getInstance("MD5").digest(p_key.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(p_mode, new SecretKeySpec(key, "AES"));
		return cipher;
	}

	private DataEncryption() {
	}
}
