package games;

import java.awt.Button;
import java.awt.Window;

/******************
*  Button Layout  *
******************/

public interface ButtonLayout
	{
	/**
	 * Reports a press of button b in window w: id is the id the window was built with and index the
	 * button's place (0 for OK or yes, 1 for no). A window closed without a press passes a null b and
	 * id -1.
	 */
	public void placeButton(Window w, Button b, int id, int index);
	}
