/*
 * Holds one mutable price tick: a symbol hash, a time, bid and ask prices and their volumes. reset
 * zeroes everything except the symbol hash, so one instance can be refilled tick after tick for
 * the same symbol. The END_OF_DATA, OPEN, UPDATE and CLOSE constants are declared here but not
 * read by the class itself.
 */
package com.sysarex.lib.data;

public class TickData {
	
	public static final double END_OF_DATA = -123456789;
	
	public static final int OPEN = 1;
	public static final int UPDATE = 2;
	public static final int CLOSE = 3;
	
	private int symbolHash;
	private long time;
	private double bid;
	private double ask;
	private double volumeBid;
	private double volumeAsk;
	
	public TickData() {
		
	}
	
	
	public void setTime(long time) {
		this.time = time;
	}
	
	public long getTime() {
		return time;
	}
	
	public void setVolumeBid(double volumeBid) {
		this.volumeBid = volumeBid;
	}
	
	public void setVolumeAsk(double volumeAsk) {
		this.volumeAsk = volumeAsk;
	}
	
	public int getSymbolHash() {
		return symbolHash;
	}

	public void setSymbolHash(int symbolHash) {
		this.symbolHash = symbolHash;
	}
	
	
	public double getAsk() {
		return ask;
	}

	public double getBid() {
		return bid;
	}

	public double getVolumeBid() {
		return volumeBid;
	}
	
	public double getVolumeAsk() {
		return volumeAsk;
	}

	public void setBid(double newBid) {
		bid = newBid;
	}

	public void setAsk(double newAsk) {
		ask = newAsk;
	}

	/**
	 * symbolHash is deliberately left as it is.
	 */
	public void reset() {
		time = 0;
		ask = 0; bid = 0;
		volumeBid = 0;
		volumeAsk = 0;
	}
	
}
