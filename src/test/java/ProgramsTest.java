/*
 * Runs the standalone server, the name server and the text client as separate processes with their
 * launch commands, and feeds the clients' standard input. Each test starts a server, waits for its
 * ready line, and then drives clients by watching their collected output for prompts. play()
 * answers move prompts until the clients exit. Every process started through start() is destroyed
 * after the test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * The standalone server (S1, S2) and the text client (T1, T2), each started
 * as the README starts it.
 */
public class ProgramsTest extends SungkaTestSupport {
  /**
   * Occurrences of this prompt are counted to know when a client waits for a move.
   */
  private static final String PROMPT = "Your move (cup number): ";
  private final List<Program> programs = new ArrayList<Program>();

  @After
  public void stop() {
    for (Program p : programs) p.stop();
  }

  private Program start(String classpath, String... args) throws Exception {
    Program p = new Program(classpath, args);
    programs.add(p);
    return p;
  }

  private Program textClient(int port, String name) throws Exception {
    Program p = start(CLASSPATH, "TextSungkaPlayerView");
    p.type("localhost:" + port);
    p.type(name);
    return p;
  }

  /** Answers each move prompt with the cups 1 to 7 in turn until the clients leave. */
  private void play(Program[] clients, int[] answered) throws Exception {
    // Stops after 60 seconds even if clients are still running.
    long end = System.currentTimeMillis() + 60000;
    boolean running = true;
    while (running && System.currentTimeMillis() < end) {
      running = false;
      for (int i = 0; i < clients.length; i++) {
        // The loop goes on while any client is still alive.
        running |= clients[i].process.isAlive();
        // Each prompt is answered once, with cups cycling 1 to 7: answer 0 types 1, answer 6 types
        // 7, and answer 7 types 1 again.
        if (clients[i].count(PROMPT) > answered[i]) {
          clients[i].type("" + (answered[i]++ % 7 + 1));
        }
      }
      Thread.sleep(20);
    }
  }

  @Test
  public void twoTextClientsAndAnObserverPlayAGameOnTheStandaloneServer() throws Exception {
    int port = newPort();
    start(CLASSPATH, "SungkaRegisterServant", "-ORBPersistentServerPort", "" + port)
        .waitForOutput("SungkaBoard ready and waiting ...");
    // Joins with an empty name; this client's output is later checked for both players' moves.
    Program observer = textClient(port, "");

    Program alice = start(CLASSPATH, "TextSungkaPlayerView");
    // A bad port and an unreachable port must each be reported before the client accepts a good
    // address.
    alice.type("localhost:x1");
    alice.waitForOutput("Bad port number!");
    alice.type("localhost:" + newPort());
    alice.waitForOutput("Cannot reach the game at that address.");
    alice.type("localhost:" + port);
    alice.type("Alice");
    Program bob = textClient(port, "Bob");

    waitFor("Alice's turn", () -> alice.count(PROMPT) == 1);
    // Non-numeric input is refused, and the prompt then shows again, making a second one.
    alice.type("x");
    alice.waitForOutput("Please enter a cup number.");
    waitFor("the prompt again", () -> alice.count(PROMPT) == 2);
    // An out-of-range cup is refused.
    alice.type("9");
    alice.waitForOutput("That move is not allowed.");
    // Alice's count starts at 2 because she has already seen two prompts.
    play(new Program[] {alice, bob}, new int[] {2, 0});

    for (Program p : new Program[] {alice, bob, observer}) {
      // Every client exits with status 0 and has printed a result line.
      assertEquals(p.out.toString(), 0, p.process.waitFor());
      String out = p.out.toString();
      assertTrue(out, out.contains("You won the game!") || out.contains(" won the game.")
                 || out.contains("The game is a tie."));
    }
    assertTrue(bob.out.toString(), bob.out.indexOf("Current board:") >= 0);
    String watched = observer.out.toString();
    assertTrue(watched, watched.contains("Alice moved from cup") && watched.contains("Bob moved from cup"));
    assertFalse(watched, watched.contains("Exception"));
  }

  @Test
  public void theServerRegistersInANameServerWhereAPlayerFindsIt() throws Exception {
    int namePort = newPort();
    start("stubs" + File.pathSeparator + CLASSPATH,
          "com.sun.corba.se.impl.naming.cosnaming.TransientNameServer", "-ORBInitialPort", "" + namePort)
        .waitForOutput("Ready.");
    // With -remote the server registers in the name server given by the initial port.
    start(CLASSPATH, "SungkaRegisterServant", "-remote", "-ORBInitialPort", "" + namePort)
        .waitForOutput("SungkaBoard ready and waiting ...");
    // The player finds the game through the name server's port.
    Player alice = new Player().join("localhost", namePort, "Alice", false);
    alice.waitForLog("Alice joined the game.");
    alice.quit();
  }
}
