/*
 * Text console front end for a Sungka player talking to a server over CORBA. main connects the
 * servant and joins a game, then hands control to the servant's main loop. The turn callbacks read
 * cup numbers from standard input, and displayBoard prints the board as three text rows. Local
 * views share one static input reader and a static lock, so a local view takes the console when
 * its turn starts and gives it back when the turn passes.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Random;

import org.omg.CORBA.ORB;

public class TextSungkaPlayerView extends AbstractSungkaPlayerView {

	/**
	 * Constructor for TextSungkaPlayerView.
	 * @param m
	 * @param isLocal
	 */
	public TextSungkaPlayerView(SungkaPlayerServant m, boolean isLocal) {
		super(m);
		this.isLocal = isLocal;
	}

	public void log(String s, String msgType) {
		// remote: display everything
		// local:  display only during this player's turn, plus errors

		if (!isLocal || myModel.myTurn() || msgType.equals(LOG_ERROR)) {
			System.out.println(s);
		}
	}

	protected boolean isLocal;
	protected static boolean locked = false;
	protected static BufferedReader input =
		new BufferedReader(new InputStreamReader(System.in));

	protected boolean lastMyTurn = false;

	public void processStartTurn(int player) {
		if (myModel.myTurn()) {
			// lastMyTurn makes the lock happen only on the change into this player's turn, not on
			// every repeated start-turn call.
			if (isLocal && !lastMyTurn) lockDisplay();

			int myMove = -1;
			while (myMove < 0) {
				// ask the player to make a move

				log(formatString(resources.getString("text_startturn"),
					myModel.getPlayerName(myModel.getCurrentPlayer())), LOG_MOVE);
				displayBoard();
				System.out.print(resources.getString("text_yourmove") + " ");
				try {
					String in = input.readLine();
					// End of input disconnects and returns before lastMyTurn is updated.
					if (in == null) { myModel.disconnect(); return; }
					// Players type 1-based cup numbers, which become 0-based indexes, so "3"
					// becomes 2.
					myMove = Integer.parseInt(in) - 1;
				} catch (NumberFormatException e) {
					log(resources.getString("text_badcup"), LOG_GAMEERROR);
					continue;
				} catch (IOException e) {
					e.printStackTrace();
					System.exit(1);
				}
				if (!myModel.myBoard.makeMove(myMove)) {
					myMove = -1;
					log(resources.getString("badmove"), LOG_GAMEERROR);
				}
			}
		} else {
			if (!isLocal) {
				log(formatString(resources.getString("waitturn"),
					myModel.getPlayerName(myModel.getCurrentPlayer())), LOG_MOVE);
				displayBoard();
			} else {
				// The display is released only when the previous call saw this player's turn,
				// which pairs each unlock with the earlier lock.
				if (lastMyTurn) unlockDisplay();
			}
		}

		lastMyTurn = myModel.myTurn();
	}

	public void processEndRound() {
		// show the boards
		if (!isLocal || myModel.myTurn()) {
			System.out.println(resources.getString("text_currentboard"));
			displayBoard();
		}
	}

	protected void displayBoard() {
		int[][] board		= myModel.getBoard();
		int numCups			= myModel.getNumCups();
		final String format = "     |     |     |     |     |     |     |     |     ";
		final String separa = "-----+-----+-----+-----+-----+-----+-----+-----+-----";

		// display board

		StringBuffer s = new StringBuffer(format);

		// Cup labels go at columns 8, 14, 20 and on, stepping 6 per cell.
		for (int i = 1, j = 8; i <= numCups; i++, j += 6) {
			s.replace(j, j + 1, i + "");
		}

		System.out.println(s);
		System.out.println(separa);

		s.replace(0, s.length(), format);
		// Row 1 is printed from index numCups down to 0, each value right-aligned to end at column
		// j, starting at 4. For example, 12 replaces columns 2–3, and 5 replaces column 3 only.
		for (int i = numCups, j = 4; i >= 0; i--, j += 6)
			s.replace(j - 1 - (board[1][i] >= 10 ? 1 : 0) - (board[1][i] >= 100 ? 1 : 0), j, board[1][i] + "");

		System.out.println(s);

		s.replace(0, s.length(), format);
		// Row 0 runs from index 0 upward but starts at column 10, one cell to the right of row 1.
		for (int i = 0, j = 10; i <= numCups; i++, j += 6)
			s.replace(j - 1 - (board[0][i] >= 10 ? 1 : 0) - (board[0][i] >= 100 ? 1 : 0), j, board[0][i] + "");

		System.out.println(s);
	}

	public void processGameOver(int winner) {
		// A local view with a non-negative winner shows the "youlose" text naming the winner;
		// every other case uses the parent's handling.
		if (isLocal && winner >= 0) {
			log(formatString(resources.getString("youlose"), myModel.getPlayerName(winner)), LOG_MOVE);
		} else {
			super.processGameOver(winner);
		}
		myModel.disconnect();
	}

	protected static synchronized void lockDisplay() {
		// The while loop rechecks the flag after each wake-up, because notify wakes only one
		// waiter and the flag may already be set again.
		while (locked) {
			try {
				TextSungkaPlayerView.class.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
				System.exit(1);
			}
		}
		locked = true;
	}

	protected static synchronized void unlockDisplay() {
		locked = false;
		TextSungkaPlayerView.class.notify();
	}

  /**
   * Main method.
   */

  public static void main(String[] args) {
    String host = null;
    int port = 0;

	// The loop stops one short of the end so args[i + 1] always exists. An unparsable port leaves
	// port at 0.
	for (int i = 0; i < (args.length - 1); i++) {
		if (args[i].equals("-server")) {
			host = args[i + 1];
		} else if (args[i].equals("-port")) {
			try {
				port = Integer.parseInt(args[i + 1]);
			} catch (NumberFormatException e) {}
		}
	}
		

    try {
      ORB orb = ORB.init(args, null);
      SungkaPlayerServant playerServant;
      playerServant = new SungkaPlayerServant();
      ((org.omg.CORBA_2_3.ORB)orb).set_delegate(playerServant);
      new TextSungkaPlayerView(playerServant, false);

      SungkaRegister sungkaServant = null;

      while (sungkaServant == null) {
        // The prompt appears only when neither -server nor -port was given.
        while (host == null && port == 0) {
          System.out.print("Enter server address (blank for localhost:1050): ");
          try {
            host = input.readLine().trim();
          } catch (IOException e) {
            e.printStackTrace();
            System.exit(1);
          }

          // Input such as "host:1234" splits at the last colon. A bad port clears host, so the
          // prompt repeats.
          int i = host.lastIndexOf(':');

          if (i >= 0) {
            try {
              port = Integer.parseInt(host.substring(i + 1));
            } catch (NumberFormatException e) {
              host = null;
              System.out.println("Bad port number!");
              continue;
            }

            host = host.substring(0, i).trim();
          }
        }

        if (host == null || host.equals(""))
          host = DEFAULT_HOST;
        if (port == 0)
          port = DEFAULT_PORT;

        sungkaServant = playerServant.connectToSungka(host, port);

        // A failed connection resets both values, so the loop prompts again.
        if (sungkaServant == null) {
          host = null;
          port = 0;
        }
      }

      String playerName = "";
      boolean observer;

      System.out.print("Enter your name (blank for observer): ");
      try {
        playerName = input.readLine();
      } catch (IOException e ) {
        e.printStackTrace();
        System.exit(1);
      }
      observer = playerName == null || playerName.equals("");

      boolean playerJoined = false;
      // Observers get the name "Observer " followed by a random number from 0 to 99.
      playerJoined = playerServant.joinSungkaGame(sungkaServant, observer ? "Observer " + new Random().nextInt(100) : playerName, observer);

      sungkaServant._release();

      if (playerJoined) {
        // Only real players mark their board as ready; observers go straight to the main loop.
        if (!observer)
          playerServant.myBoard.readyToPlay();

        playerServant.mainLoop();
      }

      playerServant.shutdown();

    } catch(Exception e) {
        System.out.println("ERROR : " + e) ;
        e.printStackTrace(System.out);
        System.exit(1);
    }
  }
}
