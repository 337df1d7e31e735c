/*
 * Runs every VersionJobs test on a server at version v1_17_R1.
 */
package com.twitter.g25kubi.skywars;

class V1_17_R1Test extends VersionJobs {
    V1_17_R1Test() {
        super("v1_17_R1");
    }
}
