public interface SungkaBoardOperations
{

  // Generic option requests
  void requestParams();
  void requestBoard();

  // Make a move in the game
  boolean makeMove(int cup);
  
  /**
   * Signals the player is ready; the servant passes on only its first call.
   */
  void readyToPlay();
  
  // Pass messages to the server
  void sendChatMessage(String msg, int destPlayer);

  // Used for pinging to check if the server is still alive
  void ping();

  // Alert the server that we're exiting the game
  void exitGame();
}
