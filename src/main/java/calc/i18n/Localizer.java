package calc.i18n;

/**
 * The same texts as common.text.Localizer, under this package's name.
 */
public class Localizer extends common.text.Localizer {
}
