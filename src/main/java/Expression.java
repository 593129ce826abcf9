/**
 * An expression of JOde's language as ExpressionParser leaves it: parsed once, then evaluated
 * for many values of the variables. The kind of a node is its operator character ('+', '-', '*',
 * '/', '^', and '~' for unary minus) or one of NUMBER, VARIABLE, ARGUMENT, BUILTIN and CALL.
 */
class Expression
{
  static final char NUMBER = '#';
  /** Reads x[index] of the point at which the expression is evaluated. */
  static final char VARIABLE = 'x';
  /** Reads argument number index of the function being evaluated. */
  static final char ARGUMENT = 'a';
  /** Applies the built-in function number index to its one operand. */
  static final char BUILTIN = 'b';
  /** Evaluates body with the values of the operands as its arguments. */
  static final char CALL = 'c';

  /** Names of the built-in functions, each taking one argument. */
  static final String[] builtins = {"sin", "cos", "tan", "asin", "acos", "atan", "exp", "log",
                                    "sqrt", "abs"};

  private final char kind;
  private final double value;
  private final int index;
  final Expression[] operands;
  final Expression body;

  Expression(char kind, double value, int index, Expression[] operands, Expression body)
  {
    this.kind = kind;
    this.value = value;
    this.index = index;
    this.operands = operands;
    this.body = body;
  }

  /** An operator applied to a and, unless it is unary, to b. */
  Expression(char kind, Expression a, Expression b)
  {
    this(kind, 0, 0, new Expression[] {a, b}, null);
  }

  /**
   * Returns the value at the point x (x[i] is the value of variable i) with the given arguments
   * of the function being evaluated, null outside a function. A value that is not finite is
   * returned as it is.
   */
  double evaluate(double[] x, double[] arguments)
  {
    switch(kind)
    {
      case NUMBER: return value;
      case VARIABLE: return x[index];
      case ARGUMENT: return arguments[index];
      case CALL:
        double[] values = new double[operands.length];
        for(int i = 0; i < values.length; i++)
          values[i] = operands[i].evaluate(x, arguments);
        return body.evaluate(x, values);
    }
    double a = operands[0].evaluate(x, arguments);
    switch(kind)
    {
      case '~': return -a;
      case BUILTIN:
        switch(index)
        {
          case 0: return Math.sin(a);
          case 1: return Math.cos(a);
          case 2: return Math.tan(a);
          case 3: return Math.asin(a);
          case 4: return Math.acos(a);
          case 5: return Math.atan(a);
          case 6: return Math.exp(a);
          case 7: return Math.log(a);
          case 8: return Math.sqrt(a);
          default: return Math.abs(a);
        }
    }
    double b = operands[1].evaluate(x, arguments);
    switch(kind)
    {
      case '+': return a + b;
      case '-': return a - b;
      case '*': return a * b;
      case '/': return a / b;
      default: return Math.pow(a, b);
    }
  }
}
