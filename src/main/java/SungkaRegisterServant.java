/*
 * Runs a networked turn-based stone-sowing board game as a CORBA servant, seating players, moving
 * stones and broadcasting every change to connected clients. joinGame gives each client a player
 * number and, unless it is an observer, a seat (participant number) that indexes a board row;
 * clients then receive the parameters and a board rotated so their own row comes first. run() is
 * the one loop that drains queued tasks, starts play once every seat is ready, ends and resets the
 * game, waits for notification or ten seconds, and pings everyone. Every client callback goes
 * through tellPlayers, which invokes a reflected SungkaPlayer method on a snapshot of the player
 * list and removes a client whose call fails with COMM_FAILURE. The board, players and
 * participants objects also serve as locks.
 */
import com.sun.corba.se.internal.Interceptors.PIORB;

import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.IntHolder;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

public class SungkaRegisterServant
extends SungkaRegisterPOA
implements Runnable {

  // Fields
  protected int[][] board;
  /**
   * Indexed by player number; a leaving player's entry becomes null rather than being removed, so
   * other numbers stay stable and the gap is reused by the next join.
   */
  protected ArrayList players = new ArrayList();
  /**
   * Seats indexed by participant number, which is also the board row; a null entry is a free seat.
   */
  protected SungkaBoardServant[] participants;
  /**
   * Tasks executed only on the run() thread; removePlayer queues its broadcast here.
   */
  protected List messages = Collections.synchronizedList(new LinkedList());
  protected PrintWriter log = new PrintWriter(System.out, true);

  // Parameters
  protected final int numParticipants;
  protected final int numCups;
  protected final int numStones;

  // Game-State
  protected int currentParticipant;
  /**
   * Raised by readyToPlay and lowered by removePlayer; play starts when it equals numParticipants.
   */
  protected volatile int numReady;
  protected int currentNumParticipants = 0;
  protected volatile boolean gameStarted;
  protected volatile boolean doShutdown = false;
  
  // Current State
  protected volatile int currentState;
  
  // States
  public static final int SERVER_SHUTDOWN      = 0;
  public static final int SERVER_STARTING      = 1;
  public static final int SERVER_RUNNING       = 2;
  public static final int SERVER_SHUTTING_DOWN = 3;
  
  // Internal fields
  private Thread myThread;
  private SungkaRegisterView myView;

  // reflection data
  private static final Method
    PLAYER_ADDED =
      getMethod("playerAdded", new Class[] {String.class, int.class, int.class}),
    PLAYER_REMOVED =
      getMethod("playerRemoved", new Class[] {int.class}),
    START_TURN =
      getMethod("startTurn", new Class[] {int.class}),
    END_TURN =
      getMethod("endTurn", new Class[] {int.class}),
    PLAYER_MOVED =
      getMethod("playerMoved", new Class[] {int.class, int.class}),
    ADD_TO_CUP =
      getMethod("addToCup", new Class[] {int.class, int.class, int.class}),
    SET_CUP =
      getMethod("setCup", new Class[] {int.class, int.class, int.class}),
    END_ROUND =
      getMethod("endRound", new Class[] {}),
    GAME_OVER =
      getMethod("gameOver", new Class[] {int.class}),
    CHAT_MESSAGE =
      getMethod("chatMessage", new Class[] {String.class, int.class}),
    PING =
      getMethod("ping", new Class[] {}),
    DISCONNECT =
      getMethod("disconnect", new Class[] {}),
    UPDATE_BOARD =
      getMethod("updateBoard", new Class[] {int[][].class});
  /**
   * Shared empty argument array for reflective calls that take no parameters.
   */
  private static final Object[] NO_ARGS = new Object[] {};

  // Access SungkaPlayer class
  private static Method getMethod(String name, Class[] params) {
    // Looks up a public SungkaPlayer method by signature; if it is absent the trace is printed and
    // the constant stays null.
    Method result = null;
    try {
      result = SungkaPlayer.class.getMethod(name, params);
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    }
    return result;
  }

  public SungkaRegisterServant(final int numParticipants, 
			       final int numCups, 
			       final int numStones) {
    setState(SERVER_STARTING);
    this.numCups = numCups;
    this.numParticipants = numParticipants;
    this.numStones = numStones;
    this.board = new int[numParticipants][numCups + 1];
    this.participants = new SungkaBoardServant[numParticipants];
    resetGame();
  }
  
  protected void setState(int newState) {
    currentState = newState;
    // The view is optional; without one the state is only stored.
    if(myView != null) {
      myView.updateState(newState);
    }
  }
  
  public void addView(SungkaRegisterView newView) {
    myView = newView;
    // From here on all logging goes to the view's writer, and the view is immediately brought up
    // to date with the current state.
    log = myView.getLogPrintWriter();
    myView.updateState(currentState);
  }

  protected void resetGame() {
    synchronized(board) {
      int i, j;
      for(i = 0; i < numParticipants; i++) {
	// Each row holds numCups playing cups followed by a store at index numCups; with 7 cups and 1
	// stone a row becomes seven 1s and a 0 store.
	board[i][numCups] = 0;
	for(j = 0; j < numCups; j++) {
	  board[i][j] = numStones;
	}
      }
      // -1 means no turn is in progress; run() sets it to 0 when play begins.
      currentParticipant = -1;
      numReady = 0;
      gameStarted = false;
    }
    synchronized(players) {
      Iterator i = players.iterator();
      while(i.hasNext()) {
        SungkaBoardServant servant = (SungkaBoardServant)i.next();
        if(servant != null) {
	  synchronized(servant) {
	    // Every player must signal ready again before the next game can start.
	    servant.isReady = false;
	  }
	}
      }
    }
  }

  // Request Interface implementation
  public SungkaBoard joinGame(final SungkaPlayer player, 
			      final String name, 
			      final boolean observer, 
			      final IntHolder playerNum) {
    try {
      int myNum, myParticipantNum = -1;
      ArrayList playersCopy;
      SungkaBoardServant boardServant;
      // The whole join runs under the board lock, so no move or board broadcast can interleave
      // with seating and the initial board send.
      synchronized(board) {
	// Check for maximum number of players / participants
	if(! observer) {
	  boolean reject;
	  synchronized(participants) {
	    // A seat is reserved by count before anything else; a rejected non-observer gets player
	    // number -1 and a null reference.
	    if(currentNumParticipants < numParticipants) {
	      currentNumParticipants ++;
	      reject = false;
	    } else {
	      reject = true;
	    }
	  }
	  if(reject) {
	    playerNum.value = -1;
	    return null;
	  }
	}

	// Make a copy of the current set of players in the game
	synchronized(players) {
	  // The snapshot is taken before the newcomer is added, so the loop below announces only
	  // earlier players to it.
	  playersCopy = (ArrayList)(players.clone());

	  // Get a new player number. Reuse any spaces from people who left.
	  myNum = players.indexOf(null);
	  if(myNum < 0) {
	    myNum = players.size();
	  }

	  // Make a new servant for the new player
	  boardServant = new SungkaBoardServant(this, player, myNum, name,
						_poa());

	  // Add to list of players
	  if(myNum == players.size()) {
	    players.add(boardServant);
	  } else {
	    players.set(myNum, boardServant);
	  }
	}

	if(! observer) {
	  // Get new participant number
	  synchronized(participants) {
	    // Stops at the first empty seat, which becomes this participant's number.
	    for(myParticipantNum = 0;
		myParticipantNum < participants.length && 
		participants[myParticipantNum] != null;
		myParticipantNum ++);
	    participants[myParticipantNum] = boardServant;
	  }
	}

	// Return current player number
	playerNum.value = myNum;

	// Tell new player about current Board settings
	requestParams(boardServant);
	// The newcomer's board is rotated so its own row is row 0.
	requestBoard(boardServant);
      }
      log.println("New Player! #" + myNum + "/participant #" +
		  myParticipantNum);
      
      // Tell all players about the new player
      Iterator i = playersCopy.iterator();
      while(i.hasNext()) {
        SungkaBoardServant other = (SungkaBoardServant)(i.next());
        if(other == null) continue;
        // Positions are relative to the newcomer: (other - mine + numParticipants) %
        // numParticipants, an observer counting as seat 0; with two seats, other 0 and mine 1 give
        // 1. Players without a seat are reported as -1.
        int othParticipantNum = getParticipantNum(other);
	synchronized(other) {
	  if(other.playerRef != null) {
	    player.playerAdded(
	        other.name, 
		other.player,
		(othParticipantNum < 0 ?
		      -1 :
		      ((othParticipantNum - (myParticipantNum < 0 ? 0 : myParticipantNum) +
		      numParticipants) % numParticipants)));
	  }
	}
      }
      // Broadcast to everyone, the newcomer included, each receiving the position relative to
      // itself.
      tellPlayers(PLAYER_ADDED, new PlayerAddedArgsGen(boardServant));
      return boardServant.href;
    } catch(Exception e) {
      e.printStackTrace(log);
    }
    return null;
  }

  // Callback to player for client updateParams method
  public void requestParams(final SungkaBoardServant servant) {
    int[] returnParams = getParams();
    synchronized(servant) {
      if(servant.playerRef != null) {
	servant.playerRef.updateParams(returnParams);
      }
    }
  }

  /**
   * Slots are addressed through the SungkaBoard index constants.
   */
  protected int[] getParams() {
    int[] params = new int[3];
    params[SungkaBoard.PLAYER_COUNT] = numParticipants;
    params[SungkaBoard.CUP_COUNT] = numCups;
    synchronized(board) {
      params[SungkaBoard.CURRENT_PLAYER] = currentParticipant;
    }
    return params;
  }

  protected int getPlayerNum(final int participant) {
    synchronized(participants) {
      // The seat must be occupied, otherwise the field access on null throws.
      return participants[participant].player;
    }
  }

  protected int getParticipantNum(SungkaBoardServant servant) {
    int i = 0, result = -1;
    synchronized(participants) {
      // Matches by identity; observers and removed players yield -1.
      for(; i < participants.length && participants[i] != servant; i++);
      result = i >= participants.length ? -1 : i;
    }
    return result;
  }

  protected int getParticipantNum(int player) {
    synchronized(players) {
      // Resolves the player number through the players list before searching the seats.
      return getParticipantNum((SungkaBoardServant)players.get(player));
    }
  }

  // Callback to player for client updateBoard function
  protected void requestBoard(final SungkaBoardServant servant) {
    synchronized(board) {
      int[][] returnBoard = getBoard(servant);
      synchronized(servant) {
	if(servant.playerRef != null) {
	  servant.playerRef.updateBoard(returnBoard);
	}
      }
    }
  }

  // Returns a new array for a player with an entry
  // for each participant.
  protected int[][] getBoard(SungkaBoardServant servant) {
    int i, curParticipant;
    // Rows are rotated so the requester's row comes first: with two seats and a requester in seat
    // 1 the result is [board[1], board[0]]. Observers get the unrotated order.
    int[][] returnBoard = new int[numParticipants][numCups + 1];
    
    // Get 1st index, relative to requesting player
    int start = getParticipantNum(servant);
    if(start < 0) start = 0;

    curParticipant = start;
    i = 0;

    // Start copying board information
    synchronized(board) {
      do {
	System.arraycopy(board[curParticipant], 0,
			 returnBoard[i], 0, numCups + 1);
	i++;
      } while((curParticipant = nextParticipant(curParticipant)) != start);
    }
    return returnBoard;
  }

  public boolean registerServer(boolean remote) {
    try {
      POA rootpoa =
        POAHelper.narrow(_orb().resolve_initial_references
			 ("RootPOA"));
      // The POA manager must be active before the servant's reference can serve requests.
      rootpoa.the_POAManager().activate();
      if(remote) {
        NamingContextExt name =
	    NamingContextExtHelper.narrow(
		_orb().resolve_initial_references("NameService"));
	if(name == null) return false;
	// Remote mode publishes the reference under "Sungka" in the naming service; otherwise it is
	// registered as an initial reference on this ORB. Any exception or missing naming context
	// returns false.
	name.rebind(name.to_name("Sungka"), 
	    rootpoa.servant_to_reference(this));
      } else {
	((PIORB)_orb()).register_initial_reference("Sungka", 
	    rootpoa.servant_to_reference(this));
      }
      return true;
    } catch(Exception e) {
      e.printStackTrace(log);
    }
    return false;
  }

  // Main loop
  public void run() {
    Runnable r;
    // Kept so shutdown(true) can join this thread.
    myThread = Thread.currentThread();
    log.println("SungkaBoard ready and waiting ...");
    setState(SERVER_RUNNING);
    while(! doShutdown) {
      /*
       * Run queued tasks.
       */
      while(messages.size() > 0) {
        // Queued tasks run outside any lock held by whoever queued them.
        r = (Runnable)(messages.remove(0));
        r.run();
      }
      
      /* 
       * Check the state of the Board:
       *   - if the Game has not yet started
       *     - if numReady == numParticipants
       *       - start the game
       *   - else if the game is over
       *     - determine the winner
       *     - reset the game
       */
      if(! gameStarted) {
        if(numReady == numParticipants) {
          synchronized(board) {
            // First seat moves first; every client gets its rotated board before the first turn is
            // announced.
            currentParticipant = 0;
            tellPlayers(UPDATE_BOARD, new UpdateBoardArgsGen());
          }
          gameStarted = true;
          startTurn();
        }
      } else if(gameOver()) {
        synchronized(board) {
	  determineWinner();
	  // Runs under the board lock so no move observes a half-reset board.
	  resetGame();
	}
      }
      
      /*
       * Once there's nothing to do:
       *   - wait for something to do, or for the timeout.
       */
      synchronized(this) {
      	try {
	  // Sleeps up to ten seconds unless woken by removePlayer, readyToPlay, the end of a game in
	  // makeMove or shutdown.
	  if(messages.isEmpty()) wait(10000);
      	} catch(InterruptedException e) {
	  e.printStackTrace(log);
	  doShutdown = true;
      	}
      }

      // Ping players to detect lost connections
      tellPlayers(PING, NO_ARGS);
    }
    
    // On shutdown, disconnect all players and cleanup
    setState(SERVER_SHUTTING_DOWN);
    tellPlayers(DISCONNECT, NO_ARGS);
    log.println("SungkaBoard Exiting ...");
    setState(SERVER_SHUTDOWN);
    // The log writer is closed, so nothing may log after run() returns.
    log.close();
  }

  protected void determineWinner() {
    int winner= SungkaPlayer.GAMEOVER_ERROR;
    int maxValue = -1;
    // Without every seat ready the result stays GAMEOVER_ERROR.
    if(numParticipants == numReady) {
      synchronized(board) {
    	for(int i = 0; i < numParticipants; i++) {
	  // Highest store wins; a store equal to the current maximum turns the result into a tie, e.g.
	  // stores [5, 5] tie, while [5, 5, 7] give seat 2.
	  if(board[i][numCups] > maxValue) {
	    maxValue = board[i][numCups];
	    winner = i;
	  } else if(board[i][numCups] == maxValue) {
	    winner = SungkaPlayer.GAMEOVER_TIE; //Draw
	  }
	}
      }
    }
    // A non-negative result is a seat and is converted to its player number before broadcasting.
    if(winner >= 0) {winner = getPlayerNum(winner);}
    tellPlayers(GAME_OVER, new Object[] {new Integer(winner)});
  }

  public static void main(String[] args) {
    boolean 
      remote = false;
    String 
      host = null;
    int 
      port = 0;
    for(int i = 0; i < args.length; i++) {
      // Only -remote is read here; the full argument list also goes to ORB.init.
      if(args[i].equals("-remote")) {
	remote = true;
      }
    }
    try {
      // initialize the ORB and a server, and set the server's delegate
      org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init(args, null);
      // Two seats, seven cups per side, one stone per cup.
      SungkaRegisterServant sungkaServant = 
      	new SungkaRegisterServant(2, 7, 1);
      ((org.omg.CORBA_2_3.ORB)orb).set_delegate(sungkaServant);
      
      // Register server and run loop
      if(! sungkaServant.registerServer(remote)) {
	System.err.println("ERROR: Could not register server!");
	System.exit(1);
      }
      // Blocks until shutdown is requested; then the ORB is shut down and destroyed.
      sungkaServant.run();
      
      // shutdown after main loop is complete
      sungkaServant._orb().shutdown(true);
      sungkaServant._orb().destroy();
    } catch(Exception e) {
      System.err.println("ERROR: " + e);
      e.printStackTrace();
    }
  }

  /*
   * Clean-up and delete a player, Note that the 'player' field is not
   * a CORBA reference, but only the ID number. Managing servants is
   * done through the POA.
   */
  protected void removePlayer(final SungkaBoardServant servant) {
    final int player;
    synchronized(players) {
      // Clearing the slot first makes later broadcasts skip this player.
      players.set(servant.player, null);
    }
    SungkaPlayer playerRef;
    SungkaBoard href;
    synchronized(servant) {
      // References are taken and nulled under the servant's lock, so a concurrent tellPlayers sees
      // null and skips the servant.
      playerRef = servant.playerRef;
      href = servant.href;
      servant.playerRef = null;
      servant.href = null;
      if(servant.isReady) {
	servant.isReady = false;
	// The ready count drops only if this servant had been counted as ready.
	numReady --;
      }
    }
    playerRef._release();
    href._release();
    // Copied into a final local for use by the queued task.
    player = servant.player;
    int participant = getParticipantNum(servant);
    log.println("Removing player: " + player + " --> " + participant);
    if(participant >= 0) {
      synchronized(participants) {
        currentNumParticipants --;
        participants[participant] = null;
      }
    }
    // The removal broadcast is queued for run(), so a removal triggered inside tellPlayers does
    // not start a nested broadcast.
    messages.add(new Runnable() {
      public void run() {
	tellPlayers(PLAYER_REMOVED, new Object[] {new Integer(player)});
      }
    });
    synchronized(this) {notifyAll();}
  }

  /*
   * Invoke a method on all players but catch
   * COMM_FAILURE exceptions which would indicate that
   * the particular player has exited without running
   * the exitGame function.
   */ 
  protected void tellPlayers(final Method method, final Object[] args) {
    // Wraps fixed arguments so every player receives the same values.
    tellPlayers(method, new DefaultArgsGen(args));
  }

  protected void tellPlayers(final Method method, 
    			     final SungkaArgsGen argGen) {
    SungkaBoardServant boardServant;
    ArrayList playersCopy;
    synchronized(players) {
      // Iterating a snapshot lets players join or leave while calls are in progress.
      playersCopy = (ArrayList)(players.clone());
    }
    Iterator i = playersCopy.iterator();
    while(i.hasNext()) {
      boardServant = (SungkaBoardServant)(i.next());
      if(boardServant == null) continue;
      boolean lost = false;
      synchronized(boardServant) {
	SungkaPlayer playerRef = boardServant.playerRef;
	// Leaving the synchronized block with continue releases the servant's lock.
	if(playerRef == null) continue;
	try {
	  method.invoke(playerRef, argGen.getArgs(boardServant));
	} catch(IllegalAccessException e) {
	  e.printStackTrace(log);
	  // Reflection failures and any remote error other than COMM_FAILURE set doShutdown, which
	  // ends the main loop.
	  doShutdown = true;
	} catch(IllegalArgumentException e) {
	  e.printStackTrace(log);
	  doShutdown = true;
	} catch(InvocationTargetException e) {
	  try {
	    // Rethrowing the wrapped cause lets the handlers below dispatch on its type.
	    throw e.getCause();
	  } catch(COMM_FAILURE f) {
	    lost = true;
	  } catch(Throwable f) {
	    f.printStackTrace(log);
	    doShutdown = true;
	  }
	}
      }
      // Removal happens after the servant's lock is released.
      if(lost) removePlayer(boardServant);
    }
  }

  protected void tellPlayers(final String func, Class[] types, Object[] args) {
    try {
      // Looks the method up by name on every call; an unknown name triggers shutdown.
      tellPlayers(SungkaPlayer.class.getMethod(func, types), args);
    } catch(NoSuchMethodException e) {
      e.printStackTrace(log);
      doShutdown = true;
    }
  }

  protected boolean gameOver() {
    boolean allEmpty = true;
    // Returns true at once when not every seat is ready; otherwise it checks seats until one still
    // has a move.
    if(numReady == numParticipants) {
    for(int i = 0; i < numParticipants && allEmpty; allEmpty = ! hasMove(i),i++); }
    return allEmpty;
  }

  protected boolean hasMove(int participant) {
    int j;
    boolean allEmpty = true;
    synchronized(board) {
      // Only playing cups count; stones in the store never give a move.
      for(j = 0; j < numCups && allEmpty; allEmpty = board[participant][j] == 0,j++);
    }
    return ! allEmpty;
  }

  /* 
   * Given a participant, find the next participant in
   * line, wrapping around to participant 0 after the last one.
   */

  protected final int nextParticipant(int participant) {
    participant ++;
    // Wraps after the last seat; with two seats, 1 gives 0.
    return participant >= numParticipants ? 0 : participant;
  }

  /*
   * Set the value of a cup.
   */
  protected void setCup(final int side, final int cup, final int number) {
    // No lock is taken here; makeMove calls this while holding the board lock. Clients receive the
    // side as a player number, so the seat must be occupied.
    board[side][cup] = number;
    tellPlayers(SET_CUP, arrayPack(getPlayerNum(side),
    				   cup,
				   number));
  }

  public static Object[] arrayPack(int a, int b, int c) {
    // Boxes three ints for a reflective call.
    return new Object[] {new Integer(a), new Integer(b), new Integer(c)};
  }

  /* 
   * Add a specified number of stones to a cup.
   */
  protected void addToCup(final int side, final int cup, final int number) {
    // Same locking and side conversion as setCup.
    board[side][cup] += number;
    tellPlayers(ADD_TO_CUP, arrayPack(getPlayerNum(side),
    				      cup,
    				      number));
  }

  /* 
   * Attempt to make a move. Move operates on the playerNum
   * and not the participant number.
   */
  protected boolean makeMove(int player, int cup) {
    // Only the seat holding the turn may move; any other call returns false with no change.
    int participant = getParticipantNum(player);
    synchronized(board) {
      if(participant != currentParticipant) return false;
    }
    
    // Attempt to make players move and fail if invalid
    int currentSide = participant;
    if(! isValidMove(currentSide, cup)) return false;
      
    // Tell clients someone has moved
    tellPlayers(PLAYER_MOVED, new Object[] {new Integer(player),
                                            new Integer(cup)});

    // In board lock scope ..
    synchronized(board) {
      // Pick up stones and move them around
      while(currentSide == participant &&
	    	 cup < numCups &&
		 board[currentSide][cup] > 0) {
	int numLeft = board[currentSide][cup];
	setCup(currentSide, cup, 0);
	while(numLeft > 0) {
	  // One stone per following cup; the mover's side includes its store at index numCups, other
	  // sides only playing cups. When the bound fails first, numLeft is not decremented because of
	  // short-circuit evaluation.
	  while((++ cup < numCups + (currentSide == participant ? 1 : 0))
		   && numLeft-- > 0) {
	    addToCup(currentSide, cup, 1);
	  }
	  // Steps back from the index that failed the bound to the last cup sown.
	  -- cup;
	  if(numLeft > 0) {
	    currentSide = nextParticipant(currentSide);
	    // -1 so the pre-increment starts the next side at cup 0. Example: seat 0 sows 3 stones
	    // from cup 5 into cup 6, its store, then side 1 cup 0.
	    cup = -1;
	  } else {
	    // A last stone in an empty own cup (now exactly 1) captures it plus the opposite cup
	    // numCups - cup - 1 into the store; cup 2 faces cup 4 with seven cups.
	    if(currentSide == participant && cup < numCups && board[currentSide][cup] == 1) {
	      // Capture rule
	      int nextSide = nextParticipant(currentSide);
	      addToCup(currentSide, numCups, board[currentSide][cup] +
		      board[nextSide][numCups - cup - 1]);
	      setCup(currentSide, cup, 0);
	      setCup(nextSide, numCups - cup - 1, 0);
	      // Moving to the next side ends the outer loop and passes the turn.
	      currentSide = nextSide;
	    }
	    break;
	  }
	}
      }
      
      tellPlayers(END_ROUND, NO_ARGS);
    }
    
    // The turn passes when sowing ends off the mover's side or the mover has no stones left;
    // ending in the own store keeps the turn.
    if(currentSide != currentParticipant || ! hasMove(currentParticipant)) {
      tellPlayers(END_TURN, new Object[] {new Integer(player)});
      
      // Find participant with available moves
      if(gameOver()) {
        // With no moves anywhere, run() is woken to declare the winner; startTurn then announces
        // nothing.
        synchronized(this) {notifyAll();}
      } else {
        synchronized(board) {
          // Seats without moves are skipped.
          do {
	    currentParticipant = nextParticipant(currentParticipant);
	  } while(! hasMove(currentParticipant));
        }
      }
    }
    startTurn();
    return true;
  }
  
  protected void startTurn() {
    // Nothing is announced once the game is over.
    if(! gameOver()) tellPlayers(START_TURN, new Object[]
                                 {new Integer(getPlayerNum(currentParticipant))});
  }

  /* 
   * Check whether a move from the given cup is valid
   * for the given participant.
   */
  protected boolean isValidMove(int participant, int cup) {
    boolean valid;
    synchronized(board) {
      // The store index numCups is not a valid starting cup, nor is an empty cup.
      valid = (cup >= 0 && cup < numCups && board[participant][cup] != 0);
    }
    return valid;
  }

  protected void readyToPlay(SungkaBoardServant servant) {
    // Only seated participants count; observers are ignored.
    if(getParticipantNum(servant) >= 0) {
      numReady ++;
      log.println("Ready count: " + numReady);
      synchronized(this) {notifyAll();}
    }
  }

  protected void sendChatMessage(int player, final String msg) {
    // Sent to every player, the sender included.
    tellPlayers(CHAT_MESSAGE, new Object[] {msg, new Integer(player)});
  }

  protected void exitGame(SungkaBoardServant servant) {
    removePlayer(servant);
  }

  public void shutdown(final boolean wait) {
    doShutdown = true;
    synchronized(this) {notifyAll();}
    try {
      // Waiting requires run() to have started, since myThread is set there.
      if(wait) myThread.join();
    } catch(InterruptedException e) {
    }
  }
  
  protected void log(String msg) {
    log.println(msg);
  }

  /* Argument generator for the updateBoard call,
   * giving each player the board from its own side. */
  private class UpdateBoardArgsGen implements SungkaArgsGen {
    public Object[] getArgs(final SungkaBoardServant servant) {
      synchronized(board) {
	// Each receiver gets the board rotated to its own side.
	return (new Object[] {getBoard(servant)});
      }
    }
  }

  /* Argument generator for the playerAdded call,
   * giving positions relative to each receiving player. */
  private class PlayerAddedArgsGen implements SungkaArgsGen {
    private SungkaBoardServant arg;
    
    PlayerAddedArgsGen(SungkaBoardServant arg) {
      this.arg = arg;
    }

    public Object[] getArgs(final SungkaBoardServant servant) {
      int participant0 = getParticipantNum(servant);
      int participant1 = getParticipantNum(arg);
      // Same relative-position formula as in joinGame, computed against each receiving player.
      return (new Object[] {arg.name, new Integer(arg.player),
                new Integer(participant1 < 0 ?
			    -1 :
			    ((participant1 - (participant0 < 0 ? 
			      0 : 
			      participant0) + numParticipants) % numParticipants))});
    }
  }
}
