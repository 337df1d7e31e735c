/*
 * Runs every setup command's refusals on one server kept for the whole class. Each CSV row gives a
 * command, its help key, a step with its refusal key, a taken name with its key, a numeric action,
 * and the unknown-action key. Each row checks the bare command, a step before create, and create
 * with no name and with a taken name. It then creates Other so the number and unknown-action
 * checks run in setup mode. Because rows share the server, whatever one row's commands leave
 * behind is still there for the later rows.
 */
package com.twitter.g25kubi.skywars;

import static com.twitter.g25kubi.skywars.TestServer.message;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import standin.StandInServer;

/** The refusals of every setup command, on one server. */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class SetupRefusalsTest {
    private StandInServer server;

    @BeforeAll
    void start() throws Exception {
        // Setup.start brings the op Admin online.
        server = Setup.start();
        // Rex joins without op, for the permission refusal at the end of each row.
        server.run("join Rex");
    }

    /** No action, a step before create, create without a name or with a taken one, a bad number, an unknown action, and no permission. */
    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {"arena | arena-setup | island 1 | setup.arena.non-setupMode | arena | setup.arena.already-created | minimum | error.non-existing-command",
            "chests | chests-setup | min 1 | error.non-setupMode | Default | error.already-created-chest | max |",
            "kits | kits-setup | cost 1 | error.non-setupMode | Default | error.already-created-kit | cost | error.non-existing-command",
            "cages | cages-setup | cost 1 | error.non-setupMode | Glass | error.already-created-cage | cost | error.non-existing-command",
            "trails | trails-setup | cost 1 | error.non-setupMode | Flame | error.already-created-trail | cost | error.non-existing-command",
            "cries | cries-setup | cost 1 | error.non-setupMode | Ghast | error.already-created-cries | cost | error.non-existing-command",
            "balloons | balloons-setup | cost 1 | error.non-setupMode | Head | error.already-created-balloon | cost | error.non-existing-command"})
    void refusals(String cmd, String help, String step, String stepKey, String taken, String takenKey, String number, String unknownKey) {
        String sw = "/sw " + cmd + " ";
        // The four replies are joined in the same order as the four commands, so a reply out of
        // order fails as well.
        assertEquals(String.join("\n", message("help-commands." + help), message(stepKey), message("error.invalid-argument"), message(takenKey)),
                String.join("\n", Setup.admin(server, "/sw " + cmd, sw + step, sw + "create", sw + "create " + taken)));
        // Creating Other puts the command into setup mode for the checks below; its reply is not
        // checked.
        Setup.admin(server, sw + "create Other");
        // An empty last column, as in the chests row, makes unknownKey null. Then /sw chests foo
        // must give no reply at all, only the number-format one for max x.
        assertEquals(unknownKey == null ? List.of(message("error.number-format")) : List.of(message("error.number-format"), message(unknownKey)),
                Setup.admin(server, sw + number + " x", sw + "foo"));
        server.run("chat Rex /sw " + cmd);
        List<String> rex = TestServer.said("Rex");
        // Only Rex's last received line is compared, the reply to his bare command.
        assertEquals(message("error.insufficient-permissions"), rex.get(rex.size() - 1));
    }
}
