/*
 * Runs one shutdown path whether the window is closing or already closed. It disconnects through
 * the frame's disconnect action, then disconnects the model, then flags the view for shutdown and
 * wakes its waiting thread.
 */
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

// Exiting the program
class SungkaExitListener extends WindowAdapter
{
  private final GUISungkaPlayerView.SungkaPlayerGUI frame;
  private final GUISungkaPlayerView view;

  SungkaExitListener(final GUISungkaPlayerView.SungkaPlayerGUI frame, final GUISungkaPlayerView view) {
    this.frame = frame;
    this.view = view;
  }
  
  private void exit() {
    frame.disconnectAction.actionPerformed(new ActionEvent(frame.getContentPane(),
                                 ActionEvent.ACTION_FIRST, "disconnect"));
    view.myModel.disconnect();
    
    // doShutdown is set under the view's lock, so a thread waiting on the view sees it once
    // notifyAll wakes it.
    synchronized (view) {
      view.doShutdown = true;
      view.notifyAll();          // wake up the view thread
    }
  }

  public void windowClosing(WindowEvent e) {
    exit();
  }

  public void windowClosed(WindowEvent event) {
    exit();
  }
}
