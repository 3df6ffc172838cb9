/*
 * Holds the single chat connection as static fields, shared by the accept, receive and connect
 * threads. openStreams needs connection set first.
 */
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.StreamConnection;

public final class ConnectionState {

	// These mantain the connection state.
	public static InputStream input;
    public static OutputStream output;
    public static StreamConnection connection;
    public static String localName;
    public static String remoteName;

    public final static void closeStreams () {
		try {
		    if (input != null)
				input.close ();
		    // The stream fields are set back to null so that ReceiveThread, which polls input for
		    // null, waits until the next openStreams.
		    input = null;
		    if (output != null)
				output.close ();
		    output = null;
		}
		catch (Throwable t) {
		    SMOB.errorAlert.showError ("ERROR", t.toString ());
		}
    }

    public final static void openStreams () {
		try {
		    input = connection.openInputStream ();
		    output = connection.openOutputStream ();
		}
		catch (Throwable t) {
		    SMOB.errorAlert.showError ("ERROR", t.toString ());
		}
    }

}
