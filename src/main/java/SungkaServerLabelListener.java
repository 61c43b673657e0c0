/*
 * A double left click on the server label chooses by whether the view holds a server: if it is
 * null, the start action runs; otherwise the server log is shown.
 */
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// Double-click -- start the server, or show its log if it is already running
class SungkaServerLabelListener extends MouseAdapter
{
  private final GUISungkaPlayerView.SungkaPlayerGUI playerGUI;

  SungkaServerLabelListener(final GUISungkaPlayerView.SungkaPlayerGUI playerGUI) {
    this.playerGUI = playerGUI;
  }

  public void mouseClicked(MouseEvent e) {
    if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) {
      if (playerGUI.view.server == null) {
        // Neither action shown reads this event's id or command.
        playerGUI.startServerAction.actionPerformed(new ActionEvent(this, 1, "label"));
      } else {
        playerGUI.showServerLogAction.actionPerformed(new ActionEvent(this, 1, "label"));
      }
    }
  }
}
