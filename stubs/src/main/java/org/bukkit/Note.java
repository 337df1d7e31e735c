/* Stand-in (not the real Bukkit API): the types XSeries names in its methods, with the members it calls. */
package org.bukkit;

public class Note {
    private final int octave;
    private final Tone tone;

    public Note(int octave, Tone tone) {
        this.octave = octave;
        this.tone = tone;
    }

    public static Note natural(int octave, Tone tone) {
        return new Note(octave, tone);
    }

    public enum Tone {
        G, A, B, C, D, E, F
    }
}
