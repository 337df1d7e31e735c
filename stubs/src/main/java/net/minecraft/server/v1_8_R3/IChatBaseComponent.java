/* Stand-in (not the real server): a chat component of the 1.8 server internals, kept as its JSON text. */
package net.minecraft.server.v1_8_R3;

public class IChatBaseComponent extends standin.Nms.Component {

    private IChatBaseComponent(String json) {
        super(json);
    }

    public static class ChatSerializer {

        public static IChatBaseComponent a(String json) {
            return new IChatBaseComponent(json);
        }
    }
}
