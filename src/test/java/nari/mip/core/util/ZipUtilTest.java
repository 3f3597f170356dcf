/*
 * Builds a zip through a ZipUtil instance, which collects entries until save writes the file. The
 * tests then check the static lookup helpers, merging one package into another under a new prefix,
 * that lookups release their file handles, and gzip compression of strings. buildPackage writes a
 * fresh package.zip into each test's own temporary folder.
 */
package nari.mip.core.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipUtilTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File buildPackage() throws Exception {
		File local = folder.newFile("任务.txt");
		Files.write(local.toPath(), "本地文件".getBytes(StandardCharsets.UTF_8));
		File zip = new File(folder.getRoot(), "package.zip");
		ZipUtil util = new ZipUtil(zip.getPath());
		assertTrue(util.addLocalFile(local.getPath(), "docs"));
		// Adding a local file that does not exist still returns true, yet no entry is written for
		// it, as containsEntry shows later.
		assertTrue(util.addLocalFile(new File(folder.getRoot(), "missing").getPath(), "docs"));
		assertTrue(util.addFile("data.bin", new byte[] { 1, 2, 3 }, "data"));
		assertTrue(util.addFile("stream.txt", new ByteArrayInputStream("流".getBytes(StandardCharsets.UTF_8)), "data"));
		// An address that cannot be reached makes addFile return false instead of throwing.
		assertFalse(util.addFile("http://127.0.0.1:1/none", "remote.txt", ""));
		// Meta entries land in META-INF/META.MF as key=value lines ending in CRLF.
		util.addMetaEntry("version", "2");
		util.save(true);
		return zip;
	}

	@Test
	public void buildsAPackageAndReadsItsEntries() throws Exception {
		File zip = buildPackage();
		// The prefix matches without regard to case, so "DATA/" finds entries under data/ and
		// returns their full names.
		assertEquals(new HashSet<String>(Arrays.asList("data/data.bin", "data/stream.txt")),
				new HashSet<String>(ZipUtil.getSubEntryNames(zip, "DATA/")));
		assertTrue(ZipUtil.containsEntry(zip, "docs/任务.txt"));
		assertFalse(ZipUtil.containsEntry(zip, "docs/missing"));
		assertTrue(ZipUtil.containsPath(zip, "META-INF/"));
		assertFalse(ZipUtil.containsPath(zip, "other/"));

		assertArrayEquals(new byte[] { 1, 2, 3 }, MobileUtil.inputStream2Byte(ZipUtil.getEntryInputStream(zip, "data/data.bin")));
		assertNull(ZipUtil.getEntryInputStream(zip, "none"));
		String meta = new String(MobileUtil.inputStream2Byte(ZipUtil.getEntryInputStream(zip, "META-INF/META.MF")), StandardCharsets.UTF_8);
		assertEquals("version=2\r\n", meta);
		// A missing zip yields null from both getZipFile and getSubEntryNames instead of throwing.
		assertNull(ZipUtil.getZipFile(new File(folder.getRoot(), "none.zip")));
		assertNull(ZipUtil.getSubEntryNames(new File(folder.getRoot(), "none.zip"), "data"));
	}

	@Test
	public void mergesAnotherPackageUnderANewPath() throws Exception {
		File source = buildPackage();
		File merged = new File(folder.getRoot(), "merged.zip");
		// The second argument sets the charset of entry names, and reads of this file pass "GBK"
		// too, so that the Chinese name matches.
		ZipUtil util = new ZipUtil(merged.getPath(), "GBK");
		// An empty source prefix merges every entry under "all/", leaving no META-INF at the root;
		// a missing source makes mergeFile return false.
		assertTrue(util.mergeFile(source, "", "all"));
		assertFalse(util.mergeFile(new File(folder.getRoot(), "none.zip"), "", "x"));
		util.save(false);
		assertTrue(ZipUtil.containsEntry(merged, "all/data/data.bin", "GBK"));
		assertTrue(ZipUtil.containsEntry(merged, "all/docs/任务.txt", "GBK"));
		assertFalse(ZipUtil.containsPath(merged, "META-INF", "GBK"));

		File part = new File(folder.getRoot(), "part.zip");
		util = new ZipUtil(part.getPath());
		// The source prefix "DATA" is stripped, so its entries land at the root; a null or empty
		// new prefix adds nothing.
		assertTrue(util.mergeFile(source, "DATA", null));
		assertTrue(util.mergeFile(source, "", ""));
		util.save(false);
		assertEquals(new HashSet<String>(Arrays.asList("data.bin", "stream.txt", "data/data.bin", "data/stream.txt",
				"docs/任务.txt", "META-INF/META.MF")), new HashSet<String>(ZipUtil.getSubEntryNames(part, "")));
	}

	@Test
	public void lookupsCloseThePackage() throws Exception {
		File zip = buildPackage();
		// /proc/self/fd lists the open descriptors of this process on Linux, so an unchanged count
		// after 40 lookups means each lookup closes the zip it opened.
		File descriptors = new File("/proc/self/fd");
		int open = descriptors.list().length;
		for (int i = 0; i < 20; i++) {
			ZipUtil.containsEntry(zip, "data/data.bin");
			ZipUtil.containsPath(zip, "data/");
		}
		assertEquals(open, descriptors.list().length);
	}

	@Test
	public void gzipCompressesAndDecompressesText() {
		String text = "电网作业包电网作业包电网作业包";
		String compressed = ZipUtil.compress(text);
		// Repetitive text must shrink below its UTF-8 byte length; empty text compresses to "" and
		// null decompresses to null.
		assertTrue(compressed.length() < text.getBytes(StandardCharsets.UTF_8).length);
		assertEquals(text, ZipUtil.decompress(compressed));
		assertEquals("", ZipUtil.compress(""));
		assertNull(ZipUtil.decompress(null));
	}
}
