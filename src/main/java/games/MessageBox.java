/*
 * Builds a dialog with a message split into lines, a centered row of buttons supplied by the
 * caller, and an optional checkbox that starts checked. A button press forwards that button's code
 * and text arrays to the owning client, tells an optional ButtonLayout listener which button was
 * pressed, and then hides or disposes the box depending on disposeOnAction. Closing the window
 * instead reports index -1 to the listener. The longest constructor does all the layout: the
 * shorter ones and the showMessage and showChoice factories only fill in defaults. show resets the
 * focus and closed flags that gotFocus and handleEvent read.
 */
package games;

import components.a0.Scheme;
import components.LoungeDialog;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.util.StringTokenizer;

public class MessageBox extends LoungeDialog
{
	private static final long serialVersionUID = 1L;

	static public int OPTION_1 = 1;
	static public int OPTION_2 = 2;
	static public int OPTION_3 = 3;
	static public int OPTION_4 = 4;

	Component [] buttons = null;

	/**
	 * Per-button payloads: codes[i] and texts[i] are sent when buttons[i] is pressed, and either
	 * array may be null when the buttons send nothing.
	 */
	int [][] codes = null;

	String [][] texts = null;

	ButtonLayout listener = null;

	int listenerId = 0;

	int result = 0;

	Checkbox checkBox = null;

	boolean disposeOnAction = false;

	/**
	 * closed stops handleEvent from notifying the listener twice for one close, and show clears it
	 * again.
	 */
	boolean focusOnShow = false, requestFocusOnShow = false, closed = false;

	public boolean action (Event evt, Object arg)
	{
		if (evt.target instanceof Button)
		{
			for (int i = 0; i < buttons.length; i++)
			{
				if (buttons[i] == evt.target)
				{
					if (listener != null)
					{
						// Passes the dialog, the pressed button, the caller's id and the button's
						// index, for example index 1 for the No button in showChoice.
						listener.placeButton (this, (Button) buttons[i], listenerId, i);
					}

					// With null codes or texts, as showMessage passes, the indexing throws inside
					// the try, and the box still closes below.
					try
					{
						owner.send (codes[i], texts[i]);
					}
					catch (Exception e)
					{
					}

					break;
				}
			}

			if (disposeOnAction)
			{
				dispose ();
			}
			else
			{
				setVisible (false);
			}

			return true;
		}
		else
		{
			return super.action (evt, arg);
		}
	}

	public boolean isChecked ()
	{
		return checkBox.getState ();
	}

	public int getResult ()
	{
		return result;
	}

	public boolean gotFocus (Event evt, Object arg)
	{
		// Focus is pulled to the dialog once per show, and only if the constructor's requestFocus
		// flag was true.
		if (focusOnShow && requestFocusOnShow)
		{
			requestFocus ();
			focusOnShow = false;
		}

		return super.gotFocus (evt, arg);
	}

	public boolean handleEvent (Event event)
	{
		if (event.id == Event.WINDOW_DESTROY)
		{
			if (closed)
			{
				return true;
			}

			closed = true;

			if (listener != null)
			{
				// A close is reported with a null button and id -1, so the listener can tell it
				// apart from any button press.
				listener.placeButton (this, null, -1, 0);
			}

			dispose ();

			return true;
		}

		return super.handleEvent (event);
	}

	public MessageBox (ClientPanel cli, Frame frm, String text, String label, Component [] buttons, int [][] codes, String [][] texts, ButtonLayout lst, int id)
	{
		this (cli, frm, text, label, buttons, codes, texts, lst, id, true);
	}

	public MessageBox (ClientPanel cli, Frame frm, String text, String label, Component [] buttons, int [][] codes, String [][] texts, ButtonLayout lst, int id, boolean disposecb)
	{
		this (cli, frm, text, label, buttons, codes, texts, lst, id, disposecb, true);
	}
	public MessageBox (ClientPanel cli, Frame frm, String text, String label, Component [] buttons, int [][] codes, String [][] texts, ButtonLayout lst, int id, boolean disposecb, boolean requestFocus)
	{
		this (cli, frm, text, label, buttons, codes, texts, lst, id, disposecb, requestFocus, 0);
	}

	public MessageBox (
							ClientPanel cli, Frame frm, String text, String label, Component [] buttons,

							int [][] codes, String [][] texts,

							ButtonLayout lst, int id, boolean disposecb, boolean requestFocus, int result
							)
	{
		super (cli, frm, cli.label ("fh_msg"));

		this.listener = lst;
		this.listenerId = id;
		// result is only stored for getResult; nothing in this class changes it afterward.
		this.result = result;

		this.buttons = buttons;

		this.codes = codes;
		this.texts = texts;

		requestFocusOnShow = requestFocus;

		disposeOnAction = disposecb;

		cli.matchBackground (this);

		Container cp = Scheme.padded (this, 8);

		if (text != null)
		{
			// Each line of text becomes one label row, and StringTokenizer drops empty tokens, so
			// "a", a blank line and then "b" give two rows, not three.
			StringTokenizer tok = new StringTokenizer (text, "\n");

			Container np = new Panel ();

			int t = tok.countTokens ();

			np.setLayout (new GridLayout (t, 1));

			for (int i = 0; i < t; i++)
			{
				np.add (Scheme.emptyLabel (tok.nextToken ()));
			}

			cp.add ("North", np);
		}

		Container bp = new Panel ();

		bp.setLayout (new FlowLayout (FlowLayout.CENTER, 4, 0));

		// buttons must not be null. Its index i must line up with codes[i] and texts[i].
		for (int i = 0; i < buttons.length; i++)
		{
			bp.add (buttons[i]);
		}

		cp.add ("Center", bp);

		if (label != null)
		{
			cp.add ("South", Scheme.row (new Component [] {
					checkBox = Scheme.checkbox (label)
			}, 1));

			// isChecked reads this box, which exists only when label is non-null.
			checkBox.setState (true);
		}

		pack ();

		cli.centerOn (this, frm);
	}

	public static MessageBox showMessage (ClientPanel cli, Frame frm, String msg, String label, ButtonLayout lst, int id)
	{
		// A single OK button with null codes and texts, so pressing it only closes the box and
		// notifies lst.
		MessageBox mb = new MessageBox (cli, frm, msg, label,
				new Button [] { Scheme.button (cli.label ("bl_ok")) },
				null, null,
				lst, id);

		mb.show ();

		return mb;
	}

	public static MessageBox showMessage (ClientPanel cli, Frame frm, String msg, String label)
	{
		return showMessage (cli, frm, msg, label, null, 0);
	}

	public void processEvent (AWTEvent evt)
	{
		// Same close handling as handleEvent, but this path has no closed guard.
		if (evt.getID () == Event.WINDOW_DESTROY)
		{
			if (listener != null)
			{
				listener.placeButton (this, null, -1, 0);
			}

			dispose ();

			return;
		}

		super.processEvent (evt);
	}

	public void _116 (int id, int [] codes, String [] texts)
	{
	}

	public void setDisposeOnAction (boolean what)
	{
		disposeOnAction = what;
	}

	public void show ()
	{
		focusOnShow = true;
		closed = false;

		super.show ();
	}

	static public MessageBox showChoice (ClientPanel cli, Frame frm, String msg, int [] codes0, String [] texts0, int [] codes1, String [] texts1)
	{
		// Index 0 is Yes and sends codes0 with texts0, index 1 is No and sends codes1 with texts1,
		// and no listener is attached.
		MessageBox mb = new MessageBox (cli, frm, msg, null,
				new Button [] { Scheme.button (cli.label ("bl_yes")), Scheme.button (cli.label ("bl_no")) },
				new int [] [] { codes0, codes1 }, new String [] [] { texts0, texts1 },
				null, 0);

		mb.show ();

		return mb;
	}
}
