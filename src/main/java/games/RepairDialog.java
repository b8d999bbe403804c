/*
 * Lists count texts from a ring buffer as radio choices and, once the user types back a random
 * code, sends the chosen text through owner.sendReport. The constructor builds the whole window
 * and shows it. OK with a wrong code only shows a message and keeps the window open, and close
 * clears owner.historyView and disposes the window.
 */
package games;

import components.a0.Rule;
import components.a0.Scheme;
import components.a0.Spacer;
import components.a0.TextLine;
import components.LoungeWindow;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Panel;
import java.awt.TextField;

/********************
*  Repair Dialog  *
********************/

public class RepairDialog extends LoungeWindow
	{
	private static final long serialVersionUID = 1L;
	static int MAX_LINE = 100;

	// Components
	Button      okButton;
	/**
	 * All checkboxes share one group, so at most one can be checked and at most one report is
	 * sent.
	 */
	CheckboxGroup group;
	TextField   codeField;
	Checkbox   boxes[];
	String     choices[];
	String     code;
	boolean    focusPending;


// Handling


public boolean action(Event e, Object arg)
	{
	if (e.target == okButton)
		{
		// The field must hold the code as generated, not the reversed form shown: for code
		// 1234567, shown as 7654321, the user types 1234567. Surrounding spaces are ignored.
		if (!codeField.getText().trim().equals(code))
			{
			MessageBox.showMessage(owner, this, owner.label("l_wrc"), null, null, 0);
			return true;
			}

		for (int i=0; i<boxes.length; i++)
			if (boxes[i].getState()) owner.sendReport(choices[i]);

		close();
		return true;
		}
	 else
		return super.action(e, arg);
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
	try {owner.historyView = null;}
	 catch (Exception x) {}
	dispose();
	}


// Creation


public RepairDialog(ClientPanel App, String ring[], int head, int count, int size)
	{
	super(App, App.label("fh_repa"));
	App.matchBackground(this);
	Panel         p, pl, pm, ph, pr, pw, rc, rp;

	p = Scheme.padded(this, 12);

	p.setLayout(new BorderLayout(0, 0));
	rc = Scheme.addTo(p,  Scheme.titleLabel(App.label("fh_repa") + " " + App.label("l_rep"), 0), 0);
	rc = Scheme.addTo(rc, Scheme.emptyLabel(""), 0);

	boxes   = new Checkbox[count];
	choices = new String[count];

	group = new CheckboxGroup();

	// Options are chained; rp keeps the first panel of the chain
	pl = new Panel();
	rp = pl;
	pl.setLayout(new BorderLayout(0, 0));

	for (int i=0; i<count; i++)
		{
		pw = new Panel();
		pw.setLayout(new BorderLayout(0, 0));
		pr = new Panel();
		pr.setLayout(new BorderLayout(0, 0));

		pr.add("North", boxes[i] = new Checkbox("", group, false));
		pw.add("West", pr);

		// Options rotate from head. With size=5 and head=3, the rows show ring[3], ring[4], ring[0].
		// size must be nonzero when count>0, and ring needs size entries.
		int opt = (i + head) % size;
		// choices keeps the full text even when the display below splits it.
		choices[i] = ring[opt];

		if (ring[opt].length() > MAX_LINE)
			{
			// Long texts are split into lines of MAX_LINE characters
			pm = new Panel();
			ph = pm;
			pm.setLayout(new BorderLayout(0, 0));

			String l = ring[opt];

			while (l.length() > MAX_LINE)
				{
				// A 250-character text becomes lines of 100, 100 and 50. Scheme.append returns the
				// next panel of the chain, while ph keeps its head.
				pm = Scheme.append(pm, new TextLine(l.substring(0, MAX_LINE), 0, 8, 9));
				l  = l.substring(MAX_LINE);
				}

			// When the length is an exact multiple of MAX_LINE nothing is left over, and no empty
			// line is added.
			if (l.length() > 0) Scheme.append(pm, new TextLine(l, 0, 8, 9));

			pw.add("Center", ph);
			}
		 else
			pw.add("Center", new TextLine(ring[opt], 0, 8, 9));

		pl = Scheme.append(pl, pw);
		}

	// With no entries a notice takes the place of the list, and neither the code field nor the OK
	// button is created.
	if (count == 0)
		rc = Scheme.append(rc, Scheme.messageLabel(owner.label("l_nctr"), 0));

	rc = Scheme.append(rc, rp);

	// The user has to type this code, which is shown reversed
	code = String.valueOf(1000000 + (int)(1000000*Math.random()*9));

	if (count > 0)
		{
		rc = Scheme.append(rc, new Rule(Rule.STYLE_LINE, new Dimension(150, 10)));
		// Math.random() is below 1, so the code lies between 1000000 and 9999999 and always has
		// seven digits. For example, 0.5 gives 5500000, shown as 0000055.
		rc = Scheme.append(rc, Scheme.messageLabel(App.label("l_repc") + " " + new StringBuffer(code).reverse().toString(), 0));

		codeField = new TextField();
		codeField.setColumns(10);
		codeField.setFont(App.scheme.getFont(1));

		pw = new Panel();
		pw.setLayout(new BorderLayout(0, 0));
		pw.add("Center", Scheme.buttonRow(new Component[] {codeField, new Spacer(), new Spacer(), okButton = Scheme.button(owner.label("bl_ok"))}, 0, 2));

		rc.add("South", pw);
		}

	// Go

	pack();
	ClientPanel.centerOnScreen(this);
	show();
	}


public void show()
	{
	// Lets the next gotFocus request focus once for this showing.
	focusPending = true;
	super.show();
	}


}
