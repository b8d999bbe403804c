package components;

import java.awt.Dimension;
import java.awt.Panel;

/**
 * A form of panel with settable height takes precedence.
 */
public class FixedHeightPanel extends Panel {
	private static final long serialVersionUID = 1L;
	int height;

	/**
	 * Provide a height preference that is strict.
	 */
	public Dimension preferredSize() {
		// Only a positive height overrides the preferred height; 0, the default, keeps the panel's
		// own size.
		if (height > 0) {
			return new Dimension(super.preferredSize().width, height);
		}
		return super.preferredSize();
	}

	public void setFixedHeight(int height) {
		this.height = height;
	}
}
