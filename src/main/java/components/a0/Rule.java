package components.a0;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * A horizontal rule across the middle of its area.
 */
public class Rule extends Canvas {
	private static final long serialVersionUID = 1L;
	public static final int STYLE_LINE = 0;
	Dimension size;
	Color color = ListHeader.lineColor;

	public Rule(int style, Dimension size) {
		this.size = size;
	}

	public Rule(int style, Color color) {
		this.color = color;
	}

	public void paint(Graphics g) {
		Dimension dim = getSize();
		g.setColor(color);
		g.drawLine(0, dim.height / 2, dim.width - 1, dim.height / 2);
	}

	/** The size given, or the one set. */
	public Dimension preferredSize() {
		return size != null ? size : getSize();
	}
}
