/*
 * Queues a readyToPlay call on the model, logs the waiting message and hides the ready button, so
 * the player cannot signal ready again from the GUI.
 */
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

// 'Ready' action
class SungkaReadyAction extends AbstractAction
{
  final GUISungkaPlayerView.SungkaPlayerGUI playerGUI;

  SungkaReadyAction(final GUISungkaPlayerView.SungkaPlayerGUI playerGUI, final String name) {
    super(name);
    this.playerGUI = playerGUI;
    putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_R));
  }
  
  public void actionPerformed(ActionEvent e) {
    
    // The server call runs later from the model's queue; the log entry and the button change
    // happen immediately.
    playerGUI.view.myModel.queueMessage(new Runnable() {
      public void run() {
        playerGUI.view.myModel.myBoard.readyToPlay();   // alert the server we're ready to play
      }});
    playerGUI.view.log(SungkaConstants.resources.getString("waiting"), SungkaConstants.LOG_MOVE);
    playerGUI.readyButton.setVisible(false);
  }
}
