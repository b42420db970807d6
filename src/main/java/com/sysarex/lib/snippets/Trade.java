/*
 * Plain mutable record of one trade: its open time, profit or loss, balance at opening and size.
 * The third constructor copies all four fields.
 */
package com.sysarex.lib.snippets;

public class Trade {

	public long openTime;
	public double pl;
	public double balanceOnOpen;
	public double size;
	
	public Trade() {
	}
	
	public Trade(long openTime, double pl, double balanceOnOpen, double size) {
		this.openTime = openTime;
		this.pl = pl;
		this.balanceOnOpen = balanceOnOpen;
		this.size = size;
	}
	
	public Trade(Trade trade) {
		this.openTime = trade.openTime;
		this.pl = trade.pl;
		this.balanceOnOpen = trade.balanceOnOpen;
		this.size = trade.size;
	}
}
