/*
 * Checks that a chat ends from either side. SMOB's end command closes the peer's stream, and a
 * peer closing its side makes SMOB warn by name and go back to the contact list.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

public class EndTest extends SmobTestCase {

	@Test
	public void endsTheChatOnEitherSide () throws Exception {
		contactList ();
		Peer peer = Peer.calling ("Peer");
		waitFor (ChatForm.class, "Peer");
		press (ChatConstants.endCommand);
		// readLine gives null only at the end of the stream, so this shows SMOB closed the
		// connection.
		assertNull (peer.in.readLine ());
		// SMOB's own reader reads the end of the stream too, and may warn of it.
		waitUntil (() -> {
			if (current () instanceof Alert)
				dismiss ();
			return current () instanceof ContactList;
		});

		Peer closer = Peer.calling ("Closer");
		waitFor (ChatForm.class, "Closer");
		closer.in.close ();
		closer.out.close ();
		closer.connection.close ();
		assertEquals ("Closer closed the connection.", alert ("WARNING"));
		dismiss ();
		waitFor (ContactList.class, null);
	}

}
