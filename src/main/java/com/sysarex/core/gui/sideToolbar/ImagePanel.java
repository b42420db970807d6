package com.sysarex.core.gui.sideToolbar;

import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Panel that paints the given image as its background, stretched over the whole panel; its
 * children are laid out and painted on top of it.
 */
public class ImagePanel extends JPanel {

	private ImageIcon image;

	public ImagePanel(ImageIcon image) {
		this.image = image;
	}

	@Override
	protected void paintComponent(Graphics g) {
		// Paints the normal background first, and the image then covers it.
		super.paintComponent(g);
		// The image is stretched to the current size, ignoring its aspect ratio; passing this as
		// observer repaints the panel once the image has loaded.
		g.drawImage(image.getImage(), 0, 0, getWidth(), getHeight(), this);
	}
}
