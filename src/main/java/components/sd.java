package components;

import components.a0.b;
import components.a0.k;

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
public class sd extends ag {
	private static final long serialVersionUID = 1L;
	public static final int PAD = 3, SCALE = 1 << 15;
	int textY, extraY;
	boolean mergeFirst, doubleClick;
	dd owner;
	Dimension minSize;
	long lastClickTime;
	boolean optionB, optionC, optionA;

	public void _777(Object obj, boolean ctrlShift) {
		super._777(obj, ctrlShift);
		// If the entry passed in is the current selection, the owner is told again after the base
		// class handles it.
		synchronized (_2502) {
			if (_2496 == obj) {
				owner._407(this, (ph) _2496);
			}
		}
	}

	public void _477() {
		int i;
		synchronized (_2502) {
			// Entries are taken from the front and each gets _938(this); a live selection is then
			// reported to the owner as null.
			for (i = _2501.size() - 1; i >= 0; i--) {
				((ph) _2501.elementAt(0))._938(this);
				_2501.removeElementAt(0);
			}
			if (_2496 != null) {
				_2496 = null;
				owner._407(this, null);
			}
			_2489 = 0;
		}
		_784();
		repaint();
	}

	public void _783(Object obj) {
		// Captured before the base call, so a selection it drops can be reported.
		boolean selected = _2496 != null;
		super._783(obj);
		synchronized (_2502) {
			if (selected && _2496 == null) {
				owner._407(this, null);
			}
		}
	}

	public void _785(Object obj) {
		((ph) obj)._938(this);
	}

	public void _781(Object obj) {
		((ph) obj)._941(this);
	}

	public void _782(Object object, int position) {
		ph _ph, _other;
		_ph = (ph) object;
		// Insertion step that moves back while the new entry sorts before its predecessor.
		for (/**/; position > 0; position--) {
			_other = (ph) _2501.elementAt(position - 1);
			int c = 0;
			if (_2494 == 0) {
				c = _other._3212.compareTo(_ph._3212);
			} else {
				// Any exception while comparing leaves c at 0, a tie.
				try {
					// Column n, for n > 0, reads _3216[n + 1].
					int ofs = 2 + _2494 - 1;
					int left = _other._3216[ofs];
					int right = _ph._3216[ofs];
					// Here the last element breaks ties, larger first: 5 with 20 packs below 5
					// with 10. Keys of 65535 or more overflow int.
					if ((_2494 - 1) == b._30._59) {
						left = left * SCALE + (SCALE - _other._3216[_other._3216.length - 1]);
						right = right * SCALE + (SCALE - _ph._3216[_other._3216.length - 1]);
					}
					c = left < right ? -1 : left > right ? 1 : 0;
				} catch (Exception exception) {
				}
			}
			if (_2495) {
				c = -c;
			}
			// Stop once the predecessor stays first; ties defer to _942.
			if (c >= 0 && (c != 0 || _other._942(_ph) <= 0)) {
				break;
			}
		}
		_2501.insertElementAt(_ph, position);
	}

	public sd(dd owner, Scrollbar scrollbar, int w, int h, boolean multiSelect, boolean allowEdit) {
		super(scrollbar);
		this.owner = owner;
		optionB = multiSelect;
		optionC = false;
		optionA = allowEdit;
		minSize = new Dimension(w, h);
		_784();
	}

	public void setOptionC(boolean on) {
		optionC = on;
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
		// Until the first paint sets _2490, clicks are ignored; after that the row is found with
		// the scroll offset added.
		if (_2490 == 0) {
			return true;
		}
		si = (_2489 + y) / _2490;
		prev = _2496;
		synchronized (_2502) {
			if (si >= 0 && si < _2501.size()) {
				_2496 = (ph) _2501.elementAt(si);
			} else {
				_2496 = null;
			}
			now = System.currentTimeMillis();
			// A second click on the same entry within 1000 ms is a double click; now becomes 0 so
			// a third click does not count again.
			if (prev == _2496) {
				if (_2496 != null && (now - lastClickTime) < 1000) {
					doubleClick = true;
					now = 0;
				}
			} else {
				owner._407(this, (ph) _2496);
			}
			lastClickTime = now;
		}
		if (prev != _2496) {
			repaint();
		}
		return true;
	}

	public boolean mouseUp(Event event, int x, int y) {
		ph o = (ph) _2496;
		if (doubleClick) {
			doubleClick = false;
			if (o != null) {
				owner._406(o);
			}
		}
		return true;
	}

	public static Component[] createPanel(dd owner, b scheme, Panel controls, int w, int h,
			boolean multiSelect, boolean allowEdit) {
		Container panel = new Panel();
		panel.setLayout(new BorderLayout(0, 3));
		Scrollbar scB = new Scrollbar();
		sd st = new sd(owner, scB, w, h, multiSelect, allowEdit);
		Container sender = new Panel();
		sender.setLayout(new BorderLayout(0, 0));
		sender.add("Center", st);
		// Only this header is kept as _2488; the second sits above the scrollbar so it starts
		// level with the list rows.
		sender.add("North", st._2488 = new k(scheme, st));
		panel.add("Center", sender);
		sender = new Panel();
		sender.setLayout(new BorderLayout(0, 0));
		sender.add("North", new k(scheme, st));
		sender.add("Center", scB);
		panel.add("East", sender);
		if (controls != null) {
			panel.add("South", controls);
		}
		return new Component[] { panel, st };
	}

	public void paint(Graphics g) {
		Dimension dim;
		int y, si, x, w, i;
		ph o;
		Color bc, fc;
		if (_2488._150.length == 0) {
			return;
		}
		dim = getSize();
		if (dim.width != _2491 || dim.height != _2492) {
			int x0;
			_2491 = dim.width;
			_2492 = dim.height;
			_2488._63(g, _2491, _2492);
			if (_2490 == 0) {
				g.setFont(_2500);
				// Fixed on first paint: a metric of 12 gives rows of 16 and textY 14, before the
				// descent is subtracted.
				_2490 = 4 + b._42(g.getFontMetrics());
				x0 = _2490;
				textY = x0
						- (((x0 + 1 - b._42(g.getFontMetrics())) / 2));
				textY -= g.getFontMetrics().getMaxDescent();
				_2487.setUnitIncrement(_2490);
				_2487.setBlockIncrement(_2490 * 5);
			}
			synchronized (_2502) {
				// After a resize, pull the offset back so the last row sits at the bottom, never
				// below 0.
				if (_2489 > 0 && -_2489 + _2501.size() * _2490 < _2492) {
					_2489 = _2501.size() * _2490 - _2492;
				}
				if (_2489 < 0) {
					_2489 = 0;
				}
			}
			_784();
			// One-row buffer, rebuilt only when the width grows.
			if (_2493 < _2491 || _2498 == null) {
				if (_2498 != null) {
					_2498.dispose();
				}
				_2497 = createImage(_2491, _2490);
				_2498 = _2497.getGraphics();
				_2493 = _2491;
			}
		}
		synchronized (_2502) {
			y = -(_2489 % _2490);
			si = _2489 / _2490;
			for (/**/; y < _2492; y += _2490, si++) {
				o = (ph) (si < _2501.size() ? _2501.elementAt(si) : null);
				if (o != null) {
					_2498.setFont(o._936() ? _2499 : _2500);
				}
				bc = o == null || o != _2496 ? this.getBackground() : b._36;
				fc = b._32;
				if (o != null) {
					if (o._943()) {
						fc = b._33;
					} else if (o._930()) {
						fc = b._34;
					} else if (o._940()) {
						fc = b._35;
					}
				}
				x = 1;
				for (i = 0; i < _2488._150.length - (mergeFirst ? 1 : 0); i++) {
					w = _2488._150[i];
					if (i == 0 && mergeFirst) {
						w += _2488._150[i + 1];
					}
					_2498.setColor(i == 0 ? k._135 : b._37);
					_2498.drawLine(x - 1, 0, x - 1, _2490);
					_2498.setColor(bc);
					_2498.fillRect(x, 0, w, _2490);
					if (o != null) {
						if (i == 0) {
							// Flag bits are 1 for optionA, 4 for optionB and 8 for optionC; the
							// last argument marks the selected row.
							o._934(_2498, _2500, fc, x, textY, w - 1, extraY, o._943(),
									(optionA ? 1 : 0)
											| (optionB ? 4 : 0)
											| (optionC ? 8 : 0), bc == b._36);
						} else {
							if (w > 0) {
								_2498.setColor(fc);
								// Entries with fewer texts than columns leave the extra cells
								// blank.
								if (i - 1 < o._3218.length) {
									_2498.drawString(o._3218[i - 1], x + 3, textY);
								}
							}
						}
					}
					x += w;
					if (o != null) {
						_2498.setColor(bc);
						_2498.drawLine(x - 2, 0, x - 2, _2490);
					}
				}
				_2498.setColor(k._135);
				_2498.drawLine(_2491 - 1, 0, _2491 - 1, _2490);
				if ((y + _2490) >= _2492) {
					_2498.drawLine(0, _2492 - y - 1, _2491, _2492 - y - 1);
				}
				g.drawImage(_2497, 0, y, null);
			}
		}
	}

	/**
	 * Provide a size preference that is strict.
	 */
	public Dimension preferredSize() {
		return minSize;
	}

	public void _476(int column) {
		if (_2488._154 != column) {
			_2488._71(column, false);
			((Component) _2488).repaint();
		}
	}

	public void _473(String[] strings, double[] doubles, int[] ints, boolean[] bools, int value) {
		if (_2488 != null) {
			_2488._72(strings, doubles, ints, bools, value);
		}
		// Forces the resize branch of the next paint.
		_2491 = -1;
		repaint();
	}

	public void update(Graphics g) {
		if (g != null) {
			paint(g);
			return;
		}
		// A null Graphics runs _780 with the header's _154 and _155, then repaints.
		if (_2488 != null) {
			_780(_2488._154, _2488._155);
			repaint();
		}
	}
}
