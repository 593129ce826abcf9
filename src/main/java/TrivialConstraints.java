/**
 * Constraints that every phase point satisfies; ODESolver's default.
 */
public class TrivialConstraints implements Constraints
{
  public boolean satisfies(double[] p)
  {
    return true;
  }
}
