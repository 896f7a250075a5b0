/*
 * Assembles the top-level menu by adding sections in display order, each built with the excluded
 * ids that ProgressStore keeps for its Product ordinal. The first four sections are always added.
 * The rest are added only when the configured product is All, and they are created without
 * exclusion lists. In a GeometrySolver build during the sale window, a promo entry goes at the
 * head of the geometry section's items.
 */
package nan.mathstudio.step.menu;

import android.graphics.Color;

import app.geometry.SaleType;
import common.app.Product;
import common.ui.menu.MenuItem;
import equations.steps.EquationsSection;
import linear.core.steps.LinearFunctionSection;
import shared.core.storage.ProgressStore;
import algebra.core.steps.AlgebraHelpSection;
import algebra.core.steps.AlgebraSection;
import analytic.core.steps.AnalyticGeometrySection;
import sequences.core.steps.SequencesSection;
import quadratic.core.steps.QuadraticFunctionSection;
import units.UnitsSection;
import geometry.solver.GeometrySolverSection;
import common.ui.menu.MenuBase;
import circle.steps.CircleEquationSection;

import java.util.List;

import main.common.mathlab.pro.R;

import nan.mathstudio.step.ProAccess;
import nan.mathstudio.step.PurchaseOffer;
import nan.mathstudio.step.StepActivity;

public class MenuLoader extends MenuBase {

    public void loadSections() {
        addSection(new AllSection(ProgressStore.getExcluded(Product.All.ordinal())));

        addSection(new GeometrySolverSection(ProgressStore.getExcluded(Product.GeometrySolver.ordinal())));
        // Must run after the geometry section is added, because its items are fetched by category
        // id; getMenu returns this same loader since MenuManager stores it before calling
        // loadSections.
        if(ProAccess.product == Product.GeometrySolver && ProAccess.isSalePeriod()) {
            List<MenuItem> items = MenuManager.getMenu().getItems(Product.GeometrySolver.ordinal());
            // Index 0 puts the promo ahead of the geometry items, with a cash icon in Sale mode
            // and a watch-ad icon otherwise.
            items.add(0, new MenuItem(
                    SaleType.Sale.ordinal(),
                    ProAccess.getNewYearText(),
                    ProAccess.getPromoText(),
                    StepActivity.class,
                    ProAccess.adMode == PurchaseOffer.Sale ? R.drawable.cash : R.drawable.watch_ad,
                    Color.parseColor("#B39DDB"), Product.GeometrySolver.ordinal(), false));
        }

        addSection(new LinearFunctionSection(ProgressStore.getExcluded(Product.LinearFunction.ordinal())));

        addSection(new QuadraticFunctionSection(ProgressStore.getExcluded(Product.QuadraticFunction.ordinal())));

        if(ProAccess.product == Product.All) {
            addSection(new SequencesSection());

            addSection(new AlgebraSection());
            addSection(new EquationsSection());
            addSection(new AnalyticGeometrySection());
            addSection(new AlgebraHelpSection());
            addSection(new CircleEquationSection());
            addSection(new UnitsSection());
        }
    }
}
