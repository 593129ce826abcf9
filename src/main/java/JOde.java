import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Canvas;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The panel that reads the parameters listed in ParameterInfo.docstrings, integrates the system
 * of ODE's from each initial condition and draws the solutions, the slope field and the rest on
 * a canvas. It is itself the vector field of the equations and the constraints of the ranges
 * that ODESolver integrates with.
 */
public class JOde extends Panel implements VField, Constraints, ActionListener, ItemListener
{
  /** Size of the panel when none is given. */
  private static final Dimension DEFAULT_SIZE = new Dimension(500, 500);
  /** Names of one setting each: the first is the name that JOde reads, the others its aliases. */
  private static final String[][] aliases = {{"variable0", "parameter"},
                                             {"equation0", "initcode"},
                                             {"min0", "minparameter", "minx"},
                                             {"max0", "maxparameter", "maxx"},
                                             {"min1", "miny"},
                                             {"max1", "maxy"},
                                             {"equation1", "formula"},
                                             {"segments0", "parametersegments", "xsegments"},
                                             {"segments1", "ysegments"}};

  /** The applet whose parameters are read, or null. */
  private final Applet applet;
  /** Parameters given as options, by name; they win over the applet's. */
  private Hashtable options;
  /** The settings in effect, as "name = value" lines. */
  private final StringBuffer settings = new StringBuffer();
  private final Dimension size;
  private boolean computed = false;

  final MessageConsole console;
  private final Plot canvas = new Plot();
  private final Label label = new Label("", Label.CENTER);
  private final Choice abscissaChoice = new Choice();
  private final Choice ordinateChoice = new Choice();
  final Button tableButton = new Button("Table of values");
  final Button applyButton = new Button("Apply");
  final TextArea editor = new TextArea(6, 40);

  /** The system: dimension ODE's in the variables names[0..dimension]. */
  private int dimension;
  private String[] names;
  private String[] equationTexts;
  private Expression[] equations;
  private Expression[] functions;
  private double[] min;
  private double[] max;
  private int[] segments;
  int abscissa;
  int ordinate;
  private boolean showSlopes, showTickmarks, showSolutions, showFunctions, showEquations,
    showRanges, showInitConditions, showLines, showPoints;
  /** Initial conditions, each a double[dimension + 1]. */
  private Vector initialConditions;
  /** Solutions, each a Vector of points from the low to the high limit of variable0. */
  Vector solutions;

  /**
   * Makes JOde at its default size.
   *
   * @param owner not used; every caller passes null
   * @param applet the applet whose parameters are read, or null
   * @param options "name = value" assignments separated by ";", or null
   */
  public JOde(Object owner, Applet applet, String options)
  {
    this(owner, applet, options, DEFAULT_SIZE);
  }

  public JOde(Object owner, Applet applet, String options, Dimension size)
  {
    this.applet = applet;
    this.options = parseOptions(options, ";");
    this.size = size;
    console = new MessageConsole("JOde Messages", applet);
    setLayout(new BorderLayout());
    add("North", label);
    add("Center", canvas);
    Panel controls = new Panel();
    controls.add(abscissaChoice);
    controls.add(ordinateChoice);
    controls.add(tableButton);
    Panel south = new Panel(new BorderLayout());
    south.add("South", controls);
    if(flag("editable", false))
    {
      south.add("Center", editor);
      controls.add(applyButton);
      applyButton.addActionListener(this);
    }
    add("South", south);
    abscissaChoice.addItemListener(this);
    ordinateChoice.addItemListener(this);
    tableButton.addActionListener(this);
    setSize(size);
  }

  /**
   * Starts JOde as an application in a JOdeFrame; each argument is a "name=value" assignment of
   * the options, and the frame's title is the label.
   */
  public static void main(String[] args)
  {
    StringBuffer options = new StringBuffer();
    for(int i = 0; i < args.length; i++)
      options.append(args[i]).append(';');
    JOde jode = new JOde(null, null, options.toString());
    JOdeFrame frame = new JOdeFrame(jode, jode.get("label", null), false);
    frame.add(jode);
    frame.pack();
    frame.show();
    jode.start();
  }

  public Dimension getPreferredSize()
  {
    return size;
  }

  /** Computes what is not yet computed and draws. */
  public void start()
  {
    if(!computed) compute();
    canvas.repaint();
  }

  /** Hides the windows that JOde opened. */
  public void stop()
  {
    console.hide();
  }

  /** Prints the plot, drawn on a canvas of its own of the same size as the one on screen. */
  public void printCanvas()
  {
    Plot copy = new Plot();
    copy.setSize(canvas.getSize());
    new ComponentPrinter(applet).print(copy, "JOde");
  }

  public void actionPerformed(ActionEvent e)
  {
    if(e.getSource() == tableButton)
    {
      showTable();
    }
    else if(e.getSource() == applyButton)
    {
      options = parseOptions(editor.getText(), "\n\r");
      compute();
      canvas.repaint();
    }
  }

  /** Takes the abscissa and ordinate chosen in the Choice menus. */
  public void itemStateChanged(ItemEvent e)
  {
    abscissa = abscissaChoice.getSelectedIndex();
    ordinate = ordinateChoice.getSelectedIndex();
    canvas.repaint();
  }

  /** Writes the derivatives of variables 1..dimension at x; false where one is not finite. */
  public boolean evaluateAt(double[] x, double[] df)
  {
    for(int i = 1; i <= dimension; i++)
    {
      if(equations[i] == null) return false;
      df[i] = equations[i].evaluate(x, null);
      if(!Double.isFinite(df[i])) return false;
    }
    return true;
  }

  /** True if every variable is within its range, give or take rounding. */
  public boolean satisfies(double[] p)
  {
    for(int i = 0; i <= dimension; i++)
    {
      double tolerance = 1e-9 * (max[i] - min[i]);
      if(!(p[i] >= min[i] - tolerance && p[i] <= max[i] + tolerance)) return false;
    }
    return true;
  }

  /**
   * Returns the value of a parameter, or of one of its aliases, from the options first and then
   * from the applet; otherwise if it is given nowhere. A value other than null is recorded
   * among the settings in effect.
   */
  String get(String name, String otherwise)
  {
    String[] keys = {name};
    for(int i = 0; i < aliases.length; i++)
      if(aliases[i][0].equals(name)) keys = aliases[i];
    String value = null;
    for(int i = 0; value == null && i < keys.length; i++)
      value = (String) options.get(keys[i]);
    for(int i = 0; value == null && applet != null && i < keys.length; i++)
      value = applet.getParameter(keys[i]);
    if(value == null) value = otherwise;
    if(value != null) settings.append(name).append(" = ").append(value).append('\n');
    return value;
  }

  private boolean flag(String name, boolean otherwise)
  {
    return Boolean.valueOf(get(name, String.valueOf(otherwise))).booleanValue();
  }

  /** Reads "name = value" assignments separated by any of the separators. */
  private static Hashtable parseOptions(String text, String separators)
  {
    Hashtable table = new Hashtable();
    StringTokenizer st = new StringTokenizer(text == null ? "" : text, separators);
    while(st.hasMoreTokens())
    {
      String assignment = st.nextToken();
      int i = assignment.indexOf('=');
      if(i > 0) table.put(assignment.substring(0, i).trim(), assignment.substring(i + 1).trim());
    }
    return table;
  }

  /** Reads the settings, parses the system and integrates from each initial condition. */
  private void compute()
  {
    computed = true;
    settings.setLength(0);
    String v;
    if((v = get("background", null)) != null) setBackground(new Color(Integer.parseInt(v, 16)));
    if((v = get("foreground", null)) != null) setForeground(new Color(Integer.parseInt(v, 16)));
    label.setText(get("label", null));
    label.setVisible(label.getText() != null);

    dimension = Integer.parseInt(get("dimension", "1"));
    boolean autonomous = flag("autonomous", false);
    names = new String[dimension + 1];
    StringTokenizer defaultNames = new StringTokenizer(autonomous ? "t x y z" : "x y z");
    for(int i = 0; i <= dimension; i++)
      names[i] = get("variable" + i, defaultNames.hasMoreTokens() ? defaultNames.nextToken() : "x" + i);

    ExpressionParser parser = new ExpressionParser(names);
    String[] programs = {"librarycode", "equation0"};
    for(int i = 0; i < programs.length; i++)
    {
      try
      {
        if((v = get(programs[i], null)) != null) parser.run(v);
      }
      catch(ParseException e)
      {
        report(programs[i] + ": " + e.getMessage());
      }
    }

    min = new double[dimension + 1];
    max = new double[dimension + 1];
    segments = new int[dimension + 1];
    equationTexts = new String[dimension + 1];
    equations = new Expression[dimension + 1];
    functions = new Expression[dimension + 1];
    for(int i = 0; i <= dimension; i++)
    {
      min[i] = value(parser, "min" + i, get("min" + i, "-5"));
      max[i] = value(parser, "max" + i, get("max" + i, "5"));
      segments[i] = Integer.parseInt(get("segments" + i, "10"));
      if(i > 0)
      {
        equationTexts[i] = get("equation" + i, "0");
        equations[i] = parse(parser, "equation" + i, equationTexts[i]);
      }
      functions[i] = parse(parser, "function" + i, get("function" + i, null));
    }

    abscissa = Integer.parseInt(get("abscissa", autonomous ? "1" : "0"));
    ordinate = Integer.parseInt(get("ordinate", autonomous ? "2" : "1"));
    abscissaChoice.removeAll();
    ordinateChoice.removeAll();
    for(int i = 0; i <= dimension; i++)
    {
      abscissaChoice.add(names[i]);
      ordinateChoice.add(names[i]);
    }
    abscissaChoice.select(abscissa);
    ordinateChoice.select(ordinate);

    showSlopes = flag("showslopes", true);
    showTickmarks = flag("showtickmarks", true);
    showSolutions = flag("showsolutions", true);
    showFunctions = flag("showfunctions", false);
    showEquations = flag("showequations", false);
    showRanges = flag("showranges", false);
    showInitConditions = flag("showinitconditions", false);
    showLines = flag("showlines", true);
    showPoints = flag("showpoints", false);
    abscissaChoice.setVisible(showRanges);
    ordinateChoice.setVisible(showRanges);

    // Points are "0,0;1.2,1" or "(0,0),(1.2,1)": what lies between ";", "(" and ")" and is more
    // than a "," is a point.
    initialConditions = new Vector();
    StringTokenizer points = new StringTokenizer(get("initconds", ""), "();");
    while(points.hasMoreTokens())
    {
      String text = points.nextToken().trim();
      if(text.length() == 0 || text.equals(",")) continue;
      StringTokenizer values = new StringTokenizer(text, ",");
      double[] point = new double[dimension + 1];
      point[0] = min[0];
      for(int i = autonomous && values.countTokens() == dimension ? 1 : 0;
          i <= dimension && values.hasMoreTokens(); i++)
        point[i] = value(parser, "initconds", values.nextToken());
      initialConditions.addElement(point);
    }

    int algorithm = ODESolver.getAlgorithm(get("algorithm", "RK4"));
    double step = value(parser, "step", get("step", "0.05"));
    solutions = new Vector();
    for(int i = 0; i < initialConditions.size(); i++)
    {
      double[] point = (double[]) initialConditions.elementAt(i);
      Vector forward = integrate(algorithm, point, step, max[0] - point[0]);
      if(forward == null) continue;
      Vector backward = integrate(algorithm, point, -step, point[0] - min[0]);
      Vector solution = new Vector();
      for(int j = backward.size() - 1; j > 0; j--)
        solution.addElement(backward.elementAt(j));
      for(int j = 0; j < forward.size(); j++)
        solution.addElement(forward.elementAt(j));
      solutions.addElement(solution);
    }
    editor.setText(settings.toString());
    validate();
  }

  /** Integrates over the given length of variable0, reporting ODESolver's error message. */
  private Vector integrate(int algorithm, double[] point, double step, double length)
  {
    Vector points = ODESolver.integrate(algorithm, this, point, step,
                                        (int) Math.ceil(length / Math.abs(step) - 1e-9), this);
    if(ODESolver.getErrorMessage() != null) report(ODESolver.getErrorMessage());
    return points;
  }

  /** Parses an expression, reporting a ParseException and returning null for it. */
  private Expression parse(ExpressionParser parser, String name, String text)
  {
    try
    {
      return text == null ? null : parser.parse(text);
    }
    catch(ParseException e)
    {
      report(name + ": " + e.getMessage());
      return null;
    }
  }

  /** Evaluates an expression of constants, 0 for one that does not parse. */
  private double value(ExpressionParser parser, String name, String text)
  {
    Expression e = parse(parser, name, text);
    return e == null ? 0 : e.evaluate(new double[dimension + 1], null);
  }

  /** Writes a message into the console and shows it. */
  private void report(String message)
  {
    console.addMessage(message);
    console.show();
  }

  /** Writes the points of every solution into the console under a line of the names. */
  private void showTable()
  {
    StringBuffer table = new StringBuffer();
    for(int i = 0; i < solutions.size(); i++)
    {
      for(int j = 0; j <= dimension; j++)
        table.append(names[j]).append(j < dimension ? "\t" : "\n");
      Vector solution = (Vector) solutions.elementAt(i);
      for(int k = 0; k < solution.size(); k++)
      {
        double[] p = (double[]) solution.elementAt(k);
        for(int j = 0; j <= dimension; j++)
          table.append(p[j]).append(j < dimension ? "\t" : "\n");
      }
    }
    report(table.toString());
  }

  private static String format(double v)
  {
    return String.valueOf(Math.round(v * 1000) / 1000.0);
  }

  /** Draws the plot at its own size, so that a second one can be printed. */
  private class Plot extends Canvas
  {
    private int left, top, width, height;

    private int x(double v)
    {
      return (int) (left + (v - min[abscissa]) / (max[abscissa] - min[abscissa]) * width);
    }

    private int y(double v)
    {
      return (int) (top + height - (v - min[ordinate]) / (max[ordinate] - min[ordinate]) * height);
    }

    public void paint(Graphics g)
    {
      if(solutions == null) return;
      int a = abscissa, o = ordinate;
      FontMetrics fm = g.getFontMetrics();
      int line = fm.getHeight();
      top = 10 + (showEquations ? dimension * line : 0);
      left = 10 + (showRanges ? Math.max(fm.stringWidth(format(min[o])),
                                         fm.stringWidth(format(max[o]))) : 0);
      width = getSize().width - left - 10;
      height = getSize().height - top - (showRanges ? line + 10 : 10);

      Graphics plot = g.create();
      plot.clipRect(left, top, width + 1, height + 1);
      if(showSlopes)
      {
        plot.setColor(Color.gray);
        double[] p = new double[dimension + 1];
        double[] df = new double[dimension + 1];
        df[0] = 1;
        double half = 0.4 * Math.min(width / segments[a], height / segments[o]);
        for(int i = 0; i <= segments[a]; i++)
          for(int j = 0; j <= segments[o]; j++)
          {
            p[a] = min[a] + i * (max[a] - min[a]) / segments[a];
            p[o] = min[o] + j * (max[o] - min[o]) / segments[o];
            if(!evaluateAt(p, df)) continue;
            double angle = Math.atan2(df[o] * height / (max[o] - min[o]),
                                      df[a] * width / (max[a] - min[a]));
            int dx = (int) (half * Math.cos(angle)), dy = (int) (half * Math.sin(angle));
            plot.drawLine(x(p[a]) - dx, y(p[o]) + dy, x(p[a]) + dx, y(p[o]) - dy);
          }
      }
      if(showFunctions)
      {
        plot.setColor(Color.red);
        double[] p = new double[dimension + 1];
        double previous = Double.NaN;
        for(int k = 0; k <= dimension; k++)
          for(int i = 0; functions[k] != null && i <= width; i++)
          {
            p[a] = min[a] + i * (max[a] - min[a]) / width;
            double f = functions[k].evaluate(p, null);
            if(i > 0 && Double.isFinite(previous) && Double.isFinite(f))
              plot.drawLine(left + i - 1, y(previous), left + i, y(f));
            previous = f;
          }
      }
      if(showSolutions)
      {
        plot.setColor(Color.blue);
        for(int i = 0; i < solutions.size(); i++)
        {
          Vector solution = (Vector) solutions.elementAt(i);
          for(int k = 0; k < solution.size(); k++)
          {
            double[] p = (double[]) solution.elementAt(k);
            if(showLines && k > 0)
            {
              double[] q = (double[]) solution.elementAt(k - 1);
              plot.drawLine(x(q[a]), y(q[o]), x(p[a]), y(p[o]));
            }
            if(showPoints) plot.fillRect(x(p[a]) - 1, y(p[o]) - 1, 3, 3);
          }
        }
      }
      plot.dispose();

      g.setColor(getForeground());
      if(showInitConditions)
      {
        for(int i = 0; i < initialConditions.size(); i++)
        {
          double[] p = (double[]) initialConditions.elementAt(i);
          g.drawOval(x(p[a]) - 3, y(p[o]) - 3, 6, 6);
          g.drawString("(" + format(p[a]) + ", " + format(p[o]) + ")", x(p[a]) + 5, y(p[o]) - 5);
        }
      }
      g.drawRect(left, top, width, height);
      if(showTickmarks)
      {
        for(int i = 0; i <= segments[a]; i++)
        {
          int x = left + i * width / segments[a];
          g.drawLine(x, top, x, top + 5);
          g.drawLine(x, top + height, x, top + height - 5);
        }
        for(int j = 0; j <= segments[o]; j++)
        {
          int y = top + j * height / segments[o];
          g.drawLine(left, y, left + 5, y);
          g.drawLine(left + width, y, left + width - 5, y);
        }
      }
      if(showRanges)
      {
        g.drawString(format(min[a]), left, top + height + line);
        g.drawString(format(max[a]), left + width - fm.stringWidth(format(max[a])),
                     top + height + line);
        g.drawString(format(min[o]), left - 5 - fm.stringWidth(format(min[o])), top + height);
        g.drawString(format(max[o]), left - 5 - fm.stringWidth(format(max[o])),
                     top + fm.getAscent());
      }
      if(showEquations)
      {
        for(int i = 1; i <= dimension; i++)
          g.drawString(names[i] + "' = " + equationTexts[i], left, 5 + i * line);
      }
    }
  }
}
