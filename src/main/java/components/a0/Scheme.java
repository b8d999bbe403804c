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
 * formats. _30 is the default scheme.
 */
public class Scheme {
	public static Scheme _30 = new Scheme();
	/** Frame size of ImageBox. */
	public static Dimension _31 = new Dimension(64, 64);
	/** Row text, the marked, locked and hidden row texts, the selected row and the column line. */
	public static Color _32 = Color.black, _33 = new Color(0xC00000), _34 = Color.gray, _35 = Color.lightGray,
			_36 = new Color(0xC8E0F0), _37 = new Color(0xE0E0E0);
	/** Right-to-left text. */
	public static boolean _51 = false;

	/** Indicator colours, one a threshold of _46, for the value at _56. */
	public Color[] _45 = { Color.lightGray, new Color(0x20A020), new Color(0x2060E0), new Color(0xE02020) };
	public int[] _46 = { 0, 1500, 1800, 2100 };
	/** Tags holding _48 are not shown for tagged rows, tags holding _49 not by the tag flag. */
	public String _48 = "~", _49 = "~";
	/** The value at _56 shows _55 below _54; _58 shows empty at zero; _59 in tenths while _60 is 0. */
	public int _54 = 0, _56 = 0, _58 = 1, _59 = 2, _60 = 0;
	public String _55 = "?";

	Font[] fonts = { null, new Font("Dialog", Font.PLAIN, 12), null, new Font("Dialog", Font.BOLD, 12),
			new Font("Monospaced", Font.PLAIN, 11) };
	String[] symbols = new String[0];
	String domain;

	/** 1 plain, 3 bold, 4 the tag font. */
	public Font getFont(int i) {
		return fonts[i];
	}

	public String _11(int value) {
		return String.valueOf(value);
	}

	public void _15(String domain) {
		this.domain = domain;
	}

	/** Comma-separated tag symbols; the one at an index is that tag, an empty one none. */
	public void _30(String symbols, String lang) {
		this.symbols = symbols.split(",", -1);
	}

	public String _31(int i) {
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

	public static Panel _29(Panel p, int width, String[] sides) {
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

	public static Panel _2(Component[] c, int align) {
		return buttonRow(c, align, 0);
	}

	public static Panel _14(Component[] c) {
		return buttonRow(c, FlowLayout.LEFT, 0);
	}

	/** A caption with its value beside it, gap between. */
	public static Panel _0(Component caption, Component value, int gap) {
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
		button.setFont(_30.getFont(1));
		return button;
	}

	public static Checkbox _41(String text) {
		Checkbox box = new Checkbox(text);
		box.setFont(_30.getFont(1));
		return box;
	}

	public static Choice _9(String[] items) {
		Choice choice = new Choice();
		choice.setFont(_30.getFont(1));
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
		return label(text, align, _30.getFont(3));
	}

	public static Label messageLabel(String text, int align) {
		return label(text, align, _30.getFont(1));
	}

	public static Label emptyLabel(String text) {
		return label(text, Label.LEFT, _30.getFont(1));
	}

	public static Label _39(String text) {
		return label(text, Label.LEFT, _30.getFont(3).deriveFont(16f));
	}

	/** Ascent. */
	public static int _12(FontMetrics m) {
		return m.getAscent();
	}

	/** Text height, ascent and descent. */
	public static int _42(FontMetrics m) {
		return m.getAscent() + m.getDescent();
	}

	/** Baseline that centres the text in a row of that height. */
	public static int _21(int lineHeight, FontMetrics m) {
		return (lineHeight + m.getAscent() - m.getDescent()) / 2;
	}

	public static String _23(String s, String from, String to) {
		return s.replace(from, to);
	}

	public static Color _25(String hex) {
		return new Color(Integer.parseInt(hex, 16));
	}

	/** The template with "%s" replaced by the value. */
	public static String _44(String template, String value) {
		return _23(template, "%s", value);
	}

	/** An image from the bytes of an image file. */
	public static Image _18(long[] key, byte[] data) {
		return data == null ? null : Toolkit.getDefaultToolkit().createImage(data);
	}
}
