/*
 * Shows the server settings dialog again and again until the server starts or the user cancels.
 * Each failed start is reported in an error box shown over the dialog.
 */
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

// 'Start Server' action
class SungkaStartServerAction extends AbstractAction
{
  private final GUISungkaPlayerView.SungkaPlayerGUI playerGUI;

  SungkaStartServerAction(final GUISungkaPlayerView.SungkaPlayerGUI playerGUI, String name) {
    super(name);
    this.playerGUI = playerGUI;
    putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_S));
  }
  
  public void actionPerformed(ActionEvent e) {
    SungkaRegisterDialog dialog = new SungkaRegisterDialog(playerGUI);
    // The same dialog instance is shown on every pass and disposed only after the loop ends.
    do {
      dialog.setVisible(true);
      if (dialog.inputOk()) {
        // A false return from startServer keeps the loop going; true ends it.
        if (playerGUI.view.startServer(dialog.server, dialog.port, dialog.numPlayers, dialog.numCups, dialog.numStones)) {
          break;
        } else {
          JOptionPane.showMessageDialog(dialog, SungkaConstants.resources.getString("GUI_server_errormsg"),
              SungkaConstants.resources.getString("GUI_server_errortitle"), JOptionPane.ERROR_MESSAGE);
        }
      } else break;
    } while (true);
    dialog.dispose();
  }
}
