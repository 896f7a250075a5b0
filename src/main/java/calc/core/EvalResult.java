package calc.core;

import java.util.ArrayList;

/**
 * What evaluating a cell gave: the messages about it. A result with an error message rejects the
 * cell.
 */
public class EvalResult {
    private final ArrayList<Message> messages = new ArrayList<>();

    public void addMessage(Message message) {
        messages.add(message);
    }

    public ArrayList<Message> getMessages() {
        return messages;
    }

    public boolean hasErrors() {
        for (Message m : messages)
            if (m.getLevel() == Message.Level.Error)
                return true;
        return false;
    }
}
