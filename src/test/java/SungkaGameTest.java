/*
 * Checks the server's sowing, capture, turn and end-of-game rules by driving SungkaPlayerServant
 * clients over the ORB against an in-process server. startGame lets both players join and then
 * replaces their rows on the server before anyone is ready, which gives each rule test a small,
 * known board. Moves go through each client's board proxy, and the results are read straight from
 * server.board and server.currentParticipant. assertBoardsAgree then waits until every client's
 * copy matches the server's view for that player.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * The game server's rules (R1), players leaving (R2), observers and games of
 * three players (M1), played by SungkaPlayerServant clients over the ORB.
 */
public class SungkaGameTest extends SungkaTestSupport {
  private SungkaRegisterServant server;
  private final List<Player> players = new ArrayList<Player>();
  private int port;

  @After
  public void stop() {
    if (server != null) stopServer(server);
    for (Player p : players) p.quit();
  }

  private Player join(String name, boolean observer) {
    Player p = new Player().join("localhost", port, name, observer);
    players.add(p);
    return p;
  }

  /** Starts a two-player game of three cups on the given sides (cups, then store). */
  private void startGame(int[] alice, int[] bob) {
    port = newPort();
    // Two players, three cups, one stone per cup; the rows are overwritten just below.
    server = startServer(2, 3, 1, port);
    join("Alice", false);
    join("Bob", false);
    // Each row lists three cups followed by the store at index 3.
    synchronized (server.board) {
      server.board[0] = alice;
      server.board[1] = bob;
    }
    for (Player p : players) p.myModel.myBoard.readyToPlay();
    // Play starts only once both clients have been told it is player 0's turn.
    for (Player p : players) p.waitForLog("turn 0");
  }

  private Player player(int i) { return players.get(i); }

  private boolean move(int player, int cup) {
    return player(player).myModel.myBoard.makeMove(cup);
  }

  /** Each client's board, rows from its own side on, ends up as the server's. */
  private void assertBoardsAgree() {
    for (Player p : players) {
      SungkaBoardServant servant = null;
      // Finds the server's object for this client by name.
      for (Object o : server.players) {
        if (o != null && ((SungkaBoardServant)o).name.equals(p.name)) servant = (SungkaBoardServant)o;
      }
      // The server's board as seen from this player's side, which the client's copy must come to
      // equal.
      int[][] expected = server.getBoard(servant);
      waitFor(p.name + "'s board", () -> java.util.Arrays.deepEquals(expected, p.myModel.getBoard()));
    }
  }

  @Test
  public void movesOutOfTurnOutOfRangeOrFromAnEmptyCupAreRefused() {
    startGame(new int[] {1, 1, 1, 0}, new int[] {1, 1, 1, 0});
    // It is Alice's turn, so Bob's move is refused; index 3 is the store and -1 is below range.
    assertFalse("out of turn", move(1, 0));
    assertFalse("the store", move(0, 3));
    assertFalse("below range", move(0, -1));
    // Cup 2's single stone goes into the store, giving {1,1,0,1}; cup 2 is then empty, so moving
    // from it again is refused.
    assertTrue(move(0, 2));
    assertFalse("empty cup", move(0, 2));
    assertArrayEquals(new int[] {1, 1, 0, 1}, server.board[0]);
    assertArrayEquals(new int[] {1, 1, 1, 0}, server.board[1]);
  }

  @Test
  public void aLastStoneInANonEmptyCupIsSownOnAndOneInTheStoreGivesAnotherTurn() {
    startGame(new int[] {1, 1, 0, 0}, new int[] {1, 1, 1, 0});
    // Cup 0's stone lands in cup 1, which holds 1, so both stones are lifted and sown on into cup
    // 2 and the store, giving {0,0,1,1}; ending in the store keeps the turn with Alice.
    assertTrue(move(0, 0));
    assertArrayEquals(new int[] {0, 0, 1, 1}, server.board[0]);
    assertEquals(0, server.currentParticipant);
    waitFor("another turn", () -> player(0).count("turn 0") == 2);
    assertBoardsAgree();
  }

  @Test
  public void aLastStoneInAnEmptyOwnCupCapturesTheOppositeCupAndTheWinnerIsTold() {
    startGame(new int[] {0, 1, 0, 0}, new int[] {2, 0, 1, 0});
    // Cup 1's stone lands in empty cup 2, the cup opposite Bob's cup 0, so it and Bob's 2 stones
    // go to Alice's store: {0,0,0,3}, while Bob keeps {0,0,1,0}.
    assertTrue(move(0, 1));
    assertArrayEquals(new int[] {0, 0, 0, 3}, server.board[0]);
    assertArrayEquals(new int[] {0, 0, 1, 0}, server.board[1]);
    assertEquals("the turn passes", 1, server.currentParticipant);
    assertBoardsAgree();
    // Bob's last stone reaches his store for 1 against Alice's 3, which ends the game with Alice
    // as the winner.
    assertTrue(move(1, 2));
    player(0).waitForLog("You won the game!");
    player(1).waitForLog("Alice won the game.");
  }

  @Test
  public void stonesGoOnToTheNextSideAndEqualStoresAreATie() {
    startGame(new int[] {0, 0, 2, 0}, new int[] {0, 0, 0, 0});
    // Cup 2's two stones go one to Alice's store and one on to Bob's cup 0.
    assertTrue(move(0, 2));
    assertArrayEquals(new int[] {0, 0, 0, 1}, server.board[0]);
    assertArrayEquals(new int[] {1, 0, 0, 0}, server.board[1]);
    assertEquals(1, server.currentParticipant);
    assertBoardsAgree();
    assertTrue(move(1, 0));
    player(0).waitForLog("The game is a tie.");
    player(1).waitForLog("The game is a tie.");
  }

  @Test
  public void aPlayerWhoLeavesIsRemovedAndTheGameEndsWithNoWinner() {
    startGame(new int[] {1, 1, 1, 0}, new int[] {1, 1, 1, 0});
    // Bob leaves deliberately, and his slot in server.players becomes null.
    player(1).myModel.myBoard.exitGame();
    player(0).waitForLog("Bob left the game.");
    player(0).waitForLog("The game ended with no winner.");
    assertEquals(null, server.players.get(1));
  }

  @Test
  public void aPlayerWhoseConnectionIsLostIsRemoved() {
    startGame(new int[] {1, 1, 1, 0}, new int[] {1, 1, 1, 0});
    // Bob drops without telling the server; Alice's chat makes the server call every player, which
    // is how it finds Bob gone.
    players.remove(1).quit();
    player(0).myModel.myBoard.sendChatMessage("anyone there?", -1);
    player(0).waitForLog("Alice: anyone there?");
    player(0).waitForLog("Bob left the game.");
    player(0).waitForLog("The game ended with no winner.");
  }

  @Test
  public void anObserverWhoJoinedFirstWatchesTheMovesOnTheRightRows() {
    port = newPort();
    server = startServer(2, 3, 1, port);
    // The observer joins before the players and still sees the game.
    Player observer = join("Olga", true);
    join("Alice", false).myModel.myBoard.readyToPlay();
    join("Bob", false).myModel.myBoard.readyToPlay();
    observer.waitForLog("turn 1");
    assertTrue(observer.myModel.isObserver());
    // In Bob's client, player 0 is the observer.
    assertTrue(player(1).myModel.getPlayerInfo(0).isObserver());
    // players index 1 is Alice; cup index 2 is shown to others as cup 3.
    assertTrue(move(1, 2));
    observer.waitForLog("Alice moved from cup 3.");
    assertBoardsAgree();
  }

  @Test
  public void threePlayersHaveTheirOwnRowsAndPlayUntilNoneCanMove() {
    port = newPort();
    // Three players with one cup and one stone each.
    server = startServer(3, 1, 1, port);
    for (String name : new String[] {"Alice", "Bob", "Carol"}) join(name, false);
    for (Player p : players) p.myModel.myBoard.readyToPlay();
    for (Player p : players) p.waitForLog("turn 0");
    // Orders are counted from Bob's seat: Carol, who joined after him, is next, and Alice is last.
    assertEquals("Carol sits next to Bob", 1, player(1).myModel.getPlayerInfo(2).getOrder());
    assertEquals("Alice sits last for Bob", 2, player(1).myModel.getPlayerInfo(0).getOrder());
    assertTrue(move(0, 0));
    assertTrue(move(1, 0));
    // After Alice and Bob each move their one stone, the turn is Carol's.
    assertEquals("Carol can still move", 2, server.currentParticipant);
    assertBoardsAgree();
    // Carol's move leaves no stones in any cup, and the game ends as a tie.
    assertTrue(move(2, 0));
    player(1).waitForLog("The game is a tie.");
  }
}
