/**
 *  This class represents the various game types provided by the server.
 *  It consists of 4 pieces of information: the name of the game type,
 *  the number of players in the game, the number of pits in the board,
 *  and the initial number of stones in each normal pit in the board.
 */
public class SungkaGameType {
  private String name;
  private int numPlayers;
  /**
   * Pits on one side of the board, per the constructor's documentation.
   */
  private int numCups;
  private int numStones;

  /**
   *  Creates a game type.
   *
   *  @param name        The name of the game type.
   *  @param numPlayers  The number of players in the game.
   *  @param numCups     The number of pits in each side of the board.
   *  @param numStones   The initial number of stones in each normal pit.
   */
  public SungkaGameType(String name, int numPlayers, int numCups, int numStones) {
    // Values are stored as given, with no checks. There are no setters, so a game type never
    // changes after creation.
    this.name = name;
    this.numPlayers = numPlayers;
    this.numCups = numCups;
    this.numStones = numStones;
  }

  /**
   *  Get the name of the game type.
   */
  public String getName() {
    return name;
  }

  /**
   *  Get the number of players in the game.
   */
  public int getNumPlayers() {
    return numPlayers;
  }

  /**
   *  Get the number of pits in each side of the board.
   */
  public int getNumCups() {
    return numCups;
  }

  /**
   *  Get the initial number of stones in each normal pit.
   */
  public int getNumStones() {
    return numStones;
  }

  /**
   *  Return the string of this object. Currently just returns the name.
   */
  public String toString() {
    return name;
  }
}
