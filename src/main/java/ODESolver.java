/*
 * Integrates systems of ordinary differential equations with fixed-step Euler, modified Euler,
 * midpoint and fourth-order Runge-Kutta schemes, plus an adaptive Runge-Kutta-Fehlberg scheme.
 * Every state array keeps the independent variable at index 0 and the dependent variables at
 * indices 1 to dim-1. Each step advances index 0 by the step and the other entries from slopes
 * that the VField writes into a df array. Each integrator returns a Vector of cloned state
 * snapshots, starting with the initial state, and stops early when the field cannot be evaluated
 * or the Constraints reject a state. integrate dispatches by algorithm number, and the static
 * errorMessage carries a reason out of the last run.
 */
import java.util.Vector;

public class ODESolver { 

  // Numbers of the integration algorithms
  public static final int ILLEGAL = -1;
  public static final int EULER = 0;
  public static final int MODIFIED_EULER = 1;
  public static final int MIDPOINT_RULE = 2;
  public static final int RUNGE_KUTTA_4 = 3;
  public static final int RUNGE_KUTTA_FEHLBERG = 4;

  // names are case-independent, i.e. ModifiedEuler <=> mod. Euler <=> modified Euler;
  // the first name of each row is the one returned by getAlgorithmName
 
  private static final String [][] algorithmNames = {{"Euler"},
                                                     {"Mod. Euler", 
                                                      "Modified Euler",
                                                      "ModifiedEuler"},
                                                     {"Midpoint"},
                                                     {"RK4",
                                                      "Runge-Kutta"},
                                                     {"RKF",
                                                      "Runge-Kutta-Fehlberg"}};

  /**
   * Shared by all calls: integrate clears it, and rungeKuttaFehlberg sets it when it gives up.
   * Direct calls to the integrators never clear it, so a message can outlive the run that set it.
   */
  private static String errorMessage = null;

  /**
   * Default Constraints for every overload that takes none.
   */
  private static TrivialConstraints tc = new TrivialConstraints();

  public static Vector euler(VField f, double initCondArray[], 
                             double step, int numSteps) {
    return euler(f, initCondArray, step, numSteps, tc);
  } 

  /**
   * Explicit Euler moves the dependent variables by step times the slope at the current point. For
   * example, x={0,1}, step 0.1 and df[1]=2 give x={0.1,1.2}. Returns null only when the initial
   * state fails the constraints; otherwise the Vector holds at least that state.
   */
  public static Vector euler(VField f, double initCondArray[],
                             double step, int numSteps, Constraints c) { 
    Vector curves = new Vector();

    int dim = initCondArray.length;
    // Cloned so the caller's array is never changed; each stored point is a further clone because
    // x is overwritten on every step.
    double x[] = initCondArray.clone();
    double df[] = new double[dim];
    
    if (!c.satisfies(x)) return null;
    curves.addElement(x.clone());

    for (int i=0; i < numSteps; i++ ) {
      // A failed evaluation ends the run quietly, returning the points computed so far without
      // setting errorMessage.
      if (!f.evaluateAt(x, df)) return curves;
      // df[0] is never read; index 0 always advances by exactly one step.
      x[0] += step;
      for (int j=1; j < dim; j++) {
        x[j] += step*df[j];
      }
      if (!c.satisfies(x)) return curves;
      curves.addElement(x.clone());
    }

    return curves;
  }

  /**
   * Compares case-insensitively against every alias, so "rk4" and "Runge-Kutta" both give
   * RUNGE_KUTTA_4. A name that matches nothing gives ILLEGAL, and a null name throws
   * NullPointerException.
   */
  public static final int getAlgorithm(String name) {
    int algorithm = ILLEGAL;
    for (int i=0; i < algorithmNames.length; i++) {
      for (int j=0; j < algorithmNames[i].length; j++) {
        if (name.equalsIgnoreCase(algorithmNames[i][j])) {
          algorithm = i;
        }
      }
    }
    return algorithm;
  }
  public static final String getAlgorithmName(int algorithm) {
    // Returns the first alias of the row; an algorithm outside 0 to getAlgorithmNumber()-1,
    // ILLEGAL included, throws ArrayIndexOutOfBoundsException.
    return algorithmNames[algorithm][0];
  }
  public static final int getAlgorithmNumber() {
    return algorithmNames.length;
  }
  public static String getErrorMessage() {
    return errorMessage;
  }
  public static Vector integrate(int algorithm,
                                 VField vf,
                                 double[] initCondArray, // include index 0!
                                 double step,
                                 int nSteps) {
    return integrate(algorithm, vf, initCondArray, step, nSteps, tc);
  }
                                 
  public static Vector integrate(int algorithm, 
                                 VField vf, 
                                 double[] initCondArray, // include index 0!
                                 double step, 
                                 int nSteps,
                                 Constraints c) {
    // Cleared first so that getErrorMessage afterward reports only this run.
    errorMessage = null;              
    switch (algorithm) {
      case ODESolver.EULER:
        return ODESolver.euler(vf, initCondArray, step, nSteps, c);
      case ODESolver.RUNGE_KUTTA_FEHLBERG:
        return ODESolver.rungeKuttaFehlberg(vf, initCondArray, step, nSteps, c); 
      case ODESolver.MODIFIED_EULER:
        return ODESolver.modifiedEuler(vf, initCondArray, step, nSteps, c);
      case ODESolver.MIDPOINT_RULE:
        return ODESolver.midpointRule(vf, initCondArray, step, nSteps, c);
      case ODESolver.RUNGE_KUTTA_4:
        return ODESolver.rungeKutta4(vf, initCondArray, step, nSteps, c);
      // Any unknown number, ILLEGAL included, falls back to fourth-order Runge-Kutta after a
      // warning on standard error.
      default:
        System.err.println("ODESOlver::integrate: Method defaults to Runge-Kutta 4");
        return ODESolver.rungeKutta4(vf, initCondArray, step, nSteps, c);
    }
  } 

  public static Vector midpointRule(VField f, double initCondArray[],
                                    double step, int numSteps) {
    return midpointRule(f, initCondArray, step, numSteps, tc);
  } 

  /**
   * Takes a half Euler step to the midpoint xm, evaluates the slope there, and uses that slope for
   * the full step from x. Either evaluation failing returns the points so far.
   */
  public static Vector midpointRule(VField f, double initCondArray[],
                                    double step, int numSteps, Constraints c) {
    Vector curves = new Vector();

    int dim = initCondArray.length;
    double x[]  = initCondArray.clone();
    double xm[] = new double[dim];
    double df[] = new double[dim];
    
    if (!c.satisfies(x)) return null;
    curves.addElement(x.clone());

    for (int i=0; i < numSteps; i++ ) {
      if (!f.evaluateAt(x, df)) return curves;
      xm[0] = x[0] + step/2; // independent variable
      for (int j=1; j<dim; j++) {
        xm[j] = x[j] + (step/2)*df[j];
      }
      // Overwrites df, so the full step below uses only the midpoint slope.
      if (!f.evaluateAt(xm, df)) return curves; // The slope at the midpoint
      x[0] += step;
      for (int j=1; j<dim; j++) {
        x[j] += step*df[j];
      }
      if (!c.satisfies(x)) return curves;
      curves.addElement(x.clone());
    }

    return curves;
  }

  public static Vector modifiedEuler(VField f, double initCondArray[],
                                     double step, int numSteps) {
    return modifiedEuler(f, initCondArray, step, numSteps, tc);
  } 

  /**
   * A predictor-corrector step that averages the slope at x with the slope at the full Euler
   * prediction x1.
   */
  public static Vector modifiedEuler(VField f, double initCondArray[],
                                     double step, int numSteps, Constraints c) {
    Vector curves = new Vector();

    int dim = initCondArray.length;
    double x[] = initCondArray.clone();
    double x1[] = new double[dim];
    double df0[] = new double[dim]; // f(x_n)
    double df1[] = new double[dim]; // f(x_n+1)
    
    if (!c.satisfies(x)) return null;
    curves.addElement(x.clone());

    for (int i=0; i < numSteps; i++ ) {
      if (!f.evaluateAt(x, df0)) return curves;

      x1[0] = x[0] + step; // independent variable
      for (int j=1; j < dim; j++) {
        // x moves half a step along df0 here and half a step along df1 below, so the net change is
        // step*(df0+df1)/2, while x1 keeps the plain Euler prediction. For example, step 0.1,
        // df0=2 and df1=4 give an increment of 0.3.
        x1[j] = x[j] + df0[j]*step;
        x[j] += (step/2)*df0[j];
      }

      if (!f.evaluateAt(x1, df1)) return curves;

      // Index 0 advances only now, after x1 already holds the predicted time.
      x[0] += step; // x in the plane at the next step
      for (int j=1; j < dim; j++) {
        x[j] += (step/2)*df1[j];
      }
      if (!c.satisfies(x)) return curves;
      curves.addElement(x.clone());
    }

    return curves;
  }

  public static Vector rungeKutta4(VField f, double initCondArray[],
                                   double step, int numSteps) {
    return rungeKutta4(f, initCondArray, step, numSteps, tc);
  } 

  /**
   * Classical fourth-order Runge-Kutta takes K1 at x, K2 and K3 at the half step and K4 at the
   * full step, and weights them 1,2,2,1 over 6. tmp is reused for each trial point, so every stage
   * must fill all of it before evaluating.
   */
  public static Vector rungeKutta4(VField f, double initCondArray[],
                                   double step, int numSteps, Constraints c) {
    Vector curves = new Vector();

    int dim = initCondArray.length;
    double x[]  = initCondArray.clone();
    double df0[] = new double[dim]; // K1
    double df1[] = new double[dim]; // K2
    double df2[] = new double[dim]; // K3
    double df3[] = new double[dim]; // K4
    double tmp[] = new double[dim];
    
    if (!c.satisfies(x)) return null;
    curves.addElement(x.clone());

    for (int i=0; i < numSteps; i++ ) {
      if (!f.evaluateAt(x, df0)) return curves; // K1

      // K2
      tmp[0] = x[0] + step/2; // independent variable
      for (int j=1; j<dim; j++) {
        tmp[j] = x[j] + (step/2)*df0[j];
      }
      if (!f.evaluateAt(tmp, df1)) return curves;

      // K3
      tmp[0] = x[0] + step/2; // independent variable
      for (int j=1; j<dim; j++) {
        tmp[j] = x[j] + (step/2)*df1[j];
      }
      if (!f.evaluateAt(tmp, df2)) return curves;

      // K4
      tmp[0] = x[0] + step; // independent variable
      for (int j=1; j<dim; j++) {
        tmp[j] = x[j] + step*(df2[j]);
      }
      if (!f.evaluateAt(tmp, df3)) return curves;

      // weighted final step
      x[0] += step; // independent variable
      for (int j=1; j<dim; j++) {
        // For example, step 0.6 and slopes 1,2,2,3 give an increment of 0.1*(1+4+4+3)=1.2.
        x[j] += (step/6)*(df0[j] + 2*df1[j] + 2*df2[j] + df3[j]);
      }
      if (!c.satisfies(x)) return curves;
      curves.addElement(x.clone());
    }

    return curves;
  }
  public static Vector rungeKuttaFehlberg(VField f, double initCondArray[],
                                     double initStep, int numSteps) {
    return rungeKuttaFehlberg(f, initCondArray, initStep, numSteps, tc);
  } 
  /**
   * Adaptive Runge-Kutta-Fehlberg: each pass computes six stages v1..v6, already scaled by the
   * step, and estimates the local error from their combination. It then advances when that error
   * is small enough and rescales the step. The run ends at endTime, when the step falls below a
   * tenth of |initStep|, or when the field or the constraints fail. Unlike the fixed-step methods,
   * it sets errorMessage for a rejected initial state and for the minimal step.
   */
  public static Vector rungeKuttaFehlberg(VField f, double initCondArray[],
                                          double initStep, int numSteps, Constraints c) {
    Vector curves = new Vector();

    int dim = initCondArray.length;
    double df[]   = new double[dim];
    double x[]    = initCondArray.clone();
    double tmp[]  = new double[dim];
    double v1[]   = new double[dim]; // K1; we avoid array allocation in loop
    double v2[]   = new double[dim]; // K2
    double v3[]   = new double[dim]; // K3
    double v4[]   = new double[dim]; // K4
    double v5[]   = new double[dim]; // K5
    double v6[]   = new double[dim]; // K6

    // For example, x[0]=0, initStep 0.1 and numSteps 10 give endTime 1.0; a negative initStep
    // integrates backward toward an endTime below the start.
    double endTime = x[0]+initStep*numSteps; // ignore which is larger
    final double RKF_ACCURACY=1.0e-6;
    // With initStep 0.1, the run stops once a step under 0.01 would be needed.
    final double RKF_SMALLSTEP=Math.abs(initStep)/10.0; // abandon calculation

    final double absStep=Math.abs(initStep); // used to reset stepsize
    boolean isEvolving=true; // becomes false when the end time is reached
                             // or the step gets too small
    double step=absStep*(initStep/absStep); // keeps the sign of initStep
    double err;       // error estimate
    double stepScale; // factor for the size of the next step

    if (!c.satisfies(x)) {
      errorMessage = new StringBuffer("Initial condition ").append(java.util.Arrays.toString(x))
        .append(" out of range.").toString();
      return null;
    }
    curves.addElement(x.clone());

    int n=0; // counter of successful steps
    // df is evaluated at the current x at the top of every pass, so a failure here ends the loop
    // and returns the points collected so far.
    while (isEvolving && f.evaluateAt(x, df)) {

      // v1 = step*df_0
      for (int j=1; j<dim; j++) {
        v1[j] = step*df[j];
      }

      // Here and below: tmp=x_old; tmp += v1*(stepLen/4)
      tmp[0] = x[0] + step/4.0; // independent variable
      for (int j=1; j<dim; j++) {
        tmp[j] = x[j]  + v1[j]/4.0;
      }
      if (!f.evaluateAt(tmp, df)) return curves;
      // v2  =  step * df_1
      for (int j=1; j<dim; j++) v2[j] = step*df[j];

      //  Done v2 & y=y_old + v1*3/32 + v2*9/32
      tmp[0] = x[0] + 3*step/8.0;
      for (int j=1; j<dim; j++) {
        tmp[j] = x[j] + 3*v1[j]/32.0 + 9*v2[j]/32.0;
      }
      if (!f.evaluateAt(tmp, df)) return curves;

      //  v3  =  step * df_2
      for (int j=1; j<dim; j++) v3[j] = step*df[j];

      // y = y_old + v1*1932/2197 - v2*7200/2197 + v3*7296/2197
      tmp[0] = x[0] + 12*step/13.0;
      for (int j=1; j<dim; j++) {
        tmp[j] = x[j] + 1932*v1[j]/2197.0 - 7200*v2[j]/2197.0 +
          7296*v3[j]/2197.0; /* defines a vector tmp */
      }
      if (!f.evaluateAt(tmp, df)) return curves;

      // v4  =  step * df_3
      for (int j=1; j<dim; j++) v4[j] = step * df[j];

      // y = y_old + v1*439/216 - v2*8 + v3*3680/513 - v4*845/4104
      tmp[0] = x[0] + step;
      for (int j=1; j<dim; j++) {
        tmp[j] = x[j] + 439*v1[j]/216.0 - 8.0*v2[j] + 3680*v3[j]/513.0 -
          845*v4[j]/4104.0;
      }
      if (!f.evaluateAt(tmp, df)) return curves;

      // v5  =  step * df_4
      for (int j=1; j<dim; j++) v5[j] = step * df[j];

      // y = y_old   - v1*8/27   + v2*2 - v3*3544/2565 + v4*1859/4104 -
      // v5*11/40
      tmp[0] = x[0] + step/2.0;
      for (int j=1; j<dim; j++) {
        tmp[j] = x[j] - 8*v1[j]/27.0 + 2.0*v2[j] - 3544*v3[j]/2565.0 +
          1859*v4[j]/4104.0 - 11*v5[j]/40.0;
      }
      if (!f.evaluateAt(tmp, df)) return curves;

      // v6  =  step * df_5
      for (int j=1; j<dim; j++) v6[j] = step*df[j];

      // Error estimate Ox = O(h^5)
      err = 0.0;
      // Takes the maximum over the dependent variables of the gap between the two embedded
      // solutions; index 0 is not included.
      for (int j=1; j<dim; j++) {
        err = Math.max(err, 
			Math.abs(v1[j]/360.0 - 128*v3[j]/4275.0 -
				 2197*v4[j]/75240.0 + v5[j]/50.0 + 2*v6[j]/55.0));
      }
      // Error per unit step
      err /= Math.abs(step);
	      
      // accept the step if the error is small enough
      if (err <= RKF_ACCURACY) {
        x[0] += step; // independent variable
        for (int j=1; j<dim; j++) {
          // Advances with these weights; v2 and v6 enter only the error estimate.
          x[j] += 25*v1[j]/216.0 + 1408*v3[j]/2565.0 + 2197*v4[j]/4104.0 -
            v5[j]/5.0;
        }
      }
      
      // The size of step we could use according to error estimate
      stepScale = 0.84*Math.pow(RKF_ACCURACY/err, 0.25);

      // The step was too large, that's why reduced to smaller value
      if (stepScale <= 0.10) {
        step *= 0.1; 
      }
      else
      // The step is scaled to larger values
      if (stepScale >= 4.0) {
        step *= 4.0;
      }
      else {
        // The step stepScale is reasonable for the precision requested
        step *= stepScale;
      }

      // fail-safe step reset in case it grew beyond its maximum value
      if (Math.abs(step) > absStep) {
        step = absStep*(initStep/absStep);
      }

      // should we continue integration? check whether stepping in the  right direction
      if (
        (step >  0.0 && (x[0] >= endTime)) ||
        (step <  0.0 && (x[0] <= endTime))
      ) {
        // the end time is reached
        isEvolving=false; // finish evolution
      }
      // adjustment of step in the neighborhood of endTime
      else
      if (
        (step >  0.0 && (x[0] + step > endTime)) ||
        (step <  0.0 && (x[0] + step < endTime)) 
      ) {
        // the next step would overshoot the end time
        step = endTime-x[0];
      }

      // We've reached smallest step to continue, report to the user
      else 
      if (Math.abs(step) < RKF_SMALLSTEP) {
    	  errorMessage = 
    		  new StringBuffer("Runge-Kutta-Fehlberg algorithm: Minimal step reached: ").
    		  append(RKF_SMALLSTEP).toString();
        isEvolving=false;
      }
      // add a new computed point; a rejected step left x where it was, so it adds none
      if (err > RKF_ACCURACY) continue;
      if (!c.satisfies(x)) return curves;
      curves.addElement(x.clone());
      n++;
    }
    return curves;
  }

} // end of class ODESolver
