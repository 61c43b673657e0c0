/*
 * Puts the localized waiting text into one player's name label, picked by order, and greys it; the
 * name task later restores black text.
 */
import java.awt.Color;

// Display "waiting" text in place of a player's name
class SungkaShowWaiting implements Runnable
{
  private final int order;
  private final GUISungkaPlayerView.SungkaBoardPane boardPane;

  SungkaShowWaiting(final GUISungkaPlayerView.SungkaBoardPane boardPane, final int order) {
    this.boardPane = boardPane;
    this.order = order;
  }

  public void run() {
    boardPane.myNames[order].setText(SungkaConstants.resources.getString("GUI_waiting"));
    boardPane.myNames[order].setForeground(Color.GRAY);
  }
}
