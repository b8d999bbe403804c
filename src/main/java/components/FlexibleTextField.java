package components;

import java.awt.Dimension;
import java.awt.TextField;

public class FlexibleTextField extends TextField {
	private static final long serialVersionUID = 1L;

	/**
	 * Ignore poor horizontal size but preserve height.
	 */
	public Dimension preferredSize() {
		// Width 0 leaves the width to the layout; the height follows the minimum size.
		return new Dimension(0, super.minimumSize().height);
	}
}
