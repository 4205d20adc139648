/*
 * Stand-in for the Nokia UI API's Sound, the phone's tone player, which no package registry
 * serves. The player is a device, so this plays no audio: it keeps the tune it was given and
 * whether it is playing, with only the members that srpg calls.
 */
package com.nokia.mid.sound;

public class Sound {

    private final byte[] data;
    private final int type;
    private boolean playing;

    public Sound(byte[] data, int type) {
        this.data = data;
        this.type = type;
    }

    public void play(int loops) {
        playing = true;
    }

    public void stop() {
        playing = false;
    }
}
