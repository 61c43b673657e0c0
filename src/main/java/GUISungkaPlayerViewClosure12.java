import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JTextField;

// 'Say' Action
class GUISungkaPlayerViewClosure12 extends AbstractAction
{
  final GUISungkaPlayerView.SungkaPlayerGUI playerGUI;
  
  private final JTextField chatField;

  GUISungkaPlayerViewClosure12(final GUISungkaPlayerView.SungkaPlayerGUI playerGUI, final String constructor, final JTextField chatField) {
    super(constructor);
    this.playerGUI = playerGUI;
    this.chatField = chatField;
    putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_C));
  }
  
  public void actionPerformed(ActionEvent e) {
    
    final String msg = chatField.getText();
    playerGUI.view.myModel.queueMessage(new Runnable() {
      public void run() {
        playerGUI.view.myModel.myBoard.sendChatMessage(msg, -1);  // no specific destination player
      }});
    chatField.setText("");
  }
}
