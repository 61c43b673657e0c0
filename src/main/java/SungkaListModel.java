import java.util.ArrayList;
import java.util.Collections;

import javax.swing.AbstractListModel;
import javax.swing.SwingUtilities;

/**
 *  This class handles the list of Sungka players. It implements the methods
 *  needed for manipulating the players, and thread-safe methods for use with
 *  JList in Java.
 */
class SungkaListModel extends AbstractListModel {
  /**
   * Kept sorted by player number, which the binarySearch calls below rely on.
   */
  private ArrayList playerArray = new ArrayList();

  /**
   *  Get the number of players in the list.
   * 
   *  @return The number of players in the list.
   */
  public int getSize() {
    return playerArray.size();
  }
  /**
   *  Returns the player information for the player at an index.
   * 
   *  @param row The index of the player.
   *  @return The SungkaPlayerInfo object associated with the player
   *          at the given index.
   */
  public Object getElementAt(int row) {
    return playerArray.get(row);
  }

  /**
   *  Adds a player to the list of players.
   *
   *  @param s The player information to be added to the list.
   */
  void playerAdded(SungkaPlayerInfo s) {
    // For an absent player, binarySearch returns -(insertion point) - 1, and this recovers the
    // insertion point. Example: numbers [1, 3], adding 2 gives -2, so index 1. Player numbers must
    // be unique. A number already present gives a negative index, and add throws.
    final int index = -Collections.binarySearch(playerArray, s) - 1;
    playerArray.add(index, s);
    // The list changes at once on the calling thread. The event is fired later on the event
    // thread, using the captured index.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        fireIntervalAdded(this, index, index);
      }
    });
  }

  /**
   *  Removes a player from the list of players.
   *
   *  @param s The player information to be removed from the list.
   */
  void playerRemoved(SungkaPlayerInfo s) {
    // The player must be present; otherwise the index is negative and remove throws.
    final int index = Collections.binarySearch(playerArray, s);
    playerArray.remove(index);
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        fireIntervalRemoved(this, index, index);
      }
    });
  }

  /**
   *  Highlights a player in the list of players.
   *
   *  @param s The player information to be highlighted in the list.
   */
  void startTurn(SungkaPlayerInfo s) {
    // Nothing in the list changes; the contents-changed event only makes the JList repaint that
    // row.
    final int index = Collections.binarySearch(playerArray, s);
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        fireContentsChanged(this, index, index);
      }
    });
  }
  /**
   *  Unhighlights a player in the list of players.
   *
   *  @param s The player information to be unhighlighted in the list.
   */
  void endTurn(SungkaPlayerInfo s) {
    final int index = Collections.binarySearch(playerArray, s);
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        fireContentsChanged(this, index, index);
      }
    });
  }

  /**
   *  Remove all players from the list. Used when a game is reset.
   */
  void gameReset() {
    if (playerArray.size() > 0) {
      SwingUtilities.invokeLater(new Runnable() {
        // Captured when the Runnable is created, before clear() below, so the event covers the old
        // range. Example: 3 players gives rows 0..2.
        final int size = getSize();
        public void run() {
          fireIntervalRemoved(this, 0, size - 1);
        }
      });
      playerArray.clear();
    }
  }
}
