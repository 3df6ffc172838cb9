/*
 * Checks that the beeps-off and beeps-on commands flip the server's beepEnabled flag. After each
 * press the contact list offers only the opposite command, read through reflection since the
 * screen's command set is outside its public API.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Displayable;

import org.junit.Test;

public class BeepsTest extends SmobTestCase {

	@Test
	public void beepsOffAndOnSwap () throws Exception {
		ContactList list = contactList ();
		// The server is reached through two private fields, messageForm and then server.
		BluetoothServer server = (BluetoothServer) field (field (midlet, "messageForm"), "server");
		press (ChatConstants.beepsOffCommand);
		assertFalse (server.beepEnabled);
		Vector commands = (Vector) hidden (list, Displayable.class, "getCommands");
		assertTrue (commands.contains (ChatConstants.beepsOnCommand));
		assertFalse (commands.contains (ChatConstants.beepsOffCommand));

		press (ChatConstants.beepsOnCommand);
		assertTrue (server.beepEnabled);
		commands = (Vector) hidden (list, Displayable.class, "getCommands");
		assertTrue (commands.contains (ChatConstants.beepsOffCommand));
		assertFalse (commands.contains (ChatConstants.beepsOnCommand));
	}

}
