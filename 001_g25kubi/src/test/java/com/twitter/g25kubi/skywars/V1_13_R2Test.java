/*
 * Runs every VersionJobs test on a server at version v1_13_R2.
 */
package com.twitter.g25kubi.skywars;

class V1_13_R2Test extends VersionJobs {
    V1_13_R2Test() {
        super("v1_13_R2");
    }
}
