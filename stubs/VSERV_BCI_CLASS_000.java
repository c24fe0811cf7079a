// Stand-in for the ad network's class (an ad service that is not rebuilt here): it shows no ad.
// At the start it hands on to the MIDlet's start methods in their order; at the end it ends the
// MIDlet.

import java.util.Hashtable;

public class VSERV_BCI_CLASS_000 {

	private final AlkoSensor midlet;

	public VSERV_BCI_CLASS_000(AlkoSensor midlet, Hashtable config) {
		this.midlet = midlet;
	}

	public void showAtStart() {
		midlet.VSERV_BCI_orgApp_Start_000();
		midlet.VSERV_BCI_orgApp_Start_001();
	}

	public void showAtEnd() {
		midlet.notifyDestroyed();
	}
}
