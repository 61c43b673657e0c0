// set sungkaBoard on left
class SungkaShowBoard implements Runnable
{
  private final GUISungkaPlayerView.SungkaPlayerGUI playerGUI;

  SungkaShowBoard(final GUISungkaPlayerView.SungkaPlayerGUI playerGUI) {
    this.playerGUI = playerGUI;
  }
  
  public void run() {
    // Replaces whatever fills the split pane's left side with the shared board panel.
    playerGUI.sungkaPane.setLeftComponent(playerGUI.boardPane);
  }
}
