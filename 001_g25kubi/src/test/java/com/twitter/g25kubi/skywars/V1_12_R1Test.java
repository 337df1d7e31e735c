/*
 * Runs every VersionJobs test on a server at version v1_12_R1.
 */
package com.twitter.g25kubi.skywars;

class V1_12_R1Test extends VersionJobs {
    V1_12_R1Test() {
        super("v1_12_R1");
    }
}
