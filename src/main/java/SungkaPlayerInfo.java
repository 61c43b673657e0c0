/**
 *  This class holds information about players. Each row in the list contains
 *  a SungkaPlayerInfo object, which it gets from SungkaListModel.
 */
public class SungkaPlayerInfo implements Comparable {
  private String name;
  private int player;
  private int order;

  /**
   *  Creates a player object with the specified information.
   *  If order is less than 0, then this player is an Observer.
   */
  SungkaPlayerInfo(String name, int player, int order) {
    this.name = name;
    this.player = player;
    this.order = order;
  }

  /**
   *  Compares players by their player number.
   */
  public int compareTo(Object o) {
    // Orders by player number only, ascending. Two entries with the same number compare equal, so
    // the list model treats them as one player. The numbers must be close enough that their
    // difference fits in an int.
    return player - ((SungkaPlayerInfo)o).player;
  }

  /**
   *  Returns whether this player is an observer.
   */
  public boolean isObserver() {
    // An order of 0 or more is a playing seat; any negative order marks an observer.
    return order < 0;
  }

  /**
   *  Returns the name of this player.
   */
  public String getName() {
    return name;
  }

  /**
   *  Returns the player number of this player.
   */
  public int getPlayerNumber() {
    return player;
  }

  /**
   *  Returns the player order for this player.
   */
  public int getOrder() {
    return order;
  }
}
