/* Stand-in (not the real PlaceholderAPI): a plug-in's placeholders, answering %identifier_params% once registered. */
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;

public abstract class PlaceholderExpansion {

    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    /** The text for the params of %identifier_params%, or null to leave the placeholder as it is. */
    public abstract String onPlaceholderRequest(Player player, String params);

    public boolean register() {
        return PlaceholderAPI.registerExpansion(this);
    }
}
