/*
 * Checks that SMOB keeps one chat at a time in both directions. A second caller reads the busy
 * line and SMOB warns of it. A contact that answers SMOB's call with that line also ends in a
 * warning.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.List;

import org.junit.Test;

public class AcceptTest extends SmobTestCase {

	@Test
	public void acceptsOneCallerAtATime () throws Exception {
		contactList ();
		Peer peer = Peer.calling ("Peer");
		waitFor (ChatForm.class, "Peer");

		// A second caller is turned away.
		Peer other = Peer.calling ("Other");
		assertEquals ("@#\\busy/#@", other.in.readLine ());
		assertEquals ("Other has tried to connect.", alert ("WARNING"));
		dismiss ();
		waitFor (ChatForm.class, "Peer");
		// Closing the first caller's side brings another warning, which must be dismissed before
		// the contact list shows again.
		peer.in.close ();
		peer.out.close ();
		peer.connection.close ();
		alert ("WARNING");
		dismiss ();
		waitFor (ContactList.class, "Contact List");

		// A contact that is busy turns SMOB away.
		Peer busy = Peer.offering ();
		press (ChatConstants.findCommand);
		waitFor (ContactList.class, "Contact List");
		press (List.SELECT_COMMAND);
		busy.accept ();
		busy.send ("@#\\busy/#@");
		assertEquals (busy.name + " is already connected. Try later...", alert ("WARNING"));
		dismiss ();
		waitFor (ContactList.class, null);
	}

}
