package common.text;

/**
 * The app's texts are written in Polish, and no translations ship, so a text comes back as given.
 */
public class Localizer {
    public static String translate(String text) {
        return text;
    }
}
