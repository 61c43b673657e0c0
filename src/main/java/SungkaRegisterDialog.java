/*
 * Modal dialog that gathers where to connect (a local name server, or a typed server name) and a
 * port, plus game settings of players, cups and stones, chosen with spinners or from a list of
 * preset game types. The OK action copies the widget values into the package-visible fields and
 * checks the port and, for a remote server, the name. It then either sets inputOk and hides the
 * dialog, or clears the fields and shows a warning so the user can try again. Cancel, Escape and
 * closing the window leave inputOk false. Because the dialog is modal, a caller's setVisible(true)
 * returns only once it is hidden, after which inputOk() and the fields can be read. The preset
 * list and the spinners stay in step: a preset fills the spinners, and moving a spinner off the
 * preset's value clears the selection.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog Box used to ask the Sungka client the name/port of the server it wants to connect to.
 */
public class SungkaRegisterDialog extends JDialog implements SungkaConstants {
    /**
     * Becomes true only when OK is pressed with valid input; Cancel and window closing set it back
     * to false.
     */
    boolean inputOk = false;
    boolean localNameServer = false;
    /**
     * Assigned only when the remote option is selected at OK time, and reset to null when
     * validation fails.
     */
    String server = null;
    int port = 0;
    /**
     * Copied from the spinners on OK and reset to 0 if validation fails, so these counts are
     * meaningful only when inputOk is true.
     */
    int numPlayers = 0;
    int numCups = 0;
    int numStones = 0;
    final JTextField      serverField    = new JTextField(DEFAULT_HOST, 20);
    final JTextField      portField      = new JTextField(DEFAULT_PORT + "", 4);
    /**
     * Spinner bounds: players run from 2 to 99 starting at 2, and cups and stones from 1 to 99
     * starting at 7, each stepping by 1, so the values read on OK stay within these ranges.
     */
    final JSpinner        playerSpinner  = new JSpinner(new SpinnerNumberModel(2, 2, 99, 1));
    final JSpinner        cupSpinner     = new JSpinner(new SpinnerNumberModel(7, 1, 99, 1));
    final JSpinner        stoneSpinner   = new JSpinner(new SpinnerNumberModel(7, 1, 99, 1));
    /**
     * Has no initializer and is assigned in the constructor; the OK action reads its selection to
     * choose between the local name server and the typed server name.
     */
    final JRadioButton localNameRadio;
    private final JRadioButton remoteNameRadio;
    final JLabel          serverLabel    = new JLabel(resources.getString("GUI_server_server"));
    final JLabel          portLabel      = new JLabel(resources.getString("GUI_server_port"));
    
    // List of predefined Mancala game types to choose from.
    private static final SungkaGameType[] myGameTypes = {
        new SungkaGameType("Sungka", 2, 7, 7),
        new SungkaGameType("Mancala", 2, 6, 3),
        new SungkaGameType("Test", 2, 7, 1),
        new SungkaGameType("Multiplayer Sungka", 3, 7, 7),
        new SungkaGameType("Multiplayer Mancala", 3, 6, 3)
    };

    /**
     * Creates a new dialog asking for registry parameters
     */
    SungkaRegisterDialog(final Frame parentWindow) {
	// The true argument makes the dialog modal.
	super(parentWindow, resources.getString("GUI_server_title"), true);
        
	inputOk = false;
	
        final JPanel content = new JPanel(new BorderLayout());

        // create OK and Cancel actions
	final Action okAction = new AbstractAction(resources.getString("GUI_ok")) {
            {putValue( MNEMONIC_KEY, new Integer('K') );}
            // Reads every field first, then validates, collecting all errors into one message so
            // the user sees every problem at once. For example, port "12a" together with an empty
            // remote server name gives two lines, and focus ends on the server field because it is
            // requested last.
            public void actionPerformed(ActionEvent event) {
                // Get form values
                String portString = null;
                localNameServer = (localNameRadio.isSelected());
                portString = portField.getText();
                if (localNameServer == false) {
                    server = serverField.getText();
                }
                numPlayers   = ((Integer) playerSpinner.getValue()).intValue();
                numCups      = ((Integer) cupSpinner.getValue()).intValue();
                numStones    = ((Integer) stoneSpinner.getValue()).intValue();

                // Check values
                String errorMessage = "";
                // Integer.parseInt rejects empty or non-numeric text such as "" or "80x" and turns
                // the port label red; "4000" gives port 4000.
                try {
                    port = Integer.parseInt(portString);
                    portLabel.setForeground(defaultColor);
                } catch (NumberFormatException e) {
                    errorMessage = errorMessage + "\n- " + resources.getString("GUI_server_badport");
                    portLabel.setForeground(errorColor);
                    portField.requestFocus();
                }
                // The server name is checked only in remote mode; in local mode the field is
                // disabled and its text is ignored.
                if (localNameServer == false) {
                    // getText returns a string, so server is non-null here; a name of only spaces
                    // passes this check.
                    if (server.equals("")) {
                        errorMessage = errorMessage + "\n- " + resources.getString("GUI_server_badserver");
                        serverLabel.setForeground(errorColor);
                        serverField.requestFocus();
                    } else {
                        serverLabel.setForeground(defaultColor);
                    }
                }
                // error?  report it
                if (errorMessage.equals("")) {
                    inputOk = true;
                    setVisible(false);
                } else {
                    // reset data to allow re-entry
                    localNameServer = false;
                    // Clearing the fields keeps values from a failed attempt from being read, and
                    // the dialog stays visible so the user can correct the input.
                    server = null;
                    port = 0;
                    numPlayers = 0;
                    numCups = 0;
                    numStones = 0;
                    // tell user to fix it
                    JOptionPane.showMessageDialog(SungkaRegisterDialog.this, resources.getString("GUI_server_pleasefix") + "\n" + errorMessage, resources.getString("GUI_server_errortitle"), JOptionPane.WARNING_MESSAGE);
                }
            }
	};
	final Action cancelAction = new AbstractAction(resources.getString("GUI_cancel")) {
            {putValue(MNEMONIC_KEY, new Integer('C'));}
            public void actionPerformed(ActionEvent event) {
                // Hides without reading or validating anything, so the fields keep whatever an
                // earlier OK left in them.
                inputOk = false;
                setVisible(false);
            }
	};
	final Action localAction = new AbstractAction(resources.getString("GUI_server_localserver")) {
            {putValue(MNEMONIC_KEY, new Integer('L'));}
            // Runs when the local radio button is chosen, including the doClick during
            // construction, so the server name starts out disabled.
            public void actionPerformed(ActionEvent event) {
                // local server used, disable the server name box
                serverField.setEnabled(false);
                serverLabel.setEnabled(false);
            }
	};
	final Action remoteAction = new AbstractAction(resources.getString("GUI_server_remoteserver")) {
            {putValue(MNEMONIC_KEY, new Integer('R'));}
            public void actionPerformed(ActionEvent event) {
                // remote server, enable the server box so user can enter one
                serverField.setEnabled(true);
                serverLabel.setEnabled(true);
            }
	};

        // Create settings panel
        JPanel settingsPanel = new JPanel();
        // Labels go in column 1 and spinners in column 2, one row per setting; the separators
        // added later take columns 3 and 0.
        GridBagLayout gridBag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        settingsPanel.setLayout(gridBag);
        c.gridx = 1;
        c.anchor = GridBagConstraints.WEST;        
        JLabel l;
        l = new JLabel(resources.getString("GUI_server_players"));
        l.setLabelFor(playerSpinner);
        gridBag.setConstraints(l, c);
        settingsPanel.add(l);
        // RELATIVE places the spinner just to the right of its label in the same row.
        c.gridx = GridBagConstraints.RELATIVE;
        ((JSpinner.DefaultEditor) playerSpinner.getEditor()).getTextField().setColumns(2);
        gridBag.setConstraints(playerSpinner, c);
        settingsPanel.add(playerSpinner);
        c.gridx = 1;
        // With gridx fixed at 1 and gridy RELATIVE, each new label goes below the last component
        // in column 1, giving rows 0, 1 and 2.
        c.gridy = GridBagConstraints.RELATIVE;
        l = new JLabel(resources.getString("GUI_server_cups"));
        l.setLabelFor(cupSpinner);
        gridBag.setConstraints(l, c);
        settingsPanel.add(l);
        c.gridx = 2;
        ((JSpinner.DefaultEditor) cupSpinner.getEditor()).getTextField().setColumns(2);
        gridBag.setConstraints(cupSpinner, c);
        settingsPanel.add(cupSpinner);
        c.gridx = 1;
        c.gridy = GridBagConstraints.RELATIVE;
        l = new JLabel(resources.getString("GUI_server_stones"));
        l.setLabelFor(stoneSpinner);
        gridBag.setConstraints(l, c);
        settingsPanel.add(l);
        c.gridx = 2;
        ((JSpinner.DefaultEditor) stoneSpinner.getEditor()).getTextField().setColumns(2);
        gridBag.setConstraints(stoneSpinner, c);
        settingsPanel.add(stoneSpinner); 
        JSeparator sep = new JSeparator(JSeparator.VERTICAL);
        // RELATIVE x with gridy 0 puts this separator right of the last component in row 0, the
        // player spinner, i.e. in column 3; REMAINDER height with vertical fill stretches it over
        // all rows.
        c.gridx = GridBagConstraints.RELATIVE;
        c.gridy = 0;
        c.gridheight = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.VERTICAL;
        c.anchor = GridBagConstraints.NORTH;
        c.insets = new Insets(0, 10, 0, 10);
        gridBag.setConstraints(sep, c);
        settingsPanel.add(sep);
        // The second separator reuses the same constraints but sits in column 0, left of the
        // labels.
        c.gridx = 0;
        sep = new JSeparator(JSeparator.VERTICAL);
        gridBag.setConstraints(sep, c);
        settingsPanel.add(sep);

        // Create game type list
        final JList gameTypeList = new JList(myGameTypes); 
        gameTypeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        gameTypeList.setVisibleRowCount(4);
        // Picking a preset writes its three counts into the spinners; each setValue fires the
        // spinner listeners, but since the values match the newly selected preset they leave it
        // selected. Choosing Mancala, for example, sets 2, 6 and 3.
        gameTypeList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                SungkaGameType newType = (SungkaGameType)gameTypeList.getSelectedValue();
                // Null occurs when the selection is cleared, including by the spinner listeners
                // below.
                if( newType != null ) {
                    playerSpinner.setValue(new Integer(newType.getNumPlayers()));
                    cupSpinner.setValue(new Integer(newType.getNumCups()));
                    stoneSpinner.setValue(new Integer(newType.getNumStones()));
                }
            }
        } );
        // A hand change that departs from the selected preset clears the selection, e.g. raising
        // cups from 7 to 8 while Sungka is selected, so a selected preset keeps matching the
        // spinners.
        playerSpinner.addChangeListener(new ChangeListener() {
            public void stateChanged( ChangeEvent e ) {
                SungkaGameType curType = (SungkaGameType)gameTypeList.getSelectedValue();
                if( curType != null &&
                    ((Integer) playerSpinner.getValue()).intValue() !=
                    curType.getNumPlayers() ) {
                    gameTypeList.clearSelection();
                }
            }
        });
        // Same check as for players, against the preset's cup count.
        cupSpinner.addChangeListener(new ChangeListener() {
            public void stateChanged( ChangeEvent e ) {
                SungkaGameType curType = (SungkaGameType)gameTypeList.getSelectedValue();
                if( curType != null &&
                    ((Integer) cupSpinner.getValue()).intValue() !=
                    curType.getNumCups() ) {
                    gameTypeList.clearSelection();
                }
            }
        });
        stoneSpinner.addChangeListener(new ChangeListener() {
            public void stateChanged( ChangeEvent e ) {
                SungkaGameType curType = (SungkaGameType)gameTypeList.getSelectedValue();
                if( curType != null &&
                    ((Integer) stoneSpinner.getValue()).intValue() !=
                    curType.getNumStones() ) {
                    gameTypeList.clearSelection();
                }
            }
        });
        JScrollPane gameTypeScrollPane =
            new JScrollPane(gameTypeList,
                            JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, 
                            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // Non-focusable scroll bars keep Tab moving between the list and the input controls.
        gameTypeScrollPane.getHorizontalScrollBar().setFocusable(false);
        gameTypeScrollPane.getVerticalScrollBar().setFocusable(false);

        // Create name panel
        JPanel namePanel = new JPanel();
        gridBag = new GridBagLayout();
        c = new GridBagConstraints();
        namePanel.setLayout(gridBag);
        ButtonGroup group;
        group = new ButtonGroup();
        // Both radio buttons share one ButtonGroup, so selecting one deselects the other.
        localNameRadio = new JRadioButton(localAction);
        group.add(localNameRadio);
        remoteNameRadio = new JRadioButton(remoteAction);
        group.add(remoteNameRadio);
        // Selects local mode at startup and, through localAction, disables the server name field.
        localNameRadio.doClick();
        c.gridwidth = 2;
        c.gridx = 0;
        c.anchor = GridBagConstraints.WEST;
        c.gridy = GridBagConstraints.RELATIVE;
        gridBag.setConstraints(localNameRadio, c);
        namePanel.add(localNameRadio);
        c.gridy = GridBagConstraints.RELATIVE;
        gridBag.setConstraints(remoteNameRadio, c);
        namePanel.add(remoteNameRadio);
        c.gridwidth = 1;
        c.gridx = 0;
        c.gridy = GridBagConstraints.RELATIVE;
        // Saved so the 20-pixel left indent applies only to the labels, with the fields going back
        // to the original insets.
        Insets oldInsets = c.insets;
        c.insets = new Insets(0, 20, 0, 0);
        serverLabel.setLabelFor(serverField);
        // Because of setLabelFor, the mnemonic moves focus to the server field; the port label
        // does the same for the port field.
        serverLabel.setDisplayedMnemonic('S');
        gridBag.setConstraints(serverLabel, c);
        namePanel.add(serverLabel);
        c.gridx = 1;
        c.insets = oldInsets;
        gridBag.setConstraints(serverField, c);
        namePanel.add(serverField);
        portLabel.setLabelFor(portField);
        portLabel.setDisplayedMnemonic('P');
        c.gridx = 0;
        c.insets = new Insets(0, 20, 0, 0);
        c.gridy = GridBagConstraints.RELATIVE;
        gridBag.setConstraints(portLabel, c);
        namePanel.add(portLabel);
        c.gridx = 1;
        c.insets = oldInsets;
        gridBag.setConstraints(portField, c);
        namePanel.add(portField);
        
        // Create buttons
	JPanel okCancelPanel = new JPanel();
	okCancelPanel.setLayout(new BoxLayout(okCancelPanel, BoxLayout.X_AXIS));
	// Leading glue pushes the OK and Cancel buttons to the right edge.
	okCancelPanel.add(Box.createHorizontalGlue());
	JButton okButton = new JButton(okAction);
	okButton.setHorizontalTextPosition(SwingConstants.CENTER);
	okCancelPanel.add(okButton);
	okCancelPanel.add(Box.createRigidArea(new Dimension(5,0)));
	JButton cancelButton = new JButton(cancelAction);
	cancelButton.setHorizontalTextPosition(SwingConstants.CENTER);
	okCancelPanel.add(cancelButton);
        
	// set the Enter key = ok, ESC key = cancel
        content.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
        content.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ok");
        content.getActionMap().put("ok", okAction);
        content.getActionMap().put("cancel", cancelAction);

        // Add zones to content panel
        content.add(gameTypeScrollPane, BorderLayout.WEST);
        content.add(settingsPanel, BorderLayout.CENTER);
        content.add(namePanel, BorderLayout.EAST);
        content.add(okCancelPanel, BorderLayout.SOUTH);
	content.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        setContentPane(content);
        // The window cannot be resized, and pack sizes it to the panels' preferred sizes.
        setResizable(false);
	pack();
	
	addWindowListener(new WindowAdapter() {
		private boolean gotFocus = false;
		// Closing from the title bar counts as cancel; the default JDialog close operation then
		// hides the window, which ends the modal wait.
		public void windowClosing(WindowEvent we) {
		    inputOk = false;
		}
		public void windowGainedFocus(WindowEvent we) {
		    // Only records that the window has gained focus once.
		    if (!gotFocus) {
			gotFocus = true;
		    }
		}
	    });
    }

    /**
     *  Indicates whether input was accepted
     *  @return true if the user pressed ok and the input was valid, else false
     */
    public boolean inputOk() { return inputOk; }

} // end of class SungkaRegisterDialog
