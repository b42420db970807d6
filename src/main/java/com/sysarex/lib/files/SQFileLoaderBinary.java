package com.sysarex.lib.files;

import com.sysarex.futurelib.backtester.SymbolInfo;
import com.sysarex.futurelib.backtester.SymbolsTable;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.SQResult;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.utils.SQUtils;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import org.jdom2.Document;
import org.jdom2.input.SAXBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads a binary results file in a fixed order: header, result keys, symbols table, strategy XML,
 * then balance and per-symbol orders. Instances keep per-load state and are not meant to be shared
 * between threads.
 */
public class SQFileLoaderBinary {
	public static final Logger Log = LoggerFactory.getLogger("SQFileLoaderBinary");

	private DataInputStream reader;				// stream reader

	private String fileFormatVersion;			// file version, eg. 4.0.0
	private Object programType;					// program type read from header
	private int xmlSize;						// size of xml strategy code
	private String temp;						// temp for loading data

	SQ4XmlParser xmlParser = null;				// parser for xml, created lazily and reused
	
	private ArrayList<String> resultKeysList;
	private HashMap<String, SymbolInfo> symbolsTableHash;
	
	/**
	 * A binary file holds the orders and the rest together, so loading the orders loads the file.
	 */
	public SQResultsGroup loadOrders(String fileName) throws Exception {
		return load(fileName);
	}
	
	public SQResultsGroup load(String fileName) throws Exception {

		// reset
		resultKeysList = null;
		symbolsTableHash = null;
		
		try {
			// open results file
			this.reader = new DataInputStream(new BufferedInputStream(new FileInputStream(fileName)));

			
			SQResultsGroup strategyResults = new SQResultsGroup();

			// strip path if exists (slash or backslash)
			int pos = fileName.lastIndexOf('/');
			// Both separators are stripped so Windows and Unix paths give the same strategy name.
			if (pos>=0) fileName = fileName.substring(pos+1);
			
			pos = fileName.lastIndexOf('\\');
			if (pos>=0) fileName = fileName.substring(pos+1);

			// setting strategy name
			strategyResults.set("StrategyName", SQUtils.stripExtension(fileName));			

			// header
			loadFileHeader(strategyResults);

			// list of result keys and symbols table from header
			strategyResults.setResultKeysList(resultKeysList);
			// symbolsTableHash stays null when the stored size is negative.
			strategyResults.setSymbolsTable(new SymbolsTable(symbolsTableHash));
			
			// code and settings (symbol and timeframe) in xml
			loadXml(strategyResults);

			// orders
			loadOrders(strategyResults);			

			return strategyResults;
			 
		} finally {
			// closed also when the file turned out not to be binary or broken
			if (this.reader != null) {
				closeFile();
			}
		}

	}

	// size of xml file determined in header
	private void loadXml(SQResultsGroup strategyResults) throws Exception {
		byte[] xmlData = new byte[xmlSize];
		this.reader.readFully(xmlData);
		// the saver writes the XML as UTF-8
		String xmlString = new String(xmlData, StandardCharsets.UTF_8);

		// load xml and parse it, without resolving external entities
		SAXBuilder builder = new SAXBuilder();
		// External entities and DTDs are switched off, so parsing never reaches outside the file's
		// own bytes.
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document document = builder.build(new StringReader(xmlString));
		if (xmlParser==null) {
			xmlParser = new SQ4XmlParser();
		}
		
		xmlParser.createStrategyFromXml(document, strategyResults);
	}

	// loading header to determine if it's the correct file and loading xml
	private void loadFileHeader(SQResultsGroup strategyResults) throws Exception {

		// These reads must stay in this order, since the stream has no field tags.
		// fileFormatVersion later decides whether each order stores its own number.
		String temp;
		try {
			this.fileFormatVersion = this.reader.readUTF();
			this.programType = this.reader.readUTF();
			this.xmlSize = this.reader.readInt();

			temp = this.reader.readUTF();
		} catch (IOException ex) {
			// a text file read as these fields runs past its end or into bytes that are not
			// modified UTF-8 before the marker could be compared
			throw new NotBinaryFormatException();
		}
		// The first marker rejects files that are not in this format before any list sizes are
		// trusted.
		if (!temp.equals("StRtGqNt"))
			throw new NotBinaryFormatException();

		loadResultKeysList();
		loadSymbolsTableHash();		
		
		temp = this.reader.readUTF();
		// The second marker confirms that the keys and symbols sections used exactly the expected
		// number of bytes.
		if (!temp.equals("StRtGqNt2"))
			throw new NotBinaryFormatException();

	}

	// list of symbols in results
	private void loadResultKeysList() throws Exception {
		verifyHeader("ResultKeysListStart");
		int keysSize = reader.readInt();
		// A negative size leaves resultKeysList null, and loadOrders would then throw a
		// NullPointerException. Zero gives an empty list.
		if (keysSize>=0) {
			resultKeysList = new ArrayList<String>();
			for (int i=0; i<keysSize; i++) {
				String key = reader.readUTF();
				resultKeysList.add(key);
			}
		}		
		verifyHeader("ResultKeysListEnd");
	}

	// symbols table with symbol info for each symbol
	private void loadSymbolsTableHash() throws Exception {
		verifyHeader("SymbolsTableStart");
		int symbolsTableSize = reader.readInt();
		if (symbolsTableSize>=0) {
			symbolsTableHash = new HashMap<>();
			for (int i=0; i<symbolsTableSize; i++) {
				readSymbolInfo();
			}
		}		
		verifyHeader("SymbolsTableEnd");
	}

	// reading symbolinfo one at the time
	private void readSymbolInfo() throws IOException {
		String symbol = reader.readUTF();
		boolean symbolNotNull = reader.readBoolean();
		if (symbolNotNull) {
			SymbolInfo symbolInfo = new SymbolInfo();			
			symbolInfo.pointValue = reader.readDouble();
			symbolInfo.tickSize = reader.readDouble();
			
			// add to temp hash
			if (!symbolsTableHash.containsKey(symbol)) {
				symbolsTableHash.put(symbol, symbolInfo);
			}
		} else {
			symbolsTableHash.put(symbol, null);
		}
	}
	
	// file end
	public void closeFile() throws Exception {
		try {
			// close reader
			this.reader.close();
			this.reader = null;
		} catch (IOException ex) {
			throw new Exception("Cannot close file");
		}
	}
	
	// binary format for orders, not xml
	// all orders are loaded - BUY, SELL and BALANCE
	private void loadOrders(SQResultsGroup strategyResults) throws Exception {

		verifyHeader("AllOrdersStart");

		loadBalanceOrders(strategyResults);

		// The file holds one pair of order lists per result key, in key order; a different order
		// triggers the symbol-mismatch errors below.
		for (int i = 0; i < resultKeysList.size(); i++) {
			String symbol = resultKeysList.get(i);
			SQResult result  = strategyResults.getResult(symbol);
			if (result==null) {
				throw new Exception("Result for symbol '" + symbol + "' doesn't exist in file!");
			}
			
			// The current orders come first and the original orders second; swapping these two
			// reads would mix them up without any error, as both carry the same symbol.
			LoadedSet ordersSet = loadOrderList();
			LoadedSet originalOrdersSet = loadOrderList();

			if (!ordersSet.symbol.equals(symbol)) {
				throw new Exception("Orders - Loaded symbol '" + ordersSet.symbol + "' doesn't match symbol from table: '" + symbol + "'");
			}

			if (!originalOrdersSet.symbol.equals(symbol)) {
				throw new Exception("Original orders - Loaded symbol '" + originalOrdersSet.symbol + "' doesn't match symbol from table: '" + symbol + "'");
			}

			// orderList is null when the stored count is zero or negative, so results may get null
			// rather than empty lists.
			result.setOrders(ordersSet.orderList);
			result.setOriginalOrders(originalOrdersSet.orderList);
		
		}
		verifyHeader("AllOrdersEnd");

	}

	private void loadBalanceOrders(SQResultsGroup strategyResults) throws Exception {
		verifyHeader("BalanceStart");
		LoadedSet set = loadOrderList();
		// The balance block must carry the literal symbol "Balances".
		if (set.symbol.equals("Balances")) {
			strategyResults.setBalanceOrders(set.orderList);
		} else {
			throw new Exception("Error in file [2.2]");
		}
		verifyHeader("BalanceEnd");
	}
	
	@SuppressWarnings("unchecked")
	private LoadedSet loadOrderList() throws Exception {
		verifyHeader("OrdersStart");
		
		LoadedSet loadedSet = new LoadedSet();
		
		loadedSet.symbol = reader.readUTF();
		loadedSet.ordersSize = reader.readInt();
		// Only a positive count creates a list. An empty set leaves orderList null while
		// ordersSize keeps the stored value.
		if (loadedSet.ordersSize>0) {
			loadedSet.orderList = new SQOrderList();
			for (int i = 0; i < loadedSet.ordersSize; i++) {
				SQOrder order = loadOneOrder(i);
				loadedSet.orderList.add(order);
			}
		}
		
		verifyHeader("OrdersEnd");
		
		return loadedSet;
	}
	
	class LoadedSet {
		public int ordersSize = -1;
		public String symbol;
		public SQOrderList orderList = null;

	}

	// binary format for one order, not xml
	@SuppressWarnings("unchecked")
	private SQOrder loadOneOrder(int index) throws IOException {

		SQOrder order = new SQOrder();

		// config:
		if (fileFormatVersion.equals("4.0.1")) {
			order.Order = this.reader.readInt();
		} else {
			order.Order = index+1;
		}
		// The field order and widths must match the writer exactly; any change shifts every later
		// order.
		order.Ticket = this.reader.readInt();
		order.Type = this.reader.readByte();
		order.OriginalType = this.reader.readByte();
		order.Size = this.reader.readDouble();
		order.OriginalPrice = this.reader.readDouble();
		order.OpenPrice = this.reader.readDouble();
		order.ClosePrice = this.reader.readDouble();
		order.StopLoss = this.reader.readDouble();
		order.TakeProfit = this.reader.readDouble();
		order.Status = this.reader.readByte();
		order.OpenTime = this.reader.readLong();
		order.CloseTime = this.reader.readLong();
		order.OpenStopLimitTime = this.reader.readLong();
		order.CloseType = this.reader.readByte();
		order.BarsInTrade = this.reader.readShort();
		order.PL = this.reader.readDouble();
		order.PctPL = this.reader.readDouble();
		order.PctPL_TWR = this.reader.readDouble();
		order.PipsPL = this.reader.readDouble();
		order.DD = this.reader.readDouble();
		order.PctDD = this.reader.readDouble();
		order.PipsDD = this.reader.readDouble();
		order.SamplePart = this.reader.readByte();
		order.CommSwap = this.reader.readDouble();
		order.MAE = this.reader.readDouble();
		order.MFE = this.reader.readDouble();
		
		order.Symbol = this.reader.readUTF();
		order.Comment = this.reader.readUTF();
		order.StrategyName = this.reader.readUTF();
		order.Row = this.reader.readUTF();		
		order.Duration = this.reader.readLong();
		
		return order;
	}

	private void verifyHeader(String header) throws Exception {
		// Stored in a field rather than a local, so the last marker read stays available after the
		// call.
		temp = this.reader.readUTF();
		if (!temp.equals(header)) {
			throw new Exception("Error in file, header '" + header + "' not found, there was instead: '" + temp + "'");
		}
	}
	
}
