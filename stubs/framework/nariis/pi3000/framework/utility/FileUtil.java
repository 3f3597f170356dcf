/*
 * 替身（stand-in）：代替 PI3000 框架中的同名类（框架不可获得）。
 */
package nariis.pi3000.framework.utility;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class FileUtil {

	/**
	 * 以 UTF-8 读取整个文本文件。
	 */
	public static String readFile(String p_path) throws IOException {
		return new String(Files.readAllBytes(Paths.get(p_path)), StandardCharsets.UTF_8);
	}
}
