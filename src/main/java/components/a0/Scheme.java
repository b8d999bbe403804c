package components.a0;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Canvas;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;

/**
 * Layout and look helpers, and the list scheme: fonts, tag symbols and the value columns that Player
 * formats. defaultScheme is the default scheme.
 */
public class Scheme {
	public static Scheme defaultScheme = new Scheme();
	/** Frame size of ImageBox. */
	public static Dimension imageSize = new Dimension(64, 64);
	/** Row text, the marked, locked and hidden row texts, the selected row and the column line. */
	public static Color rowText = Color.black, markedText = new Color(0xC00000), lockedText = Color.gray, hiddenText = Color.lightGray,
			selectedRow = new Color(0xC8E0F0), columnLine = new Color(0xE0E0E0);
	/** Right-to-left text. */
	public static boolean rightToLeft = false;

	/** Indicator colours, one a threshold of indicatorLimits, for the value at indicatorColumn. */
	public Color[] indicatorColors = { Color.lightGray, new Color(0x20A020), new Color(0x2060E0), new Color(0xE02020) };
	public int[] indicatorLimits = { 0, 1500, 1800, 2100 };
	/**
	 * Tags holding hiddenSelectedTagMark are not shown for selected rows, tags holding hiddenTagMark not
	 * by the tag flag.
	 */
	public String hiddenSelectedTagMark = "~", hiddenTagMark = "~";
	/**
	 * The value at indicatorColumn shows belowMinimumText below valueMinimum; blankZeroColumn shows
	 * empty at zero; tenthsColumn in tenths while tenthsOff is 0.
	 */
	public int valueMinimum = 0, indicatorColumn = 0, blankZeroColumn = 1, tenthsColumn = 2, tenthsOff = 0;
	public String belowMinimumText = "?";

	Font[] fonts = { null, new Font("Dialog", Font.PLAIN, 12), null, new Font("Dialog", Font.BOLD, 12),
			new Font("Monospaced", Font.PLAIN, 11) };
	String[] symbols = new String[0];
	String domain;

	/** 1 plain, 3 bold, 4 the tag font. */
	public Font getFont(int i) {
		return fonts[i];
	}

	public String formatNumber(int value) {
		return String.valueOf(value);
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	/** Comma-separated tag symbols; the one at an index is that tag, an empty one none. */
	public void setSymbols(String symbols, String lang) {
		this.symbols = symbols.split(",", -1);
	}

	public String symbol(int i) {
		return i >= 0 && i < symbols.length && symbols[i].trim().length() > 0 ? symbols[i].trim() : null;
	}

	static Panel border(Container c, int width, String[] sides) {
		c.setLayout(new BorderLayout(0, 0));
		for (int i = 0; i < sides.length; i++) {
			Canvas space = new Canvas();
			space.setPreferredSize(new Dimension(width, width));
			c.add(sides[i], space);
		}
		Panel inner = new Panel();
		c.add("Center", inner);
		return inner;
	}

	/** A border of width on every side; returns the inner panel. */
	public static Panel padded(Container c, int width) {
		return border(c, width, new String[] { "North", "South", "East", "West" });
	}

	public static Panel bordered(Panel p, int width, String[] sides) {
		return border(p, width, sides);
	}

	/** Puts c North of p and returns a new panel in its Center, gap above what goes into it. */
	public static Panel addTo(Panel p, Component c, int gap) {
		Panel next = new Panel();
		next.setLayout(new BorderLayout(0, gap));
		p.add("North", c);
		p.add("Center", next);
		return next;
	}

	public static Panel append(Panel p, Component c) {
		return addTo(p, c, 0);
	}

	public static Panel buttonRow(Component[] c, int align, int hgap) {
		Panel p = new Panel();
		p.setLayout(new FlowLayout(align, hgap, 0));
		for (int i = 0; i < c.length; i++) {
			p.add(c[i]);
		}
		return p;
	}

	public static Panel row(Component[] c, int align) {
		return buttonRow(c, align, 0);
	}

	public static Panel leftRow(Component[] c) {
		return buttonRow(c, FlowLayout.LEFT, 0);
	}

	/** A caption with its value beside it, gap between. */
	public static Panel captioned(Component caption, Component value, int gap) {
		Panel p = new Panel();
		p.setLayout(new BorderLayout(gap, 0));
		p.add("West", caption);
		if (value != null) {
			p.add("Center", value);
		}
		return p;
	}

	public static Button button(String text) {
		Button button = new Button(text);
		button.setFont(defaultScheme.getFont(1));
		return button;
	}

	public static Checkbox checkbox(String text) {
		Checkbox box = new Checkbox(text);
		box.setFont(defaultScheme.getFont(1));
		return box;
	}

	public static Choice choice(String[] items) {
		Choice choice = new Choice();
		choice.setFont(defaultScheme.getFont(1));
		for (int i = 0; i < items.length; i++) {
			choice.add(items[i]);
		}
		return choice;
	}

	static Label label(String text, int align, Font font) {
		Label label = new Label(text, align);
		label.setFont(font);
		return label;
	}

	public static Label titleLabel(String text, int align) {
		return label(text, align, defaultScheme.getFont(3));
	}

	public static Label messageLabel(String text, int align) {
		return label(text, align, defaultScheme.getFont(1));
	}

	public static Label emptyLabel(String text) {
		return label(text, Label.LEFT, defaultScheme.getFont(1));
	}

	public static Label headingLabel(String text) {
		return label(text, Label.LEFT, defaultScheme.getFont(3).deriveFont(16f));
	}

	/** Ascent. */
	public static int ascent(FontMetrics m) {
		return m.getAscent();
	}

	/** Text height, ascent and descent. */
	public static int textHeight(FontMetrics m) {
		return m.getAscent() + m.getDescent();
	}

	/** Baseline that centres the text in a row of that height. */
	public static int baseline(int lineHeight, FontMetrics m) {
		return (lineHeight + m.getAscent() - m.getDescent()) / 2;
	}

	public static String replaceAll(String s, String from, String to) {
		return s.replace(from, to);
	}

	public static Color color(String hex) {
		return new Color(Integer.parseInt(hex, 16));
	}

	/** The template with "%s" replaced by the value. */
	public static String fillIn(String template, String value) {
		return replaceAll(template, "%s", value);
	}

	/** An image from the bytes of an image file. */
	public static Image image(long[] key, byte[] data) {
		return data == null ? null : Toolkit.getDefaultToolkit().createImage(data);
	}
}
