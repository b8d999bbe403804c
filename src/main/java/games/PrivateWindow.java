/*
 * Runs a private chat window with one target. Pressing Enter in a text field sends a /msg chat
 * command to the target. Incoming lines are appended to a ChatLog through showMessage. An Options
 * popup offers to ignore the target or to open the log's dialog. On close the owner is told
 * through removeWindow(targetName). New windows are placed on a shared static cascade so that they
 * do not land exactly on top of each other.
 */
package games;

import components.a0.Scheme;
import components.ChatLog;
import components.LoungeWindow;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.PopupMenu;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class PrivateWindow extends LoungeWindow implements ActionListener
{
	private static final long serialVersionUID = 1L;

	static int width = 360, height = 150;

	/**
	 * Shared by all windows; each constructor advances it after placing its window.
	 */
	static int cascadeOffset = 0;

	String targetName, lastName, displayName;

	MenuItem ignoreItem, opsItem;

	PopupMenu optionsMenu;

	Panel optionsAnchor;
	ChatLog chatPanel;

	TextField input;

	Button optionsButton;

	public boolean action (Event evt, Object arg)
	{
		// Any TextField that fires an action is treated as the input line, and its text is cleared
		// before the command is sent.
		if (evt.target instanceof TextField)
		{
			TextField field = (TextField) evt.target;

			String msg = field.getText ();

			field.setText ("");

			owner.sendChat ("/msg " + targetName + " " + msg);

			return true;
		}
		else
		if (evt.target == optionsButton)
		{
			// The popup is built once on first use and then reused, so the ignore label keeps the
			// targetName it had at that time.
			if (optionsMenu == null)
			{
				optionsMenu = new PopupMenu ();

				optionsMenu.setFont (owner.scheme.getFont (1));

				ignoreItem = new MenuItem (Scheme.fillIn (owner.label ("t_ignore"), "\"" + targetName + "\""));

				ignoreItem.addActionListener (this);

				optionsMenu.add (ignoreItem);

				opsItem = new MenuItem (owner.label ("t_opsel"));

				opsItem.addActionListener (this);

				optionsMenu.add (opsItem);

				add (optionsMenu);
			}

			optionsMenu.show (optionsAnchor, 0, 0);

			return true;
		}
		else
		{
			return super.action (evt, arg);
		}
	}

	public void actionPerformed (ActionEvent evt)
	{
		if (evt.getSource () == ignoreItem)
		{
			owner.sendChat ("/ignore " + targetName);
			close ();
		}
		else
		if (evt.getSource () == opsItem)
		{
			chatPanel.openDialog ();
		}
	}

	void showMessage (String nickname, String message)
	{
		// The title changes only when the sender changes, with the "+ " prefix shown when the
		// latest line came from the target; lastName starts empty, so the first message sets it.
		if (!nickname.equals (lastName))
		{
			setTitle ((nickname.equals (targetName) ? "+ " : "") + displayName);

			lastName = nickname;
		}

		chatPanel.appendText (message);
	}

	public void close ()
	{
		// Unregisters under targetName, the key the owner uses, not the displayed title.
		owner.removeWindow (targetName);
		chatPanel.clear ();
		dispose ();
	}

	public PrivateWindow (ClientPanel cli, String title, String name, boolean shortcuts)
	{
		super (cli, "+ " + title);

		displayName = title;

		targetName = name;

		lastName = "";

		cli.matchBackground (this);

		Container cp = Scheme.padded (this, 6);

		cp.setLayout (new BorderLayout (0, 10));

		// An empty name gives the log a mode of -1 and no options row, so optionsButton stays
		// null.
		Component [] parts = ChatLog.createPanel (owner, height, true, name.equals ("") ? -1 : 0);

		chatPanel = (ChatLog) parts[1];

		chatPanel.setSize (width, height);

		cp.add ("Center", parts[0]);

		if (!name.equals (""))
		{
			Container shcp = new Panel ();

			shcp.setLayout (new BorderLayout (8, 0));

			shcp.add ("West", optionsButton = Scheme.button (cli.label ("bl_opts") + " >"));
			shcp.add ("Center", optionsAnchor = new Panel ());

			cp.add ("South", shcp);
			}

		// The offset is read before show, so this window uses the current value; the modulus is
		// 480 - 150 - 100 = 230, so offsets run 0, 20, ..., 220, then 240 % 230 = 10.
		int offset = cascadeOffset;

		pack ();

		setLocation (offset, offset);

		show ();

		// next window opens further down and to the right, wrapping around
		cascadeOffset = (offset + 20) % (480 - height - 100);
	}
}
