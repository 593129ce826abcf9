import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Contains the "Application" main frame. Extends Frame to provide menu
 * services.
 */
class JOdeFrame extends Frame implements ActionListener
{
  /** Default title of the frame. */
  private static final String DEFAULT_TITLE = "JOde";
  /** The "About" frame. */
  private final Frame aboutFrame = new AboutFrame();
  /** The associated JOde object. */
  private final JOde jode;

  /** Menus */
  private final MenuBar menuBar        = new MenuBar();
  private final Menu fileMenu          = new Menu("File");
  private final Menu helpMenu          = new Menu("Help");
  private final MenuItem printItem        = new MenuItem("Print This Frame");
  private final MenuItem printCanvasItem  = new MenuItem("Print Canvas");
  private final MenuItem exitItem         = new MenuItem("Exit");
  private final MenuItem aboutItem        = new MenuItem("About");

  /**
   * JOdeFrame extends Frame.
   *
   * @param jode the core JODE object
   * @param label the frame title, or null for the default title
   * @param isFramed flag to specify if is either stand alone or inside Applet.
   */
  public JOdeFrame(JOde jode, String label, boolean isFramed)
  {   
    // A null label falls back to DEFAULT_TITLE.
    super(label == null? DEFAULT_TITLE : label);
    this.jode = jode;

    // It has meaning only for stand-alone Frame
    if(!isFramed)
    {
      // Define the Listener which
      // will handle the WindowClosing event
      addWindowListener(new WindowAdapter()
      {
	public void windowClosing(WindowEvent e)
	{
	  doExit();
	}
      });
    }

    // Add Components
    setMenuBar(menuBar);
    menuBar.add(fileMenu);
    menuBar.add(helpMenu);
    fileMenu.add(printItem);
    printItem.addActionListener(this);
    fileMenu.add(printCanvasItem);
    printCanvasItem.addActionListener(this);

    // Has no meaning for Applet
    if(!isFramed)
    {
      fileMenu.add(exitItem);
      exitItem.addActionListener(this);
    }

    helpMenu.add(aboutItem);
    aboutItem.addActionListener(this);
  }

  /**
   * Take care of MenuEvents.
   */
  public void actionPerformed(ActionEvent e)
  {
    // All menu items share this listener, so the source is matched by identity.
    if(e.getSource() == printItem)
    { // Print Component
      doPrint();
    }
    else if(e.getSource() == printCanvasItem)
    { // Print Canvas
      jode.printCanvas();
    }
    else if(e.getSource() == aboutItem)
    {
      doAbout();
    }
    else if(e.getSource() == exitItem)
    { // STOP
      doExit();
    }
  }

  /** Shows up the "About..." frame. */
  private void doAbout()
  {
    aboutFrame.show();
  }

  /** Exits the application. */
  final void doExit()
  {
    // Ends the whole JVM with status 0, not just this window.
    System.exit(0);
  }

  /** Calls up the printing engine. */
  private void doPrint()
  {
    FramePrinter fp = new FramePrinter();
    // The frame is both the dialog owner and the component printed.
    fp.print(this, this, "JOde Print");
    // Refresh view
    invalidate();
    validate();
  }
}
