package components.a0;

import components.PlayerList;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * The header of a list: column titles over the list's columns. A click on a sortable title sorts
 * the list by that column, a second click on the same title reverses the order.
 */
public class ListHeader extends Canvas {
	private static final long serialVersionUID = 1L;
	public static Color lineColor = new Color(0x707070);
	/** Column widths in pixels; empty until the columns are set. */
	public int[] widths = new int[0];
	public int sortColumn;
	public boolean sortReversed;
	String[] titles;
	double[] weights;
	int[] fixed;
	boolean[] sortable;
	Scheme scheme;
	PlayerList list;

	public ListHeader(Scheme scheme, PlayerList list) {
		this.scheme = scheme;
		this.list = list;
	}

	/** Fixed widths of -1 share what the others leave by weight. */
	public void setColumns(String[] titles, double[] weights, int[] fixed, boolean[] sortable, int column) {
		this.titles = titles;
		this.weights = weights;
		this.fixed = fixed;
		this.sortable = sortable;
		widths = new int[titles.length];
		sortBy(column, false);
	}

	public void fitColumns(Graphics g, int width, int height) {
		int free = width, last = -1;
		double total = 0;
		for (int i = 0; i < widths.length; i++) {
			if (fixed[i] >= 0) {
				free -= widths[i] = fixed[i];
			} else {
				total += weights[i];
				last = i;
			}
		}
		int left = Math.max(free, 0);
		for (int i = 0; i < widths.length; i++) {
			if (fixed[i] < 0) {
				left -= widths[i] = i == last ? left : (int) (Math.max(free, 0) * weights[i] / total);
			}
		}
	}

	public void sortBy(int column, boolean reversed) {
		sortColumn = column;
		sortReversed = reversed;
		list.update(null);
		repaint();
	}

	public boolean mouseDown(Event event, int x, int y) {
		for (int i = 0, right = 0; i < widths.length; i++) {
			if (x < (right += widths[i])) {
				if (sortable[i]) {
					sortBy(i, i == sortColumn ? !sortReversed : false);
				}
				break;
			}
		}
		return true;
	}

	public void paint(Graphics g) {
		Dimension dim = getSize();
		g.setColor(lineColor);
		g.drawRect(0, 0, dim.width - 1, dim.height - 1);
		if (titles == null) {
			return;
		}
		fitColumns(g, dim.width, dim.height);
		for (int i = 0, x = 0; i < widths.length; x += widths[i++]) {
			g.setColor(lineColor);
			g.drawLine(x, 0, x, dim.height);
			g.setFont(scheme.getFont(i == sortColumn ? 3 : 1));
			FontMetrics m = g.getFontMetrics();
			String title = titles[i].substring(0, TextLine.fittingChars(titles[i], m, widths[i] - 4));
			g.setColor(Scheme.rowText);
			g.drawString(title, x + 3, Scheme.baseline(dim.height, m));
		}
	}

	public Dimension preferredSize() {
		return new Dimension(0, Scheme.textHeight(getFontMetrics(scheme.getFont(1))) + 4);
	}
}
