// Stand-in for the hologram plug-in's API.
package com.gmail.filoghost.holographicdisplays.api.line;

import com.gmail.filoghost.holographicdisplays.api.handler.TouchHandler;

public interface TouchableLine {
    void setTouchHandler(TouchHandler touchHandler);

    TouchHandler getTouchHandler();
}
