import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

// 'Disconnect' action
class SungkaDisconnectAction extends AbstractAction
{
  private final GUISungkaPlayerView.SungkaPlayerGUI playerGUI;

  SungkaDisconnectAction(final GUISungkaPlayerView.SungkaPlayerGUI playerGUI, String name) {
    super(name);
    this.playerGUI = playerGUI;
    putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_D));
  }
  
  public void actionPerformed(ActionEvent e) {
    if (playerGUI.view.myModel.myBoard != null) {
      try {
        playerGUI.view.myModel.myBoard.exitGame();     // if connected, alert the server we're going away
      } catch (Exception f) {                 // if it doesn't work, no biggie, just pass
        // nop
      }
    }
    // Runs even when exitGame failed or no board exists, so the local side always ends up
    // disconnected.
    playerGUI.view.myModel.disconnect();
  }
}
