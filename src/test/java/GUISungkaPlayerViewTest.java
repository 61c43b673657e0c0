/*
 * Drives the Swing client through real windows, dialogs and clicks against game servers on
 * localhost. window() builds a frame as the client's main does and starts the view's thread.
 * connect(), dialog(), press() and warning() then operate the Connect and server dialogs from the
 * test thread. Every Swing call runs on the event thread, either through edt, which waits, or
 * through invokeLater, which does not. The teardown unhooks and disposes each window, stops every
 * server and quits every helper player, so no window or port is left for the next test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;
import org.omg.CORBA.ORB;

/**
 * The Swing client (G1 to G5, M1): windows set up as GUISungkaPlayerView.main
 * sets them up, used through their menus, dialogs and board.
 */
public class GUISungkaPlayerViewTest extends SungkaTestSupport {
  /**
   * Every view and helper player made here is recorded so close() can tear it down even when a
   * test fails.
   */
  private final List<GUISungkaPlayerView> views = new ArrayList<GUISungkaPlayerView>();
  private final List<Player> players = new ArrayList<Player>();
  private SungkaRegisterServant server;

  @After
  public void close() throws Exception {
    for (GUISungkaPlayerView view : views) {
      // Removes the listeners first, so disposing the frame below does not trigger the exit
      // handling added in window().
      for (WindowListener l : view.myGUI.getWindowListeners()) view.myGUI.removeWindowListener(l);
      view.myModel.disconnect();
      view.stopServer(true);
      edt(() -> view.myGUI.dispose());
    }
    if (server != null) stopServer(server);
    for (Player p : players) p.quit();
    // Disposes any window still open, such as a leftover dialog, so showing() in a later test
    // cannot find it.
    for (Window w : Window.getWindows()) edt(() -> w.dispose());
  }

  /** A window set up as GUISungkaPlayerView.main sets it up, before its Connect dialog. */
  private GUISungkaPlayerView window() {
    SungkaPlayerServant playerServant = new SungkaPlayerServant();
    ((org.omg.CORBA_2_3.ORB)ORB.init(new String[0], null)).set_delegate(playerServant);
    GUISungkaPlayerView view = new GUISungkaPlayerView(playerServant);
    view.myGUI.addWindowListener(new SungkaExitListener(view.myGUI, view));
    view.myGUI.pack();
    view.myGUI.setVisible(true);
    // The view is a Runnable and gets its own thread, as the running program has.
    new Thread(view).start();
    views.add(view);
    return view;
  }

  private Player player(int port, String name) {
    Player p = new Player().join(port, name);
    players.add(p);
    return p;
  }

  static void edt(Runnable r) throws Exception {
    SwingUtilities.invokeAndWait(r);
  }

  /**
   * Searches depth-first in component order and returns the first match, or null when no
   * descendant has the type.
   */
  static <T extends Component> T find(Container c, Class<T> type) {
    for (Component child : c.getComponents()) {
      if (type.isInstance(child)) return type.cast(child);
      if (child instanceof Container) {
        T found = find((Container)child, type);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** Waits for a dialog of the given type to show. */
  static <T extends JDialog> T dialog(Class<T> type) {
    // Polls through waitFor, so the test fails after 30 seconds if the dialog never shows.
    waitFor(type.getName(), () -> showing(type) != null);
    return showing(type);
  }

  private static <T extends JDialog> T showing(Class<T> type) {
    for (Window w : Window.getWindows()) {
      // For plain JDialog only a dialog holding a JOptionPane counts, so warning() does not pick
      // up a showing Connect or server dialog, which also passes isInstance.
      if (type.isInstance(w) && w.isShowing() && (type != JDialog.class || find((JDialog)w, JOptionPane.class) != null)) {
        return type.cast(w);
      }
    }
    return null;
  }

  /** Presses a dialog's OK (or Cancel) as its Enter (or Esc) key does. */
  static void press(JDialog dialog, String key) {
    // invokeLater returns at once, so the test thread is free to wait for any dialog the action
    // opens in turn.
    SwingUtilities.invokeLater(() ->
        ((JComponent)dialog.getContentPane()).getActionMap().get(key).actionPerformed(null));
  }

  /** Reads and closes the warning a dialog shows. */
  static String warning() throws Exception {
    JDialog d = dialog(JDialog.class);
    String message = find(d, JOptionPane.class).getMessage().toString();
    // The warning is disposed on the event thread, after its message has been read.
    edt(() -> d.dispose());
    return message;
  }

  private void connect(GUISungkaPlayerView view, int port, String name, boolean observer) throws Exception {
    // Queued rather than awaited, so the test can go on to look for the dialog the action opens.
    SwingUtilities.invokeLater(() -> view.myGUI.connectAction.actionPerformed(null));
    SungkaConnectDialog dialog = dialog(SungkaConnectDialog.class);
    edt(() -> {
      dialog.portField.setText("" + port);
      dialog.nameField.setText(name);
      dialog.observerCheck.setSelected(observer);
    });
    press(dialog, "ok");
    // Both the model's board and the join line must be present before the view counts as
    // connected.
    waitFor(name + " joined", () -> view.myModel.myBoard != null && log(view).contains(name + " joined the game."));
  }

  static String log(GUISungkaPlayerView view) {
    return view.myGUI.gameLog.getText();
  }

  private static void click(Component c, int count) {
    // Sends a MOUSE_CLICKED with button 1 at (1,1); count 2 gives the double click the server
    // label responds to.
    SwingUtilities.invokeLater(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                                             1, 1, count, false, MouseEvent.BUTTON1)));
  }

  @Test
  public void theConnectDialogRefusesAnEmptyServerABadPortAndAnEmptyName() throws Exception {
    GUISungkaPlayerView view = window();
    SwingUtilities.invokeLater(() -> view.myGUI.connectAction.actionPerformed(null));
    SungkaConnectDialog dialog = dialog(SungkaConnectDialog.class);
    edt(() -> {
      dialog.serverField.setText("");
      // "10x" is not a number, so all three fields are wrong at once and a single warning must
      // name each of them.
      dialog.portField.setText("10x");
      dialog.nameField.setText("");
    });
    press(dialog, "ok");
    String message = warning();
    assertTrue(message, message.contains("The server name is empty.") && message.contains("The port must be a number.")
               && message.contains("The name is empty."));
    // Each invalid field's label is also turned to the error color.
    assertEquals(SungkaConstants.errorColor, dialog.serverLabel.getForeground());
    assertEquals(SungkaConstants.errorColor, dialog.portLabel.getForeground());
    assertEquals(SungkaConstants.errorColor, dialog.nameLabel.getForeground());
    // After Cancel the client must still be unconnected, with Connect enabled and no board.
    press(dialog, "cancel");
    waitFor("the dialog to close", () -> !dialog.isShowing());
    assertTrue(view.myGUI.connectAction.isEnabled());
    assertEquals(null, view.myModel.myBoard);
  }

  @Test
  public void playersReadyMoveByClickingTheirCupsAndChat() throws Exception {
    int port = newPort();
    // Two players, seven cups, one stone per cup.
    server = startServer(2, 7, 1, port);
    GUISungkaPlayerView alice = window();
    GUISungkaPlayerView bob = window();
    connect(alice, port, "Alice", false);
    connect(bob, port, "Bob", false);
    for (GUISungkaPlayerView v : new GUISungkaPlayerView[] {alice, bob}) {
      waitFor("Ready", () -> v.myGUI.readyButton.isVisible());
      edt(() -> v.myGUI.readyButton.doClick());
    }
    // Alice's own row is row 0 in her window, and index 6 is the last of her seven cups; the log
    // shows it as cup 7.
    GUISungkaPlayerView.SungkaCup cup = alice.myGUI.boardPane.myCups[0][6];
    waitFor("Alice's turn", () -> cup.active);
    waitFor("Alice told", () -> log(alice).contains("It is your turn."));
    click(cup, 1);
    waitFor("the move at Bob's", () -> log(bob).contains("Alice moved from cup 7."));
    // In Bob's window Alice's row is row 1, and index 7 is her store, which holds the one stone
    // sown into it.
    waitFor("Alice's store at Bob's", () -> bob.myGUI.boardPane.myCups[1][7].myLabel.getText().equals("1"));

    // The first text field in the frame is taken as the chat input.
    JTextField chat = find(alice.myGUI.getContentPane(), JTextField.class);
    edt(() -> {
      chat.setText("good luck");
      alice.myGUI.chatAction.actionPerformed(null);
    });
    waitFor("the chat at Bob's", () -> log(bob).contains("Alice: good luck"));
  }

  @Test
  public void disconnectLetsThePlayerConnectAgain() throws Exception {
    int port = newPort();
    server = startServer(2, 7, 1, port);
    GUISungkaPlayerView view = window();
    connect(view, port, "Alice", false);
    // While connected, Connect is disabled; it must come back after Disconnect so that a second
    // connect to the same server succeeds.
    assertFalse(view.myGUI.connectAction.isEnabled());
    edt(() -> view.myGUI.disconnectAction.actionPerformed(null));
    waitFor("Connect enabled", () -> view.myGUI.connectAction.isEnabled());
    waitFor("told", () -> log(view).contains("Disconnected from the game."));
    connect(view, port, "Alice", false);
  }

  @Test
  public void theServerMenuStartsAServerShowsItsLogAndStopsIt() throws Exception {
    GUISungkaPlayerView view = window();
    // With no server running, double-clicking the server label opens the dialog that starts one.
    click(view.myGUI.serverLabel, 2);
    SungkaRegisterDialog dialog = dialog(SungkaRegisterDialog.class);
    JList types = find(dialog.getContentPane(), JList.class);
    // Choosing the fourth game type fills the spinners with 3 players and 7 stones; the third type
    // is then used for the real start.
    edt(() -> types.setSelectedIndex(3));
    assertEquals(3, dialog.playerSpinner.getValue());
    assertEquals(7, dialog.stoneSpinner.getValue());
    edt(() -> types.setSelectedIndex(2));
    // A non-numeric port must be refused with a warning before a valid one is tried.
    edt(() -> dialog.portField.setText("port"));
    press(dialog, "ok");
    assertTrue(warning().contains("The port must be a number."));
    int port = newPort();
    edt(() -> dialog.portField.setText("" + port));
    press(dialog, "ok");
    waitFor("server running", () -> view.myGUI.serverLabel.getText().equals("Server: running"));
    assertFalse(view.myGUI.startServerAction.isEnabled());

    Player alice = player(port, "Alice");
    alice.waitForLog("Alice joined the game.");
    click(view.myGUI.serverLabel, 2);
    // Once the server runs, the same double click opens its log instead.
    waitFor("the server log", () -> view.myGUI.logDialog.isShowing());
    waitFor("a player in the log", () -> {
      try {
        // Reading the document can throw while it is being changed; that case just counts as not
        // yet.
        return view.myGUI.logDialog.logDocument.getText(0, view.myGUI.logDialog.logDocument.getLength())
            .contains("New Player! #0");
      } catch (Exception e) {
        return false;
      }
    });

    edt(() -> view.myGUI.stopServerAction.actionPerformed(null));
    // Checked right after Stop, before any wait, so the player must already have been told by the
    // stop itself.
    assertTrue("told at once, not at its next ping", alice.myModel.disconnect || !alice.myModel.messages.isEmpty());
    alice.waitForLog("Disconnected from the game.");
    assertEquals("Server: shut down", view.myGUI.serverLabel.getText());
    assertTrue(view.myGUI.startServerAction.isEnabled());
  }

  @Test
  public void anObserverHasNoReadyButtonAndNoPlayableCups() throws Exception {
    int port = newPort();
    server = startServer(2, 7, 1, port);
    GUISungkaPlayerView view = window();
    connect(view, port, "Olga", true);
    // The two helper players ready up directly through their models while the window only watches.
    player(port, "Alice").myModel.myBoard.readyToPlay();
    player(port, "Bob").myModel.myBoard.readyToPlay();
    waitFor("the game", () -> log(view).contains("Waiting for Alice to move."));
    assertFalse(view.myGUI.readyButton.isVisible());
    // None of the observer's row-0 cups has a mouse listener, so clicking them cannot send a move.
    for (GUISungkaPlayerView.SungkaCup cup : view.myGUI.boardPane.myCups[0]) {
      assertEquals(0, cup.getMouseListeners().length);
    }
    // Removing a player from the list stops close() from quitting it a second time. Alice leaving
    // ends the game; Bob leaving afterwards must still not bring back the Ready button.
    players.remove(0).quit();
    waitFor("the game's end", () -> log(view).contains("The game ended with no winner."));
    players.remove(0).quit();
    waitFor("Bob gone", () -> log(view).contains("Bob left the game."));
    assertFalse(view.myGUI.readyButton.isVisible());
  }

  @Test
  public void aWindowThatJoinedSecondShowsEveryPlayerOnTheirOwnRow() throws Exception {
    int port = newPort();
    // Three players with one cup and one stone each.
    server = startServer(3, 1, 1, port);
    Player alice = player(port, "Alice");
    GUISungkaPlayerView view = window();
    connect(view, port, "Bob", false);
    player(port, "Carol");
    GUISungkaPlayerView.SungkaBoardPane board = view.myGUI.boardPane;
    // Rows follow the viewer's seat: Bob is row 0, Carol, who joined after him, is row 1, and
    // Alice, who joined before him, is row 2.
    waitFor("Carol's name", () -> board.myNames[1].getText().equals("Carol"));
    assertEquals("Bob", board.myNames[0].getText());
    assertEquals("Alice", board.myNames[2].getText());
    assertTrue("Bob's own row is playable", board.myCups[0][0].getMouseListeners().length > 0);

    for (Player p : players) p.myModel.myBoard.readyToPlay();
    edt(() -> view.myGUI.readyButton.doClick());
    alice.waitForLog("turn 0");
    assertTrue(alice.myModel.myBoard.makeMove(0));
    // Alice's single stone moves from cup 0 into her store at index 1, so in Bob's window row 2
    // reads 0 then 1.
    waitFor("Alice's store", () -> board.myCups[2][1].myLabel.getText().equals("1"));
    assertEquals("0", board.myCups[2][0].myLabel.getText());
  }

  @Test
  public void theServerMenuStartsAServerInANameServerWherePlayersFindIt() throws Exception {
    int namePort = newPort();
    // A name server runs as its own process, with the stubs directory ahead of the class path.
    Program names = new Program("stubs" + File.pathSeparator + CLASSPATH,
        "com.sun.corba.se.impl.naming.cosnaming.TransientNameServer", "-ORBInitialPort", "" + namePort);
    try {
      names.waitForOutput("Ready.");
      GUISungkaPlayerView view = window();
      SwingUtilities.invokeLater(() -> view.myGUI.startServerAction.actionPerformed(null));
      SungkaRegisterDialog dialog = dialog(SungkaRegisterDialog.class);
      edt(() -> {
        find(dialog.getContentPane(), JList.class).setSelectedIndex(2);
        // With a name server chosen, an empty host must be refused.
        dialog.serverField.setText("");
        dialog.portField.setText("" + namePort);
      });
      edt(() -> {
        // Clicks each radio button other than the local one, which chooses registering in a name
        // server.
        for (Component c : dialog.localNameRadio.getParent().getComponents()) {
          if (c instanceof JRadioButton && c != dialog.localNameRadio) ((JRadioButton)c).doClick();
        }
      });
      press(dialog, "ok");
      assertTrue(warning().contains("The name server host is empty."));
      edt(() -> {
        dialog.serverField.setText("localhost");
        // A port where no name server listens makes the start fail.
        dialog.portField.setText("" + newPort());
      });
      press(dialog, "ok");
      assertTrue(warning().contains("The server could not be started."));
      JTextArea logPane = find(view.myGUI.logDialog, JTextArea.class);
      // The reason for the failure is written to the server log; its text area growing taller than
      // its viewport shows that the log scrolls.
      waitFor("why, in a log that scrolls", () -> logPane.getPreferredSize().height > logPane.getParent().getHeight());
      edt(() -> dialog.portField.setText("" + namePort));
      press(dialog, "ok");
      waitFor("server running", () -> view.myGUI.serverLabel.getText().equals("Server: running"));
      // The player reaches the game through the name server's port, not a server port.
      player(namePort, "Alice").waitForLog("Alice joined the game.");
    } finally {
      names.stop();
    }
  }

  @Test
  public void exitLeavesTheGameAndEndsTheProgram() throws Exception {
    int port = newPort();
    server = startServer(2, 7, 1, port);
    Player alice = player(port, "Alice");
    // Runs this class's main in a separate JVM, so that Exit can end a process that the test can
    // check.
    Program eve = new Program(System.getProperty("java.class.path"), "GUISungkaPlayerViewTest", "" + port);
    try {
      alice.waitForLog("Eve joined the game.");
      alice.waitForLog("Eve left the game.");
      // Eve must have joined and left, and her process must end by itself within 30 seconds with
      // exit status 0.
      assertTrue(eve.process.waitFor(30, TimeUnit.SECONDS));
      assertEquals(eve.out.toString(), 0, eve.process.exitValue());
    } finally {
      eve.stop();
    }
  }

  /** The Swing client as its user runs it: the Connect dialog at start, join as Eve, then Exit. */
  public static void main(String[] args) throws Exception {
    // The client's main opens its Connect dialog at start, which dialog() then finds.
    GUISungkaPlayerView.main(new String[0]);
    SungkaConnectDialog dialog = dialog(SungkaConnectDialog.class);
    edt(() -> {
      dialog.portField.setText(args[0]);
      dialog.nameField.setText("Eve");
    });
    press(dialog, "ok");
    // The Connect dialog is owned by the main frame, which gives access to its view and its Exit
    // action.
    GUISungkaPlayerView.SungkaPlayerGUI frame = (GUISungkaPlayerView.SungkaPlayerGUI)dialog.getOwner();
    waitFor("joined", () -> log(frame.view).contains("Eve joined the game."));
    edt(() -> frame.exitAction.actionPerformed(null));
  }
}
