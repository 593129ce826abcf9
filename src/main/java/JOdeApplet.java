import java.applet.Applet;

/**
 * Hosts JOde either inline at the applet's size or in its own JOdeFrame, depending on the
 * "isframed" parameter.
 */
public class JOdeApplet extends Applet
{
  /** Title of the (optional) frame. Defaults to "JOde". */
  private String label;
  /** Options passed to JODE as string. */
  private String options = null;
  /** Flag to determine if the Applet should start in its own
   * Frame.<br>
   * Default is <CODE>false</CODE>. */
  private boolean isFramed = false;
  /** The main JODE object. */
  private JOde jode;
  /** Optional frame containing JODE. */
  private JOdeFrame frame = null;
  /** CVS version. */
  private final static String version = "$Id: JOdeApplet.java,v 3.0 2001/03/14 06:24:45 asample Exp $";

  /** Returns the copyright message. */
  public String getAppletInfo() 
  {
    return "JOde Applet.\nCopyright (c) 1999, Alex Sample (asample@mail.example)";
  }

  /** Returns the parameters accepted by this Applet. */
  public String[][] getParameterInfo() 
  {
    return ParameterInfo.docstrings;
  }

  /**
   * Defines Applet EntryPoint
   *
   */
  public void init() 
  {
    // Parameters must be read first, because isFramed and options decide how JOde is built.
    initParameters();

    if(isFramed)
    {
      jode = new JOde(null, this, options);
      frame = new JOdeFrame(jode, label, true);
      frame.add(jode);
      frame.pack();
    }
    else
    {
      jode = new JOde(null, this, options, getSize());
      add(jode);
    }
  }

  private void initParameters()
  {
    String  	    v;
    // Boolean.valueOf gives true only for "true", ignoring case; any other value means false.
    if((v = getParameter("isframed")) != null)
      isFramed = (Boolean.valueOf(v)).booleanValue();

    if((v = getParameter("label")) != null)
    {
      label = v;
    }

    // Options passed to JODE
    if((v = getParameter("options")) != null)
      options = v;
  }

  public void start()
  {
    // frame exists only when framed, hence the guard.
    if(isFramed) frame.show();
    jode.start();
  }

  public void stop()
  {
    if(isFramed) frame.setVisible(false);
    jode.stop();
  }
}
