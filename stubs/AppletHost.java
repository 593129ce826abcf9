/*
 * Stand-in for a browser or an appletviewer, which JDK 17 no longer has: it runs JOdeApplet in
 * a Frame as a browser would. Each argument is a "name=value" parameter of the applet; width
 * and height give its size.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Acts as stub and context of one applet; main sets the stub before setSize and init so
 * getParameter reaches the table, and starts it after showing the frame.
 */
public class AppletHost implements AppletStub, AppletContext
{
  private final Hashtable parameters = new Hashtable();
  private final Applet applet;

  AppletHost(Applet applet)
  {
    this.applet = applet;
  }

  public static void main(String[] args)
  {
    final JOdeApplet applet = new JOdeApplet();
    AppletHost host = new AppletHost(applet);
    for(int i = 0; i < args.length; i++)
    {
      int j = args[i].indexOf('=');
      host.parameters.put(args[i].substring(0, j), args[i].substring(j + 1));
    }
    applet.setStub(host);
    applet.setSize(Integer.parseInt(host.getParameter("width", "500")),
                   Integer.parseInt(host.getParameter("height", "500")));
    final Frame frame = new Frame("Applet: JOdeApplet");
    frame.add(applet);
    frame.addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        applet.stop();
        frame.dispose();
        System.exit(0);
      }
    });
    applet.init();
    frame.pack();
    frame.show();
    applet.start();
  }

  private String getParameter(String name, String otherwise)
  {
    String value = getParameter(name);
    return value == null ? otherwise : value;
  }

  public String getParameter(String name)
  {
    return (String) parameters.get(name);
  }

  public boolean isActive() { return true; }

  public URL getDocumentBase()
  {
    try
    {
      return new File("index.html").getAbsoluteFile().toURI().toURL();
    }
    catch(MalformedURLException e)
    {
      throw new RuntimeException(e);
    }
  }

  public URL getCodeBase() { return getDocumentBase(); }
  public AppletContext getAppletContext() { return this; }
  public void appletResize(int width, int height) { applet.setSize(width, height); }

  public void showDocument(URL url) { showDocument(url, "_self"); }

  public void showDocument(URL url, String target)
  {
    System.out.println("showDocument: " + url + " (" + target + ")");
  }

  public void showStatus(String status) { System.out.println(status); }
  public Applet getApplet(String name) { return name.equals("JOdeApplet") ? applet : null; }

  public Enumeration getApplets()
  {
    Vector applets = new Vector();
    applets.addElement(applet);
    return applets.elements();
  }

  /**
   * getAudioClip and getStream give null and setStream keeps nothing, unlike a browser, which
   * loads clips and stores streams by key.
   */
  public AudioClip getAudioClip(URL url) { return null; }
  public Image getImage(URL url) { return applet.getToolkit().getImage(url); }
  public void setStream(String key, InputStream stream) {}
  public InputStream getStream(String key) { return null; }
  public Iterator getStreamKeys() { return null; }
}
