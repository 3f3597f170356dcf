package nari.mip.core.util;

public final class SecurityUtil {
	private static SecurityUtil _securityUtil = null;

	/**
	 * 加密
	 * @param plaintext
	 * @param content
	 * @return
	 */
	public native byte[] Encrypt(int plaintext ,byte[] content);

	/**
	 * 解密
	 * @param cipher     密文
	 * @param password   密码
	 * @return
	 */
	public native static int Decrypt(byte[] cipher,byte[] password);


	/**
	 * 解密后获得对应int，失败时返回 -1
	 * @param cipher
	 * @param password
	 * @return
	 */
	public static int getPropertyType(byte[] cipher,byte[] password){
		// -1 is returned when Decrypt throws an Exception.
		int type=-1;
		try {
			type=Decrypt(cipher,password);
		}catch (Exception e){

		}
		return type;
	}




	static {

		String libraryName = "SecurityUtil";
		// If the library cannot load, the error is only printed. The class still loads, but its
		// native methods cannot be called.
		try {
			System.loadLibrary(libraryName);
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		}

	}
}
