// Stand-in for the native libVLC player (org.videolan.libvlc, not served): plain stand-in with only
// the members player.VlcPlayer calls. It keeps the registered handlers; no native player sends events.
package org.videolan.libvlc;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class EventHandler {
    private static EventHandler instance;
    private final List<Handler> handlers = new ArrayList<Handler>();

    public static synchronized EventHandler getInstance() {
        if (instance == null) {
            instance = new EventHandler();
        }
        return instance;
    }

    public void addHandler(Handler handler) {
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void removeHandler(Handler handler) {
        handlers.remove(handler);
    }
}
