/*
 * Builds the fixed-size bar holding the Start, Pause and Stop buttons that RunController wires up
 * and enables. The buttons are package-private so RunController can reach them directly; each gets
 * a label translated by L.t, a bold font, an icon loaded from the class path and the same
 * preferred size. A GroupLayout places them in one left-aligned row with default gaps between
 * them, and the trailing container gaps absorb any extra width and height.
 */
package com.sysarex.futurelib.engine;

import com.sysarex.lib.app.MainApp;
import com.sysarex.lib.language.L;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class RunControllerBtnPanel extends JPanel {

    JButton btnRun;
    JButton btnPause;
    JButton btnStop;
    
    public RunControllerBtnPanel() {
        // Minimum and maximum are both 330 by 50 while the preferred size is 359 by 45; which one
        // a parent honours depends on its layout manager.
        setMinimumSize(new Dimension(330, 50));
        setMaximumSize(new Dimension(330, 50));
        setPreferredSize(new Dimension(359, 45));
        
        setBackground(MainApp.COLOR_BLUISH);
        
        btnRun = new JButton( L.t("Start") );
        btnRun.setPreferredSize(new Dimension(100, 33));
        btnRun.setFont(new Font("Arial Unicode MS", Font.BOLD, 11));        
        // getResource returns null when the image is not on the class path, and the ImageIcon
        // constructor then throws a NullPointerException.
        btnRun.setIcon( new ImageIcon(RunController.class.getResource("/com/sysarex/run.gif")) );
        // These bounds only apply without a layout manager; once the GroupLayout is set it
        // positions the buttons from their preferred sizes.
        btnRun.setBounds(10, 11, 101, 34);
        
        btnPause = new JButton( L.t("Pause") );
        btnPause.setPreferredSize(new Dimension(100, 33));
        btnPause.setFont(new Font("Arial Unicode MS", Font.BOLD, 11));        
        btnPause.setIcon( new ImageIcon(RunController.class.getResource("/com/sysarex/pause.gif")) );
        btnPause.setBounds(117, 11, 101, 34);
        
        btnStop = new JButton( L.t("Stop") );
        btnStop.setPreferredSize(new Dimension(100, 33));
        btnStop.setFont(new Font("Arial Unicode MS", Font.BOLD, 11));
        btnStop.setIcon( new ImageIcon(RunController.class.getResource("/com/sysarex/stop.gif")) );
        btnStop.setBounds(224, 11, 101, 34);
        
        GroupLayout groupLayout = new GroupLayout(this);
        // Horizontally the buttons sit side by side at preferred width, and the trailing gap,
        // preferred 128 pixels, can stretch up to Short.MAX_VALUE to take spare width.
        groupLayout.setHorizontalGroup(
            groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(groupLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(btnRun, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(btnPause, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(btnStop, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(128, Short.MAX_VALUE))
        );
        // Vertically the three buttons share one baseline row, and the bottom gap, preferred 261
        // pixels, stretches to absorb extra height.
        groupLayout.setVerticalGroup(
            groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(groupLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(btnRun, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addComponent(btnPause, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addComponent(btnStop, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap(261, Short.MAX_VALUE))
        );
        setLayout(groupLayout);        
    }
    
}
