/*
 * Builds a fixed-size, borderless modal dialog that shows a message, a button that opens a
 * purchase page in the browser, and a cancel button. Either button disposes the dialog, which ends
 * the caller's blocking setVisible call.
 */
package com.sysarex.core.programLimitation;

import com.sysarex.lib.app.MainApp;
import com.sysarex.lib.language.L;
import com.sysarex.lib.utils.SQUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class ProgramLimitationDialog extends JDialog {



    public ProgramLimitationDialog(String text) {
        // The dialog is modal with the main frame as owner, so showing it blocks the calling
        // thread until dispose.
        super(MainApp.getFrame(), true);

        initComponents(text);
    }

    private void initComponents(String text) {
        setSize(new Dimension(380, 190));
        setResizable(false);
        getContentPane().setBackground(Color.WHITE);
        setBackground(Color.WHITE);
        setUndecorated(true);
        setTitle(L.t("Version limitation"));

        // With no layout manager, every component below needs explicit bounds. The label text gets
        // a fixed 360x97 box aligned to the top, so text beyond that box is cut off rather than
        // resizing the dialog.
        getContentPane().setLayout(null);

        JLabel lblNewLabel = new JLabel(text);
        lblNewLabel.setVerticalAlignment(SwingConstants.TOP);
        lblNewLabel.setBounds(10, 11, 360, 97);
        getContentPane().add(lblNewLabel);

        JButton btnGetProVersion = new JButton(L.t("Get Pro Version"));
        btnGetProVersion.setFont(new Font("Arial Unicode MS", Font.BOLD, 12));
        btnGetProVersion.setBounds(61, 119, 150, 33);
        getContentPane().add(btnGetProVersion);
        btnGetProVersion.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The product code picks which of two pages opens, and the dialog closes after the
                // browser call returns.
                SQUtils.openUrlInDefaultWebBrowser(MainApp.getProduct().equals("EAA") ? "http://www.vendor.example/analyzer/" : "http://www.vendor.example/purchase/", MainApp.getFrame());
                dispose();

            }
        });

        JButton btnCancel = new JButton(L.t("Cancel"));
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });

        btnCancel.setBounds(221, 125, 89, 23);
        getContentPane().add(btnCancel);

    }
}
