/*
 * A blank canvas asking for a fixed 6 by 6 pixel size.
 */
package components.a0;

import java.awt.Canvas;
import java.awt.Dimension;

/**
 * A small blank spacer.
 */
public class Spacer extends Canvas {
	private static final long serialVersionUID = 1L;

	public Dimension preferredSize() {
		return new Dimension(6, 6);
	}
}
