import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

// Menu Actions

// 'Connect to Server' Action
class SungkaConnectAction extends AbstractAction
{
  private final GUISungkaPlayerView.SungkaPlayerGUI playerGUI;

  SungkaConnectAction(final GUISungkaPlayerView.SungkaPlayerGUI playerGUI, String name) {
    super(name);
    this.playerGUI = playerGUI;
    putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_C));
  }
  
  public void actionPerformed(ActionEvent e) {
    
    SungkaConnectDialog dialog = new SungkaConnectDialog(playerGUI);
    dialog.setVisible(true);
    dialog.dispose();
    
    // if it was OK input, signal the mainLoop for continuing...
    if (dialog.inputOk()) {
      // The dialog is handed over under the view's lock, so the waiting main loop sees retDialog
      // already set when notifyAll wakes it.
      synchronized(playerGUI.view) {
        playerGUI.view.retDialog = dialog;
        playerGUI.view.notifyAll();     // signal the mainLoop
      }
    }
  }
}
