/*
 * Asks a news server for messages at startup and shows the newest unseen one once. checkForNews
 * posts product, version, licence and machine identifiers with the last shown id, parses the XML
 * reply and keeps the highest-id item only if it is newer than that id; displayNews then saves its
 * id and shows it in a modal dialog. The held item links the two calls, so checkForNews must run
 * first.
 */
package com.sysarex.core.news;

import com.sysarex.lib.app.MainApp;
import com.sysarex.lib.utils.SQUtils;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * Display news on app start
 */
public class SQNews {

    public static final Logger Log = LoggerFactory.getLogger("SQNews");

    private static SQNews instance = null;

    /**
     * Creates the single instance on the first call and returns that same one afterwards.
     */
    public static SQNews getInstance() {

        if (instance == null) {
            instance = new SQNews();
        }

        return instance;
    }

    private SQNews() {

    }

    private SQNewsInfo news;

    public boolean newsExists() {
        if (news != null) {
            return true;
        }

        return false;
    }

    // read news xml
    // check if there is any new id.
    public void checkForNews() throws Exception {
        try {
            // The stored id defaults to "0"; a stored value that is not an integer makes parseInt
            // throw, which is rethrown as a check failure.
            String lastNewsId = MainApp.getDb().getSetting(SQNewsConst.SQL_LAST_NEWS, "0");
            String text = getAvailableNews(lastNewsId);
            news = parseNews(text);
            // only news newer than the last one shown
            if (news != null && news.id <= Integer.parseInt(lastNewsId)) {
                news = null;
            }
        } catch (Exception e) {
            Log.error("There was a problem checking for news. Exc.", e);
            throw new Exception("There was a problem checking for news. Exc.", e);
        }
    }

    // show news and save news id
    public void displayNews() {

        if (news == null) {
            return;
        }

        // save news id
        MainApp.getDb().setSetting(SQNewsConst.SQL_LAST_NEWS, news.id + "");

        // show dialog
        SQNewsDialog dlg = new SQNewsDialog(news);
        // The dialog is modal, so this call blocks until it is closed; the id is saved before it
        // opens.
        dlg.setVisible(true);
    }

    // parse server news response to get news data
    private SQNewsInfo parseNews(String text) throws Exception {
        // Expects a root holding a newsList child of news elements; a reply without newsList or
        // without any news element gives null.
        Document xml = SQUtils.stringToXml(text);

        Element elRoot = xml.getRootElement();
        Element elNewsList = elRoot.getChild("newsList");
        if (elNewsList == null) {
            return null;
        }

        List<Element> children = elNewsList.getChildren("news");
        if (children.isEmpty()) {
            return null;
        }

        SQNewsInfo news = new SQNewsInfo();

        // get biggest id
        for (Element elNews : children) {
            // An item without a numeric id attribute throws here, failing the whole check.
            int id = Integer.valueOf(elNews.getAttributeValue("id"));

            // The starting id of -1 lets any id of 0 or more win, and the strict comparison keeps
            // the first of equal ids; for ids 3, 7 and 5 the item with 7 is kept.
            if (id > news.id) {
                news.id = id;
                news.text = elNews.getTextTrim();
                news.isUrl = isUrl(elNews);
            }
        }

        return news;
    }

    // read news url attribute
    private boolean isUrl(Element el) {
        String text = el.getAttributeValue("url");

        // Only a url attribute reading true, ignoring case and surrounding spaces, marks the text
        // as an address.
        if (text != null && text.trim().toLowerCase().equals("true")) {
            return true;
        }

        return false;
    }

    // get response from server
    private String getAvailableNews(String id) throws Exception {
        try {
            Log.info("Checking for news. Mode[" + MainApp.getMode() + "]");

            // Construct data
            String data = URLEncoder.encode("product", "UTF-8") + "=" + URLEncoder.encode(MainApp.getProduct(), "UTF-8");
            // The body is form-encoded: name=value pairs joined by &, each part URL-encoded in
            // UTF-8.
            data += "&" + URLEncoder.encode("version", "UTF-8") + "=" + URLEncoder.encode(MainApp.getAppVersion() + "", "UTF-8");
            data += "&" + URLEncoder.encode("id", "UTF-8") + "=" + URLEncoder.encode(id, "UTF-8");
            String license = MainApp.getLicenseCode();
            if (license == null) {
                license = "";
            }
            data += "&" + URLEncoder.encode("license", "UTF-8") + "=" + URLEncoder.encode(license, "UTF-8");
            data += "&" + URLEncoder.encode("mac", "UTF-8") + "=" + URLEncoder.encode(MainApp.getMACaddress(), "UTF-8");
            data += "&" + URLEncoder.encode("disksn", "UTF-8") + "=" + URLEncoder.encode(MainApp.getDiskSN(), "UTF-8");
            data += "&" + URLEncoder.encode("uniqid", "UTF-8") + "=" + URLEncoder.encode(MainApp.getUniqID(), "UTF-8");

            data += "&" + URLEncoder.encode("dateid", "UTF-8") + "=" + URLEncoder.encode(MainApp.getDateID() + "", "UTF-8");
            data += "&" + URLEncoder.encode("hardwareid", "UTF-8") + "=" + URLEncoder.encode(MainApp.getHardwareID(), "UTF-8");
            data += "&" + URLEncoder.encode("mode", "UTF-8") + "=" + URLEncoder.encode(MainApp.getMode(), "UTF-8");

            // Send data
            URL url = new URL(SQNewsConst.URL);
            URLConnection urlConn = url.openConnection();
            // Enabling output makes an HTTP connection send the body as a POST; the reply is then
            // read whole as a string.
            urlConn.setDoOutput(true);
            OutputStreamWriter wr = new OutputStreamWriter(urlConn.getOutputStream());
            wr.write(data);
            wr.flush();
            wr.close();

            return SQUtils.inputStreamToString(urlConn.getInputStream());

        } catch (IOException e) {
            // Any IOException lands here, including connection and stream failures; both branches
            // log and rethrow with the cause only in the message.
            Log.error("No internet connection!?", e);
            throw new Exception("No internet connection!? Exc. " + e);

        } catch (Exception e) {
            Log.error("Unable to get a response from the ExampleVendor server.", e);
            throw new Exception("Unable to get a response from the ExampleVendor server. Exc." + e);
        }
    }
}
