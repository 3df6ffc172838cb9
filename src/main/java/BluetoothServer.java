import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnectionNotifier;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;

/**
 * The Bluetooth side of the chat: accepts incoming connections and
 * reads and writes messages line by line.
 */
public final class BluetoothServer {

    // Longest line kept: the size of the message field of the chat form.
    static final int MAX_LINE_LENGTH = 255;

    private StreamConnectionNotifier notifier;
    private ChatForm chatForm;
    // The last receive thread started.
    private ReceiveThread receiver;
	// True if the beeps for new messages are enabled.
	public boolean beepEnabled = true;

    public BluetoothServer (ChatForm f) {
		chatForm = f;
		// Construction always completes. Setup failures are only reported through the error alert.
		initialize ();
    }

    /**
     * Streams are closed before the connection. Calling this with nothing open does nothing.
     */
    public final static void disconnect () {
		ConnectionState.closeStreams();
		try {
		    if (ConnectionState.connection != null)
				ConnectionState.connection.close ();
		    ConnectionState.connection = null;
		}
		catch (Throwable t) {
		    SMOB.errorAlert.showError ("ERROR", t.toString ());
		}
    }

	/**
	 * Enable the device to be discovered from the other ones
	 * and open the service.
	 */
    private void initialize () {
		try {
			LocalDevice local =
			    LocalDevice.getLocalDevice ();

			ConnectionState.localName =
			    local.getFriendlyName ();

			// Without GIAC discoverability, inquiries from other phones would not find this
			// device. A refusal aborts the setup.
			if (! local.setDiscoverable
			    (DiscoveryAgent.GIAC))
			    throw new IOException ("Impossible to set this device discoverable.");

			notifier = (StreamConnectionNotifier)
		    	Connector.open (ChatConstants.serviceUrl);
		}
		catch (Throwable t) {
		    SMOB.errorAlert.showError ("ERROR", t.toString ());
		}
    }

    public final void startAccepting () {
		new AcceptThread (this).start ();
    }

	public final void send(String message) {
		BluetoothServer.writeLine (message, ConnectionState.output);
	}

	private final static void writeLine (String message, OutputStream out) {
		try {
		    // A newline ends a line on the reading side, so embedded newlines become spaces. For
		    // example, "hi\nyo" is sent as "hi yo\n".
		    message = message.replace ('\n', ' ');
		    int l = message.length ();
		    // Each char is written as one byte, so only its low 8 bits are sent.
		    for (int i = 0; i < l; i++)
		    	out.write (message.charAt(i));
		    out.write ('\n');
		    // Flushed so that the peer's blocking read gets the line at once.
		    out.flush ();
		}
		catch (Throwable t) {
		    SMOB.errorAlert.showError ("ERROR", t.toString ());
		}
    }

    public final void startReceiving () {
		// One reader at a time: two would split the lines between them. One still waiting, from a
		// call that never connected, reads this connection.
		if (receiver == null || ! receiver.isAlive ()) {
			receiver = new ReceiveThread (this);
			receiver.start ();
		}
    }

    private String readLine (InputStream in) throws Throwable {
		StringBuffer buffer = new StringBuffer ();
		int c;
		// Characters past 255 are read and dropped, keeping the stream aligned on the next line.
		while (((c = in.read ()) != '\n') && (c != -1))
		    if (buffer.length () < MAX_LINE_LENGTH)
		    	buffer.append ((char) c);
		// End of stream turns into the closing marker, so a dropped peer is handled like a closing
		// notice.
		if (c == -1)
	    	return "@#\\baybay/#@";
		else {
			// play the beeps
			if (beepEnabled) {
			    try {
				    // Plays note 79 for 500 ms at volume 100 for each line received. Playback
				    // failures are ignored.
				    Manager.playTone (79, 500, 100);
			    }
			    catch (MediaException me) {}
			}
			return buffer.toString ();
		}
    }

    private String readIncoming () throws Throwable {
		return readLine (ConnectionState.input);
    }

	// Accessors used by the accept and receive threads.

	public static StreamConnectionNotifier getNotifier (BluetoothServer server) {
		return server.notifier;
	}

	public static String readLineFrom (BluetoothServer server, InputStream in) throws Throwable {
		return server.readLine (in);
	}

	public static void writeLineTo (BluetoothServer server, String message, OutputStream out) {
		writeLine (message, out);
	}

	public static String readIncomingFrom (BluetoothServer server) throws Throwable {
		return server.readIncoming ();
	}

	public static ChatForm getChatForm (BluetoothServer server) {
		return server.chatForm;
	}
    
}
