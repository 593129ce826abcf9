/**
 * A vector field, the right-hand side of a system of ODE's, as ODESolver integrates it.
 */
public interface VField
{
  /**
   * Writes into df[1..] the derivatives of the dependent variables at the point x, where x[0]
   * is the independent variable and x[1..] the dependent ones. Returns false if the field
   * cannot be evaluated at x.
   */
  public boolean evaluateAt(double[] x, double[] df);
}
