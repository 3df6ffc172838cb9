import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.StreamConnection;

/**
 * Thread that blocks until a remote connection for this
 * application is received.
 */
public final class AcceptThread extends Thread {

    private final BluetoothServer server;
    public AcceptThread (BluetoothServer server) {
	this.server = server;
    }

    public final void run () {
	// The connection at hand and, for a second caller, its input, closed if an error stops them.
	StreamConnection streamConnection = null;
	InputStream tempIn = null;
	try {
	    // Block until connection made.
	    while (true) {
		// Blocks until a remote device connects to the service.
		streamConnection =
		    BluetoothServer.getNotifier (server)
			.acceptAndOpen ();

		// No connection yet: take this one.
    	if (ConnectionState.connection == null) {
    	    // The first line on a new connection is the peer's name, sent by connectTo on the
    	    // other side.
    	    ConnectionState.connection = streamConnection;
    	    ConnectionState.openStreams ();
    
    	    // Read the name of the remote client.
    	    ConnectionState.remoteName =
    		BluetoothServer.readIncomingFrom (server);
    	    // reset starts the receive thread and shows the chat form.
    	    BluetoothServer.getChatForm (server).reset ();
    
    	    // Now wait for someone else to want to connect.
    	    server.startAccepting ();
    	    // A fresh AcceptThread takes over accepting, so this one stops.
    	    break;
    	}
    	else {
    	    // A second caller is turned away. Its name line is read for the warning, the busy
    	    // marker is written back, and everything is closed.
    	    tempIn = streamConnection.openInputStream ();
            SMOB.errorAlert.showError ("WARNING",
                	    BluetoothServer.readLineFrom (server, tempIn) + " has tried to connect.");
    
            OutputStream tempOut = streamConnection.openOutputStream ();
    	    BluetoothServer.writeLineTo (server, "@#\\busy/#@", tempOut);
    
    	    tempOut.close ();
    	    tempIn.close ();
            streamConnection.close ();
    	}
	}
	}
	catch (Throwable t) {
	    SMOB.errorAlert.showError ("ERROR", t.toString ());
	    // A missing or failing notifier would fail again at once, so only after an error on an
	    // accepted connection is it closed and a new accept thread started.
	    if (streamConnection != null) {
		if (ConnectionState.connection == streamConnection)
		    BluetoothServer.disconnect ();
		else try {
		    if (tempIn != null)
			tempIn.close ();
		    streamConnection.close ();
		}
		catch (Throwable e) {}
		server.startAccepting ();
	    }
	}
    }

}
