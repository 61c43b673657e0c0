import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

// 'Show Server Log' Action
class GUISungkaPlayerViewClosure11 extends AbstractAction
{
  private final GUISungkaPlayerView.SungkaPlayerGUI playerGUI;

  GUISungkaPlayerViewClosure11(final GUISungkaPlayerView.SungkaPlayerGUI playerGUI, String constructor) {
    super(constructor);
    this.playerGUI = playerGUI;
    putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_L));
  }
  
  public void actionPerformed(ActionEvent e) {
    playerGUI.logDialog.setVisible(true);
  }
}
