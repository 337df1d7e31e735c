/* Stand-in (not the real Bukkit API): written from the plug-ins' calls; see stubs/README in the root README. */
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public abstract class Command {
    private final String name;
    private List<String> aliases = new ArrayList<>();
    /**
     * Usage starts as null here, while Bukkit's Command starts it as a slash followed by the name.
     */
    private String usage;
    private String description = "";

    protected Command(String name) {
        this.name = name;
    }

    public String getName() { return name; }
    public List<String> getAliases() { return aliases; }
    public Command setAliases(List<String> aliases) { this.aliases = aliases; return this; }
    public String getUsage() { return usage; }
    public Command setUsage(String usage) { this.usage = usage; return this; }
    public String getDescription() { return description; }
    public Command setDescription(String description) { this.description = description; return this; }

    public abstract boolean execute(CommandSender sender, String label, String[] args);
}
