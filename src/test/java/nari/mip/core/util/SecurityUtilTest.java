/*
 * Checks that SecurityUtil encrypts an int type code into five bytes that decrypt only with the
 * same key; getPropertyType reports -1 for a wrong key or for input that is too short.
 */
package nari.mip.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.Test;

public class SecurityUtilTest {
	private static final byte[] KEY = "mip-key".getBytes();

	@Test
	public void encryptedTypeDecryptsWithTheSameKeyOnly() {
		byte[] cipher = new SecurityUtil().Encrypt(20201, KEY);
		assertEquals(5, cipher.length);
		assertFalse(Arrays.equals(cipher, new SecurityUtil().Encrypt(20202, KEY)));
		assertEquals(20201, SecurityUtil.Decrypt(cipher, KEY));
		assertEquals(20201, SecurityUtil.getPropertyType(cipher, KEY));
		assertEquals(-1, SecurityUtil.getPropertyType(cipher, "other".getBytes()));
		assertEquals(-1, SecurityUtil.getPropertyType(new byte[] { 1, 2 }, KEY));
		// Negative values survive the round trip as well.
		assertEquals(-7, SecurityUtil.Decrypt(new SecurityUtil().Encrypt(-7, KEY), KEY));
	}
}
