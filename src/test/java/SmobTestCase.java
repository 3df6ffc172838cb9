import java.lang.reflect.Method;

import javax.bluetooth.LocalDevice;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.intel.bluetooth.BlueCoveImpl;
import com.intel.bluetooth.EmulatorTestsHelper;

/**
 * Runs SMOB as the phone does: MicroEmulator without a window, on BlueCove's emulated radio in
 * this JVM. Each test class runs in a JVM of its own, since SMOB's state is static.
 */
public abstract class SmobTestCase {

	static SMOB midlet;

	@BeforeClass
	public static void startSmob () throws Exception {
		System.setProperty ("bluecove.stack", "emulator");
		EmulatorTestsHelper.startInProcessServer ();
		EmulatorTestsHelper.useThreadLocalEmulator ();
		LocalDevice.getLocalDevice ();
		// SMOB's own threads get this thread's device.
		BlueCoveImpl.setDefaultThreadBluetoothStackID (BlueCoveImpl.getThreadBluetoothStackID ());
		Headless.main (new String [] {"--usesystemclassloader", "SMOB"});
		midlet = (SMOB) MIDletBridge.getCurrentMIDlet ();
	}

	static Displayable current () {
		return midlet.display.getCurrent ();
	}

	// Waits up to 20 s for the current screen to be of the given class and, if given, title.
	static Displayable waitFor (Class type, String title) throws Exception {
		for (int i = 0; i < 200; i++) {
			Displayable d = current ();
			if (type.isInstance (d) && (title == null || title.equals (d.getTitle ())))
				return d;
			Thread.sleep (100);
		}
		throw new AssertionError ("shown: " + current () + " " + current ().getTitle ());
	}

	// The command that a user picks on the current screen.
	static void press (Command c) throws Exception {
		Displayable d = current ();
		Method m = Displayable.class.getDeclaredMethod ("getCommandListener");
		m.setAccessible (true);
		((CommandListener) m.invoke (d)).commandAction (c, d);
	}

	static void dismiss () throws Exception {
		press (Alert.DISMISS_COMMAND);
	}

	interface PeerJob {
		Object run () throws Exception;
	}

	// Runs the job on a new emulated phone, the other side of the chat, and returns its result.
	static Object onPeer (PeerJob job) throws Exception {
		Object [] result = new Object [1];
		EmulatorTestsHelper.runNewEmulatorStack (() -> {
			try {
				result [0] = job.run ();
			}
			catch (Exception e) {
				result [0] = e;
			}
		}).join ();
		if (result [0] instanceof Exception)
			throw (Exception) result [0];
		return result [0];
	}

}
