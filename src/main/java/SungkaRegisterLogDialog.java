/*
 * Non-modal window that shows the server log in a read-only, scrollable text area with a Close
 * button. logDocument is the text area's own document, so text inserted into it appears in the
 * view. Close, Enter and Escape only hide the window, so the text is still there when it is shown
 * again.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.EditorKit;

/**
 * A dialog box that shows the log of the Sungka server in a JTextArea.
 */
public class SungkaRegisterLogDialog extends JDialog implements SungkaConstants {
    /**
     * The text area's document; text added here shows in the log view.
     */
    Document logDocument;
    EditorKit logEditorKit;

    /**
     *  Action associated with the "Close" button
     */
    Action closeAction = new AbstractAction(resources.getString("GUI_serverlog_close")) {
        {putValue(MNEMONIC_KEY, new Integer('C'));}
        // Hides rather than disposes, keeping the window and its text for later reuse.
        public void actionPerformed(ActionEvent e) {
            setVisible(false);
        }
    };

    
    /**
     *  Creates a new dialog
     */
    public SungkaRegisterLogDialog(final Frame parentWindow) {
	// Without a modal flag the dialog is modeless, so the parent window stays usable while the log
	// is open.
	super(parentWindow, resources.getString("GUI_serverlog_title"));
        
	final JPanel content = new JPanel();
        content.setLayout(new BorderLayout());

        JTextArea logPane = new JTextArea();
        JScrollPane scrollPane = new JScrollPane(logPane);
        logEditorKit = new DefaultEditorKit();
        logDocument = logPane.getDocument();

	// Ok button
	JButton okButton = new JButton(closeAction);

        // The Log View!
	scrollPane.setPreferredSize(new Dimension(400, 400));

	content.add(scrollPane, BorderLayout.CENTER);
	content.add(okButton, BorderLayout.SOUTH);
        // Read-only, so the user cannot alter the log text.
        logPane.setEditable(false);

	// set the Enter key = close, ESC key = close
        content.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "close");
        content.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "close");
        content.getActionMap().put("close", closeAction);

        setContentPane(content);
	pack();
    }
}
