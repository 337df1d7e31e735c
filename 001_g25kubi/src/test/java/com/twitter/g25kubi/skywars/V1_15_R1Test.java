/*
 * Runs every VersionJobs test on a server at version v1_15_R1.
 */
package com.twitter.g25kubi.skywars;

class V1_15_R1Test extends VersionJobs {
    V1_15_R1Test() {
        super("v1_15_R1");
    }
}
