import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.bluetooth.LocalDevice;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class SelectTest extends SmobTestCase {

	@Test
	public void connectsToTheSelectedContact () throws Exception {
		contactList ();
		// A contact that has gone since the search: only the failure to connect is reported.
		Peer gone = Peer.offering ();
		press (ChatConstants.findCommand);
		waitFor (ContactList.class, "Contact List");
		// Closing the notifier leaves the listed contact unreachable.
		gone.notifier.close ();
		press (List.SELECT_COMMAND);
		waitUntil (() -> SMOB.errorAlert.getString () != null);
		// Checked a second after it first appears, so a text set later would fail the test too.
		Thread.sleep (1000);
		assertTrue (SMOB.errorAlert.getString ().startsWith ("javax.bluetooth.BluetoothConnectionException"));
		// The alert is shown over the chat form, or the chat form over it.
		if (current () instanceof ErrorAlert)
			dismiss ();
		waitFor (ChatForm.class, gone.name);
		press (ChatConstants.endCommand);
		waitFor (ContactList.class, "Contact List");

		Peer peer = Peer.offering ();
		press (ChatConstants.findCommand);
		// Refused while the search runs.
		press (List.SELECT_COMMAND);
		assertEquals ("Wait until the finding procedure is finished, please.", alert ("ERROR"));
		dismiss ();
		waitFor (ContactList.class, "Contact List");

		press (List.SELECT_COMMAND);
		// SMOB's first line on a call is its own device name.
		assertEquals (LocalDevice.getLocalDevice ().getFriendlyName (), peer.accept ());
		ChatForm chat = (ChatForm) waitFor (ChatForm.class, peer.name);
		// Its lines come whole, sent a char at a time as SMOB does: the failed call's reader does
		// not take a share of them.
		for (char c : "hello there\n".toCharArray ()) {
			peer.out.write (c);
			peer.out.flush ();
			// The pauses make each char arrive on its own.
			Thread.sleep (20);
		}
		// Holds only if the whole line reached the chat form.
		waitUntil (() -> ((StringItem) chat.get (0)).getText ().endsWith ("hello there\n"));
	}

}
