/**
*  This interface lists the operations of a SungkaPlayer.
*
*/

public interface SungkaPlayerOperations
{
  /* operations  */
  void playerAdded(String name, int no, int pos);
  /**
   * Each call arrives through SungkaPlayerPOA._invoke; every int is carried as a 32-bit IDL long.
   */
  void playerRemoved(int no);
  void startTurn(int no);
  void endTurn(int no);
  void playerMoved(int no, int cup);
  void addToCup(int no, int cup, int count);
  void setCup(int no, int cup, int value);
  void endRound();
  /**
   * gameFlag carries the value the skeleton reads as the winner; GAMEOVER_ERROR (-1) and
   * GAMEOVER_TIE (-2) mark an error or a tie.
   */
  void gameOver(int gameFlag);
  void chatMessage(String msg, int player);
  void updateBoard(int board[][]);
  void updateParams(int game[]);
  void disconnect();
  void ping();
}
