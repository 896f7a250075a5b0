/*
 * Builds step-by-step formula hints for a parallelogram: sides, the two heights, area, perimeter,
 * two diagonals and three angles. The static createLabels and createDefinitions produce a label
 * map and a ProblemBuilder, both keyed by ParallelogramQuantity ordinals, and an instance is
 * constructed from such a pair. Each hint has a short overload that passes nulls and a full
 * overload. The full overload appends the formula piece by piece to an ExpressionBuilder bound to
 * the stored problem, collects whichever known cells were supplied under the ordinals the formula
 * refers to, and returns the built Hint. Five builders are also kept in fields, and each one is
 * replaced on every call of the method that assigns it.
 */
package app.geometry;

import android.annotation.SuppressLint;

import calc.core.CellStatus;
import calc.core.Hint;
import calc.core.OperationFactory;
import calc.core.ProblemBuilder;
import calc.core.ProblemSolver;
import math.expr.ExactNumber;
import math.expr.Cell;
import math.expr.DisplayOptions;
import app.core.expr.Expression;
import math.expr.ExpressionBuilder;
import math.expr.LabelFormatter;
import math.expr.TrigFunction;
import app.text.Localizer;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Android lint normally suggests SparseArray for maps with Integer keys; it is silenced because
 * every hint collects its known values in a HashMap<Integer, Cell>.
 */
@SuppressLint("UseSparseArrays")
public class ParallelogramHints extends OperationFactory {

    /**
     * Assigns the problem and labels fields, which this class does not declare, so they come from
     * OperationFactory. Every ExpressionBuilder created later is constructed with this problem.
     */
    public ParallelogramHints(ProblemBuilder problem, LinkedHashMap<Integer, String> labels) {
        super();
        this.problem = problem;
        this.labels = labels;
    }

    /**
     * Keys are enum ordinals, so reordering ParallelogramQuantity changes which label each key
     * holds. LinkedHashMap keeps insertion order, so iteration follows this list. Every text is
     * passed through Localizer.localize before it is stored.
     */
    public static LinkedHashMap<Integer, String> createLabels() {

        final LinkedHashMap<Integer, String> labels = new LinkedHashMap<>();

        labels.put(ParallelogramQuantity.SideA.ordinal(), Localizer.localize("Bok I"));
        labels.put(ParallelogramQuantity.SideB.ordinal(), Localizer.localize("Bok II"));
        labels.put(ParallelogramQuantity.HeightA.ordinal(), Localizer.localize("Wysokość I"));
        labels.put(ParallelogramQuantity.HeightB.ordinal(), Localizer.localize("Wysokość II"));
        labels.put(ParallelogramQuantity.Area.ordinal(), Localizer.localize("Pole"));
        labels.put(ParallelogramQuantity.Perimeter.ordinal(), Localizer.localize("Obwód"));
        labels.put(ParallelogramQuantity.Diagonal1.ordinal(), Localizer.localize("Dłuższa przekątna"));
        labels.put(ParallelogramQuantity.Diagonal2.ordinal(), Localizer.localize("Krótsza przekątna"));
        labels.put(ParallelogramQuantity.Alpha.ordinal(), Localizer.localize("Kąt I"));
        labels.put(ParallelogramQuantity.Beta.ordinal(), Localizer.localize("Kąt II"));
        labels.put(ParallelogramQuantity.Gamma.ordinal(), Localizer.localize("Kąt między przekątnymi"));

        return labels;
    }

    /**
     * Registers each quantity with its ordinal, a one-element symbol array, a formula from
     * ParallelogramFormulas and a CellStatus category. The heights, perimeter and diagonals are
     * also marked CellStatus.Side. Only Area uses CellStatus.Area, and the three angles use
     * CellStatus.Angle. Both sides share side(), both heights share height(), and both diagonals
     * share diagonal().
     */
    public static ProblemBuilder createDefinitions() {

        final ProblemBuilder definitions = new ProblemBuilder();

        definitions.add(ParallelogramQuantity.SideA.ordinal(), new String[]{Localizer.localize("a")}, ParallelogramFormulas.side(), CellStatus.Side);
        definitions.add(ParallelogramQuantity.SideB.ordinal(), new String[]{Localizer.localize("b")}, ParallelogramFormulas.side(), CellStatus.Side);
        definitions.add(ParallelogramQuantity.HeightA.ordinal(), new String[]{Localizer.localize("h")}, ParallelogramFormulas.height(), CellStatus.Side);
        definitions.add(ParallelogramQuantity.HeightB.ordinal(), new String[]{Localizer.localize("h₂")}, ParallelogramFormulas.height(), CellStatus.Side);
        definitions.add(ParallelogramQuantity.Area.ordinal(), new String[]{Localizer.localize("P")}, ParallelogramFormulas.area(), CellStatus.Area);
        definitions.add(ParallelogramQuantity.Perimeter.ordinal(), new String[]{Localizer.localize("Obw")}, ParallelogramFormulas.perimeter(), CellStatus.Side);
        definitions.add(ParallelogramQuantity.Diagonal1.ordinal(), new String[]{Localizer.localize("d₁")}, ParallelogramFormulas.diagonal(), CellStatus.Side);
        definitions.add(ParallelogramQuantity.Diagonal2.ordinal(), new String[]{Localizer.localize("d₂")}, ParallelogramFormulas.diagonal(), CellStatus.Side);
        definitions.add(ParallelogramQuantity.Alpha.ordinal(), new String[]{Localizer.localize("α")}, ParallelogramFormulas.angle(), CellStatus.Angle);
        definitions.add(ParallelogramQuantity.Beta.ordinal(), new String[]{Localizer.localize("β")}, ParallelogramFormulas.angle(), CellStatus.Angle);
        definitions.add(ParallelogramQuantity.Gamma.ordinal(), new String[]{Localizer.localize("γ")}, ParallelogramFormulas.angle(), CellStatus.Angle);

        return definitions;
    }

    /**
     * Registers the quantity's label as entry 0 of a fresh ProblemBuilder and returns whatever
     * solve() produces for it. The instance's problem is not involved.
     */
    public String[] getPartNames(ParallelogramQuantity quantity) {

        final ProblemBuilder definitions = new ProblemBuilder();

        definitions.add(0, getLabel(quantity.ordinal()));

        final ProblemSolver solver = new ProblemSolver(definitions);

        return solver.solve();
    }

    /**
     * Symbolic form: passes null for both sides and the other diagonal, so the hint is built with
     * no substituted values.
     */
    public Hint diagonalFromSides(int diagonal) {

        return diagonalFromSides(diagonal, null, null, null);
    }

    /**
     * Symbolic form of the side-times-height area hint, with no side or height value supplied.
     */
    public Hint areaFromSideAndHeight(int side) {

        return areaFromSideAndHeight(side, null, null);
    }

    /**
     * Symbolic form: no area, other diagonal or angle is supplied, and sin is false, so the angle
     * stays under a sine label.
     */
    public Hint diagonalFromArea(int diagonal) {

        return diagonalFromArea(diagonal, null, null, null, false);
    }

    /**
     * Symbolic form of the diagonals-and-angle area hint, with sin false so the gamma slot keeps
     * its sine label.
     */
    public Hint areaFromDiagonals() {

        return areaFromDiagonals(null, null, null, false);
    }

    /**
     * Like getPartNames, but solves the problem's Gamma description with an ExactNumber.
     */
    public String[] getGammaDescription() {

        final ProblemBuilder definitions = new ProblemBuilder();

        // Uses the problem's stored description of Gamma rather than its label, unlike
        // getPartNames.
        definitions.add(0, problem.getDescription(ParallelogramQuantity.Gamma.ordinal()));

        final ProblemSolver solver = new ProblemSolver(definitions);

        return solver.solveWith(new ExactNumber(180L), null);
    }

    /**
     * Symbolic form: no value of the other angle is supplied.
     */
    public Hint angleSupplement(int angle) {

        return angleSupplement(angle, null);
    }

    /**
     * Symbolic form: neither the perimeter nor the other side is supplied.
     */
    public Hint sideFromPerimeter(int side) {

        return sideFromPerimeter(side, null, null);
    }

    /**
     * Produces side = (Obw − 2·otherSide) / 2. For example, Obw = 14 and b = 4 give (14 − 8) / 2 =
     * 3. Any side value other than SideA's ordinal, not only SideB's, selects SideA as the other
     * side.
     */
    public Hint sideFromPerimeter(int side, Cell perimeter, Cell otherSide) {

        final int otherSideQuantity = (side == ParallelogramQuantity.SideA.ordinal())
                ? ParallelogramQuantity.SideB.ordinal() : ParallelogramQuantity.SideA.ordinal();

        final ExpressionBuilder builder = new ExpressionBuilder(problem);

        builder.append(getLabel(side));
        builder.append(" = ");
        builder.append(LabelFormatter.FRACTION_OPEN);
        // The perimeter and the other side are appended with NotDisplay, the same mode the
        // perimeter and sum hints use for their plain linear terms.
        builder.append(LabelFormatter.OPEN_PAREN, ParallelogramQuantity.Perimeter.ordinal(), DisplayOptions.DisplayMode.NotDisplay);
        builder.append(" - ");
        builder.append("2");
        builder.append("*", otherSideQuantity, DisplayOptions.DisplayMode.NotDisplay);
        builder.append(LabelFormatter.CLOSE_PAREN);
        builder.append(LabelFormatter.FRACTION_BAR);
        builder.append("2");
        builder.append(LabelFormatter.DENOMINATOR_CLOSE);
        builder.append(LabelFormatter.FRACTION_CLOSE);

        final HashMap<Integer, Cell> variables;

        // A map is created only when at least one value is known, so the fully symbolic call
        // passes null to build instead of an empty map. Each cell is keyed by the same ordinal
        // that the formula above refers to.
        if (perimeter != null || otherSide != null) {

            variables = new HashMap<>();

            if (perimeter != null) {

                variables.put(ParallelogramQuantity.Perimeter.ordinal(), perimeter);
            }
            if (otherSide != null) {

                variables.put(otherSideQuantity, otherSide);
            }
        } else {

            variables = null;
        }

        return builder.build(variables);
    }

    /**
     * Symbolic form: no area or diagonal values are supplied.
     */
    public Hint gammaFromAreaAndDiagonals() {

        return gammaFromAreaAndDiagonals(null, null, null);
    }

    /**
     * Produces sin γ = 2·P / (d₁·d₂). For example, a 3 by 4 rectangle has P = 12 and d₁ = d₂ = 5,
     * so sin γ = 24/25.
     */
    public Hint gammaFromAreaAndDiagonals(Cell area, Cell diagonal1, Cell diagonal2) {

        final ExpressionBuilder builder = new ExpressionBuilder(problem);

        // The SIN token is appended before Gamma's label, so the left side reads as the sine of γ
        // rather than γ itself.
        builder.append(LabelFormatter.SIN);
        builder.append(getLabel(ParallelogramQuantity.Gamma.ordinal()));
        builder.append(" = ");
        builder.append(LabelFormatter.FRACTION_OPEN);
        builder.append(LabelFormatter.OPEN_PAREN);
        builder.append("2");
        builder.append("*", ParallelogramQuantity.Area.ordinal(), DisplayOptions.DisplayMode.IfNotSimpleOrRoot);
        builder.append(LabelFormatter.CLOSE_PAREN);
        // Diagonal1 is attached to the fraction bar, so it opens the denominator and Diagonal2
        // follows it there.
        builder.append(LabelFormatter.FRACTION_BAR, ParallelogramQuantity.Diagonal1.ordinal(), DisplayOptions.DisplayMode.IfNotSimpleOrRoot);
        builder.append("*", ParallelogramQuantity.Diagonal2.ordinal(), DisplayOptions.DisplayMode.IfNotSimpleOrRoot);
        builder.append(LabelFormatter.DENOMINATOR_CLOSE);
        builder.append(LabelFormatter.FRACTION_CLOSE);

        final HashMap<Integer, Cell> variables;

        if (area != null || diagonal1 != null || diagonal2 != null) {

            variables = new HashMap<>();

            if (area != null) {

                variables.put(ParallelogramQuantity.Area.ordinal(), area);
            }
            if (diagonal1 != null) {

                variables.put(ParallelogramQuantity.Diagonal1.ordinal(), diagonal1);
            }
            if (diagonal2 != null) {

                variables.put(ParallelogramQuantity.Diagonal2.ordinal(), diagonal2);
            }
        } else {

            variables = null;
        }

        return builder.build(variables);
    }

    /**
     * Symbolic form: no area or height value is supplied.
     */
    public Hint sideFromAreaAndHeight(int side) {

        return sideFromAreaAndHeight(side, null, null);
    }

    /**
     * Symbolic form: neither side value is supplied.
     */
    public Hint perimeterFromSides() {

        return perimeterFromSides(null, null);
    }

    /**
     * Produces P = d₁·d₂·sin γ / 2. For example, d₁ = d₂ = 5 and sin γ = 24/25 give 25·24/25 / 2 =
     * 12.
     */
    public Hint areaFromDiagonals(Cell diagonal1, Cell diagonal2, Cell gamma, boolean sin) {

        final ExpressionBuilder builder = new ExpressionBuilder(problem);

        builder.append(getLabel(ParallelogramQuantity.Area.ordinal()));
        builder.append(" = ");
        builder.append(LabelFormatter.FRACTION_OPEN);
        builder.append(LabelFormatter.OPEN_PAREN, ParallelogramQuantity.Diagonal1.ordinal(), DisplayOptions.DisplayMode.IfNotSimpleOrRoot);
        builder.append("*", ParallelogramQuantity.Diagonal2.ordinal(), DisplayOptions.DisplayMode.IfNotSimpleOrRoot);

        final Cell displayGamma;

        // With sin set and a known angle, the value put under Gamma's key is the angle's sine, so
        // Gamma is appended as a plain factor and no SIN label is added around it.
        if (sin && gamma != null) {

            // The known angle is substituted as its sine
            final Expression gammaOperand = TrigFunction.toOperand(gamma);

            final TrigFunction function = new TrigFunction(TrigFunction.Kind.Sin, gammaOperand);

            final Cell simplified = function.simplify();

            // If simplify yields null, the unsimplified TrigFunction object is used as the
            // displayed cell instead.
            displayGamma = simplified != null ? simplified : function;

            builder.append("*", ParallelogramQuantity.Gamma.ordinal(), DisplayOptions.DisplayMode.IfNotSimpleOrRoot);
        } else {

            displayGamma = gamma;

            // Otherwise the SIN label wraps Gamma's slot, and any supplied gamma cell is keyed
            // unchanged.
            builder.append("*");
            builder.append(LabelFormatter.SIN, ParallelogramQuantity.Gamma.ordinal());
        }
        builder.append(LabelFormatter.CLOSE_PAREN);
        builder.append(LabelFormatter.FRACTION_BAR);
        builder.append("2");
        builder.append(LabelFormatter.DENOMINATOR_CLOSE);
        builder.append(LabelFormatter.FRACTION_CLOSE);

        final HashMap<Integer, Cell> variables;

        // The Gamma entry receives displayGamma, which is the sine form only when the sin branch
        // ran.
        if (diagonal1 != null || diagonal2 != null || gamma != null) {

            variables = new HashMap<>();

            if (diagonal1 != null) {

                variables.put(ParallelogramQuantity.Diagonal1.ordinal(), diagonal1);
            }
            if (diagonal2 != null) {

                variables.put(ParallelogramQuantity.Diagonal2.ordinal(), diagonal2);
            }
            if (gamma != null) {

                variables.put(ParallelogramQuantity.Gamma.ordinal(), displayGamma);
            }
        } else {

            variables = null;
        }

        return builder.build(variables);
    }

    /**
     * Symbolic form: no area or side value is supplied.
     */
    public Hint heightFromArea(int height) {

        return heightFromArea(height, null, null);
    }

    /**
     * Each field holds the builder from the latest call of the one method that assigns it:
     * sideFromAreaAndHeight, areaFromSideAndHeight, angleSupplement and heightFromArea
     * respectively. Every call overwrites the field, and that same method is the only reader of
     * it.
     */
    private ExpressionBuilder sideBuilder;
    private ExpressionBuilder areaBuilder;
    private ExpressionBuilder angleBuilder;
    private ExpressionBuilder heightBuilder;

    /**
     * Produces h = P / side. For example, P = 12 and a = 3 give h = 4. HeightA pairs with SideA,
     * and any other value pairs with SideB.
     */
    public Hint heightFromArea(int height, Cell area, Cell side) {

        final int sideQuantity = (height == ParallelogramQuantity.HeightA.ordinal())
                ? ParallelogramQuantity.SideA.ordinal()
                : ParallelogramQuantity.SideB.ordinal();

        heightBuilder = new ExpressionBuilder(problem);

        heightBuilder.append(getLabel(height));
        heightBuilder.append(" = ");
        heightBuilder.append(LabelFormatter.FRACTION_OPEN);
        heightBuilder.append(LabelFormatter.OPEN_PAREN, ParallelogramQuantity.Area.ordinal(), DisplayOptions.DisplayMode.NotDisplay);
        heightBuilder.append(LabelFormatter.CLOSE_PAREN);
        heightBuilder.append(LabelFormatter.FRACTION_BAR, sideQuantity, DisplayOptions.DisplayMode.NotDisplay);
        heightBuilder.append(LabelFormatter.DENOMINATOR_CLOSE);
        heightBuilder.append(LabelFormatter.FRACTION_CLOSE);

        final HashMap<Integer, Cell> variables;

        if (area != null || side != null) {

            variables = new HashMap<>();

            if (area != null) {

                variables.put(ParallelogramQuantity.Area.ordinal(), area);
            }
            if (side != null) {

                variables.put(sideQuantity, side);
            }
        } else {

            variables = null;
        }

        return heightBuilder.build(variables);
    }

    /**
     * Symbolic form: no side or height values are supplied.
     */
    public Hint sidesHeightEquality() {

        return sidesHeightEquality(null, null, null, null);
    }

    /**
     * Produces angle = 180 − other angle. For example, α = 60 gives β = 120. Only the other angle
     * can be substituted. Any argument other than Alpha's ordinal, including Gamma's, is treated
     * as Beta, so its partner is Alpha.
     */
    public Hint angleSupplement(int angle, Cell angleCell) {

        final int otherAngleQuantity = (angle == ParallelogramQuantity.Alpha.ordinal())
                                            ? ParallelogramQuantity.Beta.ordinal()
                                                : ParallelogramQuantity.Alpha.ordinal();

        angleBuilder = new ExpressionBuilder(problem);

        angleBuilder.append(getLabel(angle));
        angleBuilder.append(" = ");
        // The 180 is plain text, so no value from the problem is substituted for it.
        angleBuilder.append("180");
        angleBuilder.append(" - ", otherAngleQuantity, DisplayOptions.DisplayMode.NotDisplay);

        final HashMap<Integer, Cell> variables;

        if (angleCell != null) {

            variables = new HashMap<>();

            variables.put(otherAngleQuantity, angleCell);
        } else {

            variables = null;
        }

        return angleBuilder.build(variables);
    }

    /**
     * Applies the parallelogram law, d = √(2a² + 2b² − d_other²). For example, sides 3 and 4 with
     * the other diagonal 5 give √(18 + 32 − 25) = 5. Any diagonal value other than Diagonal1's
     * ordinal takes Diagonal1 as the other diagonal.
     */
    public Hint diagonalFromSides(int diagonal, Cell sideA, Cell sideB, Cell otherDiagonal) {

        final int otherDiagonalQuantity = (diagonal == ParallelogramQuantity.Diagonal1.ordinal())
                ? ParallelogramQuantity.Diagonal2.ordinal()
                : ParallelogramQuantity.Diagonal1.ordinal();

        final ExpressionBuilder builder = new ExpressionBuilder(problem);

        builder.append(getLabel(diagonal));
        builder.append(" = ");
        builder.append(LabelFormatter.SQRT_OPEN);
        builder.append("2");
        builder.append("*", ParallelogramQuantity.SideA.ordinal(), DisplayOptions.DisplayMode.IfNotSimpleOrRoot);
        // The int overload, unlike the string "2" coefficient, follows the operand it squares,
        // matching the a², b² and d² terms of the law.
        builder.append(2);
        builder.append("+");
        builder.append("2");
        builder.append("*", ParallelogramQuantity.SideB.ordinal(), DisplayOptions.DisplayMode.IfNotSimpleOrRoot);
        builder.append(2);
        builder.append("-", otherDiagonalQuantity,DisplayOptions.DisplayMode.IfNotSimpleOrRoot);
        builder.append(2);
        builder.append(LabelFormatter.SQRT_CLOSE);

        final HashMap<Integer, Cell> variables;

        // The supplied otherDiagonal is keyed under the other diagonal's ordinal, never under the
        // one being solved for.
        if (sideA != null || otherDiagonal != null || sideB != null) {

            variables = new HashMap<>();

            if (sideA != null) {

                variables.put(ParallelogramQuantity.SideA.ordinal(), sideA);
            }
            if (otherDiagonal != null) {

                variables.put(otherDiagonalQuantity, otherDiagonal);
            }
            if (sideB != null) {

                variables.put(ParallelogramQuantity.SideB.ordinal(), sideB);
            }
        } else {

            variables = null;
        }

        return builder.build(variables);
    }

    /**
     * Produces side = P / h. For example, P = 12 and h = 4 give 3. SideA pairs with HeightA, and
     * any other value pairs with HeightB.
     */
    public Hint sideFromAreaAndHeight(int side, Cell area, Cell height) {

        final int heightQuantity = (side == ParallelogramQuantity.SideA.ordinal())
                                    ? ParallelogramQuantity.HeightA.ordinal() : ParallelogramQuantity.HeightB.ordinal();

        sideBuilder = new ExpressionBuilder(problem);

        sideBuilder.append(getLabel(side));
        sideBuilder.append(" = ");
        sideBuilder.append(LabelFormatter.FRACTION_OPEN);
        sideBuilder.append(LabelFormatter.OPEN_PAREN, ParallelogramQuantity.Area.ordinal(), DisplayOptions.DisplayMode.NotDisplay);
        sideBuilder.append(LabelFormatter.CLOSE_PAREN);
        sideBuilder.append(LabelFormatter.FRACTION_BAR,heightQuantity,DisplayOptions.DisplayMode.NotDisplay);
        sideBuilder.append(LabelFormatter.DENOMINATOR_CLOSE);
        sideBuilder.append(LabelFormatter.FRACTION_CLOSE);

        final HashMap<Integer, Cell> variables;

        if (area != null || height != null) {

            variables= new HashMap<>();

            if (area != null) {

                variables.put(ParallelogramQuantity.Area.ordinal(), area);
            }
            if (height != null) {

                variables.put(heightQuantity, height);
            }
            // The early return inside the branch has the same effect as the shared return used by
            // the other hints.
            return sideBuilder.build(variables);
        }
        // With no known values, the builder receives null, so the hint stays symbolic.
        return sideBuilder.build(null);
    }

    /**
     * Symbolic form: no side or diagonal values are supplied.
     */
    public Hint diagonalSquaresEquation() {

        return diagonalSquaresEquation(null, null, null, null);
    }

    /**
     * Builds the equation 2a + 2b = Obw, with no solved-for label on the left. For example, sides
     * 3 and 4 give 6 + 8 = 14.
     */
    public Hint sidesSumEquation(Cell sideA, Cell sideB, Cell perimeter) {

        final ExpressionBuilder builder = new ExpressionBuilder(problem);

        builder.append("2");
        builder.append("*", ParallelogramQuantity.SideA.ordinal(), DisplayOptions.DisplayMode.NotDisplay);
        builder.append(" + ");
        builder.append("2");
        builder.append("*", ParallelogramQuantity.SideB.ordinal(), DisplayOptions.DisplayMode.NotDisplay);
        // The " = " text is attached to the perimeter reference, which makes Obw the right-hand
        // side.
        builder.append(" = ", ParallelogramQuantity.Perimeter.ordinal(), DisplayOptions.DisplayMode.NotDisplay);

        final HashMap<Integer, Cell> variables;

        if (sideA != null || sideB != null || perimeter != null) {

            variables = new HashMap<>();

            if (sideA != null) {

                variables.put(ParallelogramQuantity.SideA.ordinal(), sideA);
            }
            if (sideB != null) {

                variables.put(ParallelogramQuantity.SideB.ordinal(), sideB);
            }
            if (perimeter != null) {

                variables.put(ParallelogramQuantity.Perimeter.ordinal(), perimeter);
            }
        } else {

            variables = null;
        }

        return builder.build(variables);
    }

    /**
     * Symbolic form: no sides or angle are supplied, and tangent is false, so Gamma keeps its
     * tangent label.
     */
    public Hint areaFromSidesAndTangent() {

        return areaFromSidesAndTangent(null, null, null, false);
    }

    /**
     * Produces P = (a² − b²)/2 · tan γ. The fraction is closed before the tangent factor, so that
     * factor multiplies the whole fraction. For example, a = 4, b = 3 and tan γ = 24/7 give 7/2 ·
     * 24/7 = 12.
     */
    public Hint areaFromSidesAndTangent(Cell sideA, Cell sideB, Cell gamma, boolean tangent) {

        final ExpressionBuilder builder = new ExpressionBuilder(problem);

        builder.append(getLabel(ParallelogramQuantity.Area.ordinal()));
        builder.append(" = ");
        builder.append(LabelFormatter.FRACTION_OPEN);
        builder.append(LabelFormatter.OPEN_PAREN, ParallelogramQuantity.SideA.ordinal(), DisplayOptions.DisplayMode.IfNotSimpleOrRoot);
        builder.append(2);
        builder.append("-", ParallelogramQuantity.SideB.ordinal(), DisplayOptions.DisplayMode.IfNotSimpleOrRoot);
        builder.append(2);
        builder.append(LabelFormatter.CLOSE_PAREN);
        builder.append(LabelFormatter.FRACTION_BAR);
        builder.append("2");
        builder.append(LabelFormatter.DENOMINATOR_CLOSE);
        builder.append(LabelFormatter.FRACTION_CLOSE);

        final Cell displayGamma;

        // With tangent set and a known angle, the cell under Gamma's key becomes the angle's
        // tangent, so the slot is a plain factor without the TAN label.
        if (tangent && gamma != null) {

            // The known angle is substituted as its tangent
            final Expression gammaOperand = TrigFunction.toOperand(gamma);

            final TrigFunction tangentFunction = new TrigFunction(TrigFunction.Kind.Tg, gammaOperand);

            final Cell tangentNode = tangentFunction.simplify();

            // A null result from simplify falls back to the unsimplified tangent object.
            displayGamma = tangentNode != null ? tangentNode : tangentFunction;

            builder.append("*", ParallelogramQuantity.Gamma.ordinal(), DisplayOptions.DisplayMode.IfNotSimpleOrRoot);
        } else {

            displayGamma = gamma;

            builder.append("*");
            // Otherwise Gamma's slot carries the TAN label, and a supplied gamma cell is keyed as
            // given.
            builder.append(LabelFormatter.TAN, ParallelogramQuantity.Gamma.ordinal());
        }

        final HashMap<Integer, Cell> variables;

        if (sideA != null || sideB != null || gamma != null) {

            variables = new HashMap<>();

            if (sideA != null) {

                variables.put(ParallelogramQuantity.SideA.ordinal(), sideA);
            }
            if (sideB != null) {

                variables.put(ParallelogramQuantity.SideB.ordinal(), sideB);
            }
            if (gamma != null) {

                variables.put(ParallelogramQuantity.Gamma.ordinal(), displayGamma);
            }
        } else {

            variables = null;
        }

        return builder.build(variables);
    }

    /**
     * Symbolic form: no other side or diagonals are supplied.
     */
    public Hint sideFromDiagonalsAndSide(int side) {

        return sideFromDiagonalsAndSide(side, null, null, null);
    }

    /**
     * Produces side = √((d₁² + d₂² − 2·other²) / 2), the parallelogram law solved for one side.
     * For example, d₁ = d₂ = 5 and other side 4 give √((25 + 25 − 32) / 2) = 3. The square root
     * encloses the whole fraction.
     */
    public Hint sideFromDiagonalsAndSide(int side, Cell otherSide, Cell diagonal1, Cell diagonal2) {

        final int otherSideQuantity = (side == ParallelogramQuantity.SideA.ordinal())
                                        ? ParallelogramQuantity.SideB.ordinal()
                                            : ParallelogramQuantity.SideA.ordinal();

        final ExpressionBuilder builder = new ExpressionBuilder(problem);

        builder.append(getLabel(side));
        builder.append(" = ");
        builder.append(LabelFormatter.SQRT_OPEN);
        builder.append(LabelFormatter.FRACTION_OPEN);
        builder.append(LabelFormatter.OPEN_PAREN, ParallelogramQuantity.Diagonal1.ordinal(), DisplayOptions.DisplayMode.IfNotSimpleOrRoot);
        builder.append(2);
        builder.append("+", ParallelogramQuantity.Diagonal2.ordinal(), DisplayOptions.DisplayMode.IfNotSimpleOrRoot);
        builder.append(2);
        builder.append(" - ");
        builder.append("2");
        builder.append("*", otherSideQuantity, DisplayOptions.DisplayMode.IfNotSimpleOrRoot);
        builder.append(2);
        builder.append(LabelFormatter.CLOSE_PAREN);
        builder.append(LabelFormatter.FRACTION_BAR);
        builder.append("2");
        builder.append(LabelFormatter.DENOMINATOR_CLOSE);
        builder.append(LabelFormatter.FRACTION_CLOSE);
        builder.append(LabelFormatter.SQRT_CLOSE);

        final HashMap<Integer, Cell> variables;

        if (otherSide != null || diagonal1 != null || diagonal2 != null) {

            variables = new HashMap<>();

            if (otherSide != null) {

                variables.put(otherSideQuantity, otherSide);
            }
            if (diagonal1 != null) {

                variables.put(ParallelogramQuantity.Diagonal1.ordinal(), diagonal1);
            }
            if (diagonal2 != null) {

                variables.put(ParallelogramQuantity.Diagonal2.ordinal(), diagonal2);
            }
        } else {

            variables = null;
        }

        return builder.build(variables);
    }

    /**
     * Produces d = 2·P / (d_other · sin γ). For example, P = 12, other diagonal 5 and sin γ =
     * 24/25 give 24 / 4.8 = 5.
     */
    public Hint diagonalFromArea(int diagonal, Cell area, Cell otherDiagonal, Cell gamma, boolean sin) {

        final int otherDiagonalQuantity = (diagonal == ParallelogramQuantity.Diagonal1.ordinal())
                                            ? ParallelogramQuantity.Diagonal2.ordinal()
                                                : ParallelogramQuantity.Diagonal1.ordinal();

        final ExpressionBuilder builder = new ExpressionBuilder(problem);

        builder.append(getLabel(diagonal));
        builder.append(" = ");
        builder.append(LabelFormatter.FRACTION_OPEN);
        builder.append(LabelFormatter.OPEN_PAREN);
        builder.append("2");
        builder.append("*", ParallelogramQuantity.Area.ordinal(), DisplayOptions.DisplayMode.IfNotSimpleOrRoot);
        builder.append(LabelFormatter.CLOSE_PAREN);
        // The other diagonal opens the denominator, and the sine factor below is appended before
        // DENOMINATOR_CLOSE, so both divide 2·P.
        builder.append(LabelFormatter.FRACTION_BAR, otherDiagonalQuantity, DisplayOptions.DisplayMode.IfNotSimpleOrRoot);

        final Cell displayGamma;

        // This follows the same sine substitution rule as areaFromDiagonals: a known angle with
        // sin set becomes a plain factor holding its sine.
        if (sin && gamma != null) {

            // The known angle is substituted as its sine
            final Expression gammaOperand = TrigFunction.toOperand(gamma);

            final TrigFunction sinFunction = new TrigFunction(TrigFunction.Kind.Sin, gammaOperand);

            final Cell simplified = sinFunction.simplify();

            displayGamma = simplified != null ? simplified : sinFunction;

            builder.append("*", ParallelogramQuantity.Gamma.ordinal(), DisplayOptions.DisplayMode.IfNotSimpleOrRoot);
        } else {

            displayGamma = gamma;

            builder.append("*");
            builder.append(LabelFormatter.SIN, ParallelogramQuantity.Gamma.ordinal());
        }
        builder.append(LabelFormatter.DENOMINATOR_CLOSE);
        builder.append(LabelFormatter.FRACTION_CLOSE);

        final HashMap<Integer, Cell> variables;

        if (area != null || otherDiagonal != null || gamma != null) {

            variables = new HashMap<>();

            if (area != null) {

                variables.put(ParallelogramQuantity.Area.ordinal(), area);
            }
            if (otherDiagonal != null) {

                variables.put(otherDiagonalQuantity, otherDiagonal);
            }
            if (gamma != null) {

                variables.put(ParallelogramQuantity.Gamma.ordinal(), displayGamma);
            }
        } else {

            variables = null;
        }

        return builder.build(variables);
    }

    /**
     * Symbolic form: no sides or angle value are supplied.
     */
    public Hint areaFromSidesAndAngle(int angle) {

        return areaFromSidesAndAngle(angle, null, null, null);
    }

    /**
     * Holds the builder from the latest areaFromSidesAndAngle call and is replaced on every call.
     */
    private ExpressionBuilder sinAreaBuilder;

    /**
     * Produces P = a·b·sin(angle). For example, a = 3, b = 4 and a 90° angle give 12. The angle
     * argument is both the quantity under the SIN label and the key for angleCell, which is keyed
     * as given and is never converted to a sine here.
     */
    public Hint areaFromSidesAndAngle(int angle, Cell sideA, Cell sideB, Cell angleCell) {

        sinAreaBuilder = new ExpressionBuilder(problem);

        sinAreaBuilder.append(getLabel(ParallelogramQuantity.Area.ordinal()));
        sinAreaBuilder.append(" = ", ParallelogramQuantity.SideA.ordinal(), DisplayOptions.DisplayMode.IfNotSimpleOrRoot);
        sinAreaBuilder.append("*", ParallelogramQuantity.SideB.ordinal(), DisplayOptions.DisplayMode.IfNotSimpleOrRoot);
        sinAreaBuilder.append("*");
        sinAreaBuilder.append(LabelFormatter.SIN, angle);

        final HashMap<Integer, Cell> variables;

        if (sideA != null || sideB != null || angleCell != null) {

            variables = new HashMap<>();

            if (sideA != null) {

                variables.put(ParallelogramQuantity.SideA.ordinal(), sideA);
            }
            if (sideB != null) {

                variables.put(ParallelogramQuantity.SideB.ordinal(), sideB);
            }
            if (angleCell != null) {

                variables.put(angle, angleCell);
            }
        } else {

            variables = null;
        }

        return sinAreaBuilder.build(variables);
    }

    /**
     * Builds a·h = b·h₂. For example, 6·2 = 4·3 = 12. The first append uses empty text, so the
     * equation begins directly with side a.
     */
    public Hint sidesHeightEquality(Cell sideA, Cell heightA, Cell sideB, Cell heightB) {

        final ExpressionBuilder builder = new ExpressionBuilder(problem);

        builder.append("", ParallelogramQuantity.SideA.ordinal(), DisplayOptions.DisplayMode.IfNotSimpleOrRoot);
        builder.append("*", ParallelogramQuantity.HeightA.ordinal(), DisplayOptions.DisplayMode.IfNotSimpleOrRoot);
        builder.append(" = ", ParallelogramQuantity.SideB.ordinal(), DisplayOptions.DisplayMode.IfNotSimpleOrRoot);
        builder.append("*", ParallelogramQuantity.HeightB.ordinal(), DisplayOptions.DisplayMode.IfNotSimpleOrRoot);

        final HashMap<Integer, Cell> variables;

        if (sideA != null || heightA != null || sideB != null || heightB != null) {

            variables = new HashMap<>();

            if (sideA != null) {

                variables.put(ParallelogramQuantity.SideA.ordinal(), sideA);
            }
            if (heightA != null) {

                variables.put(ParallelogramQuantity.HeightA.ordinal(), heightA);
            }
            if (sideB != null) {

                variables.put(ParallelogramQuantity.SideB.ordinal(), sideB);
            }
            if (heightB != null) {

                variables.put(ParallelogramQuantity.HeightB.ordinal(), heightB);
            }
        } else {

            variables = null;
        }

        return builder.build(variables);
    }

    /**
     * Produces Obw = 2a + 2b. For example, sides 3 and 4 give 14. Both sides are appended with
     * NotDisplay, like the other linear hints.
     */
    public Hint perimeterFromSides(Cell sideA, Cell sideB) {

        final ExpressionBuilder builder = new ExpressionBuilder(problem);

        builder.append(getLabel(ParallelogramQuantity.Perimeter.ordinal()));
        builder.append(" = ");
        builder.append("2");
        builder.append("*", ParallelogramQuantity.SideA.ordinal(), DisplayOptions.DisplayMode.NotDisplay);
        builder.append(" + ");
        builder.append("2");
        builder.append("*", ParallelogramQuantity.SideB.ordinal(), DisplayOptions.DisplayMode.NotDisplay);

        final HashMap<Integer, Cell> variables;

        if (sideA != null || sideB != null) {

            variables = new HashMap<>();

            if (sideA != null) {

                variables.put(ParallelogramQuantity.SideA.ordinal(), sideA);
            }
            if (sideB != null) {

                variables.put(ParallelogramQuantity.SideB.ordinal(), sideB);
            }
        } else {

            variables = null;
        }

        return builder.build(variables);
    }

    /**
     * States the parallelogram law 2a² + 2b² = d₁² + d₂². For example, a = 3, b = 4 and d₁ = d₂ =
     * 5 give 50 = 50. Each int 2 squares the operand it follows.
     */
    public Hint diagonalSquaresEquation(Cell sideA, Cell sideB, Cell diagonal1, Cell diagonal2) {

        final ExpressionBuilder builder = new ExpressionBuilder(problem);

        builder.append("2");
        builder.append("*", ParallelogramQuantity.SideA.ordinal(), DisplayOptions.DisplayMode.IfNotSimpleOrRoot);
        builder.append(2);
        builder.append("+");
        builder.append("2");
        builder.append("*", ParallelogramQuantity.SideB.ordinal(), DisplayOptions.DisplayMode.IfNotSimpleOrRoot);
        builder.append(2);
        builder.append(" = ", ParallelogramQuantity.Diagonal1.ordinal(), DisplayOptions.DisplayMode.IfNotSimpleOrRoot);
        builder.append(2);
        builder.append("+", ParallelogramQuantity.Diagonal2.ordinal(), DisplayOptions.DisplayMode.IfNotSimpleOrRoot);
        builder.append(2);

        final HashMap<Integer, Cell> variables;

        if (sideA != null || diagonal1 != null || diagonal2 != null || sideB != null) {

            variables = new HashMap<>();

            if (sideA != null) {

                variables.put(ParallelogramQuantity.SideA.ordinal(), sideA);
            }
            if (diagonal1 != null) {

                variables.put(ParallelogramQuantity.Diagonal1.ordinal(), diagonal1);
            }
            if (diagonal2 != null) {

                variables.put(ParallelogramQuantity.Diagonal2.ordinal(), diagonal2);
            }
            if (sideB != null) {

                variables.put(ParallelogramQuantity.SideB.ordinal(), sideB);
            }
        } else {

            variables = null;
        }

        return builder.build(variables);
    }

    /**
     * Produces P = side · height. For example, 3 · 4 = 12. The side argument is used directly as
     * both the formula reference and the map key. SideA pairs with HeightA, and any other value
     * pairs with HeightB.
     */
    public Hint areaFromSideAndHeight(int side, Cell sideLength, Cell height) {

        final int heightQuantity = (side == ParallelogramQuantity.SideA.ordinal())
                        ? ParallelogramQuantity.HeightA.ordinal() : ParallelogramQuantity.HeightB.ordinal();

        // The builder is kept in areaBuilder, replacing the one from any earlier call.
        areaBuilder = new ExpressionBuilder(problem);

        areaBuilder.append(getLabel(ParallelogramQuantity.Area.ordinal()));
        areaBuilder.append(" = ", side, DisplayOptions.DisplayMode.IfNotSimpleOrRoot);
        areaBuilder.append("*", heightQuantity, DisplayOptions.DisplayMode.IfNotSimpleOrRoot);

        final HashMap<Integer, Cell> variables;

        if (sideLength != null || height != null) {

            variables = new HashMap<>();

            if (sideLength != null) {

                variables.put(side, sideLength);
            }
            if (height != null) {

                variables.put(heightQuantity, height);
            }
        } else {

            variables = null;
        }

        return areaBuilder.build(variables);
    }
}
