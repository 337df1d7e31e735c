/* Stand-in (not the real Bukkit API): the types XSeries names in its methods, with the members it calls. */
package org.bukkit;

public enum Instrument {
    PIANO, BASS_DRUM, SNARE_DRUM, STICKS, BASS_GUITAR
}
