/*
 * Turns a list of string tokens into a tree of Cell objects. tokenType classifies each token and
 * parseOperator maps operator tokens, while parseTokens walks the list left to right. It builds
 * each operand (number, name, placeholder, constant, cosine, fraction, root or bracketed group)
 * into curCell and folds it into the running result prevCell using the pending operator and sign.
 * Brackets, fraction parts and root bodies are cut out as sublists and parsed recursively. Two
 * operands with no operator between them are multiplied, subtraction becomes addition of a (-1)
 * product, and a parse error comes back as the error ExactNumber instead of a tree.
 */
package math.expr;

import calc.core.VariableResolver;
import math.expr.BinaryOperation.BinaryOperator;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * One parser per token list; parse can be called more than once, since parsing only reads the list
 * and copies the slices it recurses into.
 */
public class ExpressionParser {
    ArrayList<String> tokens;
    /**
     * Optional source of definitions for names; it stays null when the parser is built from an
     * array, and then every name becomes a bare NamedFunction.
     */
    VariableResolver resolver;

    /**
     * Copies the array into a new list and leaves resolver null.
     */
    public ExpressionParser(String[] token) {
        tokens = new ArrayList<String>(Arrays.asList(token));
    }
    /**
     * Keeps the given list itself rather than a copy, so changes the caller makes to it show up in
     * the next parse.
     */
    public ExpressionParser(ArrayList<String> token, VariableResolver res) {
        tokens = token;
        resolver = res;
    }

    /**
     * Checks the LabelFormatter markers before the first character, so a marker maps to its own
     * operator whatever character it starts with; returns null when nothing matches.
     */
    private Operator parseOperator(String token) {
        if (token.equals(LabelFormatter.POWER))
            return Operator.Exponentiation;
        else if (token.equals(LabelFormatter.ROOT_START))
            return Operator.Root;
        else if (token.equals(LabelFormatter.TIMES))
            return Operator.Multiplication;

        // Only the first character is looked at, so any longer token starting with '+' still
        // counts as Addition.
        char op = token.charAt(0);
        if (op == '/')
            return Operator.Division;
        else if (op == '*')
            return Operator.Multiplication;
        else if (op == '^')
            return Operator.Exponentiation;
        else if (op == '+')
            return Operator.Addition;
        else if (op == '-')
            return Operator.Subtraction;
        return null;
    }

    private enum Operator {Division,Multiplication,Addition,Subtraction,Exponentiation,Root};

    /**
     * Classifies by an ordered chain of checks: the exact marker comparisons run before the letter
     * pattern, so a marker spelled in letters keeps its own type instead of becoming a name (9).
     * parseTokens dispatches on these numbers.
     */
    private int tokenType(String token) {
        /*
           0 -> unknown
           1 -> ()
           2 -> number
           3 -> operator
           4 -> root
           5 -> placeholder
           6 -> fraction
           7 -> mixed fraction
           8 -> constant
           9 -> name
          10 -> color start
          11 -> color end
          12 -> \cos
         */
        if (token.equals(LabelFormatter.POWER))
            return 3;
        else if (token.equals(LabelFormatter.ROOT_START))
            return 4;
        else if (token.equals(LabelFormatter.PLACEHOLDER))
            return 5;
        else if (token.equals(LabelFormatter.CONSTANT))
            return 8;
        else if (token.equals("x") || token.equals("y") || token.equals("z"))
            return 9;
        else if (token.equals(LabelFormatter.FRACTION))
            return 6;
        else if (token.equals(LabelFormatter.MIXED_FRACTION))
            return 7;
        else if (token.equals(LabelFormatter.TIMES))
            return 3;
        else if (token.equals(LabelFormatter.COS))
            return 12;
        else if (token.matches("[a-zA-Z₁-₄α-ζ]+")) {
            return 9;
        } else if (token.equals("<color>")) {
            return 10;
        } else if (token.equals("<\\color>")) {
            return 11;
        }

        // Anything not matched above is classified by its first character only: a token starting
        // with a bracket is type 1 and one starting with a digit or decimal mark is type 2, so
        // "3a" counts as a number. '/' and '^' are not listed here and fall through to 0.
        char c = token.charAt(0);
        if (c == '(' || c == ')')
            return 1;
        else if (('0' <= c && c <= '9') || c == '.' || c == ',' || c == DoubleFormat.decimalSeparator())
            return 2;
        else if (c == '*' || c == '+' || c == '-')
            return 3;
        // Type 0 makes parseTokens stop reading the current list at this token.
        return 0;
    }

    /**
     * Parses with simplification switched on.
     */
    public Cell parse() { return parse(true); }
    /**
     * Starts the recursive parse on the whole list with no starting cell; the result is null if no
     * operand is read.
     */
    public Cell parse(boolean simplify) {
        return parseTokens(tokens, null, simplify);
    }
    /**
     * Reads tokens left to right with an index i that each branch advances by however many tokens
     * it consumes. An ExactNumber that reports isError is returned at once, from this call and
     * from every recursive call on a sublist, so one bad number replaces the whole result.
     */
    private Cell parseTokens(ArrayList<String> tokens, Cell func, boolean simplify) {
        int i = 0;
        int num_tokens = tokens.size();
        // prevCell is the expression built so far; curCell is the operand just read, before it is
        // folded into prevCell.
        Cell prevCell = func;
        Cell curCell = null;
        boolean prevWasRoot = false;
        // operator and sign are the pending connective and negation for the next operand; both
        // reset to Multiplication and 1 after each fold, which is why adjacent operands are
        // multiplied.
        BinaryOperator operator = null;
        int sign = 1;
        // prevSign holds the sign of the last number read, which a following mixed fraction uses;
        // prevSignWasNegative says curCell is a (-1) product wrapping the real operand.
        int prevSign = 1;
        boolean prevSignWasNegative = false;
        // prevTokenWasParenthesis and prevWasRoot, together with isFirst and isFirstRoot, make a
        // group or root that directly follows another one start a new nested operation instead of
        // being appended.
        boolean prevTokenWasParenthesis = false;

        while (i < num_tokens)
        {
            boolean isFirst = false;
            boolean isFirstRoot = false;
            String curSymbol = tokens.get(i).trim();
            // Blank tokens are skipped.
            if (curSymbol.equals("") || curSymbol.isEmpty()) {
                i++;
                continue;
            }
            int type = tokenType(curSymbol);
            // Tokens that are not operands (operators, color markers, unknown tokens) only set
            // state or move i, then continue; they never produce a curCell.
            if (type != 1 && type != 2 && type != 4 && type != 5 && type != 6 && type != 7 && type != 8 && type != 9 && type != 12) {
                if (type == 3) {
                    Operator op = parseOperator(curSymbol);
                    if (op == null) {
                    } else if (op == Operator.Exponentiation) {
                        // The exponent belongs to curCell, the operand read just before the power
                        // token. A leading '+' or '-' on the exponent only sets its sign.
                        i++;
                        String exp = tokens.get(i).trim();
                        int expType = tokenType(exp);
                        if (expType == 3) {
                            Operator op2 = parseOperator(exp);
                            sign = (op2 != null && op2 == Operator.Subtraction) ? -1 : 1;
                            i++; exp = tokens.get(i).trim();
                            expType = tokenType(exp);
                        } else sign = 1;

                        boolean fractionalExponent = false;
                        // A fractional exponent: steps over the fraction marker and the token
                        // after it to reach the numerator digits.
                        if (exp.equals(LabelFormatter.FRACTION)) {
                            fractionalExponent = true;
                            i+=2; exp = tokens.get(i).trim();
                            expType = tokenType(exp);
                        }

                        int a = 1, b = 1;
                        // A non-numeric exponent is not applied; i is left on it, so the next pass
                        // parses it as an ordinary operand.
                        if (expType == 2) {
                            // A decimal exponent is exact: its denominator joins b below, so
                            // "0,5" gives 1/2.
                            ExactNumber power = ExactNumber.parse(exp);
                            if (power.isError()) return power;
                            a = (int) power.getFraction().getNumerator() * sign;
                            i++;
                            exp = tokens.get(i).trim();

                            // For an exponent written as 2 over 3: after the numerator,
                            // NUMERATOR_END and DENOMINATOR_START are stepped over, b becomes 3
                            // and i moves past the denominator digits; a non-number denominator
                            // leaves b at 1.
                            if (fractionalExponent && exp.equals(LabelFormatter.NUMERATOR_END)) {
                                i++; exp = tokens.get(i).trim();
                                if (exp.equals(LabelFormatter.DENOMINATOR_START)) {
                                    i++; exp = tokens.get(i).trim();
                                    expType = tokenType(exp);
                                    if (expType == 2) b = Integer.parseInt(exp);
                                    else b = 1;
                                    i++;
                                }
                            } else b = 1;

                            // Steps over the token that closes the denominator.
                            if (fractionalExponent) i++;
                            // Folds in the decimal's own denominator: 0,5 over 3 gives a = 1 and b
                            // = 3 * 2 = 6.
                            b *= power.getFraction().getDenominator();

                            // a negated cell is (-1) * x, so the exponent belongs to x
                            if (prevSignWasNegative && curCell instanceof BinaryOperation) {
                                // When simplification dropped the 1 in -1 (see the number branch),
                                // the product holds only -1; adding a 1 gives it an index 1 to
                                // carry the exponent, so -1^2 reads as -(1^2).
                                if (((BinaryOperation)curCell).size() == 1)
                                    ((BinaryOperation)curCell).add(new ExactNumber(1L));
                                ((BinaryOperation) curCell).get(1).getExponent().multiply(new Monomial(a, b));
                            } else if (!CellUtils.isEmpty(curCell)) {
                                // An exponent already present is multiplied by a/b rather than
                                // replaced.
                                if (curCell.getExponent() != null)
                                    curCell.getExponent().multiply(new Monomial(a, b));
                                else
                                    curCell.setExponent(new Monomial(a, b));
                            }
                            // Moves past the token after the exponent as well.
                            i++;
                        }
                    } else if (op == Operator.Subtraction) {
                        // a - b is read as a + (-1)*b: the operator becomes Addition and the next
                        // operand gets wrapped in a (-1) product.
                        i++;
                        operator = BinaryOperator.Addition;
                        sign = -1;
                    } else if (op == Operator.Addition) {
                        i++;
                        operator = BinaryOperator.Addition;
                    } else if (op == Operator.Multiplication) {
                        i++;
                        operator = BinaryOperator.Multiplication;
                    } else {
                        i++;
                    }
                } else if (type == 10) {
                    // A color start marker and the three tokens after it are skipped; the colored
                    // tokens that follow are parsed as usual.
                    i+=4;
                } else if (type == 11) {
                    i++;
                } else {
                    // An unknown token ends parsing of this list; every token after it is ignored.
                    i = num_tokens;
                }
                continue;
            }

            if (type == 1) {
                // Bracketed group: finds the matching closer by counting tokens that start with
                // '(' or ')', then parses the tokens strictly between them recursively.
                int open_pars = 0;
                int j = i + 1;
                i = j;
                boolean isFunction = false;

                while (j < num_tokens && !isFunction) {
                    String ch = tokens.get(j).trim();
                    if (ch.startsWith("(")) {
                        open_pars++;
                    } else if (ch.startsWith(")")) {
                        if (open_pars == 0) {
                            ArrayList<String> subList = new ArrayList<String>(tokens.subList(i, j));
                            Cell parsed = parseTokens(subList, null, simplify);
                            if (parsed instanceof ExactNumber &&((ExactNumber)parsed).isError())
                                return parsed;

                            // A pending minus wraps the group as (-1) times the group.
                            if (sign == -1 && parsed != null) {
                                BinaryOperation temp = new BinaryOperation(new ExactNumber(-1L), BinaryOperator.Multiplication);
                                temp.add(parsed);
                                curCell = temp;
                                prevSignWasNegative = true;
                            } else {
                                curCell = parsed;
                                prevSignWasNegative = false;
                            }
                            i = j + 1;
                            // isFirst is false when prevTokenWasParenthesis is still set from an
                            // earlier group, as in (a)(b), which forces a new nested operation at
                            // the join below.
                            isFirst = !prevTokenWasParenthesis;
                            isFunction = true;
                            prevTokenWasParenthesis = true;
                        } else {
                            open_pars--;
                        }
                    }
                    j++;
                }
            } else if (type == 2) {
                i++;
                // Number operand; an unparsable number is returned as the error result.
                ExactNumber parsed = ExactNumber.parse(curSymbol);
                if (parsed.isError()) return parsed;
                boolean wasSimplified = false;

                // Without simplification, a number whose denominator is above 1 is marked to keep
                // its written form.
                if (parsed.getFraction().getDenominator() > 1L && !simplify) {
                    parsed.setKeepForm(true);
                    wasSimplified = true;
                }

                if (sign == -1 && parsed != null) {
                    ExactNumber minusOne = new ExactNumber(-1L);
                    BinaryOperation temp = new BinaryOperation(minusOne, BinaryOperator.Multiplication);
                    curCell = temp;
                    // With simplification, -1 is stored as the one-operand product (-1) instead of
                    // (-1)*1; the exponent branch and the one-operand join both handle this shape.
                    if (!DoubleFormat.approxEquals(parsed.getValue(), 1.0) || !simplify) {
                        temp.add(parsed);
                        if (wasSimplified) minusOne.setKeepForm(true);
                    }
                    prevSignWasNegative = true;
                } else {
                    curCell = parsed;
                    prevSignWasNegative = false;
                }
                // Recorded so that a mixed fraction following this number can see whether it was
                // negative.
                prevSign = sign;
            } else if (type == 5) {
                i++;
                if (sign == -1) {
                    BinaryOperation temp = new BinaryOperation(new ExactNumber(-1L), BinaryOperator.Multiplication);
                    temp.add(new Blank());
                    curCell = temp;
                    prevSignWasNegative = true;
                }
                else
                    curCell = new Blank();
            } else if (type == 8) {
                i++;
                if (sign == -1) {
                    BinaryOperation temp = new BinaryOperation(new ExactNumber(-1L), BinaryOperator.Multiplication);
                    temp.add(new NamedFunction(LabelFormatter.CONSTANT));
                    curCell = temp;
                    prevSignWasNegative = true;
                }
                else
                    curCell = new NamedFunction(LabelFormatter.CONSTANT);
            } else if (type == 9) {
                i++;
                NamedFunction template = null;
                // The resolver may supply a definition for the name; a null answer, or no
                // resolver, gives a bare NamedFunction.
                if (resolver != null) {
                    String[] res = resolver.resolve(curSymbol);
                    if (res != null) template = new NamedFunction(curSymbol, res);
                }
                if (template == null) template = new NamedFunction(curSymbol);
                if (sign == -1) {
                    BinaryOperation temp = new BinaryOperation(new ExactNumber(-1L), BinaryOperator.Multiplication);
                    temp.add(template);
                    curCell = temp;
                    prevSignWasNegative = true;
                } else
                    curCell = template;
            } else if (type == 6 || type == 7) {
                Cell numerator = null, denominator = null;
                // Fraction or mixed fraction: an optional numerator between NUMERATOR_START and
                // NUMERATOR_END, then the denominator between DENOMINATOR_START and
                // DENOMINATOR_END. Nested markers of the same kind are counted so an inner
                // fraction's parts are skipped over, and each part is parsed recursively.
                int j = i + 1;
                int start;

                if (tokens.get(j).trim().equals(LabelFormatter.NUMERATOR_START)) {
                    j++;
                    start = j;
                    int numerator_pars = 0;
                    boolean found = false;

                    while (j < num_tokens && !found) {
                        String ch = tokens.get(j).trim();
                        if (ch.equals(LabelFormatter.NUMERATOR_START)) {
                            numerator_pars++;
                        } else if (ch.equals(LabelFormatter.NUMERATOR_END)) {
                            if (numerator_pars != 0) {
                                numerator_pars--;
                            } else {
                                ArrayList<String> subList = new ArrayList<String>(tokens.subList(start, j));
                                numerator = parseTokens(subList, null, simplify);
                                if (numerator instanceof ExactNumber && ((ExactNumber)numerator).isError()) return numerator;
                                start = j + 1;
                                found = true;
                            }
                        }
                        j++;
                    }
                } else start = j;

                // start now points after the numerator part, or right after the fraction marker
                // when there was none; the denominator is read only if it begins exactly there.
                String denStart = tokens.get(start).trim();
                if (denStart.equals(LabelFormatter.DENOMINATOR_START)) {
                    start++;
                    j = start;
                    int denominator_pars = 0;
                    boolean found = false;

                    while (j < num_tokens && !found) {
                        String ch = tokens.get(j).trim();
                        if (ch.equals(LabelFormatter.DENOMINATOR_START)) {
                            denominator_pars++;
                        } else if (ch.equals(LabelFormatter.DENOMINATOR_END)) {
                            if (denominator_pars == 0) {
                                ArrayList<String> subList = new ArrayList<String>(tokens.subList(start, j));
                                denominator = parseTokens(subList, null, simplify);
                                if (denominator instanceof ExactNumber && ((ExactNumber)denominator).isError()) return denominator;
                                start = j + 1;
                                found = true;
                            } else denominator_pars--;
                        }
                        j++;
                    }
                }
                // Steps one token past DENOMINATOR_END as well.
                i = start + 1;

                prevSignWasNegative = false;
                if (numerator != null) {
                    if (denominator == null) {
                        // A mixed fraction is also negated when the number before it was negative,
                        // not only when it has its own minus.
                        if (sign == -1 || (prevSign == -1 && type == 7))
                            numerator = BinaryOperation.multiply(numerator, new ExactNumber(-1L));
                        curCell = numerator;
                    } else {
                        // Two plain integers with equal exponents merge into one exact number: 3
                        // over 4 becomes 3/4, or -3/4 under a pending minus, instead of a Division
                        // operation.
                        if (numerator instanceof ExactNumber &&
                                denominator instanceof ExactNumber &&
                                !((ExactNumber)numerator).isError() &&
                                !((ExactNumber)denominator).isError() &&
                                DoubleFormat.approxEquals(numerator.getExponent().toDouble(), denominator.getExponent().toDouble()) &&
                                ((ExactNumber)numerator).getFraction().getDenominator() == 1L &&
                                ((ExactNumber)denominator).getFraction().getDenominator() == 1L) {
                            ((ExactNumber) numerator).getFraction().setDenominator(((ExactNumber) denominator).getFraction().getNumerator());
                            if (sign == -1 || (prevSign == -1 && type == 7))
                                ((ExactNumber) numerator).getFraction().setNumerator(((ExactNumber) numerator).getFraction().getNumerator() * -1L);
                            curCell = numerator;
                        } else {
                            // Otherwise the parts form a Division, wrapped in a (-1) product when
                            // negated.
                            BinaryOperation temp = new BinaryOperation(numerator, BinaryOperator.Division);
                            temp.add(denominator);
                            if (sign == -1 || (prevSign == -1 && type == 7)) {
                                BinaryOperation temp2 = new BinaryOperation(new ExactNumber(-1L), BinaryOperator.Multiplication);
                                temp2.add(temp);
                                curCell = temp2;
                                prevSignWasNegative = true;
                            } else {
                                curCell = temp;
                            }
                        }
                    }
                }

                // a mixed fraction is attached to the whole number before it
                if (type == 7) {
                    // Joins by Addition by default. If the result so far is an operation whose
                    // last operand is an exact number, the fraction is attached to that number and
                    // curCell is cleared, so the join below is skipped. When the whole number is
                    // still a bare number, as in 2 followed by 3/4, nothing is attached and the
                    // fold gives 2 + 3/4.
                    operator = BinaryOperator.Addition;

                    if (prevCell != null && (prevCell instanceof BinaryOperation && ((BinaryOperation)prevCell).size() > 0)) {
                        Cell prevMultiplicative = ((BinaryOperation)prevCell).get(((BinaryOperation)prevCell).size() - 1);
                        if (prevMultiplicative instanceof ExactNumber) {
                            double coeff = prevMultiplicative.getValue();
                            // approxEquals lets a coefficient of about zero count as non-negative
                            // here.
                            if ((DoubleFormat.approxEquals(coeff, 0.0) || coeff > 0.0) && prevSign == -1)
                                prevMultiplicative.attach(BinaryOperation.multiply(curCell, new ExactNumber(-1L)));
                            else
                                prevMultiplicative.attach(curCell);
                            curCell = null;
                        }
                    }
                }
            } else if (type == 12) {
                i++;
                // Cosine takes one number, written bare or as ( n ); for cos ( 60 ), i moves from
                // cos to 60, then past the closing token.
                String nextToken = tokens.get(i).trim();
                if (nextToken.startsWith("(")) {
                    i++;
                    nextToken = tokens.get(i).trim();
                    i++;
                }
                i++;
                // A non-numeric argument fails to parse and its error is returned.
                ExactNumber argument = ExactNumber.parse(nextToken);
                if (argument.isError()) return argument;
                BinaryOperation temp = TrigFunction.toArgument(argument);
                temp.setKeepForm(true);
                curCell = new TrigFunction(TrigFunction.Kind.Cos, temp);
                if (sign == -1) {
                    BinaryOperation negated = new BinaryOperation(new ExactNumber(-1L), BinaryOperator.Multiplication);
                    negated.add(curCell);
                    curCell = negated;
                }
                prevSignWasNegative = sign == -1;
            } else {
                int j = i + 1;
                int degree;
                // Root: after ROOT_INDEX the next token is the degree if it is a number, else 2,
                // and that token and the one after it are stepped over. The body runs to the
                // matching ROOT_END, counting nested ROOT_START markers.
                if (tokens.get(j).trim().equals(LabelFormatter.ROOT_INDEX)) {
                    j++;
                    String index = tokens.get(j).trim();
                    if (tokenType(index) == 2) degree = Integer.parseInt(index);
                    else degree = 2;
                    j++;
                    j++;
                } else degree = 2;

                i = j;
                int open_pars = 0;
                boolean isFunction = false;

                while (j < num_tokens && !isFunction) {
                    String ch = tokens.get(j).trim();
                    if (ch.equals(LabelFormatter.ROOT_START)) {
                        open_pars++;
                    } else if (ch.equals(LabelFormatter.ROOT_END)) {
                        if (open_pars == 0) {
                            ArrayList<String> subList = new ArrayList<String>(tokens.subList(i, j));
                            Cell parsed = parseTokens(subList, null, simplify);
                            if (parsed instanceof ExactNumber && ((ExactNumber)parsed).isError())
                                return parsed;
                            i = j + 1;
                            isFunction = true;
                            curCell = parsed;
                        } else open_pars--;
                    }
                    j++;
                }

                // the n-th root is the exponent 1/n
                if (curCell != null) {
                    // Without simplification, a body that already has an exponent is wrapped
                    // instead of having 1/n merged into that exponent.
                    if (!simplify && !curCell.getExponent().isOne())
                        curCell = new BinaryOperation(curCell, BinaryOperator.Multiplication, new Monomial(1L, degree));
                    else
                        curCell.getExponent().multiply(new Monomial(1L, degree));

                    if (sign == -1) {
                        BinaryOperation temp = new BinaryOperation(new ExactNumber(-1L), BinaryOperator.Multiplication);
                        temp.add(curCell);
                        curCell = temp;
                    }
                    prevSignWasNegative = sign == -1;
                }

                // isFirstRoot is false when prevWasRoot is still set, so a root directly after a
                // root starts a new nested operation at the join.
                isFirstRoot = !prevWasRoot;
                prevWasRoot = true;
            }

            // The first operand becomes the result without any join.
            if (prevCell == null) {
                prevCell = curCell;
                sign = 1;
                operator = BinaryOperator.Multiplication;
                continue;
            }
            // Nothing to join, as after an empty group or an attached mixed fraction.
            if (curCell == null) {
                operator = BinaryOperator.Multiplication;
                sign = 1;
                continue;
            }

            // An Addition or Division ends a run of roots, so the next root joins normally.
            if ((operator == BinaryOperator.Division || operator == BinaryOperator.Addition) && prevWasRoot) prevWasRoot = false;

            // Leaf results, and a group or root right after another one, are wrapped: prevCell
            // becomes a new operation with the old result as first operand and curCell as second.
            if (prevCell instanceof ExactNumber || prevCell instanceof Blank || prevCell instanceof TrigFunction || prevCell instanceof NamedFunction || (prevTokenWasParenthesis && !isFirst) || (prevWasRoot && !isFirstRoot)) {
                BinaryOperation temp = new BinaryOperation(prevCell, operator);
                prevCell = temp;
                temp.add(curCell);
                prevTokenWasParenthesis = false;
                prevWasRoot = false;
            } else if (prevCell instanceof BinaryOperation) {
                BinaryOperation brPrev = (BinaryOperation) prevCell;
                // Same operator as the current operation: 2*3 followed by *4 gives one product
                // 2*3*4. If that operation has its own exponent it is wrapped first, so the
                // exponent stays on the inner part.
                if (operator == brPrev.getOperator()) {
                    if (prevCell.getExponent().isOne())
                        brPrev.add(curCell);
                    else {
                        BinaryOperation temp = new BinaryOperation(prevCell, operator);
                        prevCell = temp;
                        temp.add(curCell);
                    }
                } else if (brPrev.size() == 1) {
                    // A one-operand operation, such as the (-1) left by simplifying -1, takes the
                    // new operator: -1 followed by + 5 becomes the sum -1 + 5.
                    if (prevCell.getExponent().isOne()) {
                        brPrev.add(curCell);
                        brPrev.setOperator(operator);
                    } else {
                        BinaryOperation temp = new BinaryOperation(prevCell, operator);
                        prevCell = temp;
                        temp.add(curCell);
                    }
                } else if (operator == BinaryOperator.Addition) {
                    // A sum after a product: the whole result becomes the first term, so 2*3
                    // followed by + 4 gives (2*3) + 4.
                    BinaryOperation temp = new BinaryOperation(prevCell, operator);
                    prevCell = temp;
                    temp.add(curCell);
                    if (prevTokenWasParenthesis)
                        prevTokenWasParenthesis = false;
                } else if (operator == BinaryOperator.Multiplication || operator == BinaryOperator.Division) {
                    // Multiplication binds tighter than a sum: the last operand is replaced by its
                    // product with curCell, so 2 + 3 followed by x gives 2 + (3*x).
                    BinaryOperation temp;

                    // After a quotient the product goes into the dividend, so a/b followed by *c
                    // gives (a*c)/b.
                    if (operator == BinaryOperator.Multiplication && brPrev.getOperator() == BinaryOperator.Division) {
                        Cell leftCell = brPrev.get(0);
                        temp = new BinaryOperation(leftCell, operator);
                        temp.add(curCell);
                        brPrev.getOperands().set(0, temp);
                    } else {
                        Cell leftCell = brPrev.get(brPrev.size() - 1);
                        temp = new BinaryOperation(leftCell, operator);
                        temp.add(curCell);
                        brPrev.getOperands().set(brPrev.size() - 1, temp);
                        if (prevTokenWasParenthesis)
                            prevTokenWasParenthesis = false;
                        if (prevWasRoot) prevWasRoot = false;
                    }
                }
            }

            // The next pair defaults to multiplication with a plus sign.
            operator = BinaryOperator.Multiplication;
            sign = 1;
        }

        // Cleanup runs only if some operand was read; otherwise null is returned.
        if (prevCell != null) {
            if (simplify) {
                // A lone number carrying an attached cell becomes attached times number, or just
                // the attached cell when the number is about 1.
                if (prevCell instanceof ExactNumber) {
                    Cell leftCell = prevCell.getAttached();
                    if (leftCell != null) {
                        if (!DoubleFormat.approxEquals(prevCell.getValue(), 1.0)) {
                            BinaryOperation temp = new BinaryOperation(leftCell, BinaryOperator.Multiplication);
                            temp.add(prevCell);
                            prevCell = temp;
                        } else
                            prevCell = leftCell;
                    }
                }
                prevCell.simplify();
            }
            // An operation left with a single operand and an exponent of about 1 is replaced by
            // that operand, so no one-operand wrapper is returned.
            if (prevCell instanceof BinaryOperation && ((BinaryOperation)prevCell).size() == 1 && DoubleFormat.approxEquals(prevCell.getExponent().toDouble(), 1.0)) {
                prevCell = ((BinaryOperation)prevCell).get(0);
            }
        }

        return prevCell;
    }
}
