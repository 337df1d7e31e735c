/* Stand-in (not the real server): the stand-in server's console output. Every line is printed and kept, so a run or a test can read it. */
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Out {

    private static final List<String> LINES = Collections.synchronizedList(new ArrayList<>());

    private Out() {
    }

    /** A line on the console. */
    public static void line(String text) {
        LINES.add(text);
        System.out.println(text);
    }

    /** What a player receives (chat, title, sound, packet), printed after his name. */
    public static void to(String player, String what) {
        line("[" + player + "] " + what);
    }

    /** Every line printed so far. */
    public static List<String> lines() {
        synchronized (LINES) {
            return new ArrayList<>(LINES);
        }
    }
}
