package calc.core;

/**
 * A text for the user about an input, with its level.
 */
public class Message {
    public enum Level {
        Error
    }

    private final Level level;
    private final String text;

    public Message(Level level, String text) {
        this.level = level;
        this.text = text;
    }

    public Level getLevel() {
        return level;
    }

    public String getText() {
        return text;
    }
}
