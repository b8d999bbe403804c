/*
 * Draws a black frame sized by Scheme.imageSize and the image one pixel inside it. The image is
 * fetched through the applet on the first paint, and the canvas is its observer, so AWT repaints
 * as loading proceeds.
 */
package components;

import components.a0.Scheme;

import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;

public class ImageBox extends Canvas {
	private static final long serialVersionUID = 1L;
	Image image;
	URL url;
	Applet applet;

	public ImageBox(Applet applet, URL url) {
		this.applet = applet;
		this.url = url;
	}

	public void paint(Graphics g) {
		Dimension dim;
		// The frame size comes from Scheme.imageSize, not the canvas size.
		dim = Scheme.imageSize;
		g.setColor(Color.black);
		g.drawRect(0, 0, dim.width - 1, dim.height - 1);
		// Without an applet, only the frame is drawn.
		if (image == null) {
			if (applet == null) {
				return;
			}
			image = applet.getImage(url);
		}
		g.drawImage(image, 1, 1, this);
	}

	/**
	 * Provide a size preference that is strict.
	 */
	public Dimension preferredSize() {
		return Scheme.imageSize;
	}

	public void update(Graphics g) {
		paint(g);
	}
}
