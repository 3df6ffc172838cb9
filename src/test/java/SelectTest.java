import static org.junit.Assert.assertEquals;

import javax.bluetooth.LocalDevice;
import javax.microedition.lcdui.List;

import org.junit.Test;

public class SelectTest extends SmobTestCase {

	@Test
	public void connectsToTheSelectedContact () throws Exception {
		contactList ();
		Peer peer = Peer.offering ();
		press (ChatConstants.findCommand);
		// Refused while the search runs.
		press (List.SELECT_COMMAND);
		assertEquals ("Wait until the finding procedure is finished, please.", alert ("ERROR"));
		dismiss ();
		waitFor (ContactList.class, "Contact List");

		press (List.SELECT_COMMAND);
		assertEquals (LocalDevice.getLocalDevice ().getFriendlyName (), peer.accept ());
		waitFor (ChatForm.class, peer.name);
	}

}
