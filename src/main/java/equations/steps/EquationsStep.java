/*
 * Reads n·(n + 1) numbers row by row into a coefficient matrix and a right side, writes each
 * equation, then solves by Cramer's rule. The determinant W comes from recursive expansion along
 * the first row. Each unknown's determinant reuses the matrix with one column replaced by the
 * right side. W = 0 stops with a message before any division.
 */
package equations.steps;

import common.text.Localizer;
import engine.step.Numbers;
import engine.step.StepBase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import math.expr.Fraction;

import static engine.step.Numbers.ZERO;
import static engine.step.Numbers.inBrackets;
import static engine.step.Numbers.text;

/**
 * A system of linear equations in two or three unknowns, solved by determinants (Cramer's rule).
 */
public class EquationsStep extends StepBase {
    /**
     * Column names; sum uses only as many as there are coefficients, so two unknowns use x and y.
     */
    private static final String[] UNKNOWNS = {"x", "y", "z"};

    @Override
    public LinkedHashMap<Integer, String> getTopics() {
        return Numbers.topics("Dwie niewiadome", "Trzy niewiadome");
    }

    /**
     * Row by row, the coefficients of the unknowns and then the right side: a₁x + b₁y = c₁.
     */
    @Override
    public String[] getInputs(int topic) {
        // Field i has column i % (n + 1), lettered from "abcd" with the last letter the right
        // side, and row i / (n + 1) as subscript; for n = 2, i = 4 gives b₂.
        int n = size(topic);
        String[] labels = new String[n * (n + 1)];
        for (int i = 0; i < labels.length; i++)
            labels[i] = "abcd".charAt(i % (n + 1)) + "₁₂₃".substring(i / (n + 1), i / (n + 1) + 1);
        return labels;
    }

    @Override
    public List<String> solve(int topic, String[] values) {
        int n = size(topic);
        // The flat layout is the one getInputs labels.
        Fraction[] v = Numbers.read(values, n * (n + 1));
        if (v == null)
            return Numbers.message(Numbers.MISSING);
        Fraction[][] m = new Fraction[n][n];
        Fraction[] right = new Fraction[n];
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++)
                m[i][j] = v[i * (n + 1) + j];
            // The last value of each row is its right side.
            right[i] = v[i * (n + 1) + n];
            lines.add(Numbers.sum(m[i], UNKNOWNS) + " = " + text(right[i]));
        }
        Fraction w = det(m);
        // Checked before the divisions by W below.
        if (w.isZero())
            return Numbers.message("W = 0, więc układ nie ma dokładnie jednego rozwiązania (jest sprzeczny albo nieoznaczony).");
        lines.add(Localizer.translate("Wzory Cramera") + ":");
        lines.add("W = " + matrix(m) + " = " + text(w));
        // For 2x + y = 5, x - y = 1: W = -3, Wx = -6 so x = 2, Wy = -3 so y = 1.
        for (int k = 0; k < n; k++) {
            Fraction[][] mk = new Fraction[n][];
            for (int i = 0; i < n; i++) {
                // Rows are cloned so m keeps its columns for the next unknown.
                mk[i] = m[i].clone();
                mk[i][k] = right[i];
            }
            Fraction wk = det(mk);
            lines.add("W" + UNKNOWNS[k] + " = " + matrix(mk) + " = " + text(wk));
            lines.add(UNKNOWNS[k] + " = W" + UNKNOWNS[k] + " / W = " + inBrackets(wk) + " / " + inBrackets(w) + " = " + text(wk.divide(w)));
        }
        return lines;
    }

    private static int size(int topic) {
        // Topic 0 has two unknowns; any other topic has three.
        return topic == 0 ? 2 : 3;
    }

    /**
     * The determinant, by expansion along the first row.
     */
    private static Fraction det(Fraction[][] m) {
        // Base case of the recursion; for 2×2 the expansion reduces to ad - bc.
        if (m.length == 1)
            return m[0][0];
        Fraction d = ZERO;
        for (int j = 0; j < m.length; j++) {
            // The minor drops row 0 and column j; c packs the remaining columns to the left.
            Fraction[][] minor = new Fraction[m.length - 1][m.length - 1];
            for (int i = 1; i < m.length; i++)
                for (int k = 0, c = 0; k < m.length; k++)
                    if (k != j)
                        minor[i - 1][c++] = m[i][k];
            Fraction t = m[0][j].multiply(det(minor));
            // Signs alternate along the row as (-1)^j.
            d = j % 2 == 0 ? d.add(t) : d.subtract(t);
        }
        return d;
    }

    /**
     * The determinant's rows as det(2 1 | 1 -1).
     */
    private static String matrix(Fraction[][] m) {
        // Rows of numbers are joined by spaces and the rows by " | ".
        String[] rows = new String[m.length];
        for (int i = 0; i < m.length; i++) {
            String[] row = new String[m.length];
            for (int j = 0; j < m.length; j++)
                row[j] = text(m[i][j]);
            rows[i] = String.join(" ", row);
        }
        return "det(" + String.join(" | ", rows) + ")";
    }
}
