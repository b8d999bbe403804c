package components.a0;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * One line of text, drawn in its own font after an indent.
 */
public class TextLine extends Canvas {
	private static final long serialVersionUID = 1L;
	String text;
	int indent;

	public TextLine(String text, int style, int indent, int size) {
		this.text = text;
		this.indent = indent;
		setFont(new Font("Dialog", style, size));
	}

	/** How many leading characters of s fit in the width. */
	public static int fittingChars(String s, FontMetrics m, int width) {
		int i = 0, w = 0;
		while (i < s.length() && (w += m.charWidth(s.charAt(i))) <= width) {
			i++;
		}
		return i;
	}

	public void paint(Graphics g) {
		g.drawString(text, indent, Scheme.baseline(getSize().height, g.getFontMetrics()));
	}

	public Dimension preferredSize() {
		FontMetrics m = getFontMetrics(getFont());
		return new Dimension(indent + m.stringWidth(text), Scheme.textHeight(m) + 2);
	}
}
