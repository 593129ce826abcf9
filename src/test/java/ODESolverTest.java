/*
 * Checks ODESolver's static methods on y' = y: the accuracy of each algorithm, names and aliases,
 * the handling of an unknown algorithm number, constraints, the Runge-Kutta-Fehlberg minimal-step
 * message and backward runs. integrate takes an algorithm, a field, a start point, a step and a
 * number of steps, and optionally Constraints. Index 0 of each point is x.
 */
import static org.junit.Assert.*;

import java.util.Vector;
import org.junit.Test;

/** ODESolver through integrate, on y' = y (index 0 is x) unless a test says otherwise. */
public class ODESolverTest
{
  private static final VField growth = new VField()
  {
    public boolean evaluateAt(double[] x, double[] df)
    {
      df[1] = x[1];
      return true;
    }
  };

  private static double[] last(Vector points)
  {
    return (double[]) points.lastElement();
  }

  @Test
  public void eachAlgorithmReachesEWithinItsOrder()
  {
    // Euler is first order, the next three second and fourth, RKF adapts its step.
    double[] steps = {0.01, 0.01, 0.01, 0.1, 0.1};
    double[] errors = {0.02, 1e-4, 1e-4, 1e-5, 1e-5};
    for(int a = 0; a < ODESolver.getAlgorithmNumber(); a++)
    {
      // round(1 / step) steps always end at x = 1: 100 steps of 0.01 or 10 steps of 0.1.
      Vector points = ODESolver.integrate(a, growth, new double[] {0, 1}, steps[a],
                                          (int) Math.round(1 / steps[a]));
      assertEquals(ODESolver.getAlgorithmName(a), 1, last(points)[0], 1e-9);
      assertEquals(ODESolver.getAlgorithmName(a), Math.E, last(points)[1], errors[a]);
    }
  }

  @Test
  public void namesAliasesAndUnknownNumbers()
  {
    assertEquals(ODESolver.EULER, ODESolver.getAlgorithm("euler"));
    assertEquals(ODESolver.MODIFIED_EULER, ODESolver.getAlgorithm("mod. euler"));
    assertEquals(ODESolver.MODIFIED_EULER, ODESolver.getAlgorithm("ModifiedEuler"));
    assertEquals(ODESolver.MIDPOINT_RULE, ODESolver.getAlgorithm("Midpoint"));
    assertEquals(ODESolver.RUNGE_KUTTA_4, ODESolver.getAlgorithm("Runge-Kutta"));
    assertEquals(ODESolver.RUNGE_KUTTA_FEHLBERG, ODESolver.getAlgorithm("rkf"));
    // An unknown name gives ILLEGAL rather than a default algorithm.
    assertEquals(ODESolver.ILLEGAL, ODESolver.getAlgorithm("Adams"));
    assertEquals("RK4", ODESolver.getAlgorithmName(ODESolver.RUNGE_KUTTA_4));
    // An unknown number falls back to RK4.
    double[] rk4 = last(ODESolver.integrate(ODESolver.RUNGE_KUTTA_4, growth, new double[] {0, 1}, 0.1, 10));
    double[] unknown = last(ODESolver.integrate(17, growth, new double[] {0, 1}, 0.1, 10));
    // Tolerance 0: algorithm 17 must give exactly the RK4 result.
    assertArrayEquals(rk4, unknown, 0);
  }

  @Test
  public void constraintsEndARunAndRejectAStart()
  {
    Constraints belowTwo = new Constraints()
    {
      public boolean satisfies(double[] p) { return p[1] < 2; }
    };
    for(int a = 0; a < ODESolver.getAlgorithmNumber(); a++)
    {
      Vector points = ODESolver.integrate(a, growth, new double[] {0, 1}, 0.1, 20, belowTwo);
      // y' = y from 1 crosses 2 at x = ln 2 ≈ 0.69. The run must stop within one 0.1 step of it.
      assertEquals(Math.log(2), last(points)[0], 0.1);
      // A start at y = 3 already breaks the constraint, so integrate returns null instead of a
      // list.
      assertNull(ODESolver.integrate(a, growth, new double[] {0, 3}, 0.1, 20, belowTwo));
    }
  }

  @Test
  public void rkfRejectedStepsAddNoPointAndTheMinimalStepMessageIsClearedByTheNextRun()
  {
    VField stiff = new VField()
    {
      public boolean evaluateAt(double[] x, double[] df)
      {
        // A rate of 1000 makes every step fail until the step reaches its minimum.
        df[1] = 1000 * x[1];
        return true;
      }
    };
    // Each step is rejected until the minimal step, so only the start is returned.
    assertEquals(1, ODESolver.integrate(ODESolver.RUNGE_KUTTA_FEHLBERG, stiff, new double[] {0, 1},
                                        0.1, 10).size());
    assertTrue(ODESolver.getErrorMessage().startsWith("Runge-Kutta-Fehlberg algorithm: Minimal step"));
    ODESolver.integrate(ODESolver.RUNGE_KUTTA_FEHLBERG, growth, new double[] {0, 1}, 0.1, 10);
    // The error message is static state, so a run that succeeds must clear the previous one.
    assertNull(ODESolver.getErrorMessage());
  }

  @Test
  public void aNegativeStepRunsBackward()
  {
    for(int a = 0; a < ODESolver.getAlgorithmNumber(); a++)
    {
      // 100 steps of -0.01 end at x = -1, where y = 1/e. The tolerance of 0.01 leaves room for
      // Euler's error.
      double[] end = last(ODESolver.integrate(a, growth, new double[] {0, 1}, -0.01, 100));
      assertEquals(-1, end[0], 1e-9);
      assertEquals(1 / Math.E, end[1], 0.01);
    }
  }
}
