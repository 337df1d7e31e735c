/*
 * Checks, one CSV row each, three ways SkyWars ends up disabled: the dependency plug-in left out,
 * no economy, and a server version with no handler. Each row gives the line that must be printed,
 * and the plug-in must be loaded yet not enabled.
 */
package com.twitter.g25kubi.skywars;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import standin.Out;
import standin.StandInServer;

/** SkyWars does not start without Vault (its dependency), without an economy, and on a server version it has no handler for. */
class RefusalsTest {

    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {"v1_17_R1 | Vault | [Server] Could not load 'SkyWars': Unknown/missing dependency plugins: [Vault]",
            "v1_17_R1 | economy | §cError Economy plugin not found!",
            "v1_16_R3 | | [§bSkyWars§7] §cThe plugin does not support this version of the server!"})
    void refusesToStart(String version, String without, String message) throws Exception {
        // Wipe is called here because launch is used directly, not through TestServer.start, which
        // wipes by itself.
        StandInServer.wipe();
        // An empty middle column arrives as null, meaning no plug-in is left out.
        StandInServer server = StandInServer.launch(version, without == null ? List.of() : List.of(without), TestServer.plugin());
        assertTrue(Out.lines().contains(message), message);
        assertFalse(server.getPluginManager().getPlugin("SkyWars").isEnabled());
    }
}
