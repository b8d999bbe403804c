package components;

/**
 * Callbacks from a list for selection changes and info requests.
 */
public interface ListListener {
  public void onSelect(ScrollList ag, Player phase);
  public void onInfo(Player phase);
}
