import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FindTest extends SmobTestCase {

	@Test
	public void listsThePhonesOfferingTheChat () throws Exception {
		ContactList list = contactList ();
		Peer peer = Peer.offering ();
		press (ChatConstants.findCommand);
		assertEquals ("WAIT...looking for contacts", list.getTitle ());
		press (ChatConstants.findCommand);
		assertEquals ("Wait until the finding procedure is finished, please.", alert ("ERROR"));
		dismiss ();
		waitFor (ContactList.class, "Contact List");
		assertEquals (1, list.size ());
		assertEquals (peer.name, list.getString (0));
		assertEquals (ChatConstants.friendImage, list.getImage (0));
	}

}
