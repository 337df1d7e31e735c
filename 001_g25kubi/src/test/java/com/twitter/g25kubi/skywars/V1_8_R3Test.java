/*
 * Runs every VersionJobs test on a server at version v1_8_R3.
 */
package com.twitter.g25kubi.skywars;

class V1_8_R3Test extends VersionJobs {
    V1_8_R3Test() {
        super("v1_8_R3");
    }
}
