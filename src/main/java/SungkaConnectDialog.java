/*
 * Shows a modal dialog that collects a server host, port, player name and an observer flag, and
 * checks them before the caller may use them. The OK action reads every field, marks each bad
 * field's label in the error color and gathers one message line per problem. If nothing failed, it
 * sets inputOk and hides the dialog. Otherwise it resets the result fields and shows a warning,
 * and the dialog stays open. The caller opens the dialog with setVisible(true), which blocks until
 * the dialog is hidden, then checks inputOk() before reading server, port, playerName and
 * observer.
 */
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

/**
 *  This class handles the dialog for user connection info. It gets the server
 *  name, port #, and user name from the user. It also handles validation.
 */
public class SungkaConnectDialog extends JDialog implements SungkaConstants {
  /**
   * Set true only by the OK action after every check passes; the close-button handler sets it
   * false.
   */
  boolean inputOk = false;
  /**
   * This field and the next three hold the values the OK action accepted; a failed check puts all
   * four back to these starting values.
   */
  String server = null;
  int port = 0;
  String playerName = null;
  boolean observer = false;

  /**
   * DEFAULT_PORT + "" turns the int constant into the field's starting text, for example "1050".
   */
  final JTextField serverField = new JTextField(DEFAULT_HOST, 30);
  final JTextField portField = new JTextField(DEFAULT_PORT + "", 4);
  final JTextField nameField = new JTextField("Observer", 16);
  /**
   * The labels are kept as fields so the OK action can recolor them to flag or clear an error.
   */
  final JCheckBox observerCheck = new JCheckBox(resources.getString("GUI_connect_observer"));
  final JLabel serverLabel = new JLabel(resources.getString("GUI_connect_server"));
  final JLabel portLabel = new JLabel(resources.getString("GUI_connect_port"));
  final JLabel nameLabel = new JLabel(resources.getString("GUI_connect_user"));

  /**
   * Creates the connection dialog box.
   *
   * @param parentWindow The parent window, used to position the resulting
   * dialog box.
   */
  SungkaConnectDialog(Frame parentWindow) {
    // The true argument makes the dialog modal, so the caller's setVisible(true) does not return
    // until the dialog is hidden.
    super(parentWindow, resources.getString("GUI_connect_title"), true);

    inputOk = false;

    JPanel content = new JPanel();
    GridBagLayout gridBag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    content.setLayout(gridBag);

    // NONE keeps every component at its preferred size instead of stretching it to fill its grid
    // cell.
    c.fill = GridBagConstraints.NONE;

    // Create our actions.
    Action okAction = new AbstractAction(resources.getString("GUI_ok")) {
	{
	  // Makes the OK button respond to Alt+K.
	  putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_K));
	}

	public void actionPerformed(ActionEvent e) {
	  // All inputs are read before any check so the checks below see one consistent snapshot.
	  String portString = portField.getText();
	  server = serverField.getText();
	  playerName = nameField.getText();
	  observer = observerCheck.isSelected();
	  // Each failed check appends a "\n- reason" line, so an empty string at the end means every
	  // check passed.
	  String errorMessage = "";

	  // Validate the server, port and user name.
	  if (server.equals("")) {
	    errorMessage += "\n- " + resources.getString("GUI_connect_badserver");
	    serverLabel.setForeground(errorColor);
	    // Each failing field requests focus in turn, so the last failure gets focus; with an empty
	    // server and an empty name, the name field ends up focused.
	    serverField.requestFocus();
	  } else {
	    serverLabel.setForeground(defaultColor);
	  }
	  try {
	    // Only text that is not a decimal int fails here, for example "" or "10x"; any text that
	    // parses, such as "0", is accepted.
	    port = Integer.parseInt(portString);
	    portLabel.setForeground(defaultColor);
	  } catch (NumberFormatException ex) {
	    errorMessage += "\n- " + resources.getString("GUI_connect_badport");
	    portLabel.setForeground(errorColor);
	    portField.requestFocus();
	  }
	  if (playerName.equals("")) {
	    errorMessage += "\n- " + resources.getString("GUI_connect_emptyuser");
	    nameLabel.setForeground(errorColor);
	    nameField.requestFocus();
	  } else {
	    nameLabel.setForeground(defaultColor);
	  }

	  if (errorMessage.equals("")) {
	    inputOk = true;
	    // Hiding the modal dialog lets the blocked setVisible(true) call in the caller return.
	    setVisible(false);
	  } else {
	    // Clears the partly filled results so a caller never sees half-validated values.
	    port = 0;
	    server = null;
	    playerName = null;
	    observer = false;
	    // Passing the dialog as parent centers the warning over it; after the warning closes, the
	    // user can correct the fields.
	    JOptionPane.showMessageDialog(SungkaConnectDialog.this,
		resources.getString("GUI_connect_pleasefix") + "\n" +
		errorMessage,
		resources.getString("GUI_connect_errortitle"),
		JOptionPane.WARNING_MESSAGE);
	  }
	}
      };
    Action cancelAction = new AbstractAction(resources.getString("GUI_cancel")) {
	{
	  // Makes the Cancel button respond to Alt+C.
	  putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_C));
	}
	public void actionPerformed(ActionEvent e) {
	  // Hides the dialog without touching inputOk or the result fields.
	  setVisible(false);
	}
      };

    // Set up the server text area.
    c.gridy = 0;
    // setLabelFor plus the mnemonic makes Alt+S move focus to the server field.
    serverLabel.setLabelFor(serverField);
    serverLabel.setDisplayedMnemonic(KeyEvent.VK_S);
    // Grid plan: row 0 holds the server label at column 0, the server field spanning columns 1–2,
    // the port label at column 3 and the port field at column 4; row 1 holds the name label, the
    // name field and the checkbox spanning columns 2–4; row 2 holds OK at column 1 and Cancel at
    // column 2.
    c.gridx = 0;
    c.gridwidth = 1;
    c.anchor = GridBagConstraints.EAST;
    gridBag.setConstraints(serverLabel, c);
    // The 5-pixel right inset separates the label from its field.
    serverLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
    content.add(serverLabel);
    c.gridx = 1;
    c.gridwidth = 2;
    c.anchor = GridBagConstraints.WEST;
    gridBag.setConstraints(serverField, c);
    content.add(serverField);

    // Set up the port text area.
    portLabel.setLabelFor(portField);
    portLabel.setDisplayedMnemonic(KeyEvent.VK_P);
    c.gridx = 3;
    c.gridwidth = 1;
    c.anchor = GridBagConstraints.EAST;
    gridBag.setConstraints(portLabel, c);
    // The 10-pixel left inset separates the port label from the server field before it.
    portLabel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 5));
    content.add(portLabel);
    c.gridx = 4;
    c.gridwidth = 1;
    c.anchor = GridBagConstraints.WEST;
    gridBag.setConstraints(portField, c);
    content.add(portField);

    // Set up the name text area.
    c.gridy = 1;
    nameLabel.setLabelFor(nameField);
    nameLabel.setDisplayedMnemonic(KeyEvent.VK_U);
    c.gridx = 0;
    c.gridwidth = 1;
    c.anchor = GridBagConstraints.EAST;
    gridBag.setConstraints(nameLabel, c);
    nameLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
    content.add(nameLabel);
    c.gridx = 1;
    c.gridwidth = 1;
    c.anchor = GridBagConstraints.WEST;
    gridBag.setConstraints(nameField, c);
    content.add(nameField);
    observerCheck.setMnemonic(KeyEvent.VK_O);
    // LEADING places the checkbox text before the box, so it reads like the labels on the left.
    observerCheck.setHorizontalTextPosition(SwingConstants.LEADING);
    c.gridx = 2;
    c.gridwidth = 3;
    c.anchor = GridBagConstraints.EAST;
    gridBag.setConstraints(observerCheck, c);
    content.add(observerCheck);

    // Set up the OK/Cancel buttons.
    c.gridy = 2;
    JButton okButton = new JButton(okAction);
    okButton.setHorizontalTextPosition(SwingConstants.CENTER);
    c.gridx = 1;
    c.gridwidth = 1;
    c.anchor = GridBagConstraints.CENTER;
    gridBag.setConstraints(okButton, c);
    content.add(okButton);
    JButton cancelButton = new JButton(cancelAction);
    cancelButton.setHorizontalTextPosition(SwingConstants.CENTER);
    c.gridx = 2;
    c.gridwidth = 1;
    c.anchor = GridBagConstraints.CENTER;
    gridBag.setConstraints(cancelButton, c);
    content.add(cancelButton);

    // Set the Enter key to say "OK", and Esc to say "Cancel."
    content.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
    // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT fires these keys while any child of the panel has focus,
    // so Enter and Esc work from inside the text fields.
    content.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ok");
    // The input map binds keys to these names, and the action map resolves each name to its
    // action.
    content.getActionMap().put("ok", okAction);
    content.getActionMap().put("cancel", cancelAction);

    content.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    setContentPane(content);
    setResizable(false);
    // pack sizes the dialog from its content, so it must follow setContentPane;
    // setLocationRelativeTo comes after it so the final size is known when the dialog is centered.
    pack();
    setLocationRelativeTo(parentWindow);

    // Closing through the window frame hides the dialog by JDialog's default close behavior; this
    // handler makes sure that path reports no valid input.
    addWindowListener(new WindowAdapter() {
	private boolean gotFocus = false;
	public void windowClosing(WindowEvent we) {
	  inputOk = false;
	}
	public void windowGainedFocus(WindowEvent we) {
	  if (!gotFocus) {
	    gotFocus = true;
	  }
	}
      });
  }

  /**
   * Returns whether the dialog box completed because of valid input (true)
   * or because of a cancellation.
   */
  public boolean inputOk() {
    // True only after an accepted OK; the caller should check this before reading server, port,
    // playerName or observer.
    return inputOk;
  }
}
