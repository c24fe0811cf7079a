// Stand-in for the phone's speaker (the Nokia sound API, a device no registry serves): it plays
// nothing and prints one line for each play and stop, naming the tone data, so a run shows what
// would sound.
package com.nokia.mid.sound;

public class Sound {

	private final String tone;

	public Sound(byte[] data, int type) {
		StringBuffer bytes = new StringBuffer();
		for (int i = 0; i < data.length; i++) {
			bytes.append(i == 0 ? "[" : " ").append(data[i]);
		}
		tone = bytes.append("]").toString();
	}

	public void play(int loop) {
		System.out.println("Sound: play " + tone + ", loop " + loop);
	}

	public void stop() {
		System.out.println("Sound: stop " + tone);
	}
}
