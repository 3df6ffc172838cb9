/*
 * Checks that pausing and restarting SMOB brings back the contact list shown before rather than
 * the phone's screen. It also checks that the same error alert is kept.
 */
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Form;

import org.junit.Test;

public class PauseTest extends SmobTestCase {

	@Test
	public void resumesOnTheScreenShownBefore () throws Exception {
		ContactList list = contactList ();
		ErrorAlert errorAlert = SMOB.errorAlert;
		midlet.pauseApp ();
		// The phone shows a screen of its own meanwhile.
		midlet.display.setCurrent (new Form ("Call"));
		waitFor (Form.class, "Call");
		midlet.startApp ();
		waitUntil (() -> current () == list);
		assertSame (errorAlert, SMOB.errorAlert);
	}

}
