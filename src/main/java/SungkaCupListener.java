/*
 * Turns a left click on an active cup into a makeMove request queued on the model, and logs a game
 * error when the server returns false.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// Catch left-clicks from the user making a move
class SungkaCupListener extends MouseAdapter
{
  final GUISungkaPlayerView.SungkaCup cup;

  SungkaCupListener(final GUISungkaPlayerView.SungkaCup cup) {
    this.cup = cup;
  }
  
  public void mouseClicked(MouseEvent e) {
    // Inactive cups and other mouse buttons are ignored.
    if (cup.active && e.getButton() == MouseEvent.BUTTON1) {
      cup.view.myModel.queueMessage(new Runnable() {
        public void run() {
          if (!cup.view.myModel.myBoard.makeMove(cup.cupNum)) {
            cup.view.log(SungkaConstants.resources.getString("badmove"), SungkaConstants.LOG_GAMEERROR);
          }
        }});
    }
  }
}
