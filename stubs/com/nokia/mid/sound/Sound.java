// Stand-in for the phone's speaker (the Nokia sound API, a device no registry serves): it plays
// nothing and prints one line for each play and stop, so a run shows what would sound.
package com.nokia.mid.sound;

public class Sound {

	private final int length;

	public Sound(byte[] data, int type) {
		length = data.length;
	}

	public void play(int loop) {
		System.out.println("Sound: play " + length + " bytes, loop " + loop);
	}

	public void stop() {
		System.out.println("Sound: stop " + length + " bytes");
	}
}
