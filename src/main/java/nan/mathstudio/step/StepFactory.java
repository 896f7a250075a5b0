/*
 * Turns a Product into a new step object of the matching class, creating a fresh instance on every
 * call.
 */
package nan.mathstudio.step;

import common.app.Product;
import circle.steps.CircleEquationStep;
import engine.step.StepBase;
import equations.steps.EquationsStep;
import linear.core.steps.LinearFunctionStep;
import algebra.core.steps.AlgebraStep;
import analytic.core.steps.AnalyticGeometryStep;
import sequences.core.steps.SequencesStep;
import quadratic.core.steps.QuadraticFunctionStep;
import geometry.solver.GeometrySolverStep;

public class StepFactory {
    /**
     * Products with no case, such as All, Sale, Unit or EquationsAndInequations, give null, so
     * callers must check the result; a null argument throws NullPointerException at the switch.
     */
    public static StepBase createStep(Product inProduct) {
        switch (inProduct) {
            case Algebra:
                return new AlgebraStep();
            case AnalyticGeometry:
                return new AnalyticGeometryStep();
            case QuadraticFunction:
                return new QuadraticFunctionStep();
            case Equations:
                return new EquationsStep();
            case Sequences:
                return new SequencesStep();
            case LinearFunction:
                return new LinearFunctionStep();
            case CircleEquation:
                return new CircleEquationStep();
            case GeometrySolver:
                return new GeometrySolverStep();
            default:
                return null;
        }
    }
}
