import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.bluetooth.LocalDevice;
import javax.bluetooth.ServiceRecord;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.io.StreamConnectionNotifier;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.rules.Timeout;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.intel.bluetooth.BlueCoveImpl;
import com.intel.bluetooth.EmulatorTestsHelper;

/**
 * Runs SMOB as the phone does: MicroEmulator without a window, on BlueCove's emulated radio in
 * this JVM. Each test class runs in a JVM of its own, since SMOB's state is static.
 */
public abstract class SmobTestCase {

	/**
	 * The one SMOB midlet the headless emulator started, shared by all tests of the class.
	 */
	static SMOB midlet;

	// A read that never ends fails the test.
	@Rule
	public Timeout timeout = Timeout.seconds (60);

	@BeforeClass
	public static void startSmob () throws Exception {
		// The emulated stack has to be chosen before the first BlueCove call.
		System.setProperty ("bluecove.stack", "emulator");
		// The in-process server carries the radio between the emulated devices of this JVM.
		EmulatorTestsHelper.startInProcessServer ();
		EmulatorTestsHelper.useThreadLocalEmulator ();
		// Creates this thread's device before its stack id is read.
		LocalDevice.getLocalDevice ();
		// SMOB's own threads get this thread's device.
		BlueCoveImpl.setDefaultThreadBluetoothStackID (BlueCoveImpl.getThreadBluetoothStackID ());
		// With the system class loader, the cast to SMOB below and reads of its static fields see
		// the same classes the midlet runs on.
		Headless.main (new String [] {"--usesystemclassloader", "SMOB"});
		midlet = (SMOB) MIDletBridge.getCurrentMIDlet ();
	}

	static Displayable current () {
		return midlet.display.getCurrent ();
	}

	interface Job {
		Object run () throws Exception;
	}

	// Waits up to 20 s for the job to give true.
	static void waitUntil (Job condition) throws Exception {
		// 200 tries 100 ms apart give the 20 s; any result other than Boolean.TRUE, null included,
		// counts as not yet.
		for (int i = 0; ! Boolean.TRUE.equals (condition.run ()); i++) {
			if (i == 200)
				throw new AssertionError ("shown: " + current ().getTitle () + " " + current ());
			Thread.sleep (100);
		}
	}

	// Waits for the current screen to be of the given class and, unless null, title.
	static Displayable waitFor (Class type, String title) throws Exception {
		waitUntil (() -> type.isInstance (current ()) && (title == null || title.equals (current ().getTitle ())));
		return current ();
	}

	// Waits for the alert and gives its text.
	static String alert (String title) throws Exception {
		// Error alerts are told apart by title, such as "ERROR" or "WARNING".
		return ((Alert) waitFor (ErrorAlert.class, title)).getString ();
	}

	// Dismisses the about alert and waits for the end of the first search.
	static ContactList contactList () throws Exception {
		waitFor (AboutAlert.class, "SMOB");
		dismiss ();
		return (ContactList) waitFor (ContactList.class, "Contact List");
	}

	// The command that a user picks on the current screen.
	static void press (Command c) throws Exception {
		Displayable d = current ();
		((CommandListener) hidden (d, Displayable.class, "getCommandListener")).commandAction (c, d);
	}

	// What a screen holds but its API gives to the host alone.
	static Object hidden (Object o, Class c, String method) throws Exception {
		// Only the class given is searched, so callers name Displayable rather than the screen's
		// own class.
		Method m = c.getDeclaredMethod (method);
		m.setAccessible (true);
		return m.invoke (o);
	}

	static Object field (Object o, String name) throws Exception {
		// Only the object's own class is searched, so inherited fields are not found.
		Field f = o.getClass ().getDeclaredField (name);
		f.setAccessible (true);
		return f.get (o);
	}

	static void dismiss () throws Exception {
		press (Alert.DISMISS_COMMAND);
	}

	// Runs the job on a new emulated phone, the other side of the chat, and gives its result.
	static Object onPeer (Job job) throws Exception {
		// The array carries the job's value or exception out of the other thread; join waits for
		// it to finish.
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

	static String url;

	// The URL of SMOB's chat service, as the first other phone finds it: on this radio a later
	// selectService found nothing.
	static String smobUrl () throws Exception {
		// Looked up once and reused by every later caller.
		if (url == null)
			url = LocalDevice.getLocalDevice ().getDiscoveryAgent ().selectService
				(ChatConstants.chatUuid, ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false);
		return url;
	}

	/**
	 * The other phone of a chat, on a device of its own.
	 */
	static class Peer {
		String name;
		StreamConnectionNotifier notifier;
		/**
		 * The accept runs on its own thread, so the test can go on and make SMOB call; accept ()
		 * collects it.
		 */
		FutureTask<StreamConnection> call;
		StreamConnection connection;
		BufferedReader in;
		OutputStream out;

		// A phone that offers the chat and takes the first call.
		static Peer offering () throws Exception {
			Peer p = new Peer ();
			p.notifier = (StreamConnectionNotifier) onPeer (() -> {
				p.name = LocalDevice.getLocalDevice ().getFriendlyName ();
				return Connector.open (ChatConstants.serviceUrl);
			});
			p.call = new FutureTask<> (p.notifier::acceptAndOpen);
			new Thread (p.call).start ();
			return p;
		}

		// A phone that calls SMOB and sends its name.
		static Peer calling (String name) throws Exception {
			Peer p = new Peer ();
			p.open ((StreamConnection) onPeer (() -> Connector.open (smobUrl ())));
			p.send (name);
			return p;
		}

		void open (StreamConnection c) throws Exception {
			connection = c;
			in = new BufferedReader (new InputStreamReader (c.openInputStream (), "ISO-8859-1"));
			out = c.openOutputStream ();
		}

		// Waits for SMOB's call and gives its first line.
		String accept () throws Exception {
			// Fails with a timeout if SMOB does not call within 20 s.
			open (call.get (20, TimeUnit.SECONDS));
			return in.readLine ();
		}

		void send (String lines) throws Exception {
			// The newline ends the last line, so one string can carry several lines.
			out.write ((lines + "\n").getBytes ("ISO-8859-1"));
			out.flush ();
		}
	}

}
