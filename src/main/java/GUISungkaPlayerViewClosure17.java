// set sungkaBoard on left
class GUISungkaPlayerViewClosure17 implements Runnable
{
  private final GUISungkaPlayerView.SungkaPlayerGUI playerGUI;

  GUISungkaPlayerViewClosure17(final GUISungkaPlayerView.SungkaPlayerGUI playerGUI) {
    this.playerGUI = playerGUI;
  }
  
  public void run() {
    playerGUI.sungkaPane.setLeftComponent(playerGUI.boardPane);
  }
}
