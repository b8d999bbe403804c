/*
 * Builds the lounge with the chat log in the centre and, to the east, the player list with a
 * four-button row. otherInstance remembers the last applet that connected, so connect can ask an
 * earlier one to quit.
 */
package games;

import components.a0.Scheme;
import components.ChatLog;
import components.PlayerList;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Panel;

/**
 * The applet the host loads: the lounge with its chat log, its people list and its four buttons.
 */
public class Lobby extends ClientApplet
{
  private static final long serialVersionUID = 1L;

  /** The instance that connected last in this JVM. */
  static ClientApplet instance;

  public ClientPanel createLounge()
  {
    ClientPanel lounge = new ClientPanel();
    lounge.host = this;
    lounge.scheme = Scheme.defaultScheme;
    lounge.setLayout(new BorderLayout(8, 0));

    Component[] chat = ChatLog.create(lounge, 360, true);
    lounge.chatLog = (ChatLog) chat[1];
    lounge.add("Center", chat[0]);

    Panel buttons = Scheme.buttonRow(new Component[] {
      lounge.whisperButton = Scheme.button(lounge.label("bl_whisper")), lounge.infoButton = Scheme.button(lounge.label("bl_info")),
      lounge.optionsButton = Scheme.button(lounge.label("bl_opts")), lounge.buddyButton = Scheme.button(lounge.label("fh_buds"))}, FlowLayout.LEFT, 2);
    Component[] people = PlayerList.createPanel(lounge, lounge.scheme, buttons, 220, 330, false, false);
    lounge.playerList = (PlayerList) people[1];
    // Both columns have fixed width -1, so they split the width 70:30. For example, 300 pixels
    // gives 210 and 90. The final 1 sorts by the second column.
    lounge.playerList.setColumns(new String[] {lounge.label("nlh_user"), lounge.label("nlh_rank")}, new double[] {70, 30}, new int[] {-1, -1}, new boolean[] {true, true}, 1);
    lounge.addListener(lounge.playerList);
    lounge.add("East", people[0]);

    // The lounge runs on its own thread, started before it is returned.
    new Thread(lounge).start();
    return lounge;
  }

  public ClientApplet otherInstance(ClientApplet theOriginal)
  {
    // The first call returns theOriginal itself, so connect sees orig == this and quits nothing.
    ClientApplet other = instance != null ? instance : theOriginal;
    instance = theOriginal;
    return other;
  }

  public String getExtraText()
  {
    return "sp";
  }
}
