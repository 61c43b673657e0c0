/*
 * Sets one name label, chosen by order, to the given name in black; the waiting task greys the
 * same label.
 */
import java.awt.Color;

// Display player name
class SungkaShowPlayerName implements Runnable
{
  private final int order;
  private final String name;
  private final GUISungkaPlayerView.SungkaBoardPane boardPane;

  SungkaShowPlayerName(final GUISungkaPlayerView.SungkaBoardPane boardPane, final int order, final String name) {
    this.boardPane = boardPane;
    this.order = order;
    this.name = name;
  }
  
  public void run() {
    boardPane.myNames[order].setText(name);
    boardPane.myNames[order].setForeground(Color.BLACK);
  }
}
