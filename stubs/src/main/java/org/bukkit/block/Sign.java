/* Stand-in (not the real Bukkit API): written from the plug-ins' calls; see stubs/README in the root README. */
package org.bukkit.block;

public interface Sign extends BlockState {
    String[] getLines();
    String getLine(int index);
    void setLine(int index, String line);
}
