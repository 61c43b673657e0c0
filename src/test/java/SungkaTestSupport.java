import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.omg.CORBA.ORB;

/**
 * Test helpers: game servers and players joined over the real ORB on localhost
 * the way the programs join them, and the programs themselves run as processes.
 */
class SungkaTestSupport {
  /**
   * Each test JVM takes a block of 20 ports chosen by its pid, so parallel runs rarely collide.
   * For example, pid 1234 gives 10500 + 34 * 20 = 11180. More than 20 servers in one JVM would run
   * into the next block.
   */
  private static int nextPort = 10500 + (int)(ProcessHandle.current().pid() % 50) * 20;

  /** A free local port for one server of one test. */
  static synchronized int newPort() {
    return nextPort++;
  }

  /** Polls until the condition holds, failing after 30 seconds. */
  static void waitFor(String what, BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 30000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
      try { Thread.sleep(50); } catch (InterruptedException e) { fail(e.toString()); }
    }
  }

  /** Starts a server as SungkaRegisterServant.main does, in local mode. */
  static SungkaRegisterServant startServer(int players, int cups, int stones, int port) {
    ORB orb = ORB.init(new String[] {"-ORBPersistentServerPort", "" + port}, null);
    SungkaRegisterServant server = new SungkaRegisterServant(players, cups, stones);
    ((org.omg.CORBA_2_3.ORB)orb).set_delegate(server);
    // The server's log goes to a discarded buffer to keep test output quiet.
    server.log = new PrintWriter(new StringWriter(), true);
    assertTrue(server.registerServer(false));
    new Thread(server).start();
    // The server thread sets the state, so callers get a server that is already running.
    waitFor("server running", () -> server.currentState == SungkaRegisterServant.SERVER_RUNNING);
    return server;
  }

  static void stopServer(SungkaRegisterServant server) {
    server.shutdown(true);
    server._orb().shutdown(true);
    server._orb().destroy();
  }

  /** A player's model with a view that records what it is told. */
  static class Player extends AbstractSungkaPlayerView {
    /**
     * The model's loop thread adds entries while the test thread reads them.
     */
    final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    String name;

    Player() {
      super(new SungkaPlayerServant());
      ((org.omg.CORBA_2_3.ORB)ORB.init(new String[0], null)).set_delegate(myModel);
    }

    public void log(String s, String type) { log.add(s); }

    public void processStartTurn(int player) { log.add("turn " + player); }

    /** Connects and joins as TextSungkaPlayerView.main does, then runs the model's loop. */
    Player join(String host, int port, String name, boolean observer) {
      this.name = name;
      SungkaRegister register = myModel.connectToSungka(host, port);
      assertTrue(myModel.joinSungkaGame(register, name, observer));
      register._release();
      new Thread(myModel::mainLoop).start();
      return this;
    }

    Player join(int port, String name) {
      return join("localhost", port, name, false);
    }

    void waitForLog(String line) {
      waitFor(line + " in " + log, () -> log.contains(line));
    }

    int count(String line) {
      // Counting iterates the list, so it must hold the list's lock.
      synchronized (log) { return Collections.frequency(log, line); }
    }

    void quit() {
      myModel.disconnect();
      // This waits for the model to set its disconnect flag before shutting it down.
      waitFor("disconnect", () -> myModel.disconnect);
      myModel.shutdown();
    }
  }

  static final String CLASSPATH = "target/classes" + File.pathSeparator + "target/lib/*";

  /** One of the programs, started with the README's command, its output collected. */
  static class Program {
    final Process process;
    /**
     * The reader thread appends while the test thread reads.
     */
    final StringBuffer out = new StringBuffer();
    private final PrintWriter in;

    Program(String classpath, String... args) throws IOException {
      List<String> command = new ArrayList<String>(Arrays.asList(
          System.getProperty("java.home") + "/bin/java",
          "-Dorg.omg.CORBA.ORBClass=com.sun.corba.se.internal.Interceptors.PIORB",
          "-cp", classpath));
      command.addAll(Arrays.asList(args));
      // Merging stderr lets one reader drain everything, so the child never blocks on a full pipe.
      process = new ProcessBuilder(command).redirectErrorStream(true).start();
      in = new PrintWriter(process.getOutputStream(), true);
      final Reader reader = new InputStreamReader(process.getInputStream());
      Thread t = new Thread(() -> {
        try {
          // Reading by character makes prompts that have no newline visible at once.
          for (int c; (c = reader.read()) >= 0; ) out.append((char)c);
        } catch (IOException e) {
          // process ended
        }
      });
      // A daemon reader cannot keep the test JVM alive.
      t.setDaemon(true);
      t.start();
    }

    void type(String line) { in.println(line); }

    int count(String text) {
      String s = out.toString();
      int n = 0;
      // Starting the next search at i + 1 counts overlapping matches, so "aa" in "aaa" counts 2.
      for (int i = s.indexOf(text); i >= 0; i = s.indexOf(text, i + 1)) n++;
      return n;
    }

    void waitForOutput(String text) {
      waitFor(text + " in output:\n" + out, () -> out.indexOf(text) >= 0);
    }

    void stop() { process.destroy(); }
  }
}
