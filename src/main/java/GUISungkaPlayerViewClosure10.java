import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

// 'Stop Server' action
class GUISungkaPlayerViewClosure10 extends AbstractAction
{
  private final GUISungkaPlayerView.SungkaPlayerGUI playerGUI;

  GUISungkaPlayerViewClosure10(final GUISungkaPlayerView.SungkaPlayerGUI playerGUI, String constructor) {
    super(constructor);
    this.playerGUI = playerGUI;
    putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_S));
  }
  
  public void actionPerformed(ActionEvent e) {
    playerGUI.view.stopServer(true);
  }
}
