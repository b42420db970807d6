package com.sysarex.lib.files;

import com.sysarex.core.utils.XmlExportConfig;
import com.sysarex.futurelib.backtester.SymbolInfo;
import com.sysarex.futurelib.evo.strategy.SQTreeStrategy;
import com.sysarex.lib.app.MainApp;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.SQResult;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.settings.SQSettings;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import org.jdom2.Attribute;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.output.XMLOutputter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SQFileSaver {
    public static final Logger Log = LoggerFactory.getLogger("SQFileSaver");

    private DataOutputStream writer;
    private String fileFormatVersion;

    public SQFileSaver(String fileFormatVersion) {
        this.fileFormatVersion = fileFormatVersion;
    }

    public void save(SQResultsGroup sr, String fileName) throws Exception {
        try {
            File f = new File(fileName);
            // Missing parent folders are created first, because FileOutputStream fails if the
            // directory does not exist.
            if (f.getParentFile() != null && !f.getParentFile().exists()) f.getParentFile().mkdirs();

            // The stream is kept in a field that every write method shares. An instance therefore
            // handles only one save at a time.
            writer = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(f)));

            // fill XML string and save it as UTF-8 bytes
            String xmlString = createStrategyXml(sr);

            // save file header 
            saveFileHeader(sr, xmlString);

            // save orders lists 
            saveOrders(sr);

            // close file 
            closeFile();
        } catch (Exception ex) {
            // The exception is logged and rethrown unchanged, so the caller still sees the
            // failure.
            Log.info("File save exception ", ex);
            throw ex;
        }
    }

    private void saveFileHeader(SQResultsGroup sr, String xmlString) throws Exception {
        // save identification string 
        writer.writeUTF(fileFormatVersion);

        writer.writeUTF("SQ");

        // get XML data length 
        byte[] xmlData = xmlString.getBytes(StandardCharsets.UTF_8);
        // The byte length of the UTF-8 XML is written here, but the XML bytes themselves come only
        // at the end of the header. A reader needs this count to read exactly that many bytes
        // after the second marker.
        writer.writeInt(xmlData.length);

        // save an identification string 
        writer.writeUTF("StRtGqNt");

        // save result keys list 
        writeResultKeysList(sr.getResultKeysList());

        // save symbols table 
        writeSymbolsTableHash(sr.getSymbolsTable().getSymbolsHash());

        // save an identification string 
        writer.writeUTF("StRtGqNt2");

        // save XML data 
        writer.write(xmlData);
    }

    private void writeResultKeysList(ArrayList<String> keys) throws IOException {
        // save an identification string 
        writer.writeUTF("ResultKeysListStart");

        // save number of symbols in current state 
        if (keys != null) {
            // save symbols 
            writer.writeInt(keys.size());
            for (String symbol : keys) {
                writer.writeUTF(symbol);
            }
        } else {
            // save number of symbols in current state 
            writer.writeInt(-1);
        }

        // save an identification string 
        writer.writeUTF("ResultKeysListEnd");
    }

    private void writeSymbolsTableHash(HashMap<String, SymbolInfo> symbolsTable) throws IOException {
        // save an identification string 
        writer.writeUTF("SymbolsTableStart");

        // save number of symbols in current state 
        if (symbolsTable != null) {
            // save symbols 
            writer.writeInt(symbolsTable.size());
            // HashMap iteration order is unspecified, so symbols may come out in any order. Each
            // entry carries its own name, so a reader pairs names with data from the entry and not
            // from its position.
            for (String symbol : symbolsTable.keySet()) {
                SymbolInfo si = symbolsTable.get(symbol);
                writeSymbolInfo(symbol, si);
            }
        } else {
            // save number of symbols in current state 
            writer.writeInt(-1);
        }

        // save an identification string 
        writer.writeUTF("SymbolsTableEnd");

    }

    private void writeSymbolInfo(String symbol, SymbolInfo si) throws IOException {
        // save symbol name 
        writer.writeUTF(symbol);

        // save if SymbolInfo is saved 
        if (si == null) {
            writer.writeBoolean(false);
        } else {
            writer.writeBoolean(true);
            // save information 
            writer.writeDouble(si.pointValue);
            writer.writeDouble(si.tickSize);
        }
    }

    private void saveOrders(SQResultsGroup sr) throws IOException {
        // save an "header" identification string 
        writer.writeUTF("AllOrdersStart");

        saveBalanceOrders(sr);

        // save all orders
        ArrayList<String> symbolsList = sr.getResultKeysList();

        // The result keys list must be non-null here, even though writeResultKeysList accepts
        // null. The loop follows the same key order as the header list.
        for (int i = 0; i < symbolsList.size(); i++) {
            String symbol = symbolsList.get(i);
            SQResult result = sr.getResult(symbol);

            // A key without a result writes no block at all. The reader therefore cannot count on
            // two order blocks per key and must rely on the symbol name stored in each block.
            if (result != null) {
                // save orders and original orders array lists 
                saveOrdersList(symbol, result.getOrders());
                saveOrdersList(symbol, result.getOriginalOrders());
            }
        }

        // save an "footer" identification string 
        writer.writeUTF("AllOrdersEnd");
    }

    private void saveBalanceOrders(SQResultsGroup sr) throws IOException {
        // save an identification string 
        writer.writeUTF("BalanceStart");
        // save list of balance type of orders 
        SQOrderList ordersList = sr.getBalanceOrders();
        // Balance orders are always written first, under the fixed name "Balances", before any
        // per-symbol blocks.
        saveOrdersList("Balances", ordersList);
        // save an identification string 
        writer.writeUTF("BalanceEnd");
    }

    private void saveOrdersList(String symbol, SQOrderList ordersList) throws IOException {
        // save an identification string 
        writer.writeUTF("OrdersStart");

        // save symbol name 
        writer.writeUTF(symbol);

        // A count of -1 marks a null list, while 0 marks an empty one. The same convention is used
        // for the keys list and the symbols table.
        if (ordersList != null) {
            // save list of orders 
            writer.writeInt(ordersList.size());
            for (SQOrder order : ordersList) {
                saveOneOrder(order);
            }
        } else {
            // save number of items == -1 
            writer.writeInt(-1);
        }

        // save an identification string 
        writer.writeUTF("OrdersEnd");
    }

    private void saveOneOrder(SQOrder order) throws IOException {
        // This field order and these widths form the on-disk record layout. Any reorder or width
        // change must be mirrored in the reader.
        writer.writeInt(order.Order);
        writer.writeInt(order.Ticket);
        // writeByte keeps only the low 8 bits of its argument, so these fields must fit in a byte.
        writer.writeByte(order.Type);
        writer.writeByte(order.OriginalType);
        writer.writeDouble(order.Size);
        writer.writeDouble(order.OriginalPrice);
        writer.writeDouble(order.OpenPrice);
        writer.writeDouble(order.ClosePrice);
        writer.writeDouble(order.StopLoss);
        writer.writeDouble(order.TakeProfit);
        writer.writeByte(order.Status);
        writer.writeLong(order.OpenTime);
        writer.writeLong(order.CloseTime);
        writer.writeLong(order.OpenStopLimitTime);
        writer.writeByte(order.CloseType);
        // writeShort keeps only the low 16 bits. For example, 70000 bars would be stored as 4464.
        writer.writeShort(order.BarsInTrade);
        writer.writeDouble(order.PL);
        writer.writeDouble(order.PctPL);
        writer.writeDouble(order.PctPL_TWR);
        writer.writeDouble(order.PipsPL);
        writer.writeDouble(order.DD);
        writer.writeDouble(order.PctDD);
        writer.writeDouble(order.PipsDD);
        writer.writeByte(order.SamplePart);
        writer.writeDouble(order.CommSwap);
        writer.writeDouble(order.MAE);
        writer.writeDouble(order.MFE);
        // writeUTF throws if the modified-UTF-8 form is longer than 65535 bytes. It applies here
        // and to every other string in the file, including Comment.
        writer.writeUTF(order.Symbol);
        // save comment/strategy name/row 
        if (order.Comment != null) {
            writer.writeUTF(order.Comment);
        } else {
            writer.writeUTF("");
        }

        if (order.StrategyName != null) {
            writer.writeUTF(order.StrategyName);
        } else {
            writer.writeUTF("");
        }

        if (order.Row != null) {
            writer.writeUTF(order.Row);
        } else {
            writer.writeUTF("");
        }

        // save order duration value 
        writer.writeLong(order.Duration);
    }

    private String createStrategyXml(SQResultsGroup sr) throws Exception {
        // save strategy XML to string 		
        Document xmlDoc = createStrategyDoc(sr);
        // The default XMLOutputter format is used, so the output has no pretty-printing.
        XMLOutputter outputter = new XMLOutputter();
        StringWriter writer = new StringWriter();
        outputter.output(xmlDoc, writer);
        return writer.toString();
    }

    public Document createStrategyDoc(SQResultsGroup sr) throws Exception {
        try {
            XmlExportConfig cfg = new XmlExportConfig();

            Element elStrategyFile = new Element("StrategyFile");

            // create document 		
            Document myDocument = new Document(elStrategyFile);

            // Appending an empty string turns the version value into the attribute's string.
            elStrategyFile.setAttribute(new Attribute("Version", MainApp.getAppVersion() + ""));

            // a group without a name is saved with an empty one (the loader names it after the file)
            elStrategyFile.setAttribute(new Attribute("Name", sr.getString("StrategyName", "")));

            // save strategy XML data 
            SQTreeStrategy strategy = (SQTreeStrategy) sr.getStrategy();
            // A group with no strategy still produces a valid document, just without the strategy
            // element.
            if (strategy != null) {
                Element elStrategy = strategy.getXml(cfg);
                elStrategyFile.addContent(elStrategy);
            }

            // save Results			
            Element results = new Element("Results");
            elStrategyFile.addContent(results);

            ArrayList<String> symbolsList = sr.getResultKeysList();

            for (int i = 0; i < symbolsList.size(); i++) {
                String symbol = symbolsList.get(i);
                SQResult result = sr.getResult(symbol);
                // Every key gets a Result element, even when its result is null. The NotNull flag
                // records that case.
                results.addContent(getResultXml(result, symbol));
            }

            return myDocument;

        } catch (Exception ex) {
            Log.info("Exception: ", ex);
            throw ex;
        }
    }

    private Element getResultXml(SQResult result, String symbol) {
        Element elResult = new Element("Result");
        elResult.setAttribute("Symbol", symbol);
        elResult.setAttribute("NotNull", result != null ? "1" : "0");

        // store main settings for this result
        if (result != null) {
            SQSettings settings = result.getSettings();
            // SettingsNotNull lets a reader tell missing settings apart from a result that was
            // never stored.
            elResult.setAttribute("SettingsNotNull", settings != null ? "1" : "0");
            if (settings != null) elResult.addContent(settings.getXml());
        }

        return elResult;
    }

    public void closeFile() throws Exception {
        try {
            writer.close();
            writer.flush();
            writer = null;
        } catch (IOException ex) {
            throw new Exception("Cannot close file");
        }
    }

}
