/* Stand-in (not the real Bukkit API): the type XSeries' XBlock.setType tests a legacy block state against, with the member it calls. */
package org.bukkit.block;

import org.bukkit.DyeColor;

public interface Banner extends BlockState {
    void setBaseColor(DyeColor color);
}
