/*
 * Swing action that sends the chat field's text to all players, then clears the field; the remote
 * call is queued on the model rather than made directly in the handler.
 */
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JTextField;

// 'Say' Action
class SungkaChatAction extends AbstractAction
{
  final GUISungkaPlayerView.SungkaPlayerGUI playerGUI;
  
  private final JTextField chatField;

  SungkaChatAction(final GUISungkaPlayerView.SungkaPlayerGUI playerGUI, final String name, final JTextField chatField) {
    super(name);
    this.playerGUI = playerGUI;
    this.chatField = chatField;
    putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_C));
  }
  
  public void actionPerformed(ActionEvent e) {
    
    // The text is captured before the field is cleared, because the queued task runs later.
    final String msg = chatField.getText();
    playerGUI.view.myModel.queueMessage(new Runnable() {
      public void run() {
        playerGUI.view.myModel.myBoard.sendChatMessage(msg, -1);  // no specific destination player
      }});
    chatField.setText("");
  }
}
