/**
*  This interface describes a player.
*  It contains two flags to indicate a game error and game tie.
*/
public interface SungkaPlayer extends SungkaPlayerOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
  /**
   * Negative values gameOver receives instead of a winning player number.
   */
  int GAMEOVER_ERROR = -1;
  int GAMEOVER_TIE = -2;
}
