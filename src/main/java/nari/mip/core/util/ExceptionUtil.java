/*
 * Turns a throwable's full printStackTrace output, including its causes, into a String; a null
 * throwable gives an empty string.
 */
package nari.mip.core.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public final class ExceptionUtil {

	/**
	 * 获取 异常堆栈 字符串
	 * 
	 * @param ex
	 * @return
	 */
	public static String getStackTraceString(Throwable ex) {
		String message = "";

		if (ex != null) {
			StringWriter stringWriter = new StringWriter();
			PrintWriter printWriter = new PrintWriter(stringWriter);
			ex.printStackTrace(printWriter);

			message = stringWriter.toString();

			// The text is already captured, so a failure while closing the in-memory writers is
			// ignored.
			try {
				printWriter.close();
				stringWriter.close();
			} catch (IOException e) {

			}
		}
		return message;
	}

}
