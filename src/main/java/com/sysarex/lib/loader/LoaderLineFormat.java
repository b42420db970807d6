package com.sysarex.lib.loader;

import java.util.ArrayList;

/**
 * The column layout of an imported order line: the column names in the order the fields stand in
 * the line (Symbol, Ticket, OpenTime, CloseTime, OpenPrice, ClosePrice, PL, CommSwap, Size, Action,
 * Comment or Unused).
 */
public class LoaderLineFormat extends ArrayList<String> {
}
