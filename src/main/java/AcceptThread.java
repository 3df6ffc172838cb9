import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;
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
	try {
	    // Block until connection made.
	    while (true) {
		// Blocks until a remote device connects to the service.
		StreamConnection streamConnection =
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
    	    InputStream temp = ((InputConnection) streamConnection).openInputStream ();
            SMOB.errorAlert.showError ("WARNING",
                	    BluetoothServer.readLineFrom (server, temp) + " has tried to connect.");
    
            OutputStream tempOut = ((OutputConnection) streamConnection).openOutputStream ();
    	    BluetoothServer.writeLineTo (server, "@#\\busy/#@", tempOut);
    
    	    tempOut.close ();
    	    temp.close ();
            streamConnection.close ();
    	}
	}
	}
	catch (Throwable t) {
	    SMOB.errorAlert.showError ("ERROR", t.toString ());
        // After any error a new accept thread starts, so the device keeps accepting.
        server.startAccepting ();
	}
    }

}
