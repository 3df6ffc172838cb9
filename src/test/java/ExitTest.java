/*
 * Checks that the exit command ends the MIDlet, seen when the emulator's current MIDlet changes.
 */
import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest extends SmobTestCase {

	@Test
	public void exitEndsTheMidlet () throws Exception {
		contactList ();
		press (ChatConstants.exitCommand);
		waitUntil (() -> MIDletBridge.getCurrentMIDlet () != midlet);
	}

}
