/*
 * Turns user input into protocol sends and server commands into updates of the panel's shared
 * tables. Typed text and button clicks go out through send, which forwards to host.connected only
 * while it is non-null. Incoming commands change the players and buddies tables, and every
 * registered PlayerList is kept in step under listLock. A background run loop tracks idle time
 * after focus is lost and calls sendTime about once a second. Options arrive as an
 * ampersand-separated string that parseOptions spreads into flags and extraParams, and
 * buildOptionString reassembles them for sendOptions.
 */
package games;

import components.a0.Rule;
import components.a0.Scheme;
import components.Buddy;
import components.BuddyList;
import components.ChatLog;
import components.ListListener;
import components.Player;
import components.PlayerList;
import components.ScrollList;

import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.Window;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Chat panel state: the people table (players), the buddy table, private windows keyed by window
 * name, a 20-line chat history ring and the option flags that round-trip through the option
 * string. Server commands arrive through handleCommand, keyed on code[0].
 */
public class ClientPanel extends Panel implements Runnable, ButtonLayout, ListListener
{
	private static final long serialVersionUID = 1L;
	/**
	 * run sleeps 125 ms this many times between sendTime calls, so a step lasts about one second.
	 */
	public static final int TICKS_PER_STEP = 8;
	/**
	 * run compares idleTicks to this with equality, so sendAway(false) fires once per unfocused
	 * stretch, after two 125 ms ticks.
	 */
	public static final int IDLE_LIMIT = 2;
	public static int lineLimit = 6;
	
	public ClientPanel() { }
	
	/**
	 * Text fields and the whisper, info and options buttons return true. The buddy branch does
	 * not, so its result comes from super.action.
	 */
	public boolean action(Event e, Object obj)
	{
		if (e.target instanceof TextField)
		{
			TextField field = (TextField)e.target;
			
			// The field is cleared even when the trimmed text is empty, and empty text is never
			// sent.
			String text = field.getText().trim();
			field.setText("");
			
			if (!text.equals("")) sendChat(text);
			
			return true;
		}
		else if (e.target == whisperButton)
		{
			// Both the whisper and info buttons act on the current selection of playerList and do
			// nothing without one.
			Player user = (Player)playerList.selected;
			
			if (user != null) openWindow(user.name);
			
			return true;
		}
		else if (e.target == infoButton)
		{
			Player user = (Player)playerList.selected;
			
			if (user != null) sendInfoRequest(user.name);
			
			return true;
		}
		else if (e.target == optionsButton)
		{
			// The options dialog is created on first use and then reused.
			if (optionsWindow == null)
				optionsWindow = new PrefsDialog(this);
			
			optionsWindow.show();
			
			return true;
		}
		else if (e.target == buddyButton)
		{
			if (buddyWindow == null)
			{
				// buddyView is filled from the buddies table before the count is read, so the
				// first count matches the table.
				buddyWindow = new BuddyWindow(this);
				
				buddyView = buddyWindow.getList();
				buddyView.setItems(buddies);
				
				// buddyView is set whenever buddyWindow is, so the BuddyList cast in the buddy cases only
				// runs with a view present.
				buddyWindow.setCount(((BuddyList)buddyView).countItems());
			}
			
			buddyWindow.show();
		}
		
		return super.action(e, obj);
	}
	
	public void onSelfPlayerUpdated() { }
	
	public void onSelect(ScrollList list, Player player) { }
	
	public void onInfo(Player player)
	{
		sendInfoRequest(player.name);
	}
	
	public void removeListener(PlayerList list)
	{
		synchronized (listLock) { listeners.removeElement(list); }
	}
	
	/**
	 * The list is loaded with the current players table and registered under the same lock. A 615
	 * or 619 command running concurrently therefore cannot fall between the two steps.
	 */
	public void addListener(PlayerList list)
	{
		synchronized (listLock) {
			list.setItems(players);
			listeners.addElement(list); }
	}
	
	void addWindow(PrivateWindow win)
	{
		// Windows are keyed by targetName, so a second window with the same name replaces the
		// earlier map entry.
		windows.put(win.targetName, win);
	}
	
	public PlayerList playerList, buddyView;
	public Scheme scheme;
	
	public void playSound()
	{
		playSound(null);
	}
	
	/**
	 * A null clip means a system beep instead. Nothing plays while soundOn is false, and any
	 * Throwable from playback is swallowed.
	 */
	public void playSound(AudioClip clip)
	{
		if (!soundOn) return;
		
		try {
			if (clip != null) clip.play();
			else Toolkit.getDefaultToolkit().beep(); }
		catch (Throwable t) { }
	}
	
	public void placeButton(Window win, Button btn, int id, int index)
	{
		// Only dialog id 1, the one built in case 626, is handled here; index is 0 for yes and 1
		// for no.
		if (id != 1) return;
		
		// Clearing choice keeps cleanup from closing a dialog that has already disposed itself.
		choice = null;
		
		// Choosing yes turns sympiOn on, and sendOptions sends it under the host's extra key with
		// the other options.
		sympiOn = (index == 0);
		
		sendOptions();
	}
	
	public boolean gotFocus(Event e, Object arg)
	{
		handleFocus(true);
		return super.gotFocus(e, arg);
	}
	
	public boolean lostFocus(Event e, Object arg)
	{
		handleFocus(false);
		return super.lostFocus(e, arg);
	}
	
	public void matchBackground(Component comp)
	{
		Color bg = getBackground();
		
		if (bg != null) comp.setBackground(bg);
	}
	
	public void centerOn(Window win, Window base)
	{
		// A hidden base gives no useful bounds, so the window is centered on the screen instead.
		if (!base.isVisible())
		{
			centerOnScreen(win);
			
			return;
		}
		
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Rectangle baseRect = base.getBounds();
		
		// If the base's top-left corner lies past the right or bottom screen edge, the window goes
		// to 0,0.
		if (baseRect.x >= screenSize.width || baseRect.y >= screenSize.height)
		{
			win.setLocation(0, 0);
			return;
		}
		
		Dimension size = win.getSize();
		
		// Example: a 400x300 base at (100,50) and a 200x100 window give (100+100, 50+100) =
		// (200,150).
		win.setLocation(baseRect.x + (baseRect.width - size.width) / 2, baseRect.y + (baseRect.height - size.height) / 2);
	}
	
	public static void centerOnScreen(Window win)
	{
		Dimension dim = win.getSize(), bounds = Toolkit.getDefaultToolkit().getScreenSize();
		
		// Example: on a 1024x768 screen a 200x100 window lands at (412,334).
		win.setLocation((bounds.width - dim.width) / 2, (bounds.height - dim.height) / 2);
	}
	
	public void sendChat(String text)
	{
		// Text over 256 characters is cut to 256 and "..." is added, so at most 259 characters go
		// out.
		if (text.length() > 256)
			text = text.substring(0, 256) + "...";
		
		send(new int[] { Protocol.CODE_410 }, new String[] { text });
	}
	
	public void sendReport(String text)
	{
		send(new int[] { Protocol.CODE_15016 }, new String[] { text });
	}
	
	public void sendTime(long time)
	{
		if (host.connected != null) host.connected.checkTimeout(time);
	}
	
	public void onOpen() { }
	
	public boolean canEdit() { return false; }
	
	public void sendRequest(String name)
	{
		send(new int[] { Protocol.CODE_1418 }, new String[] { name });
	}
	
	public void sendInfoRequest(String name)
	{
		send(new int[] { Protocol.CODE_15015 }, new String[] { name });
	}
	
	public void handleFocus(boolean state)
	{
		// On gaining focus, the away state is read before idleTicks becomes -2, which stops run
		// from counting. Losing focus sets it to 0, and counting starts again.
		if (state)
		{
			boolean away = idleTicks >= IDLE_LIMIT;
			
			idleTicks = -2;
			
			// sendAway(true) sends CODE_15017 and sendAway(false) sends CODE_15018, each without
			// strings.
			if (away) sendAway(true);
		}
		else
		{
			idleTicks = 0;
		}
	}
	
	void sendAway(boolean flag)
	{
		// Built once on first use; nothing is sent unless host.usesSessions() is true.
		if (awayOnCodes == null)
		{
			awayOnCodes = new int[] { Protocol.CODE_15017 };
			awayOffCodes = new int[] { Protocol.CODE_15018 };
		}
		
		if (host.usesSessions())
			send(flag ? awayOnCodes : awayOffCodes, null);
	}
	
	// counts idle steps while the panel has no focus
	public void run()
	{
		while (running)
		{
			// Ticks only count while idleTicks is non-negative. After passing IDLE_LIMIT the count
			// keeps rising without sending again.
			for (int i = 0; i < TICKS_PER_STEP; i++)
			{
				if (idleTicks >= 0)
				{
					idleTicks++;
					
					if (idleTicks == IDLE_LIMIT) sendAway(false);
				}
				
				try { Thread.sleep(125L); }
				catch (Exception e) { }
			}
			
			// The loop exits only when running becomes false, checked once per eight-tick step.
			sendTime(System.currentTimeMillis());
		}
	}
	
	public void sendQuit(String extra)
	{
		send(new int[] { Protocol.CODE_15019 }, new String[] { extra });
	}
	
	public void handleCommand(int[] code, String[] str)
	{
		// Each case checks its array lengths first and breaks on short input.
		if (code.length == 0) return;
		
		switch (code[0])
		{
			// chat line
			case Protocol.CODE_610:
				if (str.length < 1) break;
				
				// Every line goes to the chat log, but lines starting with "** " or " \n" stay out
				// of the history ring.
				if (chatLog != null) chatLog.appendText(str[0]);
				
				// lines with these prefixes are not kept in the history
				if (str[0].startsWith("** ")) return;
				if (str[0].startsWith(" \n")) return;
				
				// shift if full
				if (historyCount >= historySize)
				{
					historyHead = (historyHead + 1) % historySize;
					historyCount--;
				}
				
				// append string
				history[(historyHead + historyCount) % historySize] = str[0];
				historyCount++;
				
				break;
			
			// private message
			case Protocol.CODE_611:
				if (str.length < 2) break;
				
				// str[0] is the text and str[1] the sender. The window key is str[2] when present,
				// otherwise the sender.
				String name = str[1];
				String text = str[0];
				String win = str.length < 3 ? str[1] : str[2];
				
				PrivateWindow privWindow = (PrivateWindow)windows.get(win);
				
				// A new window is flagged by whether the sender is in the buddies table.
				if (privWindow == null) addWindow(privWindow = new PrivateWindow(this, name, win, buddies.containsKey(str[1])));
				
				if (privWindow != null) privWindow.showMessage(name, text);
				
				break;
			
			// index code
			case Protocol.CODE_613:
				if (code.length < 2) break;
				
				onIndex(code[1]);
				
				break;
			
			// options
			case Protocol.CODE_614:
				if (str.length < 1) break;
				
				parseOptions(str[0]);
				
				break;
			
			// person update
			case Protocol.CODE_615:
				if (str.length < 1) break;
				if (code.length < 2) break;
				
				// The whole code array and str from index 1 build the player. put replaces any
				// earlier entry with the same name, and each listener is sent addItem.
				Player player = new Player(str[0], code, 0, code.length, null, 0, 0, str, 1, str.length - 1);
				
				players.put(str[0], player);
				
				synchronized (listLock) {
					for (Enumeration i = listeners.elements(); i.hasMoreElements();)
						((PlayerList)i.nextElement()).addItem(player); }
				
				if (str[0].equals(selfName)) onSelfPlayerUpdated();
				
				break;
			
			// remove person
			case Protocol.CODE_616:
				if (str.length < 1) break;
				
				// Removal only clears the player's own listeners. The registered PlayerLists are
				// not notified here.
				if ((player = (Player)players.remove(str[0])) != null) player.clearListeners();
				
				break;
			
			// update data
			case Protocol.CODE_617:
				if (str.length < 1) break;
				
				if ((player = ((Player)players.get(str[0]))) != null)
					player.update(code, null, str, 1, str.length - 1, false);
				
				break;
			
			// update codes
			case Protocol.CODE_618:
				if (str.length < 1) break;
				
				if ((player = ((Player)players.get(str[0]))) != null)
					player.update(null, code, null, 0, 0, false);
				
				break;
			
			// person list replacement
			case Protocol.CODE_619:
				if (code.length < 5) break;
				
				for (Enumeration i = players.elements(); i.hasMoreElements();)
					((Player)i.nextElement()).clearListeners();
				
				players.clear();
				
				// now repopulate the list
				int mc = code[1], lc = code[2], sc = code[3], offs1 = code[4];
				
				// Example with mc=1, lc=1, sc=2 and offs1=0: the first record uses name str[0],
				// strings str[1..2] and code slices code[4..5] and code[5..6]. The next record
				// starts at str[3] and code[7]. Each slice begins one int before its record. The
				// loop stops at the first record that would overrun either array.
				for (int ofs1 = 0, ofs2 = 5; ofs2 + mc + lc <= code.length && ofs1 + 1 + sc + offs1 <= str.length;
					ofs1 += sc + offs1, ofs2 += mc + lc)
					players.put(str[ofs1], new Player(str[ofs1++], code, ofs2 - 1, mc + 1, code, ofs2 + mc - 1, lc + 1, str, ofs1, sc));
				
				// lock element list and notify
				
				synchronized (listLock) {
					for (Enumeration i = listeners.elements(); i.hasMoreElements();)
						((PlayerList)i.nextElement()).setItems(players); }
				
				break;
			
			// buddy list changes
			case Protocol.CODE_621: {
				if (code.length < 2) break;
				
				int tp = code[1];
				
				// Type 0 rebuilds the table from name and value string pairs, and an odd trailing
				// string is ignored.
				if (tp == 0) // build new list
				{
					// flush old entries
					for (Enumeration i = buddies.elements(); i.hasMoreElements();)
						((Player)i.nextElement()).clearListeners();
					
					buddies.clear();
					
					// add loaded entries
					for (int i = 0; i < str.length - 1; i += 2)
					{
						Buddy buddy = new Buddy(scheme, 0, str[i], str[i + 1]);
						buddies.put(str[i], buddy);
					}
					
					// notify listeners
					if (buddyView != null) buddyView.setItems(buddies);
				}
				else if (tp == 1) // adding
				{
					if (code.length < 3) break;
					// An add without two strings returns at once, which also skips the count
					// refresh below.
					if (str.length < 2) return;
					
					// Adding a name already in the table is ignored, and code[2] gives the new
					// buddy's state.
					if (buddies.containsKey(str[0])) break;
					
					Buddy buddy = new Buddy(scheme, code[2], str[0], str[1]);
					buddies.put(str[0], buddy);
					
					if (buddyView != null) buddyView.addItem(buddy);
				}
				else if (tp == -1) // removing
				{
					if (str.length < 1) break;
					
					player = ((Buddy)buddies.get(str[0]));
					if (player == null) break;
					
					player.clearListeners();
					
					buddies.remove(str[0]);
					
					if (buddyView != null) buddyView.deleteItem(player);
				}
				
				// Any other type value changes nothing and only refreshes the count.
				if (buddyWindow != null)
					buddyWindow.setCount(((BuddyList)buddyView).countItems());
				
				break; }
			
			// buddy updates
			case Protocol.CODE_622:
				// State code[1+i] pairs with the name str[2i] and an optional text str[2i+1].
				// Names not in the buddies table are skipped.
				for (int i = 0; i < code.length - 1; ++i)
				{
					if (i * 2 >= str.length) break;
					
					Buddy buddy = (Buddy)buddies.get(str[i * 2]);
					if (buddy == null) continue;
					
					boolean cameOnline = buddy.setState(code[1 + i], i * 2 + 1 < str.length ? str[i * 2 + 1] : null);
					
					if (cameOnline && buddySound)
					{
						try {
							// The beep clip is loaded once from the applet's code base host, and
							// any failure to load or play is ignored.
							if (beepClip == null)
								beepClip = host.getAudioClip(new URL("http://" + host.getCodeBase().getHost() + "/misc/beep.au"));
							beepClip.play(); }
						catch (Exception e) { }
					}
					
					if (buddyWindow != null) buddyWindow.setCount(((BuddyList)buddyView).countItems());
				}
				
				break;
			
			// server settings
			case Protocol.CODE_626:
				// str holds key and value pairs, and an odd trailing key is ignored.
				for (int i = 0; i + 1 < str.length; i += 2)
					applyConfig(str[i], str[i + 1]);
				
				host.showLoungeCard();
				
				// The choice dialog appears only when host.getExtraText() is set and neither
				// set_noaltdispchoice=1 nor the option string has already settled the choice.
				if (!(host.getExtraText() != null && !altChoiceSet))
					break;
				
				String[] choiceStrs = { "bl_sp0", "bl_sp1" };
				
				// The two tags label the dialog's buttons, and id 1 routes the answer back to
				// placeButton.
				choice = new ChoiceDialog(host, label("l_whichgp"), this, 1, choiceStrs);
				
				break;
			
			case Protocol.CODE_1012:
				if (str.length < 1) break;
				
				new MessageDialog(host, str[0]);
				
				break;
			
			case Protocol.CODE_1013:
				if (str.length < 1) break;
				
				openBuddyDialog(str[0], code, str);
				
				break;
			
			case Protocol.CODE_10015:
				if (str.length < 1) break;
				
				if ((player = (Player)players.get(str[0])) != null)
				{
					// Any earlier dialog is closed first. A null frame or one of another type is
					// ignored through the caught exception.
					try { ((PersonDialog)player.frame).close(); }
					catch (Exception e) { }
					
					player.frame = new PersonDialog(this, str[0], player, PersonDialog.DEFAULT_MODE, true, code, str);
				}
				
				break;
			
			case Protocol.CODE_10016:
				if (code.length < 2) break;
				if (str.length < 2) break;
				
				// The report needs at least two entries, and the code and string arrays must match
				// in length.
				if (code.length != str.length) break;
				
				new BlacklistReport(this, code, str);
				
				break;
		}
	}
	
	void removeWindow(String win)
	{
		windows.remove(win);
	}
	
	public Player getPlayer(String name)
	{
		return (Player)players.get(name);
	}
	
	public String getSelfName()
	{
		return selfName;
	}
	
	public int getSelfLevel()
	{
		Player user = (Player)players.get(selfName);
		
		// Returns 0 while the own name is not in the players table.
		return user != null ? user.getIndicatorValue() : 0;
	}
	
	public void onIndex(int code) { }
	
	public void onStatus(String msg) { }
	
	public void cleanup()
	{
		if (chatLog != null) chatLog.clear();
		
		// close all windows
		for (Enumeration i = windows.elements(); i.hasMoreElements();)
			((PrivateWindow)i.nextElement()).close();
		
		// Each close is wrapped because these dialogs may never have been created.
		try { optionsWindow.close(); }
		catch (Exception e) { }
		
		try { buddyWindow.close(); }
		catch (Exception e) { }
		
		try { choice.close(); }
		catch (Exception e) { }
		
		try { historyView.close(); }
		catch (Exception e) { }
	}
	
	public void send(int[] triggers, String[] str)
	{
		// Nothing is sent while host.connected is null.
		if (host.connected != null) host.connected.send(triggers, str);
	}
	
	public void sendBlock(int length, int[] stamp)
	{
		if (host.connected != null) host.connected.sendRaw(length, stamp, 0, null);
	}
	
	public void applyConfig(String key, String val)
	{
		// Unknown keys are ignored.
		if (key.equals("set_langdom"))
		{
			scheme.setDomain(val);
		}
		else if (key.equals("set_langsymbols"))
		{
			scheme.setSymbols(val, host.getStringParam("lang", "pl"));
		}
		else if (key.equals("set_selfname"))
		{
			selfName = val;
		}
		else if (key.equals("set_noaltdispchoice"))
		{
			// Any value other than "1" clears altChoiceSet, which lets case 626 show the choice
			// dialog again.
			altChoiceSet = val.equals("1");
		}
	}
	
	public void rebuildHistory()
	{
		try { historyView.close(); }
		catch (Exception e) { }
		
		// The ring's head, count and size go along with the array so the dialog can read lines
		// from oldest to newest.
		historyView = new RepairDialog(this, history, historyHead, historyCount, historySize);
	}
	
	public void openBuddyDialog(String name, int[] triggers, String[] str)
	{
		// Nothing opens for a name that is not in the buddies table.
		Buddy buddy = (Buddy)buddies.get(name);
		
		if (buddy != null)
		{
			try { ((PersonDialog)buddy.frame).close(); }
			catch (Exception e) { }
			
			buddy.frame = new PersonDialog(this, name, buddy, 0, buddy.isSet(), triggers, str);
		}
	}
	
// Panel ////////////////////////////////////////
	
	public Panel buildOptionsPanel(Panel panel)
	{
		String altKey = host.getExtraText();
		
		// The extra checkbox and the rule under it appear only when the host has extra text.
		// Otherwise sympiCheck stays null, and the option methods check for that.
		panel.setLayout(new BorderLayout(0, altKey != null ? 2 : 8));
		
		if (altKey != null)
			panel = Scheme.addTo(Scheme.addTo(panel, Scheme.leftRow(new Component[] { sympiCheck = Scheme.checkbox(label("p_sympi")) }), 8), new Rule(Rule.STYLE_LINE, new Dimension(250, 10)), 8);
		
		return Scheme.addTo(Scheme.addTo(Scheme.addTo(Scheme.addTo(Scheme.addTo(panel, Scheme.leftRow(new Component[] { ignoreInvCheck = Scheme.checkbox(label("p_igninv")) }), 2), Scheme.leftRow(new Component[] { ignorePrvCheck = Scheme.checkbox(label("p_ignprv")) }), 8), Scheme.leftRow(new Component[] { prvBudCheck = Scheme.checkbox(label("p_prvbud")) }), 2), Scheme.leftRow(new Component[] { beepCheck = Scheme.checkbox(label("p_beep")) }), 8), Scheme.leftRow(new Component[] { beepBdCheck = Scheme.checkbox(label("p_beepbd")) }), 12);
	}
	
	/**
	 * Requires buildOptionsPanel to have run, since every checkbox except sympiCheck is used
	 * without a null check.
	 */
	public void updateOptionChecks()
	{
		if (sympiCheck != null) sympiCheck.setState(sympiOn);
		
		ignoreInvCheck.setState(ignoreInvites);
		ignorePrvCheck.setState(ignorePrivate);
		prvBudCheck.setState(privateBuddy);
		
		// The buddy-only private option is disabled while all private messages are ignored.
		prvBudCheck.enable(!ignorePrivate);
		
		beepCheck.setState(soundOn);
		beepBdCheck.setState(buddySound);
	}
	
	public void updateOptionEnabled()
	{
		prvBudCheck.enable(!ignorePrvCheck.getState());
		// canEdit returns false in this class, so these two checkboxes are disabled here.
		beepCheck.enable(canEdit());
		ignoreInvCheck.enable(canEdit());
	}
	
	public void openPage(String page)
	{
		new BlacklistDialog(this, page);
	}
	
	public void openWindow(String name)
	{
		// For windows opened from the panel, the window key and the target are both the name.
		PrivateWindow win = (PrivateWindow)windows.get(name);
		
		if (win == null)
			addWindow(new PrivateWindow(this, name, name, true));
		else
			win.toFront();
	}
	
	public void applyOption(String key, String val)
	{
		boolean alt = false;
		
		String alt_key = host.getExtraText();
		
		// Only "1" or "true" in any case counts as yes, and any other value is no.
		boolean yes = val.equals("1") || val.equalsIgnoreCase("true");
		
		if (key.equalsIgnoreCase("noi"))
		{
			ignoreInvites = yes;
			return;
		}
		
		if (key.equalsIgnoreCase("nop"))
		{
			ignorePrivate = yes;
			return;
		}
		
		if (key.equalsIgnoreCase("prb"))
		{
			privateBuddy = yes;
			return;
		}
		
		if (key.equalsIgnoreCase("snd"))
		{
			soundOn = yes;
			return;
		}
		
		if (key.equalsIgnoreCase("snb"))
		{
			buddySound = yes;
			return;
		}
		
		if (key.equalsIgnoreCase("cht"))
		{
			chatOn = yes;
			return;
		}
		
		// A key matching the host's extra text sets sympiOn and marks the choice as settled, which
		// suppresses the dialog in case 626.
		if (alt_key != null)
		{
			if (key.equalsIgnoreCase(alt_key))
			{
				alt = true;
				altChoiceSet = true;
				sympiOn = yes;
			}
		}
		
		// Unrecognised keys are kept as "&key=val" in extraParams so they go back to the server
		// unchanged.
		if (!alt)
			extraParams += "&" + key + "=" + val;
	}
	
	public void readOptionChecks()
	{
		if (sympiCheck != null) sympiOn = sympiCheck.getState();
		
		ignoreInvites = ignoreInvCheck.getState();
		ignorePrivate = ignorePrvCheck.getState();
		privateBuddy = prvBudCheck.getState();
		
		soundOn = beepCheck.getState();
		buddySound = beepBdCheck.getState();
	}
	
	public String label(String tag)
	{
		return host.getText(tag);
	}
	
	public void sendOptions()
	{
		// The whole option string is always sent, not only the changed keys.
		send(new int[] { Protocol.CODE_1417 }, new String[] { buildOptionString() });
	}
	
	public String buildOptionString()
	{
		String cookieName = host.getExtraText();
		
		// Example: all flags false, no extra key and extraParams "&foo=bar" give
		// "noi=0&nop=0&prb=0&snd=0&snb=0&cht=0&foo=bar".
		return "noi=" + (ignoreInvites ? "1" : "0") + "&nop=" + (ignorePrivate ? "1" : "0") + "&prb=" + (privateBuddy ? "1" : "0") + "&snd=" + (soundOn ? "1" : "0") + "&snb=" + (buddySound ? "1" : "0") + "&cht=" + (chatOn ? 1 : 0) + (cookieName != null ? "&" + cookieName + "=" + (sympiOn ? "1" : "0") : "") + extraParams;
	}
	
	void parseOptions(String cookie)
	{
		StringTokenizer toks = new StringTokenizer(cookie, "&");
		
		// extraParams is reset first so unknown keys from an earlier string do not pile up.
		extraParams = "";
		
		while (toks.hasMoreTokens())
		{
			String str = toks.nextToken();
			int i = str.indexOf('=');
			
			// Tokens without '=' are skipped, and "%3F" in a value becomes "&" before it is
			// applied.
			if (i != -1)
				applyOption(str.substring(0, i), Scheme.replaceAll(str.substring(i + 1), "%3F", "&"));
		}
	}
	
	Checkbox ignoreInvCheck, ignorePrvCheck, prvBudCheck, beepCheck, beepBdCheck,
		sympiCheck;
	
	public String selfName = "";
	public String extraParams = "";
	
	/**
	 * Guards listeners and the setItems and addItem calls made on them.
	 */
	Object listLock = new Object();
	public Button buddyButton, optionsButton, whisperButton, infoButton;
	public ChatLog chatLog;
	AudioClip beepClip;
	Vector listeners = new Vector();
	
	/**
	 * Capacity of the chat history ring.
	 */
	static int historySize = 20;
	
	/**
	 * Set when the alternate choice is already settled, by config or by the option string.
	 */
	boolean altChoiceSet;
	public boolean soundOn, buddySound, ignoreInvites, ignorePrivate,
		privateBuddy, sympiOn, chatOn;
	
	public Hashtable players = new Hashtable(), buddies = new Hashtable();
	
	/**
	 * Set to -2 while focused so run does not count, and to 0 when focus is lost.
	 */
	public int idleTicks;
	/**
	 * historyHead is the slot of the oldest stored line, and historyCount is how many lines are
	 * stored.
	 */
	int historyHead = 0, historyCount = 0;
	
	boolean running = true;
	
	public ClientApplet host;
	PrefsDialog optionsWindow;
	Hashtable windows = new Hashtable();
	BuddyWindow buddyWindow;
	ChoiceDialog choice;
	String[] history = new String[historySize];
	
	/**
	 * Built on the first sendAway call and reused after that.
	 */
	int[] awayOnCodes, awayOffCodes;
	
	RepairDialog historyView;
}
