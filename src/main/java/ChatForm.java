import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public final class ChatForm extends Form implements CommandListener {

	private TextField messageField; // Showing the message to send.
	private StringItem transcript; // Contains all the previous messages.
	private String lastSender;
	private SMOB midlet;
	private BluetoothServer server;

	public ChatForm (SMOB m) {
		super ("");

		midlet = m;

		transcript = new StringItem ("Exchanged Messages", "");
		append (transcript);

		messageField = new TextField ("Message to Send", "",
				BluetoothServer.MAX_LINE_LENGTH, TextField.ANY);
		append (messageField);

		addCommand (ChatConstants.sendCommand);
		addCommand (ChatConstants.endCommand);
		setCommandListener (this);
	}

	public final void commandAction (Command c,
			Displayable d)
	{
		// Closing here makes the peer's reader hit end of stream, so the peer shows the closing
		// warning.
		if (c == ChatConstants.endCommand) {
			BluetoothServer.disconnect ();
			midlet.setCurrentFriendList ();
		}
		else if (c == ChatConstants.sendCommand) {
			String text = messageField.getString ();
			// Empty text is not sent, so no blank line reaches the peer.
			if (text.length () > 0) {
				server.send (text);
				// The message is shown locally even if sending reported an error.
				appendMessage (ConnectionState.localName, text);
				messageField.setString ("");
			}
		}
	}

	/**
	 * Shows a message, or ends the chat on a busy or closing notice.
	 */
	public final void appendMessage (String sender,
			String message)
	{
		// Markers are checked before anything touches the transcript, so they never appear as
		// text.
		if (message.equals ("@#\\busy/#@")) {
			midlet.setCurrentFriendList ("WARNING", ConnectionState.remoteName + " is already connected. Try later...");
			// Disconnect this existing connection.
			BluetoothServer.disconnect ();
			return;
		}
		else if (message.equals ("@#\\baybay/#@")) {
			midlet.setCurrentFriendList ("WARNING", ConnectionState.remoteName + " closed the connection.");
			BluetoothServer.disconnect ();
			return;
		}

		StringBuffer b = new StringBuffer (transcript.getText ());

		// A header line is written when the sender is not the same object as the last one. For
		// example, two lines from A and one from B give ">A", two lines, ">B", one line.
		if (sender != lastSender) // new sender, put a sender line first
			b.append ('>').append (sender).append ('\n');

		b.append (message).append ('\n');

		transcript.setText (b.toString ());
		lastSender = sender;
	}

	public final void setServer (BluetoothServer s) {
		// Only the first server is kept.
		if (server == null)
			server = s;
	}

	/**
	 * To reset the message form, start receiving and show the form.
	 */
	public final void reset () {
		messageField.setString ("");
		transcript.setText ("");
		setTitle (ConnectionState.remoteName);
		// A receive thread starts unless one is still waiting for the connection.
		server.startReceiving ();
		
		// Cleared so the first message after a reset always gets a sender line.
		lastSender = null;
		
		midlet.display.setCurrent (this);
	}

	public final void showContactList () {
		midlet.setCurrentFriendList ();
	}

}
