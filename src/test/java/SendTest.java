/*
 * Checks a chat's traffic with a calling peer. A sent message reaches the peer as one line, with
 * its newline turned to a space and the field cleared after sending. Lines the peer sends are
 * added to the transcript under its name.
 */
import static org.junit.Assert.assertEquals;

import javax.bluetooth.LocalDevice;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class SendTest extends SmobTestCase {

	@Test
	public void sendsAndReceivesLines () throws Exception {
		contactList ();
		Peer peer = Peer.calling ("Peer");
		ChatForm chat = (ChatForm) waitFor (ChatForm.class, "Peer");
		TextField message = (TextField) chat.get (1);
		StringItem transcript = (StringItem) chat.get (0);

		// Nothing is sent while the message is empty.
		press (ChatConstants.sendCommand);
		message.setString ("hi\nyou");
		press (ChatConstants.sendCommand);
		assertEquals ("hi you", peer.in.readLine ());
		assertEquals ("", message.getString ());
		message.setString ("again");
		press (ChatConstants.sendCommand);
		assertEquals ("again", peer.in.readLine ());

		// A received line keeps 255 chars, and the next one arrives whole.
		String line = new String (new char [300]).replace ('\0', 'x');
		peer.send (line + "\nnext");
		String name = LocalDevice.getLocalDevice ().getFriendlyName ();
		waitUntil (() -> transcript.getText ().endsWith ("next\n"));
		// In the transcript SMOB's own lines follow >name of this device, and the peer's lines
		// follow >Peer. Sent text keeps its newline there.
		assertEquals (">" + name + "\nhi\nyou\nagain\n>Peer\n" + line.substring (0, 255) + "\nnext\n", transcript.getText ());
	}

}
