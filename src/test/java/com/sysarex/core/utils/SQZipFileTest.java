/*
 * Covers SQZipFile packing a folder and unpacking it, unpacking nested archives only on request,
 * and refusing an entry that points outside the target. It also covers HtmlTableParser turning
 * table rows into semicolon-joined cells.
 */
package com.sysarex.core.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SQZipFileTest {

	@TempDir
	Path dir;

	@Test
	void zipsAFolderWithSubfoldersAndUnzipsItBack() throws Exception {
		Path src = dir.resolve("src");
		Files.createDirectories(src.resolve("a/b"));
		Files.writeString(src.resolve("top.txt"), "top");
		Files.writeString(src.resolve("a/b/deep.txt"), "deep");

		// The source ends with a slash, yet entries are relative to it, so top.txt lands directly
		// in back.
		SQZipFile.zip(dir.resolve("out/pack.zip").toString(), src.toString() + "/");
		SQZipFile.unzip(dir.resolve("out/pack.zip").toString(), dir.resolve("back").toString(), false);

		assertEquals("top", Files.readString(dir.resolve("back/top.txt")));
		assertEquals("deep", Files.readString(dir.resolve("back/a/b/deep.txt")));
	}

	@Test
	void unzipsNestedArchivesWhenAskedAndRefusesEntriesOutsideTheTarget() throws Exception {
		Path inner = dir.resolve("inner");
		Files.createDirectories(inner);
		Files.writeString(inner.resolve("x.txt"), "x");
		Path outer = dir.resolve("outer");
		Files.createDirectories(outer);
		SQZipFile.zip(outer.resolve("inner.zip").toString(), inner.toString());
		SQZipFile.zip(dir.resolve("outer.zip").toString(), outer.toString());

		// With false, inner.zip is left packed, so inner/x.txt does not appear. With true it is
		// unpacked into a folder named after the archive.
		SQZipFile.unzip(dir.resolve("outer.zip").toString(), dir.resolve("flat").toString(), false);
		SQZipFile.unzip(dir.resolve("outer.zip").toString(), dir.resolve("deep").toString(), true);

		assertFalse(Files.exists(dir.resolve("flat/inner/x.txt")));
		assertEquals("x", Files.readString(dir.resolve("deep/inner/x.txt")));

		// A hand-built archive whose only entry, "../escaped.txt", would resolve outside the
		// target "safe".
		try (java.util.zip.ZipOutputStream zos = new java.util.zip.ZipOutputStream(Files.newOutputStream(dir.resolve("evil.zip")))) {
			zos.putNextEntry(new java.util.zip.ZipEntry("../escaped.txt"));
			zos.write(1);
		}
		// Unzip must fail, and no escaped.txt may appear in the parent folder.
		assertThrows(Exception.class, () -> SQZipFile.unzip(dir.resolve("evil.zip").toString(), dir.resolve("safe").toString(), false));
		assertFalse(Files.exists(dir.resolve("escaped.txt")));
	}

	@Test
	void htmlTableRowsBecomeSemicolonJoinedCells() throws Exception {
		// The parser must read th as well as td cells and skip a ">" inside a quoted attribute. It
		// trims spaces around a value, so " 12.5 " becomes "12.5".
		HtmlTableParser parser = new HtmlTableParser("<table><tr class=\"h\"><th>Name</th><th title=\"a>b\">Profit</th></tr>"
				+ "<tr><td>EURUSD</td><td align=\"right\"> 12.5 </td></tr></table>");
		List<String> rows = new ArrayList<>();
		while (parser.hasNextRow()) {
			rows.add(parser.getNextParsedRow());
		}

		assertEquals(List.of("Name;Profit", "EURUSD;12.5"), rows);
	}
}
