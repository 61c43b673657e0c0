/*
 * Runs the Swing window of a Sungka player client and the background work behind it. Model events
 * come in through the process* methods, which usually call the superclass first and then pass the
 * change to the SungkaPlayerGUI frame, its board pane and its player list. A worker thread in run
 * waits on this object's monitor until a connect dialog is handed over in retDialog. It then
 * connects, joins and runs the model's main loop, and repeats until doShutdown is set. startServer
 * and stopServer host a registration server on its own ORB, piping its log text into a log dialog.
 * Many Swing changes are posted with SwingUtilities.invokeLater so that they happen on the event
 * dispatch thread.
 */
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.geom.Ellipse2D;
import java.io.IOException;
import java.io.PipedReader;
import java.io.PipedWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.util.Properties;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

import org.omg.CORBA.ORB;

/**
 * SungkaPlayerView implementation using a Swing-based GUI 
 *
 */
public class GUISungkaPlayerView
        extends AbstractSungkaPlayerView
        implements Runnable
{
    /**
     * Created in the constructor; every visual change made by this view goes through this frame
     * and the components it holds.
     */
    SungkaPlayerGUI myGUI;
    
    /**
     * Handoff slot for the worker thread. run reads and clears it only while holding this object's
     * monitor and waits on that monitor, so code that fills it must take the same lock and call
     * notify, or the loop keeps sleeping.
     */
    SungkaConnectDialog retDialog=null;
    
    /**
     * Volatile so the worker thread sees a change made on another thread. Because run also tests
     * it inside its wait loop, setting it must be followed by a notify on this object for the
     * thread to wake and exit.
     */
    volatile boolean doShutdown=false;
    
    /**
     * Non-null only while a registration server is hosted here: startServer assigns it, stopServer
     * clears it, and run stops it before the process exits.
     */
    SungkaRegisterServant server=null;
    
    GUISungkaPlayerView(SungkaPlayerServant servant)
    {
        super(servant);
        myGUI = new SungkaPlayerGUI(this);
    }

    /**
     * Appends the string s to the game log using the style msgType.
     * For "logMove" and "logError" messages it also sets the status label.
     */
    public void log(String s, String msgType)
    {
        // Copied into final locals because the anonymous Runnable below may only capture final
        // variables.
        final String myString = s;
        final String type = msgType;
        // The text pane is changed later on the event dispatch thread, so this method can be
        // called from the worker or ORB threads without touching Swing directly.
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                Document doc = myGUI.gameLog.getDocument();
                try
                {
                    // Appends at the current end of the document, using the style registered under
                    // the message type's name in initStyles.
                    doc.insertString(doc.getLength(), myString + "\n",
                                     myGUI.gameLog.getStyle(type) );
                }
                catch(BadLocationException e)
                {
                    System.err.println("Could not insert text!");
                    e.printStackTrace();
                }
                // Scrolls to a one-pixel rectangle at the bottom of the pane so that the newest
                // line comes into view.
                myGUI.gameLog.scrollRectToVisible(new Rectangle
                                                  (0, myGUI.gameLog.getHeight(), 1, 1));
                // Set label.
                if(type.equals(LOG_MOVE) || type.equals(LOG_ERROR))
                    myGUI.statusLabel.setText(myString);
            }
        });
    }

    public void processUpdateParams()
    {
        // Rows are participants and columns are cups plus one extra slot; with 2 participants and
        // 7 cups the array is 2x8. If the model then reports 6 cups, 8 != 7 and the board is
        // rebuilt. The null test comes first so that the length checks never read a missing pane.
        if((myGUI.boardPane == null)||
            (myGUI.boardPane.myCups.length != myModel.getNumParticipants()) ||
            (myGUI.boardPane.myCups[0].length != myModel.getNumCups() + 1))
            /*
                Re-initialize the board if there is no board yet or
                its dimensions don't match the model
            */       
            myGUI.initBoard(myModel.isObserver());
        // Chat becomes usable once game parameters arrive; processDisconnect disables it again.
        myGUI.chatAction.setEnabled(true);        
    }
    
    public void gameReset()
    {
        super.gameReset();
        // The superclass resets first, then the frame drops its board and clears the player list.
        myGUI.gameReset();
    }
    
    // Get signalled when a new person joins the game.
    public void processPlayerAdded(SungkaPlayerInfo s)
    {
        super.processPlayerAdded(s);
        myGUI.playerAdded(s);
    }
    
    // A player leaves the game.
    public void processPlayerRemoved(SungkaPlayerInfo s)
    {
        super.processPlayerRemoved(s);
        // Only a non-null player is passed on to the GUI, which reads its fields.
        if(s != null)
            myGUI.playerRemoved(s);
    }

    // Highlights the current player and logs either that it's your turn
    // or whose turn you're waiting for.
    public void processStartTurn(int player)
    {
        // The list and board highlight is updated before the log line, and the log line is also
        // shown in the status label because it uses LOG_MOVE.
        myGUI.startTurn(player);       
        if (myModel.myTurn())
            log(SungkaConstants.resources.getString("yourturn"), LOG_MOVE);
        else
            log(formatString(SungkaConstants.resources.getString("waitturn"),
                             myModel.getPlayerName(myModel.getCurrentPlayer())),
                LOG_MOVE);
    }

    public void processEndTurn(int player)
    {
        super.processEndTurn(player);
        myGUI.endTurn(player);
    }
    
    public void processUpdateCup(int player, int cup)
    {
        super.processUpdateCup(player, cup);
        // Board rows are indexed by a player's order, not by player number, so the number is
        // translated before the cup is updated.
        int side = myModel.getPlayerInfo(player).getOrder();
        myGUI.updateCup(side, cup);
    }
    
    public void processGameOver(int winner)  
    {
        super.processGameOver(winner);
        // Observers never get the Ready button back after a game ends.
        if (!myModel.isObserver())
            myGUI.readyButton.setVisible(true);
    }
    
    public void processUpdateBoard()
    {
       super.processUpdateBoard();
       // Relies on boardPane already existing; processUpdateParams is what creates it.
       myGUI.boardPane.updateBoard();
    }
    
    public void processDisconnect()
    {
        // Read before the superclass call in case that call changes the current player, so the
        // highlight of the player who was on turn can still be cleared.
        int lastPlayer = myModel.getCurrentPlayer();
        super.processDisconnect();
        // A negative value means no player was on turn, so there is nothing to un-highlight.
        if (lastPlayer >= 0) {
            SungkaPlayerInfo s = myModel.getPlayerInfo(lastPlayer);
            if (s != null)
                myGUI.playerModel.endTurn(s);
        }
        // Make the "Ready" button invisible, after the "super" call.
        myGUI.readyButton.setVisible(false);
        // Chat needs a connection; it is re-enabled by processUpdateParams.
        myGUI.chatAction.setEnabled(false);
    }

    /* Wait for the Connect dialog to fill in "retDialog", then connect with it.
        Set doShutdown and notify this object to exit the thread. */
    
    public void run()
    {
        SungkaConnectDialog dialog=null;
        // No server is hosted when the thread starts, so Stop Server starts disabled.
        myGUI.stopServerAction.setEnabled(false);
        // Each pass is one connection session: wait for a dialog, connect and join, run the game,
        // then go back to waiting.
        while(!doShutdown)
        {
            // Reset at the top of each pass, so Connect is offered again after a failed connect, a
            // failed join or the end of a game.
            myGUI.connectAction.setEnabled(true);
            myGUI.disconnectAction.setEnabled(false);
            synchronized(this) 
            {
                // The loop around wait guards against spurious wakeups and against notifications
                // that bring neither a dialog nor a shutdown.
                while((retDialog==null)&&(!doShutdown)) 
                {
                    try{   
                        // An interrupt is only printed; the loop then checks its conditions again
                        // and keeps waiting.
                        wait();
                    } catch(InterruptedException e) { e.printStackTrace(); }
                }
                if (doShutdown)
                    break;
                // Taken and cleared under the lock so each dialog is used once and the slot is
                // free for the next request.
                dialog=retDialog;
                retDialog=null;
            }

            myGUI.connectAction.setEnabled(false);
            myGUI.disconnectAction.setEnabled(true);
            // Connect using the given parameters.
            try
            {
                // A null result means no registration service was found; continue goes back to the
                // top, which turns Connect back on.
                SungkaRegister sungkaServant = 
                    myModel.connectToSungka(dialog.server,dialog.port);
                // Registration service not found.
                if(sungkaServant == null) continue;
            
                boolean playerJoined = false;
                playerJoined = myModel.joinSungkaGame(sungkaServant,
                                                   dialog.playerName,
                                                   dialog.observer);
                // The registration reference is released right after the join attempt whether or
                // not the join succeeded.
                sungkaServant._release(); //not needed anymore
                
                if(playerJoined)
                {               
                    // Only after mainLoop returns does the loop re-enable Connect and wait for
                    // another dialog.
                    myModel.mainLoop();
                } 
            } 
            catch(Exception e)
            {            
                // Any failure in connecting, joining or playing ends only this session; the thread
                // goes on to the next pass.
                System.err.println("ERROR : " + e);
                e.printStackTrace(System.out);
            }
        }
        // Shutdown order: the model first, then a hosted server (waiting for it), and finally the
        // JVM exits, which also ends the other threads.
        myModel.shutdown();
        if (server != null)
        {
            stopServer(true);
        }
        
        System.exit(0);

    }

    /* Start the server defined by the parameters given */
    
    final boolean startServer(String host, int port, 
                              int players, int cups, int stones)
    {
        // Returns true only when the server was created, registered and started on its own thread;
        // every failure path returns false.
        try
        {        
            Properties p = new Properties();
            // A null host selects persistent-server mode, so only the listening port is set. With
            // a host, an empty string or a zero port leaves that ORB default unset. For example
            // startServer("", 0, ...) sets no property, while startServer(null, 1050, ...) sets
            // the persistent port to 1050.
            if (host == null)
            {
                p.setProperty("com.sun.CORBA.POA.ORBPersistentServerPort",port+"");
            }
            else
            {
                if (!host.equals("")) 
                    p.setProperty("org.omg.CORBA.ORBInitialHost", host);            
                if (port != 0)
                    p.setProperty("org.omg.CORBA.ORBInitialPort",port+"");
            }
            // The ORB is configured only from these properties, not from command-line arguments.
            ORB orb = ORB.init((String[])null, p);
            // Assigned to the field before registration so that stopServer can tear the server
            // down if registration fails.
            server = new SungkaRegisterServant(players, cups, stones);            
            ((org.omg.CORBA_2_3.ORB)orb).set_delegate(server);

            // The server writes its log through this PrintWriter; the PipedReader connected to the
            // same pipe feeds the reader thread below.
            final PipedWriter o = new PipedWriter();
            final PrintWriter logPrintWriter = new PrintWriter(o);
            final Reader logReader;
            try
            {
                logReader = new PipedReader(o);
            }
            catch(IOException e)
            {
                e.printStackTrace();
                return false;
            }

            // The view hands the server its log writer and turns state numbers into resource keys;
            // state 2, for instance, shows the text stored under "server_state2".
            server.addView(new SungkaRegisterView()
            {
                public PrintWriter getLogPrintWriter()
                { return logPrintWriter; }
                
                public void updateState(int state)
                {
                    myGUI.serverLabel.setText(SungkaConstants.
                                              resources.getString("server_state"+
                                                                  state));
                }
            });        
            
            // Copy the server log into the log dialog
            new Thread(new Runnable()
            {
                // Reads until the pipe's writer is closed. A Document's end position sits one past
                // its length, so subtracting 1 makes the text go in at the current end.
                public void run()
                {
                    try
                    {
                        myGUI.logDialog.logEditorKit.read
                            (logReader,myGUI.logDialog.logDocument,
                             myGUI.logDialog.logDocument.getEndPosition().
                             getOffset()-1);
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    } 
                }
            }).start();
            // Whether a host was given is passed on to registration. On failure the writer is
            // closed, which lets the log-copy thread finish its read, and the half-started server
            // is stopped without waiting.
            if(!server.registerServer(host != null))
            {
                log(SungkaConstants.resources.getString("server_notregistered")
                    ,LOG_ERROR);
                logPrintWriter.close();
                stopServer(false);
                return false;
            }
            // The server runs on its own thread; the menu then allows stopping but not starting a
            // second server.
            new Thread(server).start();            
            myGUI.startServerAction.setEnabled(false);
            myGUI.stopServerAction.setEnabled(true);
            return true;            
        }
        catch(Exception e)
        {            
            e.printStackTrace();
            return false;      
        }       
    }
    
    /* Stop the server */
    final void stopServer(boolean wait)
    {
        // A no-op when nothing is hosted, so it can be called from both the menu and the shutdown
        // path.
        if(server != null)
        {
                // Stops the server, then shuts down its ORB (true waits for requests in progress
                // to finish) and destroys it. Clearing the field re-enables Start Server for a
                // fresh one.
                server.shutdown(wait);
                server._orb().shutdown(true);
                server._orb().destroy();
                server = null;
                myGUI.startServerAction.setEnabled(true);
                myGUI.stopServerAction.setEnabled(false);
        }
    }

    public static void main(String[] args)
    {
        // The ORB is built from the command-line arguments, so standard ORB options given at
        // launch apply to the player connection.
        ORB orb = ORB.init(args, null);
        SungkaPlayerServant playerServant = new SungkaPlayerServant();
        ((org.omg.CORBA_2_3.ORB)orb).set_delegate(playerServant);
        GUISungkaPlayerView myView = new GUISungkaPlayerView(playerServant);
        final SungkaPlayerGUI frame = myView.myGUI;
        // The exit listener receives both the frame and the view so that closing the window can
        // reach the view's shutdown logic.
        frame.addWindowListener(new SungkaExitListener(frame, myView));
        frame.pack();
        frame.setVisible(true);
        // The worker starts before the connect request is posted, and it simply waits until a
        // dialog is handed over.
        new Thread(myView).start();
        // Trigger the connect action once the frame is shown
        SwingUtilities.invokeLater(new Runnable()
        {
            // Posted to the event queue so the Connect action fires on the dispatch thread once
            // the frame is shown, prompting for connection details right after start-up.
            public void run()
            {
                frame.connectAction.actionPerformed(
                    new ActionEvent(frame.getContentPane(),
                                    ActionEvent.ACTION_PERFORMED, "connect"));
            }
        });
    }
    
    /* Define helper classes / interfaces */

    static class SungkaPlayerGUI extends JFrame
    {
        /**
         * Null until initBoard runs and again after gameReset; processUpdateParams uses null to
         * decide to build a board.
         */
        SungkaBoardPane boardPane;
        JList playerList;
        SungkaListModel playerModel;
        JTextPane gameLog;
        JViewport gameLogView;
        JMenuBar menuBar;
        JSplitPane sungkaPane;
        JLabel statusLabel;
        JLabel serverLabel;
        /**
         * Hidden at first; shown for non-observers when a board is built or a game ends, and
         * hidden on disconnect.
         */
        final JButton readyButton;
        SungkaRegisterLogDialog logDialog;
        Action connectAction;
        Action exitAction;
        Action disconnectAction;
        Action startServerAction;
        Action stopServerAction;
        Action showServerLogAction;
        Action chatAction;
        /**
         * Back reference used to reach the model for player lookups and to build the board and
         * renderer.
         */
        final GUISungkaPlayerView view;

        
        SungkaPlayerGUI(final GUISungkaPlayerView view)
        {
            super("SungkaPlayerGUI");
            this.view = view;

            logDialog = new SungkaRegisterLogDialog(this);
            
            connectAction =
                new SungkaConnectAction(this,SungkaConstants.resources.
                                     getString("GUI_sungkamenu_connect"));
            exitAction =
                new SungkaExitAction(this,SungkaConstants.resources.
                                     getString("GUI_sungkamenu_exit"));
            disconnectAction =
                new SungkaDisconnectAction(this,SungkaConstants.resources.
                                     getString("GUI_sungkamenu_disconnect"));
            startServerAction =
                new SungkaStartServerAction(this,SungkaConstants.resources.
                                     getString("GUI_servermenu_start"));
            stopServerAction =
                new SungkaStopServerAction(this,SungkaConstants.resources.
                                     getString("GUI_servermenu_stop"));
            showServerLogAction =
                new SungkaShowServerLogAction(this,SungkaConstants.resources.
                                     getString("GUI_servermenu_log"));

            // Set up the changeable board
            JPanel tempBoardPane = new JPanel();
            // Placeholder in the top of the vertical split, sized like a real board pane (400x150)
            // so the window packs to a similar layout before any game.
            tempBoardPane.setPreferredSize(new Dimension(400, 150));

            // Create a single game log
            gameLog = new JTextPane();
            gameLog.setEditable(false);
            // Registers one style per log type; log looks styles up by these same names.
            initStyles(gameLog);

            final JScrollPane scrollPaneForLog = new JScrollPane(gameLog);
            scrollPaneForLog.setPreferredSize(new Dimension(400, 200));
            gameLogView = scrollPaneForLog.getViewport();

            // Create the area for chat
            JPanel logChatPanel = new JPanel();
            // One GridBagConstraints object is reused for every component, so each component
            // inherits earlier settings unless they are overwritten. The log gets weightx and
            // weighty 1 and fills both ways, so it takes all extra space.
            GridBagLayout logChatLayout = new GridBagLayout();
            logChatPanel.setLayout(logChatLayout);
            GridBagConstraints logChatConstraints = new GridBagConstraints();
            logChatConstraints.weightx = 1.0;
            logChatConstraints.weighty = 1.0;
            logChatConstraints.gridwidth = GridBagConstraints.REMAINDER;
            logChatConstraints.fill = GridBagConstraints.BOTH;
            logChatLayout.
                setConstraints(scrollPaneForLog, logChatConstraints);
            logChatPanel.add(scrollPaneForLog);

            final JTextField chatField = new JTextField();
            logChatConstraints.fill = GridBagConstraints.BOTH;
            // With weighty 0 the chat row keeps its preferred height while the log above it grows;
            // weightx stays 1 from the log, so the field stretches across.
            logChatConstraints.weighty = 0;
            logChatConstraints.gridwidth = GridBagConstraints.RELATIVE;
            logChatConstraints.gridy = GridBagConstraints.RELATIVE;
            logChatLayout.
                setConstraints(chatField, logChatConstraints); 
            logChatPanel.add(chatField);

            chatAction = new SungkaChatAction(this,SungkaConstants.resources.
                                        getString("GUI_chat"),chatField);
            // Setting the action on the field makes Enter send the chat, the same as the button;
            // both stay disabled until game parameters arrive.
            chatField.setAction(chatAction);
            chatAction.setEnabled(false);
            JButton chatButton = new JButton(chatAction);
            
            logChatConstraints.fill = GridBagConstraints.NONE;
            // With weightx 0 and no fill, the button keeps its natural size beside the stretching
            // field.
            logChatConstraints.weightx = 0;
            logChatConstraints.gridx = GridBagConstraints.RELATIVE;
            logChatLayout.
                setConstraints(chatButton, logChatConstraints); 
            logChatPanel.add(chatButton);
            
            // Add a "Ready" button below the scroll pane.
            readyButton = new JButton();
            Action readyAction = new SungkaReadyAction(this,SungkaConstants.resources.
                                         getString("GUI_ready"));
            readyButton.setAction(readyAction);
            readyButton.setVisible(false);        
            logChatConstraints.fill = GridBagConstraints.NONE;
            // gridx 0 with REMAINDER starts the Ready button at the first column and lets it span
            // the rest of its row.
            logChatConstraints.gridx = 0;
            logChatConstraints.gridwidth = GridBagConstraints.REMAINDER;
            logChatConstraints.weightx = 0;
            logChatLayout.setConstraints(readyButton, logChatConstraints);
            
            logChatPanel.add(readyButton);
            
            // Set up the list of players
            playerModel = new SungkaListModel();
            playerList = new JList(playerModel);
            // The renderer needs the view so it can compare each entry with the model's current
            // player.
            playerList.setCellRenderer(new SungkaListCellRenderer(view));
            playerList.setFont(new Font("Dialog", Font.PLAIN, 12));
            // A prototype value fixes the cell size from this sample text instead of measuring
            // every entry.
            playerList.setPrototypeCellValue("A typical player name");
            final JScrollPane scrollPaneForPlayerList = new JScrollPane(playerList);

            // === Create a panel for the board and the log/chat panel. 
            sungkaPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, 
                                                 tempBoardPane,
                                                 logChatPanel);
            
            sungkaPane.setOneTouchExpandable(true);
            sungkaPane.setContinuousLayout(true);

            // === Create the base panel, which puts sungkaPane to the right of the player list
            final JSplitPane splitPane =
                new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                               scrollPaneForPlayerList,
                               sungkaPane);
            splitPane.setOneTouchExpandable(true);
            splitPane.setContinuousLayout(true);
            splitPane.getActionMap().put("connect",connectAction);
            // Populate the status bar
            JPanel statusBar = new JPanel();
            GridBagLayout g = new GridBagLayout();
            GridBagConstraints c = new GridBagConstraints();
            c.gridy = 0;
            c.weightx = 1.0;
            statusBar.setLayout(g);

            statusLabel =
                new JLabel(SungkaConstants.resources.
                           getString("GUI_status_default"),SwingConstants.LEFT);
            Font f = statusLabel.getFont();
            // XOR with BOLD toggles the flag: a plain default font becomes bold, and an already
            // bold one becomes plain.
            statusLabel.setFont(f.deriveFont(f.getStyle()^Font.BOLD));
            statusLabel.setBorder
                (BorderFactory.createLoweredBevelBorder());
            c.fill = GridBagConstraints.HORIZONTAL;
            g.setConstraints(statusLabel, c);
            statusBar.add(statusLabel);

            serverLabel = new JLabel(SungkaConstants.resources.
                           getString("server_state0"),SwingConstants.RIGHT);

            // weightx 0 keeps the server label at its preferred width while the status label takes
            // the spare width.
            c.weightx = 0;
            f = serverLabel.getFont();
            serverLabel.setFont(f.deriveFont(f.getStyle()^Font.BOLD));
            serverLabel.setBorder
                (BorderFactory.createLoweredBevelBorder());
            serverLabel.addMouseListener(new SungkaServerLabelListener(this));

            g.setConstraints(serverLabel, c);
            statusBar.add(serverLabel);
            
            JPanel tempPanel = new JPanel();
            tempPanel.setLayout(new BorderLayout());
            tempPanel.add(splitPane, BorderLayout.CENTER);
            tempPanel.add(statusBar,BorderLayout.SOUTH);
            // Set the content pane:
            setContentPane(tempPanel);
            
            menuBar = new JMenuBar();
            setJMenuBar(menuBar);
        
            JMenu menu = new JMenu
                (SungkaConstants.resources.getString("GUI_sungkamenu"));
            // Mnemonics make the game menu open with Alt+S and the server menu with Alt+V.
            menu.setMnemonic(KeyEvent.VK_S);
            menu.getAccessibleContext().
                setAccessibleDescription(SungkaConstants.
                                         resources.getString("GUI_sungkamenu_tooltip"));
            menuBar.add(menu);
            menu.add(new JMenuItem(connectAction));
            menu.add(new JMenuItem(disconnectAction));
            menu.add(new JMenuItem(exitAction));
            menu = new JMenu
                (SungkaConstants.resources.getString("GUI_servermenu"));
            menu.setMnemonic(KeyEvent.VK_V);
            menu.getAccessibleContext().
                setAccessibleDescription(SungkaConstants.
                                         resources.getString("GUI_servermenu_tooltip"));
            menuBar.add(menu);
            menu.add(new JMenuItem(startServerAction));
            menu.add(new JMenuItem(stopServerAction));
            menu.add(new JMenuItem(showServerLogAction));
        }

    protected void initStyles(JTextPane textPane)
    {
	// Every log style inherits from "regular", which inherits from the default style; LOG_MOVE
	// adds nothing, so moves show in plain text.
	Style def = StyleContext.getDefaultStyleContext().
            getStyle(StyleContext.DEFAULT_STYLE);

	Style regular = textPane.addStyle("regular", def);
	Style s = textPane.addStyle(LOG_ERROR, regular);
	StyleConstants.setForeground(s, Color.white);
	StyleConstants.setBackground(s, Color.red);	
	StyleConstants.setBold(s, true);

	s = textPane.addStyle(LOG_MOVE, regular);

	s = textPane.addStyle(LOG_PLAYER, regular);
	StyleConstants.setForeground(s, Color.blue);

        s = textPane.addStyle(LOG_CHAT, regular);
	StyleConstants.setForeground(s, Color.green);
	StyleConstants.setBold(s, true);

	s = textPane.addStyle(LOG_DEBUG, regular);
	StyleConstants.setForeground(s, Color.lightGray);
		
	s = textPane.addStyle(LOG_GAMEERROR, regular);
	StyleConstants.setForeground(s, Color.red);	
	StyleConstants.setBold(s, true);
    }
    

        /**
         * Sets up the non-null board.
         */
        protected void initBoard(boolean observer)
        {
            // The pane is built at once but shown later on the event dispatch thread; boardPane is
            // already set when this returns, so the following calls can use it.
            boardPane = new SungkaBoardPane(view, observer); 
            SwingUtilities.invokeLater(new SungkaShowBoard(this));
            // Now, make the "Ready" button visible
            if(!observer)
                readyButton.setVisible(true);
        }

        /**
         * Signals that a new player has joined.
         */
        protected void playerAdded(SungkaPlayerInfo s)
        {
            // The list is updated first, then the board, which ignores observers.
            playerModel.playerAdded(s);
            boardPane.playerAdded(s);
        }
        
        /**
         * Signals that a player has left.
         */
        protected void playerRemoved(SungkaPlayerInfo s)
        {
            playerModel.playerRemoved(s);
            boardPane.playerRemoved(s);
    	}

        /**
         * Signals that a player's turn has started.
         */
        protected void startTurn(int player)
        {
            // Turns the player number into its info object, since the list and board work with
            // info objects and board order.
            SungkaPlayerInfo s =
                view.myModel.getPlayerInfo(player);
            playerModel.startTurn(s);
            boardPane.startTurn(s);
        }

        /**
         * Signals that a player's turn has ended.
         */
        protected void endTurn(int player)
        {
            SungkaPlayerInfo s =
                view.myModel.getPlayerInfo(player);
            playerModel.endTurn(s);
            boardPane.endTurn(s);
        }

        /**
         * Signal updating a cup.
         */
        protected void updateCup(int side, int cup)
        {
            boardPane.updateCup(side, cup);
        }

        /**
         * Signal game reset
         */
        protected void gameReset()
        { 
            // The guard makes a second reset harmless. The field is cleared at once so the next
            // processUpdateParams rebuilds the board, while swapping in the empty placeholder
            // happens later on the event thread.
            if(boardPane != null)
            {
                boardPane=null;                
                SwingUtilities.invokeLater(new SungkaShowEmptyBoard(this));
            }
            playerModel.gameReset();
        } 
            
    }
        
        
    /**
     * JList Cell Renderer, shows a player's name and highlights the current player
     */
    static class SungkaListCellRenderer
        extends DefaultListCellRenderer
    {
        private final GUISungkaPlayerView view;

        SungkaListCellRenderer(GUISungkaPlayerView view)
        {
            this.view = view;
        }
        
        public Component getListCellRendererComponent(
            JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus)
        {
            // Player entries are drawn with their name instead of the object's string form; other
            // values fall back to default rendering.
            if(value instanceof SungkaPlayerInfo)
            {
                Component c = super.getListCellRendererComponent(
                    list, ((SungkaPlayerInfo)value).getName(), index, isSelected,
                        cellHasFocus);
                // The player on turn is matched by player number and drawn red, with the bold flag
                // toggled.
                if(((SungkaPlayerInfo)value).getPlayerNumber() ==
                   view.myModel.getCurrentPlayer())
                {
                    c.setForeground(Color.red);
                    Font f = c.getFont();
                    c.setFont(f.deriveFont(f.getStyle()^Font.BOLD));
                }
                return c;
            }
            else
            {
                return super.getListCellRendererComponent(
                    list, value, index, isSelected, cellHasFocus);
            }
        }
    }

    
    static class SungkaBoardPane extends JPanel
    {
        /**
         * Indexed [order][slot]: one row per participant, with numCups ordinary slots plus the
         * extra slot at index numCups.
         */
        SungkaCup[][] myCups;
        JLabel[] myNames;
        private final GUISungkaPlayerView view;

        SungkaBoardPane(
            GUISungkaPlayerView view, boolean observer)
        {
            this.view = view;
            int numCups = view.myModel.getNumCups();
            int numPlayers = view.myModel.getNumParticipants();

            setPreferredSize(new Dimension(400, 150));
            myCups = new SungkaCup[numPlayers][numCups+1];
            myNames = new JLabel[numPlayers];
        
            GridBagLayout gridBag = new GridBagLayout();
            GridBagConstraints c = new GridBagConstraints();
            setLayout(gridBag);
            c.fill = GridBagConstraints.BOTH;
            c.gridheight = 1;

            // Row for order i is numPlayers-1-i, so order 0 is at the bottom. With 7 cups, even
            // rows put slot j in column j+2 (columns 2 to 9) and odd rows reverse it as 8-j
            // (columns 8 down to 1). Each row's extra slot thus sticks out on its own end, with
            // the name labels at columns 10 and 0.
            for(int i = 0; i < numPlayers; i++)
            {
                // Reset on each row because the same constraints object had weighty set to 0 for
                // the previous name label.
                c.weightx = 0.5; c.weighty = 0.5;
                c.gridy = numPlayers-1-i;

                for(int j=0; j<numCups+1; j++)
                {
                     SungkaCup cupPanel = new SungkaCup(view, j);
                     c.gridx = (i%2 == 0)?j+2:numCups-j+1;
                     gridBag.setConstraints(cupPanel, c);
                     myCups[i][j] = cupPanel;
                     add(cupPanel);
                }
                
                myNames[i]=new JLabel(SungkaConstants.resources.
                                      getString("GUI_waiting"));
                myNames[i].setForeground(Color.gray);
                c.gridx = (i%2 == 0)?numCups+3:0;
                c.weightx = (i%2 == 0)?-0.1:0.1;
                c.weighty = 0;
        
                gridBag.setConstraints(myNames[i],c);
                add(myNames[i]);
            }
            
            // Only row 0's ordinary cups get mouse handling; extra slots and other rows are never
            // playable.
            if(!observer)
            {
                for(int i=0; i<numCups; i++)
                {
                    myCups[0][i].setPlayable();
                }
            }
            revalidate();
        }
                
        //Set the cups' values to match the model
        protected void updateBoard()
        {
            // Covers every slot including the extra one, so the model's board must be at least as
            // large as myCups in both dimensions.
            for(int i=0; i < myCups.length; i++)
                for(int j=0; j < myCups[i].length; j++)
                    updateCup(i,j);
        }
        
        protected void updateCup(int side, int cup)
        {
            // The stored count changes now, but the cup's label is updated later on the event
            // thread through setStones.
            myCups[side][cup].setStones(
                    view.myModel.getBoard()[side][cup]);
        }

        protected void playerAdded(SungkaPlayerInfo s)
        {
            // Observers have no row on the board, so they are skipped; the name change is posted
            // to the event thread.
            if(!s.isObserver())
            {
                int order = s.getOrder();
                String name = s.getName();
                SwingUtilities.invokeLater(new
                    SungkaShowPlayerName(this, order, name));                
            }
        }

        protected void playerRemoved(SungkaPlayerInfo s)
        {
            // Hands a departed player's row back to the waiting text, again skipping observers.
            if(!s.isObserver())
            {
                int order = s.getOrder();
                SwingUtilities.invokeLater(
                    new SungkaShowWaiting(this, order));
            }
        }

        /**
         * Marks every slot of the player's row, extra slot included, as active; setActive repaints
         * only cups whose state changed.
         */
        protected void startTurn(SungkaPlayerInfo s)
        {
            int order = s.getOrder();
            for(int i=0; i<myCups[order].length; i++)
            {
                myCups[order][i].setActive(true);
            }
        }

        protected void endTurn(SungkaPlayerInfo s)
        {
            int order = s.getOrder();
            for(int i=0; i<myCups[order].length; i++)
            {
                myCups[order][i].setActive(false);
            }
        }
    }

    static class SungkaCup extends JPanel
    {
        /**
         * Last stone count given to setStones; the visible label is updated separately on the
         * event thread.
         */
        int numStones;
        /**
         * Slot index; it is also the label's initial text until a stone count is shown.
         */
        int cupNum;
        boolean active;
        JLabel myLabel;
        final GUISungkaPlayerView view;
        
        public SungkaCup(GUISungkaPlayerView view, int cupNum)
        {
            this.view = view;
            numStones = 0;
            active = false;
            this.cupNum = cupNum;        

            // Vertical glue above and below the label keeps it centred however tall the cup is
            // laid out.
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
            myLabel = new JLabel(cupNum+"");
            myLabel.setAlignmentX(0.5f);
            add(Box.createVerticalGlue());
            add(myLabel);
            add(Box.createVerticalGlue());

        }
            
        public void paintComponent(Graphics g)
        {
            // The superclass paints the background first. An active cup then gets a white ellipse
            // filling its bounds, and every cup gets a cyan outline, so the shape stretches with
            // the cell.
            super.paintComponent(g);
            Dimension myDim = getSize();

            Graphics2D g2 = (Graphics2D) g;
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setStroke(new BasicStroke(2.0f));
            if (active)
            {       
                g2.setPaint(Color.white);
                g2.fill(new Ellipse2D.Double
                        (0.0,0.0,myDim.width,myDim.height));
            }
            g2.setPaint(Color.cyan);
            g2.draw(new Ellipse2D.Double(0.0,0.0,myDim.width,
                                         myDim.height));
        }
              
        /**
         * The field changes now and the label later on the event thread, so callers on any thread
         * can use this.
         */
        public void setStones(int num)
        {
            numStones = num;
            SwingUtilities.invokeLater(new SungkaShowStones(this, num));
        }

        public void setPlayable()
        {
            // Makes the cup focusable and attaches the click listener that lets this cup be
            // played.
            setFocusable(true);
            addMouseListener(new SungkaCupListener(this));
        }
        
        public void setActive(boolean b)
        {
            // Repaints only when the state actually changes, so repeated turn signals cause no
            // extra painting.
            if (active != b)
            {
                active = b;
                repaint();
            }
        }
            
    }
    
}
