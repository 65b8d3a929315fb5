/*
 * Recursive descent over the expression with its spaces removed. sum handles + and −, product ×
 * and ÷, unary handles signs, functions and ^, and atom handles numbers, constants and
 * parentheses. Each level calls the next for its operands, and eat advances the shared cursor pos.
 */
package com.scientificcalculator.scientificcalc;

/**
 * Evaluates a calculator expression: + − × ÷ (also + - * /), ^ (right to left), parentheses, unary minus,
 * the prefix functions √ sin cos tan (degrees) log ln applied to the term after them, and π and e.
 * Throws ArithmeticException for anything that cannot be evaluated.
 */
public class Evaluator {

    private final String text;
    private int pos;

    private Evaluator(String text) {
        this.text = text.replace(" ", "");
    }

    public static double evaluate(String expression) {
        Evaluator evaluator = new Evaluator(expression);
        double value = evaluator.sum();
        // Leftover text means the parse stopped early, as in 2(3), where "(3)" is left unread.
        if (evaluator.pos < evaluator.text.length() || Double.isNaN(value) || Double.isInfinite(value)) {
            throw new ArithmeticException("Error");
        }
        return value;
    }

    private boolean eat(String token) {
        if (text.startsWith(token, pos)) {
            pos += token.length();
            return true;
        }
        return false;
    }

    /**
     * Works left to right: 10−3−2 gives 5.
     */
    private double sum() {
        double value = product();
        while (true) {
            if (eat("+")) value += product();
            else if (eat("−") || eat("-")) value -= product();
            else return value;
        }
    }

    private double product() {
        double value = unary();
        while (true) {
            if (eat("×") || eat("*")) value *= unary();
            else if (eat("÷") || eat("/")) {
                double divisor = unary();
                // Thrown here with its own message; otherwise the quotient would be infinite or
                // NaN, and evaluate would reject it anyway.
                if (divisor == 0) throw new ArithmeticException("Division by zero");
                value /= divisor;
            } else return value;
        }
    }

    private double unary() {
        // Prefixes take a whole unary term, power included: −2^2 gives −4, and sin30+1 gives 1.5.
        if (eat("−") || eat("-")) return -unary();
        if (eat("√")) return Math.sqrt(unary());
        if (eat("sin")) return Math.sin(Math.toRadians(unary()));
        if (eat("cos")) return Math.cos(Math.toRadians(unary()));
        if (eat("tan")) return Math.tan(Math.toRadians(unary()));
        if (eat("log")) return Math.log10(unary());
        if (eat("ln")) return Math.log(unary());
        double base = atom();
        // The exponent is parsed by unary, so ^ groups from the right: 2^3^2 gives 2^9 = 512.
        return eat("^") ? Math.pow(base, unary()) : base;
    }

    private double atom() {
        if (eat("(")) {
            double value = sum();
            if (!eat(")")) throw new ArithmeticException("Unbalanced parenthesis");
            return value;
        }
        if (eat("π")) return Math.PI;
        if (eat("e")) return Math.E;
        int start = pos;
        while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) pos++;
        try {
            return Double.parseDouble(text.substring(start, pos));
        } catch (NumberFormatException e) {
            // An empty or malformed digit run, such as 1.2.3, ends here.
            throw new ArithmeticException("Number expected");
        }
    }
}
