// display the number of stones in the cup
class SungkaShowStones implements Runnable
{
  private final int num;
  private final GUISungkaPlayerView.SungkaCup cup;

  SungkaShowStones(final GUISungkaPlayerView.SungkaCup cup, final int num) {
    this.cup = cup;
    this.num = num;
  }
  
  /**
   * num is shown as given, with no range check.
   */
  public void run() {
    cup.myLabel.setText(num+"");
  }
}
