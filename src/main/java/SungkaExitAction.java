/*
 * Closes the player window by hiding and disposing it; no server call is made here, so any
 * shutdown work is left to listeners on the frame.
 */
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

// 'Exit' Action
class SungkaExitAction extends AbstractAction
{
  private final GUISungkaPlayerView.SungkaPlayerGUI playerGUI;

  SungkaExitAction(final GUISungkaPlayerView.SungkaPlayerGUI playerGUI, String name) {
    super(name);
    this.playerGUI = playerGUI;
    putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_X));
  }
  
  public void actionPerformed(ActionEvent e) {
    playerGUI.setVisible(false);
    playerGUI.dispose();
  }
}
