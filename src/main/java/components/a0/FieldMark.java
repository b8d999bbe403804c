package components.a0;

import java.awt.Canvas;
import java.awt.Dimension;

/**
 * The small blank mark beside a chat field.
 */
public class FieldMark extends Canvas {
	private static final long serialVersionUID = 1L;

	public Dimension preferredSize() {
		return new Dimension(12, 12);
	}
}
