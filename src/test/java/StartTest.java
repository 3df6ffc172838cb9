import static org.junit.Assert.assertEquals;

import javax.bluetooth.LocalDevice;
import javax.bluetooth.ServiceRecord;

import org.junit.Test;

public class StartTest extends SmobTestCase {

	@Test
	public void showsAboutThenContactListAndOffersTheChat () throws Exception {
		waitFor (AboutAlert.class, "SMOB");
		dismiss ();
		waitFor (ContactList.class, null);

		// A second phone finds the chat service on SMOB's device.
		Object url = onPeer (() -> LocalDevice.getLocalDevice ().getDiscoveryAgent ().selectService
			(ChatConstants.chatUuid, ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false));
		assertEquals ("btspp://" + LocalDevice.getLocalDevice ().getBluetoothAddress () + ":1;authenticate=false;encrypt=false;master=false", url);
	}

}
