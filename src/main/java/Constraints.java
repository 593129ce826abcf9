/**
 * Class representing constraints on the phase space. A phase point must satisfy
 * all constraints for a solution to be found.
 */

public interface Constraints
{
  /**
   * Returns true if the phase point satisfies constraints, or false if it 
   * doesn't.
   */
  public boolean satisfies(double[] p);
}
