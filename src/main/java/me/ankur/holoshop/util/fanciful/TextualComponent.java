package me.ankur.holoshop.util.fanciful;

/**
 * The text of a message part: plain text, or a key that the client translates.
 */
public class TextualComponent {

    final String key;
    final String value;

    TextualComponent(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public static TextualComponent localizedText(String translateKey) {
        return new TextualComponent("translate", translateKey);
    }
}
