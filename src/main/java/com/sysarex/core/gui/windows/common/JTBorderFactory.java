/*
 * Builds titled borders with the title above the top edge in 11-point plain font, wrapped inside a
 * grey line border.
 */
package com.sysarex.core.gui.windows.common;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**  Border factory */
public class JTBorderFactory {
	private JTBorderFactory() { }

	private static Border etchedBdr = null;
	private static Border lineBdr;
	
	public static Border createTitleBorder(String text) {
		// The etched and line borders are made on the first call and shared by every border
		// returned after it.
		if (etchedBdr == null) {
			etchedBdr = BorderFactory.createEtchedBorder();
			lineBdr = BorderFactory.createLineBorder(new Color(160, 160, 160));
		}
		TitledBorder titledBdr = BorderFactory.createTitledBorder(etchedBdr, text);
		titledBdr.setTitlePosition(TitledBorder.ABOVE_TOP);
		titledBdr.setTitleFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		return BorderFactory.createCompoundBorder(lineBdr, titledBdr);
	}
}
