/*
 * A side-toolbar panel of fixed 74 by 64 pixel size that wraps a transparent JButton showing the
 * icon with the name centred beneath it. The panel paints its own background image, chosen from
 * the enabled, selected and hover state. It listens to the inner button's mouse events to track
 * hover and to report presses to the TaskButonIface callback with the task name. Two enable flags
 * interact: setTaskEnabled sets a lock that setEnabled respects, so a task disabled that way
 * ignores later setEnabled calls until setTaskEnabled(true).
 */
package com.sysarex.core.gui.sideToolbar;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class TaskButton extends JPanel implements MouseMotionListener, MouseListener {

	
	private String name;
	private ImageIcon icon;
	private String toolTip;
	public String taskName;
	private TaskButonIface taskButonIface;
	private boolean hover=false;
	private boolean selected=false;
	private JButton btn;
	/**
	 * When false, setEnabled is ignored, and only setTaskEnabled can re-enable the inner button.
	 */
	public boolean taskEnabled=true;

	/**
	 * Create the panel.
	 */
	public TaskButton(String name, ImageIcon icon, String toolTip, String taskName, TaskButonIface taskButonIface) {
		this.name=name;
		this.icon=icon;
		this.toolTip=toolTip;
		this.taskName=taskName;
		this.taskButonIface=taskButonIface;
		
		initComponents();
	}

	/**
	 * Changing selection only repaints; the background image itself is picked in paintComponent.
	 */
	public void setSelected(boolean selected){
		this.selected=selected;
		invalidate();
		repaint();
	}

	public void setTaskEnabled(boolean state) {
		taskEnabled = state;
		btn.setEnabled(state);
	}
	/**
	 * Acts on the inner button only, not the panel, and does nothing while the task is locked
	 * disabled.
	 */
	@Override
	public void setEnabled(boolean state){
		if(!taskEnabled) return;
		btn.setEnabled(state);
	}
	
	private void initComponents() {
		
		setLayout(new BorderLayout(0, 0));
		
		btn = new JButton("New button");
		btn.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		// The HTML paragraph markup centres the name as a block of text under the icon.
		btn.setText("<html><p align=center>"+name+"</p></html>");
		btn.setHorizontalTextPosition(SwingConstants.CENTER);
		btn.setVerticalTextPosition(SwingConstants.BOTTOM);
		btn.setIcon(icon);
		if(toolTip!=null)
			btn.setToolTipText(toolTip);
		
		add(btn,BorderLayout.CENTER);
		
		ImageIcon img3 = new ImageIcon(TaskButton.class.getResource("/com/sysarex/lib/arrowLeft_pressed.png"));
		
		// The button draws no background or border of its own, so the image painted by the panel
		// shows through.
		btn.setOpaque(false);
		btn.setContentAreaFilled(false);
		btn.setBorderPainted(false);
		btn.setMargin(new Insets(0, 0, 0, 0));
		
		// Preferred, minimum and maximum sizes are all equal, so layouts keep the button at
		// exactly this size.
		this.setPreferredSize(new Dimension(74, 64));
		this.setMaximumSize(new Dimension(74, 64));
		this.setMinimumSize(new Dimension(74, 64));
		
		// Listeners go on the inner button rather than the panel because the button fills the
		// panel and receives the mouse events.
		btn.addMouseMotionListener(this);
		btn.addMouseListener(this);
		
	}
	
	@Override
	public void paintComponent(Graphics g)
    {
        // The image is reloaded from the classpath on each paint. silver3 is the default and is
        // used whenever the button is disabled, and selected takes priority over hover.
        Image backgroundImage = new ImageIcon(TaskButton.class.getResource("/com/sysarex/lib/silver3.png")).getImage();
		if(btn.isEnabled()){
			if(selected){				
				backgroundImage = new ImageIcon(TaskButton.class.getResource("/com/sysarex/lib/button_selected.png")).getImage();
			}
			else if(hover){				
				backgroundImage = new ImageIcon(TaskButton.class.getResource("/com/sysarex/lib/button_selectedHover.png")).getImage();
			}
		}
        // Drawn at the origin at its natural size; super.paintComponent is not called, so the
        // panel's own background fill is not painted.
        g.drawImage(backgroundImage, 0, 0, null);
    }
	
    @Override
    public void mouseDragged(MouseEvent event) {
    	
    }

    @Override
    public void mouseMoved(MouseEvent e) {
    	// Hover is only set on an unselected button, and setting it does not repaint by itself;
    	// the hover background appears on the next repaint.
    	if(!selected)hover=true;
    }
    

	@Override
	public void mouseClicked(MouseEvent arg0) {
		
	}

	@Override
	public void mouseEntered(MouseEvent arg0) {
		
	}

	@Override
	public void mouseExited(MouseEvent arg0) {
		// Leaving the button always clears hover, whether or not it is selected.
		hover=false;
		
	}

	@Override
	public void mousePressed(MouseEvent arg0) {
		// A press on a disabled button is ignored; otherwise the button marks itself selected
		// before notifying the callback with taskName.
		if(btn.isEnabled()){
			selected=true;
			taskButonIface.clicked(taskName);
		}
	}

	@Override
	public void mouseReleased(MouseEvent arg0) {
		
	}
}
