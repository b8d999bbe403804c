package components;

/**
 * Callbacks from a list for selection changes and info requests.
 */
public interface dd {
  public void onSelect(ag ag, ph phase);
  public void onInfo(ph phase);
}
