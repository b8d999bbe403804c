package games;

import components.a0.Scheme;

import java.awt.Button;
import java.awt.Event;
import java.awt.Panel;

/**
 * Yes/no dialog: it either reports the choice to a callback or sends preset commands to the host.
 */
public class ChoiceDialog extends MessageDialog
{
	private static final long serialVersionUID = 1L;
	
	public ChoiceDialog(ClientApplet host, String msg, ButtonLayout callback, int id, String[] messages)
	{
		super(host, msg, callback, id, messages);
	}
	
	public ChoiceDialog(ClientApplet host, String msg, String[] opts, int[] yesCodes, String[] yesArgs, int[] noCodes, String[] noArgs)
	{
		super(host, msg, opts);
		
		setYes(yesCodes, yesArgs);
		setNo(noCodes, noArgs);
	}
	
	public void setYes(int[] triggers, String[] str)
	{
		yesCodes = triggers;
		yesArgs = str;
	}
	
	public void setNo(int[] triggers, String[] str)
	{
		noCodes = triggers;
		noArgs = str;
	}
	
	void addButton(Panel pan)
	{
		// A messages array replaces the default tags and must hold the yes tag at 0 and the no tag
		// at 1.
		pan.add(yesButton = Scheme.button(owner.label(messages != null ? messages[0] : "bl_yes")));
		pan.add(noButton = Scheme.button(owner.label(messages != null ? messages[1] : "bl_no")));
	}
	
	public boolean action(Event e, Object obj)
	{
		if (e.target == yesButton)
		{
			// Both buttons pass yesButton; only the last argument, 0 for yes and 1 for no, tells
			// them apart. Without a callback, the preset codes are sent only if some were set.
			if (callback != null) callback.placeButton(this, yesButton, callbackId, 0);
			else if (yesArgs != null || yesCodes != null) owner.send(yesCodes, yesArgs);
			
			dispose();
			
			return true;
		}
		
		if (e.target == noButton)
		{
			if (callback != null) callback.placeButton(this, yesButton, callbackId, 1);
			else if (noArgs != null || noCodes != null) owner.send(noCodes, noArgs);
			
			dispose();
			
			return true;
		}
		
		return super.action(e, obj);
	}
	
	Button yesButton, noButton;
	String[] yesArgs, noArgs;
	
	int[] yesCodes, noCodes;
}
