// Stand-in for the hologram plug-in's API.
package com.gmail.filoghost.holographicdisplays.api.line;

public interface TextLine extends TouchableLine {
    String getText();

    void setText(String text);
}
