/*
 * A preferences window whose option controls come from owner.buildOptionsPanel: OK reads the
 * checks, sends the options, refreshes the checks and hides the window, while any other action
 * first refreshes which options are enabled. close only hides the window, so the same instance can
 * be shown again, and show refreshes the checks each time.
 */
package games;

import components.a0.Rule;
import components.a0.Scheme;
import components.LoungeWindow;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Panel;

/********************
*  Prefs Dialog  *
********************/

public class PrefsDialog extends LoungeWindow
	{
	private static final long serialVersionUID = 1L;

	// Components
	Button      okButton;
	/**
	 * Set by show and cleared by the first gotFocus after it, so the window requests focus once
	 * per showing.
	 */
	boolean      focusPending;


// Handling


public boolean action(Event e, Object arg)
	{
	if (e.target == okButton)
		{
		owner.readOptionChecks();
		owner.sendOptions();
		owner.updateOptionChecks();

		setVisible(false);

		return true;
		}
	 else 
		{
		// Every other action first goes through updateOptionEnabled.
		owner.updateOptionEnabled();
		return super.action(e, arg);
		}
	}

public boolean gotFocus(Event e, Object w)
	{
	if (focusPending)
		{
		requestFocus();
		focusPending = false;
		}

	return super.gotFocus(e, w);
	}


public void close()
	{
	setVisible(false);
	}


// Creation


public PrefsDialog(ClientPanel App)
	{
	super(App, App.label("fh_prefs"));
	App.matchBackground(this);
	Panel         p;
	Container     c, bp;

	p = Scheme.padded(this, 12);

	p.setLayout(new BorderLayout(0, 2));

	c = owner.buildOptionsPanel(p);

	owner.updateOptionEnabled();

	// c is the panel that buildOptionsPanel returns; the rule and the button row are added to it
	// rather than to p.
	c.add("Center", new Rule(Rule.STYLE_LINE, new Dimension(250, 10)));

	bp = new Panel();
	bp.setLayout(new BorderLayout(0, 0));
	bp.add("West", Scheme.buttonRow(new Component[] {okButton = Scheme.button(owner.label("bl_ok"))}, 0, 2));

	c.add("South", bp);

	pack();
	ClientPanel.centerOnScreen(this);
	show();
	}


public void show()
	{
	// Runs on every show, including the one at the end of the constructor, which comes after
	// updateOptionEnabled there.
	owner.updateOptionChecks();
	focusPending = true;
	super.show();
	}


}
