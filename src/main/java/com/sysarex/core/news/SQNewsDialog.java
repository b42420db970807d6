/*
 * Shows one news item in a modal dialog: the constructor lays out an HTML panel above a Close
 * button, then passes the item's text to the panel either as an address or as content, depending
 * on its isUrl flag.
 */
package com.sysarex.core.news;

import com.sysarex.core.gui.panels.HtmlPanel;
import com.sysarex.lib.app.MainApp;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;

public class SQNewsDialog extends JDialog {

    private HtmlPanel panel;

    public SQNewsDialog(SQNewsInfo news) {
        initComponents();

        if (news.isUrl) {
            panel.setUrl(news.text);
        } else {
            panel.setText(news.text);
        }
    }

    private void initComponents() {
        setTitle("News message");
        setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));

        // The 650 by 350 size is both preferred and minimum, so the dialog cannot be shrunk below
        // it.
        Dimension d = new Dimension(650, 350);
        setPreferredSize(d);
        setMinimumSize(d);
        setLocationRelativeTo(MainApp.getFrame());
        // Being modal, the caller's setVisible(true) blocks until the dialog is closed.
        setModal(true);

        panel = new HtmlPanel();

        JButton btnClose = new JButton("Close");
        btnClose.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
        btnClose.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Closing disposes the dialog; nothing is returned to the caller.
                dispose();
            }
        });

        GroupLayout groupLayout = new GroupLayout(getContentPane());
        // Horizontally the panel stretches with the dialog from a preferred width of 614, while
        // the button stays 75 wide at the right edge.
        groupLayout.setHorizontalGroup(
                groupLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addGroup(groupLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(panel, GroupLayout.DEFAULT_SIZE, 614, Short.MAX_VALUE)
                                .addComponent(btnClose, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE))
                        .addContainerGap())
        );
        // Vertically the panel takes all spare height above a 7-pixel gap and the button.
        groupLayout.setVerticalGroup(
                groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(groupLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(panel, GroupLayout.DEFAULT_SIZE, 260, Short.MAX_VALUE)
                        .addGap(7)
                        .addComponent(btnClose)
                        .addContainerGap())
        );
        getContentPane().setLayout(groupLayout);
    }
}
