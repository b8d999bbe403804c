package games;

import java.awt.Button;
import java.awt.Window;

/******************
*  Button Layout  *
******************/

public interface ButtonLayout
	{
	/**
	 * Implementations place b in w, using the given etchType and justify values.
	 */
	public void placeButton(Window w, Button b, int etchType, int justify);
	}
