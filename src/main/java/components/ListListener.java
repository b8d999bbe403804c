/*
 * Two callbacks, each given a Player; onSelect also receives the ScrollList.
 */
package components;

public interface ListListener {
  public void onSelect(ScrollList list, Player player);
  public void onInfo(Player player);
}
