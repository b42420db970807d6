/*
 * Maps symbol names to SymbolInfo entries, filled from data definitions, explicit pairs or another
 * table. For each symbol the first entry added is kept. Recognizing an unknown symbol is delegated
 * to the shared PredefinedSymbolsTable, and the result is returned, not stored, so callers add it
 * themselves.
 */
package com.sysarex.futurelib.backtester;

import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.utils.SQUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

// Keeps symbol parameters (point value, tick size) per symbol
public class SymbolsTable implements Serializable {

	private HashMap<String, SymbolInfo> symbolsHash = new HashMap<String, SymbolInfo>();

	public SymbolsTable() {}	

	public SymbolsTable(HashMap<String, SymbolInfo> symbolsHash) {
		// The given map is used as is, so later changes to it by the caller show up in this table.
		this.symbolsHash = symbolsHash;		
	}

	public void addToSymbolInfo(DataDefinition dataDef) {
		// getSymbolInfo is only called when the symbol is absent; an existing entry is never
		// replaced.
		if (!symbolsHash.containsKey(dataDef.symbol)) {
			symbolsHash.put(dataDef.symbol, dataDef.getSymbolInfo());
		} 
	}
	
	public void addToSymbolInfo(String symbol, SymbolInfo symbolInfo) {
		if (!symbolsHash.containsKey(symbol)) {
			symbolsHash.put(symbol, symbolInfo);			
		} 
	}

	public boolean containsSymbol(String symbol) {
		return symbolsHash.containsKey(symbol);
	}
	
	public SymbolInfo getSymbolInfoFor(String symbol) {
		return symbolsHash.get(symbol);
	}

	/**
	 * The returned info is not added to this table.
	 */
	public SymbolInfo recognizeSymbolInfo(String symbol, SQOrderList orderList, String reportType) throws Exception {
		return PredefinedSymbolsTable.getInstance().recognizeSymbolInfo(symbol, orderList, reportType);
	}
	
	public SymbolInfo recognizeSymbolInfo(String symbol, SQOrderList orderList) throws Exception {
		return PredefinedSymbolsTable.getInstance().recognizeSymbolInfo(symbol, orderList, null);
	}
	
	public boolean containsInfoRecognizedFromOrders() {
		Iterator keys = symbolsHash.keySet().iterator();
		while(keys.hasNext()) {
			String symbol = (String) keys.next();
			SymbolInfo si = symbolsHash.get(symbol);
			// Null entries, which the put calls accept, are skipped; one derived entry is enough
			// for a true result.
			if (si != null && si.recognizedFromOrders) return true;
		}
		return false;
	}
	
	public HashMap<String, SymbolInfo> getSymbolsHash() {return this.symbolsHash;}
	
	public Set<String> getSymbolsSet() {return this.symbolsHash.keySet();}
	
	public String print() {
		String output = "";
		for (String symbol : symbolsHash.keySet()) {
			SymbolInfo si = symbolsHash.get(symbol);
			// Each symbol starts on a new line, in HashMap iteration order.
			output += "\nSymbol: " + symbol + " : ";
			if (si == null) output += "null";
			else output += "Point value: " + si.pointValue + ", Tick Size: " + si.tickSize;
		}
		return output;
	}
	
	public void addSymbolsTable(SymbolsTable otherSymbolsTable) {
		// Entries from the other table are added only for new symbols; on a conflict this table's
		// entry wins. SymbolInfo objects are shared between the two tables, not copied.
		for (String symbol : otherSymbolsTable.symbolsHash.keySet()) {
			if (!symbolsHash.containsKey(symbol)) {
				SymbolInfo si = otherSymbolsTable.symbolsHash.get(symbol);
				symbolsHash.put(symbol, si);
			}
		}
	}
	
	public SymbolsTable clone() {
		return SQUtils.deepClone(this);
	}

	
}
