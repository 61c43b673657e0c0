/*
 * Menu action that stops the view's server, passing true; its mnemonic is S, the same as the start
 * action's.
 */
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

// 'Stop Server' action
class SungkaStopServerAction extends AbstractAction
{
  private final GUISungkaPlayerView.SungkaPlayerGUI playerGUI;

  SungkaStopServerAction(final GUISungkaPlayerView.SungkaPlayerGUI playerGUI, String name) {
    super(name);
    this.playerGUI = playerGUI;
    putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_S));
  }
  
  public void actionPerformed(ActionEvent e) {
    playerGUI.view.stopServer(true);
  }
}
