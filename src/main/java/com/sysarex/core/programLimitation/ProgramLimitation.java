/*
 * Caps order lists for limited versions and opens the limitation dialogs centred on the main
 * frame. Both dialogs are built modal, so each display helper blocks until the user closes the
 * dialog.
 */
package com.sysarex.core.programLimitation;

import com.sysarex.lib.app.MainApp;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProgramLimitation {

    public static final Logger Log = LoggerFactory.getLogger("LicenseLimitationLib");

    /**
     * Returns the first N orders in iteration order. N is 30 percent of the count, where integer
     * division rounds the count down to whole hundreds first, and N is never below 200. For
     * example, 1000 orders give 10*30=300 kept, and 199 orders give 1*30=30, which is raised to
     * 200, so all 199 are copied.
     */
    public static SQOrderList getMax30PctOfTotalOrders(SQOrderList orders) {
        SQOrderList newOrders = new SQOrderList();
        int totalNumberOfOrders = orders.size();
        int pctNumberOfOrders = (totalNumberOfOrders / 100) * 30; // max 30%
        int maxNumberOfOrder = pctNumberOfOrders > 200 ? (pctNumberOfOrders) : 200; // at least 200
        int i = 0;
        for (SQOrder order : orders) {
            if (i == maxNumberOfOrder) {
                break;
            }
            newOrders.add(order);
            i++;
        }
        return (newOrders);
    }

    public static void displayLimitationDialog(String text) {
        ProgramLimitationDialog dlg = new ProgramLimitationDialog(text);
        dlg.setLocationRelativeTo(MainApp.getFrame());
        dlg.setVisible(true);

    }

    public static void displayLimitationTextAreaDialog(String text) {
        ProgramLimitationTextAreaDialog dlg = new ProgramLimitationTextAreaDialog(text);
        dlg.setLocationRelativeTo(MainApp.getFrame());
        dlg.setVisible(true);
    }


}
