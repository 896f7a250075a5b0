/*
 * Builds the menu category for the combined product: an optional promo entry, then a fixed run of
 * topic entries, each opening StepActivity and filed under the All category id. Each entry's id is
 * the ordinal of a Product constant, so reordering that enum changes the ids. Titles and subtitles
 * go through Localizer.translate, and most subtitles join several translated topic names with a
 * comma and a space. buildItems only appends to the items list inherited from SectionBase.
 */
package nan.mathstudio.step.menu;

import android.graphics.Color;

import common.text.Localizer;
import common.app.Product;
import common.ui.menu.MenuItem;
import common.ui.menu.SectionBase;

import java.util.List;

import nan.mathstudio.step.ProAccess;
import nan.mathstudio.step.StepActivity;

public class AllSection extends SectionBase {
    /**
     * The exclusion list goes to SectionBase; in this class only the equations entry reads it
     * back, through excludedIds.
     */
    public AllSection(List<Integer> excludeIds) {
        super(excludeIds);
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public int getCategoryId() {
        return Product.All.ordinal();
    }

    @Override
    protected void buildItems() {
        MenuItem promo;
        // The promo appears only in an All build during the sale window, and its Sale ordinal id
        // keeps it apart from the topic entries. With freeAccess true, isSalePeriod returns false,
        // so the promo is skipped.
        if(ProAccess.product == Product.All && ProAccess.isSalePeriod()) {
            promo = new MenuItem(
                    Product.Sale.ordinal(),
                    ProAccess.getNewYearText(),
                    ProAccess.getPromoText(),
                    StepActivity.class,
                    -1,
                    Color.parseColor("#B39DDB"),
                    Product.All.ordinal(),
                    false);
            items.add(promo);
        }

        // Entries appear in the order they are added; this subtitle joins eight translated topic
        // names.
        MenuItem geometry = new MenuItem(
                Product.GeometrySolver.ordinal(),
                Localizer.translate("Geometria"),
                Localizer.translate("Trójkąty") + ", "
                + Localizer.translate("Czworokąty") + ", "
                + Localizer.translate("Wielokąty") + ", "
                + Localizer.translate("Okrąg i elipsa") + ", "
                + Localizer.translate("Graniastosłupy") + ", "
                + Localizer.translate("Ostrosłupy") + ", "
                + Localizer.translate("Bryły obrotowe") + ", "
                + Localizer.translate("Trygonometria"),
                StepActivity.class,
                -1,
                Color.parseColor("#FFAB40"),
                Product.All.ordinal(),
                false);
        items.add(geometry);

        // Its id is the EquationsAndInequations ordinal, for which StepFactory has no case; the
        // later system-of-equations entry uses Equations instead.
        MenuItem equations = new MenuItem(
                Product.EquationsAndInequations.ordinal(),
                Localizer.translate("Równania i nierówności"),
                Localizer.translate("I i II stopnia"),
                StepActivity.class,
                -1,
                Color.parseColor("#66BB6A"),
                Product.All.ordinal(),
                false);
        // Enabled unless its id is in the exclusion list, and a null list excludes nothing; the
        // other entries keep whatever state their constructor's last argument gives them.
        if(excludedIds == null || !excludedIds.contains(equations.getId())) {
            equations.setEnabled(true);
        }
        items.add(equations);

        // Sequences, like Algebra, counts as unlocked in ProAccess even when freeAccess is false.
        MenuItem sequences = new MenuItem(
                Product.Sequences.ordinal(),
                Localizer.translate("Ciągi matematyczne"),
                Localizer.translate("Ciąg arytmetyczny") + ", "
                        + Localizer.translate("Ciąg geometryczny") + ", "
                        + Localizer.translate("Szereg geometryczny"),
                StepActivity.class,
                -1,
                Color.parseColor("#B39DDB"),
                Product.All.ordinal(),
                false);
        items.add(sequences);

        MenuItem linearFunction = new MenuItem(
                Product.LinearFunction.ordinal(),
                Localizer.translate("Funkcja liniowa"),
                Localizer.translate("Postać ogólna") + ", "
                + Localizer.translate("Postać kierunkowa") + ", "
                + Localizer.translate("Dwa punkty"),
                StepActivity.class,
                -1,
                Color.parseColor("#90CAF9"),
                Product.All.ordinal(),
                false);
        items.add(linearFunction);

        MenuItem quadraticFunction = new MenuItem(
                Product.QuadraticFunction.ordinal(),
                Localizer.translate("Funkcja kwadratowa"),
                Localizer.translate("Postać ogólna") + ", "
                        + Localizer.translate("Postać kanoniczna") + ", "
                        + Localizer.translate("Postać iloczynowa") + ", "
                        + Localizer.translate("Wzory Viete'a"),
                StepActivity.class,
                -1,
                Color.rgb(181, 30, 30),
                Product.All.ordinal(),
                false);
        items.add(quadraticFunction);

        MenuItem circleEquation = new MenuItem(
                Product.CircleEquation.ordinal(),
                Localizer.translate("Równanie okręgu"),
                Localizer.translate("Postać ogólna") + ", "
                        + Localizer.translate("Postać kanoniczna") + ", "
                        + Localizer.translate("Styczna do okręgu"),
                StepActivity.class,
                -1,
                Color.rgb(39, 52, 139),
                Product.All.ordinal(),
                false);
        items.add(circleEquation);

        // Uses the Equations ordinal, the product StepFactory builds EquationsStep for.
        MenuItem equationsSystem = new MenuItem(
                Product.Equations.ordinal(),
                Localizer.translate("Układ równań"),
                Localizer.translate("Dwie niewiadome") + ", " + Localizer.translate("Trzy niewiadome"),
                StepActivity.class,
                -1,
                Color.parseColor("#FFCDD2"),
                Product.All.ordinal(),
                false);
        items.add(equationsSystem);

        // Filed under the AnalyticGeometry id, which matches StepFactory's AnalyticGeometry case.
        MenuItem vectors = new MenuItem(
                Product.AnalyticGeometry.ordinal(),
                Localizer.translate("Wektory"),
                Localizer.translate("Długość wektora") + ", "
                        + Localizer.translate("Suma i różnica") + ", "
                        + Localizer.translate("Iloczyn skalarny") + ", "
                        + Localizer.translate("Zaawansowane"),
                StepActivity.class,
                -1,
                Color.rgb(0, 160, 219),
                Product.All.ordinal(),
                false);
        items.add(vectors);

        MenuItem algebra = new MenuItem(
                Product.Algebra.ordinal(),
                Localizer.translate("Algebra"),
                Localizer.translate("Najmniejsza wspólna wielokrotność") + ", "
                        + Localizer.translate("Największy wspólny dzielnik"),
                StepActivity.class,
                -1,
                Color.parseColor("#66BB6A"),
                Product.All.ordinal(),
                false);
        items.add(algebra);

        // The last subtitle part translates a longer key and then strips every " I" from the
        // result, since String.replace removes all occurrences, not just a trailing one.
        MenuItem units = new MenuItem(
                Product.Unit.ordinal(),
                Localizer.translate("Jednostki"),
                Localizer.translate("Odległość") + ", "
                        + Localizer.translate("Masa") + ", "
                        + Localizer.translate("Pole powierzchni") + ", "
                        + Localizer.translate("Prędkość") + ", "
                        + Localizer.translate("Moc") + ", "
                        + Localizer.translate("Ciśnienie") + ", "
                        + Localizer.translate("Objętość") + ", "
                        + Localizer.translate("Czas") + ", "
                        + Localizer.translate("Temperatura") + ", "
                        + Localizer.translate("Energia") + ", "
                        + Localizer.translate("Dane I").replace(" I", ""),
                StepActivity.class,
                -1,
                Color.parseColor("#4fc3f7"),
                Product.All.ordinal(),
                false);
        items.add(units);
    }
}
