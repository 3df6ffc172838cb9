import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.management.ManagementFactory;

import javax.bluetooth.LocalDevice;

import org.junit.Test;

public class StartTest extends SmobTestCase {

	@Test
	public void showsAboutThenContactListAndOffersTheChat () throws Exception {
		contactList ();
		// A second phone finds the chat service on SMOB's device.
		assertEquals ("btspp://" + LocalDevice.getLocalDevice ().getBluetoothAddress () + ":1;authenticate=false;encrypt=false;master=false",
			onPeer (SmobTestCase::smobUrl));

		// Accepting that fails on the notifier is reported, and no accept thread is started again:
		// in the second after it, next to no thread starts.
		BluetoothServer.getNotifier ((BluetoothServer) field (field (midlet, "messageForm"), "server")).close ();
		alert ("ERROR");
		long started = ManagementFactory.getThreadMXBean ().getTotalStartedThreadCount ();
		Thread.sleep (1000);
		// An accept restarted in a loop would start many threads in that second.
		assertTrue (ManagementFactory.getThreadMXBean ().getTotalStartedThreadCount () - started < 10);
	}

}
