/* Stand-in (not the real server): a chat component of the 1.13 server internals, kept as its JSON text. */
package net.minecraft.server.v1_13_R2;

import com.google.gson.JsonParser;

public class IChatBaseComponent {

    private final String json;

    private IChatBaseComponent(String json) {
        this.json = json;
    }

    @Override
    public String toString() {
        return json;
    }

    public static class ChatSerializer {

        /** Parses the JSON; malformed text throws JsonParseException. */
        public static IChatBaseComponent a(String json) {
            return new IChatBaseComponent(JsonParser.parseString(json).toString());
        }
    }
}
