import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

// 'Exit' Action
class GUISungkaPlayerViewClosure7 extends AbstractAction
{
  private final GUISungkaPlayerView.SungkaPlayerGUI playerGUI;

  GUISungkaPlayerViewClosure7(final GUISungkaPlayerView.SungkaPlayerGUI playerGUI, String constructor) {
    super(constructor);
    this.playerGUI = playerGUI;
    putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_X));
  }
  
  public void actionPerformed(ActionEvent e) {
    playerGUI.setVisible(false);
    playerGUI.dispose();
  }
}
