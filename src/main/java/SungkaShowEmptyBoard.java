/*
 * Swaps a fresh blank panel into the left side of the split pane; its 400 by 150 preferred size
 * keeps space where the board would go.
 */
import java.awt.Dimension;

import javax.swing.JPanel;

// set an empty 400x150 placeholder panel on left
class SungkaShowEmptyBoard implements Runnable
{
  private final GUISungkaPlayerView.SungkaPlayerGUI playerGUI;

  SungkaShowEmptyBoard(final GUISungkaPlayerView.SungkaPlayerGUI playerGUI) {
    this.playerGUI = playerGUI;
  }
  
  public void run() {
    JPanel tempPane = new JPanel();
    tempPane.setPreferredSize(new Dimension(400,150));
    playerGUI.sungkaPane.setLeftComponent(tempPane);
  }
}
