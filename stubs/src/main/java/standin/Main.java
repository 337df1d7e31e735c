/* Stand-in (not the real server): part of the stand-in server that runs the plug-ins; see the root README. */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the stand-in server in the working directory: loads every jar in plugins/, enables them, ticks 20 times a
 * second and reads console lines from standard input until "stop" or its end.
 * Options: --version v1_8_R3|v1_12_R1|v1_13_R2|v1_15_R1|v1_17_R1 (default v1_17_R1; see StandInServer.VERSIONS), --without Name,Name (stand-in
 * plug-ins or services to leave out: Vault, economy, PlaceholderAPI, SlimeWorldManager, Parties).
 */
public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        String version = "v1_17_R1";
        List<String> without = new ArrayList<>();
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--version")) version = args[i + 1];
            else if (args[i].equals("--without")) without.addAll(Arrays.asList(args[i + 1].split(",")));
        }
        StandInServer server = StandInServer.create(version, without);
        Out.line("[Server] Starting the stand-in server, version " + server.getVersion());
        File[] jars = new File("plugins").listFiles((d, n) -> n.endsWith(".jar"));
        if (jars != null) {
            Arrays.sort(jars);
            for (File jar : jars) {
                try {
                    server.load(jar);
                } catch (Exception e) {
                    Out.line("[Server] Could not load " + jar + ": " + e);
                }
            }
        }
        server.enableAll();
        Out.line("[Server] Done; type a command or a verb (join, quit, op, perm, chat, hold, use, break, place, setblock, explode, inv, block, tick, click, sign, move, tp, attack, shoot, damage, drop, board, money, party, stop)");
        Thread ticker = new Thread(() -> {
            while (true) {
                synchronized (server) {
                    server.tick();
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "Server thread");
        ticker.setDaemon(true);
        ticker.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            synchronized (server) {
                server.run(line);
            }
        }
        ticker.interrupt();
        synchronized (server) {
            server.stop();
        }
        System.exit(0);
    }
}
