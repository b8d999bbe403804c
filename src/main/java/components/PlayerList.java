/*
 * Shows Player entries as a sorted, scrollable table whose columns come from a ListHeader, drawing
 * each row into a one-row buffer image. layoutItem walks each inserted item into place by the
 * current mode: mode 0 compares names, higher modes compare detail values, and reversed flips the
 * order. The list registers on each Player as it is added and unregisters on removal. It tells the
 * ListListener owner about selection changes and double-clicks. Items, selection and scroll offset
 * change while holding lock.
 */
package components;

import components.a0.ListHeader;
import components.a0.Scheme;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Scrollbar;

/**
 * A sorted list of entries drawn as rows of column cells below a header.
 */
public class PlayerList extends ScrollList {
	private static final long serialVersionUID = 1L;
	/**
	 * SCALE (32768) packs a tiebreak value below the main value in the tenths column.
	 */
	public static final int PAD = 3, SCALE = 1 << 15;
	/**
	 * textY is the text baseline within a row; markerMode passes through to Player.draw.
	 */
	int textY, markerMode;
	/**
	 * mergeFirst makes the first cell span two header widths; doubleClick is set by mouseDown and
	 * consumed by mouseUp.
	 */
	boolean mergeFirst, doubleClick;
	ListListener owner;
	Dimension minSize;
	long lastClickTime;
	boolean starReversed, showSuffix, showTag;

	/**
	 * If the removed object is still the selection afterwards, the owner is told about it through
	 * onSelect.
	 */
	public void removeItem(Object obj, boolean relayout) {
		super.removeItem(obj, relayout);
		synchronized (lock) {
			if (selected == obj) {
				owner.onSelect(this, (Player) selected);
			}
		}
	}

	public void removeAllItems() {
		int i;
		synchronized (lock) {
			// Entries are taken from the front and each gets removeListener(this); a live selection is then
			// reported to the owner as null.
			for (i = items.size() - 1; i >= 0; i--) {
				((Player) items.elementAt(0)).removeListener(this);
				items.removeElementAt(0);
			}
			if (selected != null) {
				selected = null;
				owner.onSelect(this, null);
			}
			scrollPos = 0;
		}
		updateScrollbar();
		repaint();
	}

	/**
	 * The owner hears null only when a selection existed before and super.deleteItem cleared it.
	 */
	public void deleteItem(Object obj) {
		boolean selected = this.selected != null;
		super.deleteItem(obj);
		synchronized (lock) {
			if (selected && this.selected == null) {
				owner.onSelect(this, null);
			}
		}
	}

	/**
	 * Undoes the addListener made in onAdd.
	 */
	public void onRemove(Object obj) {
		((Player) obj).removeListener(this);
	}

	public void onAdd(Object obj) {
		((Player) obj).addListener(this);
	}

	/**
	 * The item moves left past each predecessor that should follow it. Without reversal, a lower
	 * value or a name earlier in compareTo order gives way, so higher values come first.
	 */
	public void layoutItem(Object object, int position) {
		Player _ph, _other;
		_ph = (Player) object;
		for (; position > 0; position--) {
			_other = (Player) items.elementAt(position - 1);
			int c = 0;
			if (mode == 0) {
				c = _other.name.compareTo(_ph.name);
			} else {
				// If reading the values throws, for example on a short array, c stays 0 and the
				// tie rule decides.
				try {
					// Column n, for n > 0, reads detailValues[n + 1].
					int ofs = 2 + mode - 1;
					int left = _other.detailValues[ofs];
					int right = _ph.detailValues[ofs];
					if ((mode - 1) == Scheme.defaultScheme.tenthsColumn) {
						// The last detail value breaks ties, with the lower one first. For
						// example, value 5 with a last value of 100 gives 5*32768 + 32668, which
						// outranks 5 with a last value of 200.
						left = left * SCALE + (SCALE - _other.detailValues[_other.detailValues.length - 1]);
						right = right * SCALE + (SCALE - _ph.detailValues[_ph.detailValues.length - 1]);
					}
					c = left < right ? -1 : left > right ? 1 : 0;
				} catch (Exception exception) {
				}
			}
			if (reversed) {
				c = -c;
			}
			// Stop once the predecessor stays first; ties defer to compareTo.
			if (c >= 0 && (c != 0 || _other.compareTo(_ph) <= 0)) {
				break;
			}
		}
		items.insertElementAt(_ph, position);
	}

	/**
	 * The scrollbar goes to ScrollList; w and h become the fixed minimum and preferred size.
	 */
	public PlayerList(ListListener owner, Scrollbar scrollbar, int w, int h, boolean starReversed, boolean showTag) {
		super(scrollbar);
		this.owner = owner;
		this.starReversed = starReversed;
		showSuffix = false;
		this.showTag = showTag;
		minSize = new Dimension(w, h);
		updateScrollbar();
	}

	public void setShowSuffix(boolean on) {
		showSuffix = on;
	}

	/**
	 * Fixed size given at construction.
	 */
	public Dimension minimumSize() {
		return minSize;
	}

	public boolean mouseDown(Event event, int x, int y) {
		Object prev;
		int si;
		long now;
		// Until the first paint sets itemHeight, clicks are ignored; after that the row is found with
		// the scroll offset added.
		if (itemHeight == 0) {
			return true;
		}
		// Example: scrollPos 30 and a click at y 10 with itemHeight 20 select row 2. A click below
		// the last item clears the selection.
		si = (scrollPos + y) / itemHeight;
		prev = selected;
		synchronized (lock) {
			if (si >= 0 && si < items.size()) {
				selected = items.elementAt(si);
			} else {
				selected = null;
			}
			now = System.currentTimeMillis();
			// A second click on the same item within 1000 ms flags a double-click and zeroes
			// lastClickTime, so a third quick click starts over.
			if (prev == selected) {
				if (selected != null && (now - lastClickTime) < 1000) {
					doubleClick = true;
					now = 0;
				}
			} else {
				owner.onSelect(this, (Player) selected);
			}
			lastClickTime = now;
		}
		if (prev != selected) {
			repaint();
		}
		return true;
	}

	/**
	 * The double-click is reported on release through onInfo, and only if an item is still
	 * selected.
	 */
	public boolean mouseUp(Event event, int x, int y) {
		Player o = (Player) selected;
		if (doubleClick) {
			doubleClick = false;
			if (o != null) {
				owner.onInfo(o);
			}
		}
		return true;
	}

	/**
	 * Returns the panel and the list; controls, when given, go below.
	 */
	public static Component[] createPanel(ListListener owner, Scheme scheme, Panel controls, int w, int h,
			boolean starReversed, boolean showTag) {
		Container panel = new Panel();
		panel.setLayout(new BorderLayout(0, 3));
		Scrollbar scB = new Scrollbar();
		PlayerList list = new PlayerList(owner, scB, w, h, starReversed, showTag);
		Container column = new Panel();
		column.setLayout(new BorderLayout(0, 0));
		column.add("Center", list);
		// Only this header is kept as header; the second sits above the scrollbar so it starts
		// level with the list rows.
		column.add("North", list.header = new ListHeader(scheme, list));
		panel.add("Center", column);
		column = new Panel();
		column.setLayout(new BorderLayout(0, 0));
		column.add("North", new ListHeader(scheme, list));
		column.add("Center", scB);
		panel.add("East", column);
		if (controls != null) {
			panel.add("South", controls);
		}
		return new Component[] { panel, list };
	}

	public void paint(Graphics g) {
		Dimension dim;
		int y, si, x, w, i;
		Player o;
		Color bc, fc;
		if (header.widths.length == 0) {
			return;
		}
		dim = getSize();
		// A size change refits the header and clamps the scroll offset; setColumns sets
		// paintedWidth to -1 to force this.
		if (dim.width != paintedWidth || dim.height != visibleSize) {
			paintedWidth = dim.width;
			visibleSize = dim.height;
			header.fitColumns(g, paintedWidth, visibleSize);
			if (itemHeight == 0) {
				g.setFont(font);
				// Example: with a text height of 14, itemHeight is 18 and textY is 18 - 5/2 = 16,
				// before the font's maximum descent is subtracted.
				itemHeight = 4 + Scheme.textHeight(g.getFontMetrics());
				textY = itemHeight
						- (itemHeight + 1 - Scheme.textHeight(g.getFontMetrics())) / 2;
				textY -= g.getFontMetrics().getMaxDescent();
				scrollbar.setUnitIncrement(itemHeight);
				scrollbar.setBlockIncrement(itemHeight * 5);
			}
			synchronized (lock) {
				// When the content has shrunk below the view, the offset is pulled back so the
				// last item sits at the bottom.
				if (scrollPos > 0 && -scrollPos + items.size() * itemHeight < visibleSize) {
					scrollPos = items.size() * itemHeight - visibleSize;
				}
				if (scrollPos < 0) {
					scrollPos = 0;
				}
			}
			updateScrollbar();
			if (bufferWidth < paintedWidth || graphics == null) {
				if (graphics != null) {
					graphics.dispose();
				}
				image = createImage(paintedWidth, itemHeight);
				graphics = image.getGraphics();
				bufferWidth = paintedWidth;
			}
		}
		synchronized (lock) {
			y = -(scrollPos % itemHeight);
			si = scrollPos / itemHeight;
			for (; y < visibleSize; y += itemHeight, si++) {
				o = (Player) (si < items.size() ? items.elementAt(si) : null);
				if (o != null) {
					// Entries whose detail is marked are drawn in boldFont.
					graphics.setFont(o.isDetailMarked() ? boldFont : font);
				}
				bc = o == null || o != selected ? this.getBackground() : Scheme.selectedRow;
				fc = Scheme.rowText;
				// The text color uses marked first, then locked, then hidden.
				if (o != null) {
					if (o.isMarked()) {
						fc = Scheme.markedText;
					} else if (o.isLocked()) {
						fc = Scheme.lockedText;
					} else if (o.isHidden()) {
						fc = Scheme.hiddenText;
					}
				}
				x = 1;
				for (i = 0; i < header.widths.length - (mergeFirst ? 1 : 0); i++) {
					w = header.widths[i];
					if (i == 0 && mergeFirst) {
						w += header.widths[i + 1];
					}
					graphics.setColor(i == 0 ? ListHeader.lineColor : Scheme.columnLine);
					graphics.drawLine(x - 1, 0, x - 1, itemHeight);
					graphics.setColor(bc);
					graphics.fillRect(x, 0, w, itemHeight);
					if (o != null) {
						// Column 0 is drawn by Player.draw. Other columns draw valueTexts[i - 1]
						// when that entry exists and the column has width.
						if (i == 0) {
							// The last argument marks the selected row.
							o.draw(graphics, font, fc, x, textY, w - 1, markerMode, o.isMarked(),
									(showTag ? Player.SHOW_TAG : 0)
											| (starReversed ? Player.STAR_REVERSED : 0)
											| (showSuffix ? Player.SHOW_SUFFIX : 0), bc == Scheme.selectedRow);
						} else {
							if (w > 0) {
								graphics.setColor(fc);
								if (i - 1 < o.valueTexts.length) {
									graphics.drawString(o.valueTexts[i - 1], x + PAD, textY);
								}
							}
						}
					}
					x += w;
					// Rows holding an entry get a background-colored line two pixels left of the
					// next column boundary.
					if (o != null) {
						graphics.setColor(bc);
						graphics.drawLine(x - 2, 0, x - 2, itemHeight);
					}
				}
				graphics.setColor(ListHeader.lineColor);
				graphics.drawLine(paintedWidth - 1, 0, paintedWidth - 1, itemHeight);
				// Only the row reaching the bottom edge draws the bottom border.
				if ((y + itemHeight) >= visibleSize) {
					graphics.drawLine(0, visibleSize - y - 1, paintedWidth, visibleSize - y - 1);
				}
				g.drawImage(image, 0, y, null);
			}
		}
	}

	/**
	 * Provide a size preference that is strict.
	 */
	public Dimension preferredSize() {
		return minSize;
	}

	/**
	 * Nothing happens when the column is already the sort column; otherwise the header sorts by
	 * it, not reversed.
	 */
	public void sortBy(int column) {
		if (header.sortColumn != column) {
			header.sortBy(column, false);
			header.repaint();
		}
	}

	public void setColumns(String[] strings, double[] doubles, int[] ints, boolean[] bools, int value) {
		if (header != null) {
			header.setColumns(strings, doubles, ints, bools, value);
		}
		paintedWidth = -1;
		repaint();
	}

	public void update(Graphics g) {
		if (g != null) {
			paint(g);
			return;
		}
		// A null Graphics runs setMode with the header's sortColumn and sortReversed, then repaints.
		if (header != null) {
			setMode(header.sortColumn, header.sortReversed);
			repaint();
		}
	}
}
