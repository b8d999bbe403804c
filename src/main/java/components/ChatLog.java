/*
 * Keeps a scrolling log of text lines on a canvas, wrapping each line to the current width and
 * drawing it through a one-row offscreen image. appendText splits incoming text at newlines and
 * stores up to MAX_LINES lines. For each line, wrapLine appends rows to segments as triples of
 * color, label and text, and paint draws those triples from the row at scrollPos downward.
 * Wrapping needs font metrics that paint measures on its first call, so lines appended earlier
 * produce no rows until paint runs rewrapAll, which it also runs after every resize. Line, row and
 * scroll state is changed under synchronized(this).
 */
package components;

import components.a0.FieldMark;
import components.a0.ListHeader;
import components.a0.Scheme;
import components.a0.TextLine;

import games.ClientPanel;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.PopupMenu;
import java.awt.Scrollbar;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This widget allows lines of text to be appended, wrapping lines beyond a
 * fixed width.<br>
 * <br>
 * A leading label ending in a colon (<code>:</code>) is drawn in the label
 * font. Text that does not fit on one row wraps to the following rows,
 * indented by the indent width. Lines beginning with <code>** </code> are
 * drawn in red.
 */
public class ChatLog extends Canvas implements AdjustmentListener, ActionListener {
	private static final long serialVersionUID = 1L;
	/**
	 * Once MAX_LINES lines are stored, each new line drops the oldest. PAD adds pixels below the
	 * last row in the scroll range, and INDENT is the continuation indent that createPanel passes
	 * in.
	 */
	static int MAX_LINES = 256, PAD = 3, INDENT = 14;
	/**
	 * paint tells rows apart by reference: CONT_LABEL marks a wrapped continuation row, which is
	 * drawn indented, and DASH_LABEL marks a row without a label. Labels cut from text are new
	 * strings that end in a colon.
	 */
	static String CONT_LABEL = "", DASH_LABEL = "-";
	Font font, labelFont;
	Scrollbar scrollBar;
	public TextField textField;
	ClientPanel host;
	PopupMenu popupMenu;
	CopyWindow dialog;
	/**
	 * scrollPos is the pixel offset of the view's top within the stacked rows; width and height
	 * are the size the rows were last wrapped for.
	 */
	int scrollPos, width, height, margin = 4, prefHeight, indent;
	Graphics offGraphics;
	Image offImage;
	int offWidth, offHeight;
	/**
	 * lineHeight stays 0 until the first paint measures the fonts, scaled then by
	 * lineHeightPercent.
	 */
	int lineHeight, baseline, lineHeightPercent;
	/**
	 * fonts[0] measures text and fonts[1] labels; while fonts is null, wrapLine adds no rows.
	 */
	FontMetrics[] fonts;
	boolean stickToBottom = true, showBorders = true;
	int lineCount;
	String[] lines = new String[MAX_LINES];
	/**
	 * lineRows[i] counts the rows lines[i] fills in segments, so the oldest line's entries can be
	 * removed from the front.
	 */
	int[] lineRows = new int[MAX_LINES];
	/** firstLines[i] tells whether lines[i] came first in its append, so only it may carry a label. */
	boolean[] firstLines = new boolean[MAX_LINES];
	int rowCount;
	/**
	 * Holds three entries per row: a Color (null draws black), a label String and the row text, so
	 * row r starts at index 3*r.
	 */
	Vector segments = new Vector();

	public void actionPerformed(ActionEvent event) {
		openDialog();
	}

	public void adjustmentValueChanged(AdjustmentEvent event) {
		if (event.getSource() == scrollBar && scrollBar != null) {
			synchronized (this) {
				scrollPos = scrollBar.getValue();
			}
			repaint();
		}
	}

	/**
	 * Disposes any earlier window before building a new one from the stored lines, so this log
	 * keeps only one open.
	 */
	public void openDialog() {
		if (dialog != null) {
			dialog.dispose();
		}
		dialog = new CopyWindow(host, lineCount, lines, false, null);
	}

	/**
	 * Splits a line into rows of (color, label, text) segments and returns the
	 * number of rows added.
	 */
	private int wrapLine(String line, boolean isFirstLine) {
		// x is the pixel column where the current row's text starts, placed after any label on the
		// first row.
		int nSegments, i, lSpace, x = 0;
		Color red = null;
		if (fonts == null) {
			return 0;
		}
		// A "** " line gets red and no label; the prefix itself stays in the text.
		if (line.startsWith("** ")) {
			segments.addElement(red = Color.red);
			segments.addElement(DASH_LABEL);
		} else {
			segments.addElement(red);
			// The label runs up to and including the first colon, and only on the first line of an
			// append.
			i = isFirstLine ? line.indexOf(':') : -1;
			if (i == -1) {
				segments.addElement(DASH_LABEL);
			} else {
				String s = line.substring(0, i + 1);
				segments.addElement(s);
				x += fonts[1].stringWidth(s);
				// When Scheme.rightToLeft is set, paint lays text out from the right edge, so the
				// separating space moves to the end.
				line = "" + (Scheme.rightToLeft ? "" : " ") + line.substring(i + 1).trim() + (Scheme.rightToLeft ? " " : "");
			}
		}
		nSegments = 0;
		// Each pass emits one row and strips its text from line until nothing remains.
		while ((lSpace = line.length()) > 0) {
			// Only a row that would reach the margin is split; the TextLine.fittingChars result is used
			// as the number of characters kept.
			if ((x + fonts[0].stringWidth(line)) >= (width - (2 * margin))) {
				lSpace = TextLine.fittingChars(line, fonts[0], width - (2 * margin) - x);
				if (lSpace > 0) {
					// The line breaks after the last space before the fit point when the
					// straddling word fits a whole indented row, so that word moves down. With no
					// earlier space, i is -1 and lSpace becomes 0, which leaves this row empty.
					// Words too wide for any row are cut at the fit point.
					i = line.lastIndexOf(' ', lSpace);
					if (i < lSpace) {
						int end = line.indexOf(' ', lSpace + 1);
						if (end < 0) {
							end = line.length();
						}
						if (fonts[0].stringWidth(line.substring(i + 1, end)) < width - (2 * margin)
								- indent) {
							lSpace = i + 1;
						}
					}
				} else {
					// When nothing fits beside the label, one character is forced if even a full
					// indented row holds none, so the loop still advances; otherwise lSpace stays
					// 0 and the text starts on the next row.
					if (TextLine.fittingChars(line, fonts[0], width - (2 * margin) - indent) == 0) {
						lSpace = 1;
					}
				}
			}
			// The first row's color and label were added before the loop, so only later rows add
			// them here, keeping every row at three entries.
			if (nSegments > 0) {
				segments.addElement(red);
				segments.addElement(CONT_LABEL);
			}
			segments.addElement(line.substring(0, lSpace));
			// Trimming drops the space the row broke at, and each later row starts at the indent.
			line = line.substring(lSpace).trim();
			x = indent;
			nSegments++;
		}
		return nSegments;
	}

	public void appendText(String text) {
		String line;
		synchronized (this) {
			boolean atBottom, wasFirst = true;
			// Measured before adding text: the view is at the bottom when scrollPos reaches
			// rowCount*lineHeight + PAD - height. For example, 10 rows of 16 px with PAD 3 and
			// height 100 give 63.
			atBottom = scrollPos >= rowCount * lineHeight + PAD - height;
			// StringTokenizer skips empty tokens, so blank lines and repeated newlines add
			// nothing.
			StringTokenizer st = new StringTokenizer(text, "\n");
			while (st.hasMoreTokens()) {
				int r;
				line = st.nextToken();
				// When full, the oldest line's 3*r entries leave the front of segments and the
				// arrays shift down. scrollPos rises by that line's height, so the visible rows
				// stay in place.
				if (lineCount == MAX_LINES) {
					r = lineRows[0];
					for (int i = 0; i < r * 3; i++) {
						segments.removeElementAt(0);
					}
					rowCount -= r;
					scrollPos -= r * lineHeight;
					for (int i = 0; i < lineCount - 1; i++) {
						lines[i] = lines[i + 1];
						lineRows[i] = lineRows[i + 1];
						firstLines[i] = firstLines[i + 1];
					}
					lineCount--;
				}
				lines[lineCount] = line;
				// Only the first token of this call is flagged, so later lines of a multi-line
				// text get no label.
				firstLines[lineCount] = wasFirst;
				r = wrapLine(line, wasFirst);
				wasFirst = false;
				lineRows[lineCount] = r;
				rowCount += r;
				lineCount++;
			}
			// The view follows new text when it was at the bottom before or is now past the new
			// largest offset.
			if (isStickToBottom() && (atBottom || (scrollPos > rowCount * lineHeight + PAD - height))) {
				scrollPos = rowCount * lineHeight + PAD - height;
			}
			// Content shorter than the view gives a negative offset, which is clamped to 0.
			if (scrollPos < 0) {
				scrollPos = 0;
			}
		}
		updateScrollbar();
		repaint();
	}

	/**
	 * Builds a panel with the log in the center and its scrollbar to the east, plus the input
	 * field below depending on options. Returns the panel and the ChatLog, which uses scheme font
	 * 1 for text and font 3 for labels.
	 */
	public static Component[] createPanel(ClientPanel host, int prefHeight, boolean showBorder, int options) {
		Container panel = new Panel();
		panel.setLayout(new BorderLayout(0, 3));
		Scheme scheme = host.scheme;
		Scrollbar scB = new Scrollbar();
		TextField t = new TextField();
		t.setFont(scheme.getFont(1));
		// Option 1 adds a FieldMark beside the field and 0 adds the field alone; any other value leaves
		// the field out.
		if (options == 1) {
			Container controls = new Panel();
			controls.setLayout(new BorderLayout(0, 0));
			controls.add("Center", t);
			controls.add("East", new FieldMark());
			panel.add("South", controls);
		} else if (options == 0) {
			panel.add("South", t);
		}
		ChatLog st;
		panel.add("Center", st = new ChatLog(host, scB, t, 1, 3, prefHeight, ChatLog.INDENT, showBorder));
		panel.add("East", scB);
		return new Component[] { panel, st };
	}

	public static Component[] create(ClientPanel host, int prefHeight, boolean showBorder) {
		return createPanel(host, prefHeight, showBorder, 0);
	}

	public static Component[] create(ClientPanel host, int prefHeight, boolean showBorder, boolean addReturn) {
		return createPanel(host, prefHeight, showBorder, addReturn ? 1 : 0);
	}

	/**
	 * Setting lineCount to 0 and rewrapping empties segments and rowCount, while old array entries
	 * wait to be overwritten. scrollPos is reset only when a scrollbar is attached.
	 */
	public void clear() {
		synchronized (this) {
			lineCount = 0;
			if (scrollBar != null) {
				scrollPos = 0;
				scrollBar.setValue(0);
			}
			rewrapAll();
		}
		updateScrollbar();
		repaint();
	}

	/**
	 * Whether the view follows newly appended text.
	 */
	boolean isStickToBottom() {
		return stickToBottom;
	}

	/**
	 * normalFont and labelFont are indexes passed to scheme.getFont. The first updateScrollbar
	 * runs with no rows and lineHeight 0.
	 */
	public ChatLog(ClientPanel host, Scrollbar scrollBar, TextField textField, int normalFont, int labelFont, int prefHeight,
			int indent, boolean showBorders) {
		Scheme scheme = host.scheme;
		this.font = scheme.getFont(normalFont);
		this.labelFont = scheme.getFont(labelFont);
		this.prefHeight = prefHeight;
		this.indent = indent;
		this.textField = textField;
		this.host = host;
		lineHeightPercent = 100;
		if (scrollBar != null) {
			(this.scrollBar = scrollBar).addAdjustmentListener(this);
			updateScrollbar();
		}
		setBackground(Color.white);
	}

	/**
	 * Only meta-down presses open the menu, and every press is consumed. The menu is built once,
	 * and its single item calls actionPerformed, which opens a CopyWindow.
	 */
	public boolean mouseDown(Event event, int x, int y) {
		if (!event.metaDown()) {
			return true;
		}
		if (popupMenu == null) {
			MenuItem m;
			popupMenu = new PopupMenu();
			popupMenu.setFont(host.scheme.getFont(1));
			(m = new MenuItem(host.label("t_opsel"))).addActionListener(this);
			popupMenu.add(m);
			add(popupMenu);
		}
		popupMenu.show(this, x, y);
		return true;
	}

	public void paint(Graphics g) {
		Dimension dim = getSize();
		if (offGraphics == null || dim.width != width || dim.height != height) {
			synchronized (this) {
				boolean atBottom;
				// Bottom state is read before width and height change, so a resized log that was
				// at the bottom stays there.
				atBottom = scrollPos >= rowCount * lineHeight + PAD - height;
				width = dim.width;
				height = dim.height;
				// The buffer is one row tall and is rebuilt only when missing or narrower than the
				// canvas.
				if (offGraphics == null || offWidth < width) {
					if (offGraphics != null) {
						offGraphics.dispose();
					}
					if (lineHeight == 0 || fonts == null) {
						fonts = new FontMetrics[2];
						g.setFont(font);
						fonts[0] = g.getFontMetrics();
						g.setFont(labelFont);
						fonts[1] = g.getFontMetrics();
						// With a text height of 14 at 100 percent, lineHeight is 16; at 150
						// percent it is 24. This is measured only once.
						lineHeight = lineHeightPercent * (Scheme.textHeight(fonts[0]) + 2) / 100;
						baseline = Scheme.baseline(lineHeight, fonts[0]);
					}
					offGraphics = (offImage = createImage(offWidth = width, offHeight = lineHeight))
							.getGraphics();
				}
				if (scrollBar != null) {
					scrollBar.setUnitIncrement(lineHeight);
					scrollBar.setBlockIncrement(lineHeight * 5);
				}
				// Rewraps every stored line at the new width, which also creates rows for lines
				// appended before the metrics existed.
				rewrapAll();
				if (isStickToBottom() && (atBottom || (scrollPos > rowCount * lineHeight + PAD - height))) {
					scrollPos = rowCount * lineHeight + PAD - height;
				}
				if (scrollPos < 0) {
					scrollPos = 0;
				}
			}
			updateScrollbar();
		}
		synchronized (this) {
			// Example: with scrollPos 40 and lineHeight 16, drawing starts at row 2 with y = -8.
			int line = scrollPos / lineHeight, y = -(scrollPos % lineHeight), xPos, vw;
			String label, txt;
			Color op;
			line *= 3;
			offGraphics.setFont(font);
			// Each pass clears the buffer, draws one row and its borders into it, then copies it
			// to the canvas at y; rows past the end stay blank.
			for (; y < height; y += lineHeight) {
				offGraphics.setColor(getBackground());
				offGraphics.fillRect(0, 0, width, lineHeight);
				if (line < segments.size() - 2) {
					offGraphics.setColor(Color.black);
					xPos = margin;
					op = (Color) segments.elementAt(line++);
					label = (String) segments.elementAt(line++);
					txt = (String) segments.elementAt(line++);
					if (op != null) {
						offGraphics.setColor(op);
					}
					if (label == CONT_LABEL) {
						xPos += indent;
					} else {
						if (label != DASH_LABEL) {
							offGraphics.setFont(labelFont);
							vw = fonts[1].stringWidth(label);
							offGraphics.drawString(label, (Scheme.rightToLeft
									? width - xPos - vw
									: xPos), baseline);
							xPos += vw;
							offGraphics.setFont(font);
						}
					}
					// In right-to-left mode, xPos counts from the right edge, so the text's right
					// end lands at width - xPos.
					if (!Scheme.rightToLeft) {
						offGraphics.drawString(txt, xPos, baseline);
					} else {
						vw = fonts[0].stringWidth(txt);
						xPos = width - xPos - vw;
						offGraphics.drawString(txt, xPos, baseline);
					}
					if (op != null) {
						offGraphics.setColor(Color.black);
					}
				}
				// Side borders go on every row. The top border goes only on the first row, at -y
				// in the buffer, so it lands at canvas y 0; the bottom border goes on rows
				// reaching the last pixel line. The white inner lines follow the same rule.
				if (showBorders) {
					offGraphics.setColor(ListHeader.lineColor);
					offGraphics.drawLine(0, 0, 0, lineHeight);
					offGraphics.drawLine(width - 1, 0, width - 1, lineHeight);
					if (y <= 0) {
						offGraphics.drawLine(0, -y, width - 1, -y);
					}
					if (y >= height - lineHeight) {
						offGraphics.drawLine(0, height - y - 1, width - 1, height - y - 1);
					}
					offGraphics.setColor(Color.white);
					if (y <= 1) {
						offGraphics.drawLine(1, ((1 - y)), width - 2, ((1 - y)));
					}
					if (y >= height - lineHeight - 1) {
						offGraphics.drawLine(1, height - y - 2, width - 2, height - y - 2);
					}
				}
				g.drawImage(offImage, 0, y, null);
			}
		}
	}

	/**
	 * Provide a height preference that is strict.
	 */
	public Dimension preferredSize() {
		return new Dimension(super.preferredSize().width, prefHeight);
	}

	/**
	 * Any exception, such as one from a null field or a parent of another type, is ignored.
	 */
	public void removeTextField() {
		try {
			((Panel) textField.getParent()).remove(textField);
		} catch (Exception exception) {
		}
	}

	/**
	 * Rebuilds all rows from lines and firstLines; clear and paint call it while holding the lock.
	 */
	void rewrapAll() {
		int i, r;
		segments.removeAllElements();
		rowCount = 0;
		for (i = 0; i < lineCount; i++) {
			lineRows[i] = r = wrapLine(lines[i], firstLines[i]);
			rowCount += r;
		}
	}

	public void setStickToBottom(boolean stickToBottom) {
		this.stickToBottom = stickToBottom;
	}

	/**
	 * Wrapping and drawing read indent and margin, but rows already wrapped keep their breaks
	 * until the next rewrap.
	 */
	public void setIndent(int indent) {
		this.indent = indent;
	}

	/**
	 * This value is read only when paint first measures the fonts.
	 */
	public void setLineHeightPercent(int lineHeightPercent) {
		this.lineHeightPercent = lineHeightPercent;
	}

	public void setMargin(int margin) {
		this.margin = margin;
	}

	public void setShowBorders(boolean showBorders) {
		this.showBorders = showBorders;
	}

	/**
	 * Skips clearing before paint, since paint covers the canvas row by row.
	 */
	public void update(Graphics g) {
		if (g == null) {
			return;
		}
		paint(g);
	}

	void updateScrollbar() {
		if (scrollBar != null) {
			// The range spans all rows plus PAD, with the canvas height as the visible amount.
			scrollBar.setValues(scrollPos, height, 0, rowCount * lineHeight + PAD);
		}
	}
}
