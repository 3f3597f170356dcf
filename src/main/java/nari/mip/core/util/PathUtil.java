/*
 * Joins path pieces with the platform separator after turning backslashes into it, trimming each
 * piece and collapsing the separators at its ends, so each join has exactly one separator.
 */
package nari.mip.core.util;

import java.io.File;

public final class PathUtil {
	public static String combine(String... paths) {
		String segment;
		StringBuilder builder = new StringBuilder();
		boolean terminate = false;

		for (int i = 0; i < paths.length; i++) {
			if (StringUtil.isNullOrEmpty(paths[i]))
				continue;

			segment = paths[i].trim().replace("\\", File.separator);

			terminate = segment.endsWith(File.separator);// 是否以分隔符结尾
			boolean leading = segment.startsWith(File.separator);// 是否以分隔符开头

			while (segment.startsWith(File.separator)) {
				segment = segment.substring(1);
			}

			while (segment.endsWith(File.separator)) {
				segment = segment.substring(0, segment.length() - 1);
			}

			// Checks the index, not the first non-blank piece, so if paths[0] is blank, a leading
			// separator on the next piece is dropped.
			if (i == 0 && leading) {// 保留以分隔符开头
				segment = File.separator + segment;
			}

			if (!segment.equals("")) {
				builder.append(segment);

				if (!segment.endsWith(File.separator))
					builder.append(File.separator);
			}
		}

		// On Unix, ("/a/", "b\\", "c") builds "/a/b/c/" and returns "/a/b/c"; with "c/" last, the
		// trailing separator stays.
		segment = builder.toString();

		// 仅当最后一段以分隔符结尾时保留末尾分隔符
		return segment.endsWith(File.separator) && !terminate ? segment.substring(0, segment.length() - 1) : segment;
	}
}
