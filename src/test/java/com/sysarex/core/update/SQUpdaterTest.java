/*
 * Tests SQUpdater against a local UpdateServer started once for the class. Its update URL goes
 * into a system property before the test app registers. The stored last auto-update id and last
 * special-update id decide what a check fetches, and each step stores new ids that the next check
 * reads.
 */
package com.sysarex.core.update;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sysarex.lib.app.MainApp;
import com.sysarex.test.TestApp;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import updateserver.UpdateServer;

class SQUpdaterTest {

	static UpdateServer server;

	@BeforeAll
	static void startServer() throws Exception {
		server = new UpdateServer();
		System.setProperty("sysarex.updateUrl", server.getUrl() + "updatescheck.php");
		TestApp.register();
	}

	@AfterAll
	static void stopServer() {
		server.stop();
	}

	/**
	 * Builds a one-entry zip in memory; try-with-resources closes the stream, which finishes the
	 * archive before the bytes are taken.
	 */
	static byte[] zip(String name, String text) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry(name));
			zip.write(text.getBytes());
		}
		return bytes.toByteArray();
	}

	@Test
	void findsTheUpdatesNewerThanTheLastAndInstallsASpecialUpdate() throws Exception {
		MainApp.getDb().setSetting(SQUpdateConsts.SQL_LAST_AUTO_UPDATE, "3");
		MainApp.getDb().setSetting(SQUpdateConsts.SQL_LAST_SPECIAL_UPDATE, "0");
		server.addUpdate(2);
		server.addUpdate(5);
		server.addUpdate(4);
		server.addSpecialUpdate(7, zip("settings/special.txt", "replaced"));

		SQUpdater updater = new SQUpdater();
		updater.checkForUpdates();

		// The first request must carry the stored last id 3 and the version 100.
		assertEquals("3", server.getRequests().get(0).get("id"));
		assertEquals("100", server.getRequests().get(0).get("version"));
		// Updates 2, 5 and 4 are offered, and only 4 and 5 are newer than the stored 3. The
		// updater names its file update_SQ_4.xml, yet the file must hold update 5, and the stored
		// id becomes 5, the highest, though 5 was added before 4.
		assertEquals("update_SQ_4.xml", updater.getUpdateName());
		assertTrue(Files.readString(Path.of(SQUpdateConsts.UPDATES_DIR_PATH, "update_SQ_4.xml")).contains("id=\"5\""));
		assertEquals("5", MainApp.getDb().getSetting(SQUpdateConsts.SQL_LAST_AUTO_UPDATE, ""));
		assertTrue(updater.specialUpdateExists());

		// The entry settings/special.txt of the special update's zip is unpacked under the data
		// folder, and id 7 is stored.
		updater.installSpecialUpdate();

		assertEquals("replaced", Files.readString(Path.of(TestApp.DATA_PATH, "settings", "special.txt")));
		assertEquals("7", MainApp.getDb().getSetting(SQUpdateConsts.SQL_LAST_SPECIAL_UPDATE, ""));

		// A fresh updater reads the stored ids 5 and 7, so the same server offers nothing new.
		SQUpdater next = new SQUpdater();
		next.checkForUpdates();
		assertFalse(next.newUpdateExists());
		assertFalse(next.specialUpdateExists());
	}
}
