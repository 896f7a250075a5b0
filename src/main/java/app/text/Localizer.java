package app.text;

/**
 * The same texts as common.text.Localizer, under this package's name.
 */
public class Localizer extends common.text.Localizer {
    public static String localize(String text) {
        return translate(text);
    }
}
