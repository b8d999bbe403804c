/*
 * Shows a small window about one player. In buddy mode it has a whisper button, enabled only when
 * online, and a buddy checkbox; in any other mode it has an ignore checkbox; both modes get an OK
 * button. The constructor lays out, centers and shows the window itself. Unticking the box and
 * pressing OK sends an /unbuddy or /unignore chat command for the name, and whisper opens a
 * private window for that name. Both paths go through close, which clears the player's frame link
 * before disposing.
 */
package games;

import components.a0.Rule;
import components.a0.Scheme;
import components.LoungeWindow;
import components.Player;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.Panel;

public class PersonDialog extends LoungeWindow
{
	private static final long serialVersionUID = 1L;

	static int GAP = 3;

	static int BUDDY_MODE = 0, DEFAULT_MODE = 1;

	Button okButton, whisperButton;

	Checkbox buddyCheckBox, ignoreCheckBox;

	Player player;

	String name, note;

	boolean focusOnShow;

	public boolean action (Event evt, Object arg)
	{
		if (evt.target == okButton)
		{
			// Both checkboxes start checked, so nothing is sent unless the user unticked one, and
			// only the box built for the mode is non-null.
			if ((buddyCheckBox != null) && !buddyCheckBox.getState ())
			{
				owner.sendChat ("/unbuddy " + name);
			}

			if ((ignoreCheckBox != null) && !ignoreCheckBox.getState ())
			{
				owner.sendChat ("/unignore " + name);
			}

			close ();

			return true;
		}
		else
		if (evt.target == whisperButton)
		{
			// The title passed to the constructor is stored as name and used as the key for
			// openWindow.
			close ();

			owner.openWindow (name);

			return true;
		}
		else
		{
			return super.action (evt, arg);
		}
	}

	public boolean gotFocus (Event evt, Object arg)
	{
		if (focusOnShow)
		{
			requestFocus ();
			focusOnShow = false;
		}

		return super.gotFocus (evt, arg);
	}

	public void close ()
	{
		try
		{
			// Exceptions here, such as from a null player, are ignored so that dispose still runs.
			player.frame = null;
		}
		catch (Exception e)
		{
		}

		dispose ();
	}

	public PersonDialog (ClientPanel cli, String title, Player player, int mode, boolean online,
			int [] status0, String [] status1)
	{
		super (cli, title);

		this.name = title;
		this.player = player;

		// owner is set here before the label lookups below use it.
		owner = cli;

		cli.matchBackground (this);

		Panel cp = Scheme.padded (this, 8);

		cp.setLayout (new BorderLayout (0, GAP));

		Container lcp = Scheme.addTo (cp, Scheme.leftRow (new Component [] { Scheme.headingLabel (title) }),
				(GAP << 1));

		Panel bcp = new Panel ();

		bcp.setLayout (new BorderLayout (0, GAP << 1));

		lcp.add ("South", bcp);

		// In buddy mode the rows below go under the whisper row's panel instead of directly into
		// bcp.
		if (mode == BUDDY_MODE)
		{
			Panel b0cp = Scheme.addTo (bcp, Scheme.leftRow (new Component []
							{
								 whisperButton = Scheme.button (owner.label ("bl_whisper"))
							}), GAP << 1);

			whisperButton.enable (online);

			buddyCheckBox = Scheme.checkbox (owner.label ("ui_buddy"));

			buddyCheckBox.setState (true);

			bcp = b0cp;
		}
		else
		{
			ignoreCheckBox = Scheme.checkbox (owner.label ("ui_ignore"));

			ignoreCheckBox.setState (true);
		}

		Component separator = new Rule (Rule.STYLE_LINE, Color.black);

		separator.setSize (150, 1);

		// Each addTo result becomes the container for the next row, stacking the separator, the
		// checkbox row and the OK row in that order with gaps of GAP or GAP << 1, which is 6.
		bcp = Scheme.addTo (bcp, separator, GAP);

		bcp = Scheme.addTo (bcp, Scheme.buttonRow (
						new Component [] { (mode == BUDDY_MODE ? buddyCheckBox : ignoreCheckBox) },
						0, 4),
						GAP << 1);

		bcp = Scheme.addTo (bcp, Scheme.buttonRow (new Component [] { okButton = Scheme.button (owner.label ("bl_ok")) }, 0, 0), GAP);

		pack ();

		ClientPanel.centerOnScreen (this);

		show ();
	}

	public void show ()
	{
		focusOnShow = true;

		super.show ();
	}
}
