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
	public static Color _135 = new Color(0x707070);
	/** Column widths in pixels; empty until the columns are set. */
	public int[] _150 = new int[0];
	public int _154;
	public boolean _155;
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
	public void _72(String[] titles, double[] weights, int[] fixed, boolean[] sortable, int column) {
		this.titles = titles;
		this.weights = weights;
		this.fixed = fixed;
		this.sortable = sortable;
		_150 = new int[titles.length];
		_71(column, false);
	}

	public void _63(Graphics g, int width, int height) {
		int free = width, last = -1;
		double total = 0;
		for (int i = 0; i < _150.length; i++) {
			if (fixed[i] >= 0) {
				free -= _150[i] = fixed[i];
			} else {
				total += weights[i];
				last = i;
			}
		}
		int left = Math.max(free, 0);
		for (int i = 0; i < _150.length; i++) {
			if (fixed[i] < 0) {
				left -= _150[i] = i == last ? left : (int) (Math.max(free, 0) * weights[i] / total);
			}
		}
	}

	public void _71(int column, boolean reversed) {
		_154 = column;
		_155 = reversed;
		list.update(null);
		repaint();
	}

	public boolean mouseDown(Event event, int x, int y) {
		for (int i = 0, right = 0; i < _150.length; i++) {
			if (x < (right += _150[i])) {
				if (sortable[i]) {
					_71(i, i == _154 ? !_155 : false);
				}
				break;
			}
		}
		return true;
	}

	public void paint(Graphics g) {
		Dimension dim = getSize();
		g.setColor(_135);
		g.drawRect(0, 0, dim.width - 1, dim.height - 1);
		if (titles == null) {
			return;
		}
		_63(g, dim.width, dim.height);
		for (int i = 0, x = 0; i < _150.length; x += _150[i++]) {
			g.setColor(_135);
			g.drawLine(x, 0, x, dim.height);
			g.setFont(scheme.getFont(i == _154 ? 3 : 1));
			FontMetrics m = g.getFontMetrics();
			String title = titles[i].substring(0, TextLine._732(titles[i], m, _150[i] - 4));
			g.setColor(Scheme._32);
			g.drawString(title, x + 3, Scheme._21(dim.height, m));
		}
	}

	public Dimension preferredSize() {
		return new Dimension(0, Scheme._42(getFontMetrics(scheme.getFont(1))) + 4);
	}
}
