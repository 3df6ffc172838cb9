import static org.junit.Assert.assertEquals;

import javax.bluetooth.LocalDevice;

import org.junit.Test;

public class StartTest extends SmobTestCase {

	@Test
	public void showsAboutThenContactListAndOffersTheChat () throws Exception {
		contactList ();
		// A second phone finds the chat service on SMOB's device.
		assertEquals ("btspp://" + LocalDevice.getLocalDevice ().getBluetoothAddress () + ":1;authenticate=false;encrypt=false;master=false",
			onPeer (SmobTestCase::smobUrl));
	}

}
