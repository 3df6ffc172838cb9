import java.io.InterruptedIOException;

/**
 * Thread that reads the incoming messages and appends them
 * to the chat form.
 */
public final class ReceiveThread extends Thread {

    private final BluetoothServer server;
    public ReceiveThread (BluetoothServer server) {
	this.server = server;
    }

    /**
     * Polls every 200 ms until openStreams has set the input stream.
     */
    public final void run () {
	try {
	    // Wait for input stream to open.

	    while (ConnectionState.input == null)
		Thread.sleep (200);

	    // Append all incoming messages to the transaction window.
	    String text = null;
	    // The marker line also reaches appendMessage, which shows the warning and disconnects
	    // before the loop ends.
	    do {
		text = BluetoothServer.readIncomingFrom (server);
		BluetoothServer.getChatForm (server)
		    .appendMessage (ConnectionState.remoteName,
				    text);
	    }
	    // Stop when the peer is busy or has closed the connection.
	    while (! (text.equals ("@#\\busy/#@") ||
		      text.equals ("@#\\baybay/#@")));
	}
	catch (Throwable t) {
	    // An interrupted read drops the connection and returns to the contact list. Other errors
	    // are only reported.
	    if (t instanceof InterruptedIOException) {
		BluetoothServer.disconnect ();
		BluetoothServer.getChatForm (server).showContactList ();
	    }
	    else {
            SMOB.errorAlert.showError ("ERROR", t.toString ());
        }
	}
     }

}
