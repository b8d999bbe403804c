/*
 * Dialog for blacklisting the named player with one of five reasons. The constructor builds it,
 * centres it and shows it. OK sends a blacklist chat command carrying the reason index and the
 * name, then disposes the dialog. Cancel only disposes it. show() sets a flag that the next
 * gotFocus clears after requesting focus.
 */
package games;

import components.a0.Scheme;
import components.a0.Spacer;
import components.LoungeWindow;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Event;
import java.awt.Panel;

public class BlacklistDialog extends LoungeWindow
{
	private static final long serialVersionUID = 1L;

	Button okButton, cancelButton;

	String name;

	Choice reasonChoice;

	boolean focusOnShow;

	public boolean action (Event evt, Object arg)
	{
		if (evt.target == okButton)
		{
			// This sends "/blacklist <index> <name>", where index 0 to 4 is the selected reason.
			owner.sendChat ("/blacklist " + reasonChoice.getSelectedIndex () + " " + name);

			close ();

			return true;
		}
		else
		if (evt.target == cancelButton)
		{
			close ();

			return true;
		}
		else
		{
			return super.action (evt, arg);
		}
	}

	public boolean gotFocus (Event evt, Object arg)
	{
		// Focus is requested only on the first focus event after each show().
		if (focusOnShow)
		{
			requestFocus ();
			focusOnShow = false;
		}

		return super.gotFocus (evt, arg);
	}

	public void close ()
	{
		// Closing disposes the dialog rather than hiding it, so it cannot be shown again.
		dispose ();
	}

	public BlacklistDialog (ClientPanel cli, String name)
	{
		super (cli, cli.label ("fh_msg"));

		cli.matchBackground (this);

		this.name = name;

		Panel cp = Scheme.padded (this, 12);

		cp.setLayout (new BorderLayout (0, 2));

		// Each addTo puts a row North and returns a fresh Center panel, so the rows stack in this
		// order: prompt, name, reason prompt, choice, then buttons.
		Panel lcp = Scheme.addTo (cp, Scheme.messageLabel (owner.label ("l_addbl"), 0), 9);
		lcp = Scheme.addTo (lcp, Scheme.titleLabel (name, 0), 3);
		lcp = Scheme.addTo (lcp, Scheme.messageLabel (owner.label ("l_blrsn"), 0), 18);

		String items [] = new String [5];

		// There are five reasons, keyed l_blr0 to l_blr4. Entries 1 to 4 are numbered "1. " to "4.
		// ", and entry 0 is not.
		for (int i = 0; i <= 4; i++)
		{
			items[i] = (i > 0 ? (i + ". ") : "") + owner.label ("l_blr" + i);
		}

		reasonChoice = Scheme.choice (items);

		lcp = Scheme.addTo (lcp, reasonChoice, 3);
		lcp = Scheme.addTo (lcp, Scheme.leftRow (
			new Component [] { okButton = Scheme.button (owner.label ("bl_ok")), new Spacer (), cancelButton = Scheme.button (owner.label ("bl_cancel")) }),
			0);

		pack ();

		ClientPanel.centerOnScreen (this);

		// Showing from the constructor means creating the dialog displays it, and this call goes
		// through the show() override below.
		show ();
	}

	public void show ()
	{
		focusOnShow = true;

		super.show ();
	}
}
