/*
 * Checks the find command. While a search runs, the title says to wait and a second find gets an
 * error. Afterwards the list holds the one phone offering the chat, shown with the friend image.
 */
import static org.junit.Assert.assertEquals;

import java.util.concurrent.CountDownLatch;

import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;

import org.junit.Test;

public class FindTest extends SmobTestCase {

	@Test
	public void listsThePhonesOfferingTheChat () throws Exception {
		ContactList list = contactList ();
		Peer peer = Peer.offering ();
		press (ChatConstants.findCommand);
		// The title stays so until the search ends and the list is titled Contact List again.
		assertEquals ("WAIT...looking for contacts", list.getTitle ());
		press (ChatConstants.findCommand);
		assertEquals ("Wait until the finding procedure is finished, please.", alert ("ERROR"));
		// A second error while the alert shows keeps the way back to the list.
		list.commandAction (ChatConstants.findCommand, list);
		dismiss ();
		waitFor (ContactList.class, "Contact List");
		assertEquals (1, list.size ());
		assertEquals (peer.name, list.getString (0));
		assertEquals (ChatConstants.friendImage, list.getImage (0));

		// A search that fails to start, here since another inquiry runs, ends at once.
		CountDownLatch inquiry = new CountDownLatch (1);
		// The listener only counts down once this inquiry completes, so the test can later wait
		// for the discovery agent to be free.
		LocalDevice.getLocalDevice ().getDiscoveryAgent ().startInquiry (DiscoveryAgent.GIAC, new DiscoveryListener () {
			public void deviceDiscovered (RemoteDevice device, DeviceClass type) {}
			public void servicesDiscovered (int id, ServiceRecord [] records) {}
			public void serviceSearchCompleted (int id, int type) {}
			public void inquiryCompleted (int type) {
				inquiry.countDown ();
			}
		});
		press (ChatConstants.findCommand);
		alert ("ERROR");
		dismiss ();
		waitFor (ContactList.class, "Contact List");
		// Only after that inquiry has ended does a new find start a search, as the changed title
		// shows.
		inquiry.await ();
		press (ChatConstants.findCommand);
		assertEquals ("WAIT...looking for contacts", list.getTitle ());
	}

}
