/*
 * Menu action that shows the server log dialog; the dialog is a field of the player window, so
 * each use just makes the same dialog visible again.
 */
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

// 'Show Server Log' Action
class SungkaShowServerLogAction extends AbstractAction
{
  private final GUISungkaPlayerView.SungkaPlayerGUI playerGUI;

  SungkaShowServerLogAction(final GUISungkaPlayerView.SungkaPlayerGUI playerGUI, String name) {
    super(name);
    this.playerGUI = playerGUI;
    putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_L));
  }
  
  public void actionPerformed(ActionEvent e) {
    playerGUI.logDialog.setVisible(true);
  }
}
