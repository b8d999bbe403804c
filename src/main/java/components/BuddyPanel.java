/*
 * Builds the buddy panel: a detail card and two buttons in its top area, which BuddyList.create
 * places as the bottom row under the list. create builds the panel first, passes top to
 * BuddyList.create and then stores the list through setList, so list is null until create returns.
 * onSelect, the ListListener callback, switches cards and enables buttons. The button handlers and
 * onInfo forward the selected player's name to the owning ClientPanel.
 */
package components;

import components.a0.Scheme;
import components.a0.Spacer;

import games.ClientPanel;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;

public class BuddyPanel extends Panel implements ListListener {
  private static final long serialVersionUID = 1L;

  ClientPanel owner;
  Panel top, cardPanel;
  CardLayout cardLayout;
  Label statusLabel, serverLabel, roomLabel, messageLabel;
  String stateText0, stateText1;
  static Color cardColor=new Color(240,240,150);
  Button whisperButton, infoButton;
  BuddyList list;
  /**
   * Card "0" shows a none-state entry's stored text. Card "1" shows the status, the second text
   * part as room and the third as server. Card "-1" is the blank card for no selection.
   */
  public void onSelect(ScrollList list, Player player) {
    if (player!=null) { Buddy entry=(Buddy) player;
      if (entry.isNone()) { messageLabel.setText(entry.getText()); cardLayout.show(cardPanel,"0"); }
      else { statusLabel.setText(stateText(entry.getState()));
        serverLabel.setText(entry.getThird()); roomLabel.setText(entry.getSecond());
        cardLayout.show(cardPanel,"1");
      }
      // Whisper needs a set entry, while info only needs some selection.
      whisperButton.enable(!entry.isNone());
    } else { cardLayout.show(cardPanel,"-1"); whisperButton.enable(false); }
    infoButton.enable(player!=null);
  }

  /**
   * Both buttons consume the event even when list.selected is null; other events go to the default
   * handling.
   */
  public boolean action(Event e, Object object) {
    if (e.target==whisperButton) { Player player=(Player) list.selected;
      if (player!=null) owner.openWindow(player.name); return true;
    } else if (e.target==infoButton) { Player player=(Player) list.selected;
      if (player!=null) owner.sendRequest(player.name); return true;
    } else return super.action(e,object); }

  /**
   * Returns the BuddyPanel and the BuddyList; the list's outer container fills the centre of the
   * container that Scheme.padded returns.
   */
  public static Component[] create(ClientPanel owner) {
    BuddyPanel panel=new BuddyPanel(owner); Component[] components=BuddyList.create(panel,owner,panel.top); panel.setList((BuddyList) components[1]);
    Container cntnr=Scheme.padded(panel,6); cntnr.setLayout(new BorderLayout(0,0)); cntnr.add("Center",components[0]);
    return new Component[] { panel, components[1] }; }

  public void setList(BuddyList list) { this.list=list; }

  public void onInfo(Player player) {
    owner.sendRequest(player.name); }

  /**
   * State 0 maps to one label, states 1 and 2 share the other, and any other value gives an empty
   * string.
   */
  public String stateText(int state) {
    if (state==0) return stateText0;
    else if (state==1 || state==2) return stateText1;
    else return "";
  }

  public BuddyPanel(ClientPanel owner) {
    this.owner=owner; stateText0=owner.label("st_st0"); stateText1=owner.label("st_st1");
    setLayout(new BorderLayout(0,0)); top=new Panel(); top.setLayout(new BorderLayout(0,2));
    Panel panel=new Panel(); panel.setBackground(Color.black);
    // panel is the black backing and cardPanel a bordered child holding the cards; only panel is
    // added to top, at North.
    Panel cntnr=cardPanel=Scheme.bordered(panel,1,new String[] { "East", "West", "South" });
    cntnr.setBackground(cardColor); cntnr.setLayout(cardLayout=new CardLayout(4,2)); Panel panel2;
    panel2=new Panel(); cntnr.add(panel2,"-1");
    cntnr=new Panel(); cntnr.setLayout(new GridLayout(3,1,0,0));
    cntnr.add(Scheme.captioned(Scheme.titleLabel(owner.label("l_stus"),0),Scheme.messageLabel(owner.label("st_st0"),0),2));
    cntnr.add(Scheme.captioned(Scheme.titleLabel(owner.label("l_lstv"),0),null,2));
    cntnr.add(messageLabel=Scheme.messageLabel("0000-00-00 00:00:00 (0)",0));
    cardPanel.add(cntnr,"0");
    cntnr=new Panel(); cntnr.setLayout(new GridLayout(3,1,0,0));
    cntnr.add(Scheme.captioned(Scheme.titleLabel(owner.label("l_stus"),0),statusLabel=Scheme.messageLabel("-",0),2));
    cntnr.add(Scheme.captioned(Scheme.titleLabel(owner.label("l_serv"),0),serverLabel=Scheme.messageLabel("-",0),2));
    cntnr.add(Scheme.captioned(Scheme.titleLabel(owner.label("l_room"),0),roomLabel=Scheme.messageLabel("-",0),2));
    cardPanel.add(cntnr,"1"); top.add("North",panel);
    panel=new Panel(); panel.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
    panel.add(whisperButton=Scheme.button(owner.label("bl_whisper")));
    // Both buttons start disabled until onSelect sees a selection.
    whisperButton.enable(false); panel.add(new Spacer());
    panel.add(infoButton=Scheme.button(owner.label("bl_info"))); 
    infoButton.enable(false); top.add("South",panel);
  }
}
