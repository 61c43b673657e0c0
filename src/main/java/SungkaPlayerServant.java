import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/**
 *
 * SungkaPlayerServant
 *
 * This is the CORBA servant class for a sungka player.
 *
 * On the CORBA side, it is responsible for receiving the transmissions from the
 * board, turning them into messages, queuing the messages to process serially,
 * and calling the appropriate methods in the display code to update the UI.
 *
 * The player pings the board periodically to ensure that there is still a
 * connection.  If a communication failure occurs, the player disconnects.
 *
 */
public class SungkaPlayerServant extends SungkaPlayerPOA implements SungkaConstants {

    // The gameboard, indexed by side (player order) and cup.
    protected int[][] board;
    
    // A map of player ID numbers to their information.
    protected Map playerMap = new HashMap();

    // Who's turn it is, using their player ID (-1 indicates no one)
    protected int currentPlayer = -1;

    // Number of participants
    protected int numParticipants = -1;

    // Number of cups
    protected int numCups = -1;

    // Flag to indicate we've been disconnected from the board
    protected volatile boolean disconnect = false;

    // My player ID (negative indicates I'm an observer)
    protected int myNumber = -1;

    // Message queue
    protected List messages =
    	Collections.synchronizedList(new LinkedList());
    
    // Remote board reference
    protected SungkaBoard myBoard;
    
    // Our own remote player reference
    protected SungkaPlayer myRef = null;
    
    // UI callback object
    private SungkaPlayerView myView = null;
    
    /**
     * Set the view callback object.
     */
    public void setView(SungkaPlayerView view) {
    	this.myView = view;
    }

    /**
     * Wait in the main thread and process messages until disconnected.
     */
    public void mainLoop() {
        // Messages run one at a time on this thread, so board callbacks take effect in the order
        // they arrived. The loop exits once a queued disconnect sets the flag, and anything still
        // queued is left unrun.
        while (!disconnect) {
            if (messages.size() > 0) {
            	Runnable r = (Runnable) messages.remove(0);
			try { r.run(); }
			catch (COMM_FAILURE e) { disconnect(); }
            } else {
                synchronized(this)
		{
                    // The emptiness check is made under the same monitor that queueMessage
                    // notifies on. A message added between the size check and this wait still
                    // wakes the loop.
                    try { if (messages.isEmpty()) wait(10000L); }
                    catch(InterruptedException e) {
                        e.printStackTrace();
                        // Interruption of the main thread ends the whole process.
                        System.exit(1);
                    }
                    // Send a ping to the board
                    queueMessage(new Runnable() {
                			public void run() {
                                    myBoard.ping();
                			}
                		    });
                }
            }
        }
    }


    /**
     * Queue a message to be run later in the main thread.
     *
     * @param r	Message to be queued
     */
    protected void queueMessage(Runnable r) {
        // The message is added before the notify, so the woken loop always finds it.
        messages.add(r);
	// Wake up the main loop
        synchronized(this) { this.notifyAll(); } 
    }
    
    /* Accessors for the model. */
    public int[][] getBoard() { return board; }
    public int getNumCups() { return numCups; }
    public int getNumParticipants() { return numParticipants; }
    public boolean isObserver() { return myNumber < 0; }
    public SungkaPlayerInfo getPlayerInfo(int player) {
    	return (SungkaPlayerInfo) playerMap.get(new Integer(player));
    }
    /**
     * Clears all state, including any pending messages. setView must have been called first, since
     * the view is told of the reset.
     */
    protected void resetGame() {
	board        = null;
	disconnect   = false;
	playerMap.clear();
	currentPlayer  = -1;
	numParticipants = -1;
	numCups       = -1;
	myNumber        = -1;
	messages.clear();
	myBoard = null;
	myRef = null;
	// Restore state for a new game and tell the view about the reset.
	myView.gameReset();
    }
    protected int getMyNumber() { return myNumber; }
    protected int getCurrentPlayer() { return currentPlayer; }
    protected boolean myTurn() { return currentPlayer == myNumber; }


    /**
     * Sungka game connector -- this method connects to the sungka server
     * reference at the specified host and port.
     *
     * @param server	The host name of the sungka server
     * @param port	The port number of the sungka server
     * @return Sungka center reference/stub if success, null on failure
     */
    protected SungkaRegister connectToSungka(String server, int port) {
        try {
            // Find sungka registration/connection point
            String name = "Sungka";
            SungkaRegister sungkaServant = null;

            try {
            // Try a corbaloc reference first
            try {
                sungkaServant = SungkaRegisterHelper.narrow(
                         _orb().string_to_object(
                             "corbaloc::" + server + ":" + port + "/" + name));
            }
            catch (COMM_FAILURE e) { e.printStackTrace(); }
            catch(OBJECT_NOT_EXIST e) { if ((e.minor & 0xFFF) != 0xCA) { throw e; } }

            // Fall back to a corbaname reference
            if (sungkaServant == null) {
                try {
                    sungkaServant = SungkaRegisterHelper.narrow(
                               _orb().string_to_object(
                        	"corbaname::" + server + ":" + port + "#" + name));
                }
                catch (COMM_FAILURE f) { }
            }
	    
	    } catch(BAD_PARAM e) {
	    	myView.log(resources.getString("CORBA_wrongtype"), LOG_ERROR);
	    	return null;
	    }
        
            if (sungkaServant == null) {
            	myView.log(resources.getString("CORBA_cantcontactgame"), LOG_ERROR);
            }
            
            return sungkaServant;
        }
        catch (Exception e) {
	   myView.log(resources.getString("exception"), LOG_ERROR);
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Sungka game registrar -- this method uses the CORBA sungka reference to
     * attempt to join a session with the specified player name.
     *
     * @param s		The SungkaRegistrar reference/stub
     * @param name	The player name to use
     * @param observer	Whether to join as an observer
     * @return Whether the game was successfully joined
     */
    public boolean joinSungkaGame(SungkaRegister s, String name,
    		boolean observer) {


// Earlier game state and references are dropped before joining.
resetGame();

        SungkaPlayer ref = null;
        // Create our remote reference
        try {
            // Activate ourselves in the root POA
            POA rootpoa = POAHelper.narrow(
                          _orb().resolve_initial_references("RootPOA"));
            ref = SungkaPlayerHelper.narrow(
                  rootpoa.servant_to_reference(this));
            // The POA manager must be active for the board's calls to reach this servant.
            rootpoa.the_POAManager().activate();
        } catch (Exception e) {
            myView.log(resources.getString("exception"), LOG_ERROR);
            e.printStackTrace();
            return false;
        }

        // Call the join method
        IntHolder i = new IntHolder(0);
        try {
	    // joinGame returns the board and writes our player number into i.
	    if ((this.myBoard = s.joinGame(ref, name, observer, i)) == null) {
	    	myView.log(resources.getString("cantjoin"), LOG_ERROR);
	    	return false;
	    }
	} catch (COMM_FAILURE e) {
	    myView.log(resources.getString("CORBA_cantcontactgame"), LOG_ERROR);
	    return false;
	}
        // Observers keep -1 whatever number the board returned, so isObserver reports true.
        this.myNumber = observer ? -1 : i.value;
        this.myRef    = ref;
        return true;
    }

    /**
     * The following section implements player-client side of the CORBA
     * sungka-player interface.
     */
    protected String getPlayerName(int player) {
        SungkaPlayerInfo s = (SungkaPlayerInfo) playerMap.get(new Integer(player));
        if (s != null) { return s.getName(); }
        return null;
    }

    /**
     * Update the parameters of the game.
     * @param params	Values for new parameters to be set (numParticipants, numCups, and currentPlayer)
     */
    public void updateParams(final int params[]) {
	// Every board callback below only queues work. State is changed on the main loop thread, never
	// on the ORB thread that delivered the call. Params are indexed by the SungkaBoard constants.
	queueMessage(new Runnable() { public void run() {
	    numParticipants = params[SungkaBoard.PLAYER_COUNT];
	    numCups = params[SungkaBoard.CUP_COUNT];
	    currentPlayer = params[SungkaBoard.CURRENT_PLAYER];
	    myView.processUpdateParams();
	}});
    }

    /**
     * Update the game board.
     * @param board	New board values
     */
    public void updateBoard(final int[][] board) {
	queueMessage(new Runnable() { public void run() {
            SungkaPlayerServant.this.board = board;
    	    myView.processUpdateBoard();
	}});
    }

    /**
     * Report that a player was added to the game.
     * @param player	Player's ID number
     * @param order	Player's turn order (also indicated board side)
     * @param name	Player name
     */
    public void playerAdded(final String name, final int player, 
			    final int order) {
	queueMessage(new Runnable() { public void run() {
            SungkaPlayerInfo retVal = new SungkaPlayerInfo(name, player, order);
            playerMap.put(new Integer(player), retVal);
    	    myView.processPlayerAdded(retVal);
	}});
    }

    /**
     * Report that a player was removed from the game.
     * @param player	Player's ID number
     */
    public void playerRemoved(final int player) {
	queueMessage(new Runnable() { public void run() {
	    // If the player is unknown, the view receives null.
	    myView.processPlayerRemoved(
	    	(SungkaPlayerInfo) playerMap.remove(new Integer(player)));
	}});
    }

    /**
     * Indicate to the players who is the current player.
     * @param player	Current player's ID
     */
    public void startTurn(final int player) {
	queueMessage(new Runnable() { public void run() {
            currentPlayer = player;
    	    myView.processStartTurn(player);
	}});
    }
    
    /**
     * Indicate that the current player has ended their turn.
     * @param player	Player ID that ended their turn
     */
    public void endTurn(final int player) {
	queueMessage(new Runnable() { public void run() {
            // Any end of turn leaves no current player until the next startTurn.
            currentPlayer = -1;
    	    myView.processEndTurn(player);
	}});
    }
    
    /**
     * Indicate that the current player has moved.
     * @param player	Player ID that moved
     * @param cup	Index of cup to move
     */
    public void playerMoved(final int player, final int cup) {
	queueMessage(new Runnable() { public void run() {
    	    myView.processPlayerMoved(player, cup);
	}});
    }
    
    /**
     * Add seeds to a cup.
     * @param player	ID that owns this cup
     * @param cup	Current cup
     * @param count	Number of seeds to add to cup
     */
    public void addToCup(final int player, final int cup, final int count) {
	queueMessage(new Runnable() { public void run() {
            // The player must already have been added and a board received. The side is the
            // player's turn order: order 1, cup 3, count 2 adds 2 to board[1][3].
            int side = ((SungkaPlayerInfo) playerMap.get(new Integer(player))).getOrder();
            board[side][cup] += count;
	    myView.processUpdateCup(player, cup);
	}});
    }

    /**
     * Set the number of seeds in a cup.
     * @param player	ID that owns this cup
     * @param cup	Current cup
     * @param count	Number of seeds in the cup
     */
    public void setCup(final int player, final int cup, final int count) {
	queueMessage(new Runnable() { public void run() {
            int side = ((SungkaPlayerInfo) playerMap.get(new Integer(player))).getOrder();
            board[side][cup] = count;
	    myView.processUpdateCup(player, cup);
	}});
    }

    /**
     *  End the current round of play.
     */
    public void endRound() {
	queueMessage(new Runnable() { public void run() { 
	    myView.processEndRound(); 
	}});
    }

    /**
     *  End the game.
     *  @param winner	Winner index
     */
    public void gameOver(final int winner) {
	queueMessage(new Runnable() { public void run() {
	    myView.processGameOver(winner);
	}});
    }
      
    /**
     * Chat text message to display.
     * @param msg	Text to display
     * @param player	Source of chat message
     */
    public void chatMessage(final String msg, final int player) {
	queueMessage(new Runnable() { public void run() {
	    myView.processChatMessage(msg, player);
	}});
    }

    /**
     * Disconnect from the board and release the remote references.
     */
    public void disconnect() {
	queueMessage(new Runnable() { public void run() {
	// The guard makes repeated disconnects harmless. Only the first releases the references and
	// notifies the view.
	if (!disconnect) {
    	    currentPlayer = -1;
	    if (myRef != null) { myRef._release(); }
	    if (myBoard != null) { myBoard._release(); }
	    disconnect = true;
	    myView.processDisconnect();
	}}});
    }
    
    /**
     * Returning normally is the whole reply. The board only needs the call to reach us.
     */
    public void ping() {
        // NOP
    }
    
    protected void shutdown() {
        // Passing true waits for pending requests to finish before the ORB is destroyed.
        _orb().shutdown(true);
        _orb().destroy();
    }

}
