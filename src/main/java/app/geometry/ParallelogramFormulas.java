package app.geometry;

import app.text.Localizer;

/**
 * The formula kind of each parallelogram quantity: the text that describes it. In the angle's text
 * the placeholder stands for the upper bound.
 */
public class ParallelogramFormulas {
    public static String side() {
        return Localizer.localize("Długość boku");
    }

    public static String height() {
        return Localizer.localize("Długość wysokości");
    }

    public static String area() {
        return Localizer.localize("Pole powierzchni");
    }

    public static String perimeter() {
        return Localizer.localize("Suma długości boków");
    }

    public static String diagonal() {
        return Localizer.localize("Długość przekątnej");
    }

    public static String angle() {
        return Localizer.localize("Miara kąta w stopniach, od 0 do □");
    }
}
