/*
 * Shows the application's help and credits with the splash image as an information alert.
 * SMOB.startApp shows it once, ahead of the contact list.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

public final class AboutAlert extends Alert {

    public AboutAlert () {
	super ("SMOB",
	       "Simple Messenger Over Bluetooth\nSMOB is written by Alex Sample, alex.sample@mail.example\nSMOB is under GNU GPL licence.\nVersion 1.3.1, Build 4, 8th May 2006 Turin Italy.\nUse FIND to update the list of the near people running SMOB. " +
	       	"Use BEEPS ON/OFF to enable beeps receiving messages. " +
	       	"Select a contat and then send a message with SEND, close the comunication with END.\n" +
	       	"If you like this program send a postcard or a donation to Alex Sample, via Esempio 1, 00000 Sample City, Italy.\n" +
	       	"Enjoy!!!", 
               ChatConstants.splashImage, AlertType.INFO);
	// FOREVER keeps the help text up until the user dismisses it, instead of closing after the
	// default timeout.
	setTimeout (Alert.FOREVER);
    }
    
}
