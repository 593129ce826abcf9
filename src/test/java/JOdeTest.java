/*
 * Runs JOde through JOdeApplet, with parameters supplied by a stub, and checks the computed
 * solutions, the console text and the editor. start returns the applet's first component as the
 * JOde. point reads one point of a solution, and a negative index counts from the end. console
 * reads the text of the console's first component.
 */
import static org.junit.Assert.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;
import org.junit.Test;

/** JOde as JOdeApplet builds it inline, its parameters given through a small AppletStub. */
public class JOdeTest
{
  /** Starts JOdeApplet with "name=value" parameters and returns its JOde. */
  private static JOde start(String... parameters)
  {
    final Hashtable values = new Hashtable();
    for(int i = 0; i < parameters.length; i++)
      values.put(parameters[i].substring(0, parameters[i].indexOf('=')),
                 parameters[i].substring(parameters[i].indexOf('=') + 1));
    JOdeApplet applet = new JOdeApplet();
    applet.setStub(new AppletStub()
    {
      public String getParameter(String name) { return (String) values.get(name); }
      public boolean isActive() { return true; }
      public URL getDocumentBase() { return null; }
      public URL getCodeBase() { return null; }
      public AppletContext getAppletContext() { return null; }
      public void appletResize(int width, int height) {}
    });
    applet.setSize(400, 400);
    applet.init();
    applet.start();
    return (JOde) applet.getComponent(0);
  }

  private static double[] point(JOde jode, int solution, int index)
  {
    Vector points = (Vector) jode.solutions.elementAt(solution);
    return (double[]) points.elementAt(index < 0 ? points.size() + index : index);
  }

  private static String console(JOde jode)
  {
    return ((TextArea) jode.console.getComponent(0)).getText();
  }

  @Test
  public void growthReachesEAndRunsBackToTheLowLimit()
  {
    JOde jode = start("formula=y", "initconds=(0,1)", "algorithm=RK4", "step=0.1",
                      "minx=-1", "maxx=1", "miny=0", "maxy=3");
    assertEquals(1, jode.solutions.size());
    // The solution of y' = y through (0, 1) is integrated backward to the low limit x = -1, where
    // y = 1/e, and forward to x = 1, where y = e.
    assertEquals(-1, point(jode, 0, 0)[0], 1e-9);
    assertEquals(1 / Math.E, point(jode, 0, 0)[1], 1e-5);
    assertEquals(1, point(jode, 0, -1)[0], 1e-9);
    assertEquals(Math.E, point(jode, 0, -1)[1], 1e-5);
  }

  @Test
  public void optionsWinOverParametersAndTheirAliases()
  {
    // minx and min0 name the same setting. Options are searched before the applet's parameters, so
    // minx = 0 wins over min0=-1 and equation1 = 1 wins over formula=y. The tab is trimmed away.
    // With y' = 1 from (0, 0) over [0, 1], the last y is 1.
    JOde jode = start("formula=y", "min0=-1", "maxx=1", "initconds=0,0",
                      "options=equation1 = 1 ; minx = 0\t");
    assertEquals(0, point(jode, 0, 0)[0], 0);
    assertEquals(1, point(jode, 0, -1)[1], 1e-9);
  }

  @Test
  public void anAutonomousSystemPlotsItsVariablesFromTheLowLimit()
  {
    JOde jode = start("options=dimension = 2; autonomous = true; equation1 = y; equation2 = -x;"
                      + " minparameter = 0; maxparameter = 3; initconds = (1,0)");
    // An autonomous system with no abscissa or ordinate given plots variable 1 against variable 2.
    assertEquals(1, jode.abscissa);
    assertEquals(2, jode.ordinate);
    // The point (1,0) gives as many values as there are equations, so it fills variables 1 and 2,
    // and t starts at minparameter 0. With x' = y and y' = -x, x = cos t and y = -sin t.
    assertArrayEquals(new double[] {0, 1, 0}, point(jode, 0, 0), 0);
    assertArrayEquals(new double[] {3, Math.cos(3), -Math.sin(3)}, point(jode, 0, -1), 1e-5);
  }

  @Test
  public void aSyntaxErrorReachesTheConsoleAndTheRestIsComputed()
  {
    JOde jode = start("initcode=a = (", "formula=y", "initconds=(0,1),(0,2)", "maxx=0.5");
    // initcode is an alias of equation0, so its error is reported under equation0.
    assertTrue(console(jode), console(jode).contains("equation0: Encountered \"<EOF>\" at line 1, column 5."));
    assertTrue(jode.console.isVisible());
    // Both initial conditions are still integrated. y' = y from y(0) = 2 reaches 2e^0.5 at maxx
    // 0.5.
    assertEquals(2, jode.solutions.size());
    assertEquals(2 * Math.exp(0.5), point(jode, 1, -1)[1], 1e-5);
  }

  @Test
  public void theTableOfValuesListsEveryPoint()
  {
    JOde jode = start("formula=1", "initconds=(0,0)", "minx=0", "maxx=1", "step=0.5",
                      "miny=0", "maxy=2");
    jode.actionPerformed(new ActionEvent(jode.tableButton, 0, "Table of values"));
    // A step of 0.5 over [0, 1] gives three points. The backward run from the low limit adds none.
    assertEquals("\nx\ty\n0.0\t0.0\n0.5\t0.5\n1.0\t1.0\n", console(jode));
  }

  @Test
  public void editingAndApplyingChangesTheSolutions()
  {
    JOde jode = start("editable=true", "formula=y", "initconds=(0,1)", "minx=0", "maxx=1");
    // The editor lists each setting under its first name, so formula appears as equation1.
    assertTrue(jode.editor.getText().contains("equation1 = y\n"));
    jode.editor.setText(jode.editor.getText().replaceAll("equation1 = y", "equation1 = -y"));
    jode.actionPerformed(new ActionEvent(jode.applyButton, 0, "Apply"));
    // After Apply, y' = -y from y(0) = 1 reaches 1/e at x = 1.
    assertEquals(1 / Math.E, point(jode, 0, -1)[1], 1e-5);
  }
}
