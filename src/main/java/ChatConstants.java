import java.io.IOException;

import javax.bluetooth.UUID;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

/**
 * Commands are matched by identity in commandAction, so these same instances must be used both
 * when adding and when checking.
 */
public final class ChatConstants {

    // Universally Unique ID for this application.
    public static final UUID chatUuid =
	new UUID (0x12345);

    // Url to connect to this application's server.
    public static final String serviceUrl =
	"btspp://localhost:" +
	chatUuid.toString () +
	";name=BIM Server";

    // Universal set of service ids to look for.
    public static final UUID [] searchUuids = new
	UUID [] { new UUID (0x1101),
		  chatUuid };

    // Attributes to retrieve in service searches.
    public static final int [] attributeIds = new
	int [] { 0x4321 };

    // Standard commands for the UI.
    public static final Command findCommand = new
	Command ("FIND", "FIND CONTACTS", Command.OK, 0);

    public static final Command sendCommand = new
	Command ("SEND", "SEND MESSAGE", Command.BACK, 1);

    public static final Command endCommand = new
	Command ("END", Command.OK, 0);

	public static final Command exitCommand =
		new Command ("EXIT", Command.EXIT, 1);

	public static final Command beepsOnCommand =
		new Command ("BEEPS ON", Command.ITEM, 2);

	public static final Command beepsOffCommand =
		new Command ("BEEPS OFF", Command.ITEM, 2);

	/**
	 * Stays null if loading fails, because loadImages ignores IOException. Screens then show no
	 * image.
	 */
	public static Image splashImage = null;

	public static Image friendImage = null;

    public static void loadImages () {
	// A failing image stops the loads after it. Images already assigned remain.
	try {
	    splashImage = Image.createImage ("/author.png");
	    friendImage = Image.createImage ("/friend.png");

	    // The result is discarded.
	    Image.createImage ("/SMOB.png");

	}
	catch (IOException e) {}
    }

}
