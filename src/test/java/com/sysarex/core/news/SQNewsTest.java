/*
 * Checks the news flow end to end against a local UpdateServer. The news URL property points the
 * program at that server. The stored last-news id is set to 2, and the server offers news 1 and 3.
 * After checkForNews only news 3, which is newer than the stored id, may appear in the dialog.
 * Showing it stores "3", so a second check finds nothing.
 */
package com.sysarex.core.news;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sysarex.core.gui.panels.HtmlPanel;
import com.sysarex.lib.app.MainApp;
import com.sysarex.test.Gui;
import com.sysarex.test.TestApp;

import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import updateserver.UpdateServer;

class SQNewsTest {

	@Test
	void showsTheNewestNewsNotShownYetOnce() throws Exception {
		UpdateServer server = new UpdateServer();
		System.setProperty("sysarex.newsUrl", server.getUrl() + "newscheck.php");
		TestApp.register();
		MainApp.getDb().setSetting(SQNewsConst.SQL_LAST_NEWS, "2");
		try {
			server.addNews(1, "Old news", false);
			server.addNews(3, "<b>New version out</b>", false);
			SQNews news = SQNews.getInstance();

			news.checkForNews();
			assertTrue(news.newsExists());
			// displayNews must run on the event thread while this thread waits for the dialog in
			// Gui.window, so it is queued rather than called.
			SwingUtilities.invokeLater(news::displayNews);
			SQNewsDialog dialog = Gui.window(SQNewsDialog.class);
			JEditorPane pane = Gui.all(Gui.all(dialog.getContentPane(), HtmlPanel.class).get(0), JEditorPane.class).get(0);
			assertTrue(pane.getText().contains("New version out"), pane.getText());
			Gui.onEdt(dialog::dispose);
			assertEquals("3", MainApp.getDb().getSetting(SQNewsConst.SQL_LAST_NEWS, ""));

			news.checkForNews();
			assertFalse(news.newsExists());
		} finally {
			server.stop();
		}
	}
}
