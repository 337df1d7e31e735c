/*
 * Serves version answers from a local HTTP server whose address goes into the skywars.update-url
 * property, then starts SkyWars once per answer and collects its update lines. The handler and
 * notice share the status and latest fields, which are set before each start. A semaphore is
 * released once per request, so the test waits until the version has been asked for. Only a newer
 * plain version answered with status 200 gives the notice.
 */
package com.twitter.g25kubi.skywars;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.junit.jupiter.api.Test;

import standin.Out;
import standin.StandInServer;

/** With settings.announce-update on, SkyWars asks the address of skywars.update-url for the latest version at start. */
class UpdateNoticeTest {
    /**
     * Starts with no permits; each answered request adds one, and notice takes it.
     */
    private final Semaphore asked = new Semaphore(0);
    private int status;
    private String latest;

    @Test
    void announcesOnlyAShortVersionOtherThanItsOwn() throws Exception {
        // Port 0 lets the system pick a free port, read back for the property.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            byte[] body = latest.getBytes(StandardCharsets.UTF_8);
            // Only the expected path gets the chosen status and any other gets 404, so the first
            // assertion passes only if SkyWars asks that path.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/berryskywars-skywars") ? status : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            // Released after the reply is closed, so the waiting test knows the answer was sent.
            asked.release();
        });
        http.start();
        System.setProperty("skywars.update-url", "http://127.0.0.1:" + http.getAddress().getPort() + "/");
        try {
            assertEquals(List.of("[SkyWars] An update is available: 1.0.1.", "Download it here: https://songoda.com/marketplace/product/647"), notice(200, "1.0.1"));
            // 1.0.0 is expected to count as SkyWars' own version and to give no notice.
            assertEquals(List.of(), notice(200, "1.0.0"));
            // A version with a suffix is not a short version and gives nothing.
            assertEquals(List.of(), notice(200, "1.0.1-rc1"));
            // A 500 answer gives nothing even though it carries a newer version.
            assertEquals(List.of(), notice(500, "1.0.1"));
        } finally {
            http.stop(0);
        }
    }

    /** The lines SkyWars prints after a start whose request gets this answer. */
    private List<String> notice(int status, String latest) throws Exception {
        this.status = status;
        this.latest = latest;
        // Each call starts a fresh server; start wipes the previous one's files.
        StandInServer server = TestServer.start("v1_17_R1", List.of(), "config.yml:settings.announce-update", true);
        int from = Out.lines().size();
        // Waits up to ten seconds for the request, so a SkyWars that never asks fails here instead
        // of hanging.
        assertTrue(asked.tryAcquire(10, TimeUnit.SECONDS), "asked for the version");
        // The answer is read on a pool thread and the notice printed by a task of a later tick: give it 20 ticks.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            server.run("tick 1");
        }
        // Keeps only lines printed since this start that mention update or Download.
        return Out.lines().subList(from, Out.lines().size()).stream().map(ChatColor::stripColor)
                .filter(l -> l.contains("update") || l.contains("Download")).collect(Collectors.toList());
    }
}
