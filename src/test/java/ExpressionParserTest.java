/*
 * Checks ExpressionParser over the variables x and y, evaluating each parsed expression at x = 2,
 * y = 3. The tests cover precedence and grouping, programs whose definitions later parses can use,
 * and the wording of parse errors. JUnit makes a new instance for each test, so each test gets a
 * new parser and a definition made in one test cannot reach another.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** The language as JOde uses it: a parser over the variables' names, programs, expressions. */
public class ExpressionParserTest
{
  private final ExpressionParser parser = new ExpressionParser(new String[] {"x", "y"});
  private final double[] point = {2, 3};

  private double value(String text) throws ParseException
  {
    return parser.parse(text).evaluate(point, null);
  }

  @Test
  public void precedencePowerAndUnaryMinus() throws ParseException
  {
    assertEquals(7, value("1 + 2*3"), 0);
    assertEquals(-1, value("1 - 4/2 - 0"), 0);
    // The result -4 means power binds tighter than unary minus: -(2^2), not (-2)^2.
    assertEquals(-4, value("-2^2"), 0);
    // The result 512 means ^ groups to the right: 2^(3^2) = 2^9, not (2^3)^2 = 64.
    assertEquals(512, value("2^3^2"), 0);
    assertEquals(0.5, value("2^-1"), 0);
    assertEquals(-15, value("-(x + y)*y"), 0);
    assertEquals(2, value("sin(pi/2) + log(e)"), 1e-15);
    assertEquals(50, value(".5e2"), 0);
  }

  @Test
  public void aProgramDefinesConstantsAndFunctions() throws ParseException
  {
    parser.run("c = 2, f(a, b) = a*b + c; g(t) = f(t, t) + y");
    // g(2) = f(2, 2) + y = 2*2 + c + 3 = 9, and adding c = 2 gives 11.
    assertEquals(2 * 2 + 2 + 3 + 2, value("g(x) + c"), 0);
  }

  @Test
  public void aSyntaxErrorGivesWhereAndWhatWasExpected()
  {
    try
    {
      parser.parse("x +\n  * y");
      fail();
    }
    catch(ParseException e)
    {
      assertTrue(e.getMessage(), e.getMessage().startsWith("Encountered \"*\" at line 2, column 3."));
      assertTrue(e.getMessage(), e.getMessage().contains("Was expecting one of:"));
    }
  }

  @Test
  public void unknownNamesFunctionsAndArityAreErrors()
  {
    String[] texts = {"x + z", "h(x)", "sin(x, y)", "y $ 2"};
    String[] messages = {"Unknown name \"z\" at line 1, column 5.",
                         "Unknown function \"h\" at line 1, column 1.",
                         "Wrong number of arguments to \"sin\" at line 1, column 1.",
                         "Encountered \"$\" at line 1, column 3."};
    for(int i = 0; i < texts.length; i++)
    {
      try
      {
        parser.parse(texts[i]);
        fail(texts[i]);
      }
      catch(ParseException e)
      {
        // Only the start of each message is fixed, so later wording may vary.
        assertTrue(e.getMessage(), e.getMessage().startsWith(messages[i]));
      }
    }
  }
}
