import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.PrintJob;
import java.awt.Toolkit;

import netscape.security.ForbiddenTargetException;
import netscape.security.PrivilegeManager;

/** 
 * Class for printing AWT Components. This class is similar to FramePrinter.
 * 
 */
class ComponentPrinter
{
  /** True if running in Netscape. */
  private final boolean isNetscape = 
    System.getProperty("java.vendor").startsWith("Netscape");
  private Applet applet = null;

  public ComponentPrinter() { this(null); }

  public ComponentPrinter(Applet applet)
  {
    this.applet = applet;
  }
  /**
   * Prints Component using Toolkit method.
   */
  public final void print(final Component component, String jobName)
  {
    // The toolkit is taken before a component without a parent is put into the print frame below.
    Toolkit toolkit = component.getToolkit();

    if(isNetscape)
    {
      try
      {
        // A refused privilege arrives as ForbiddenTargetException, which shows a SecurityDialog
        // and aborts. Any other runtime failure is only logged, and printing goes on.
        PrivilegeManager.enablePrivilege("UniversalPrintJobAccess");
      }
      catch(RuntimeException e)
      {
        if(isNetscape && e instanceof ForbiddenTargetException)
        {
          new SecurityDialog(applet);
          return;
        }
        e.printStackTrace();
      }
    }

    final Frame frame = new Frame("JOde Print");

    component.setBackground(Color.white);

    // A component without a parent is put into a new frame so that it shows. One that sits in a
    // container stays there, since adding it to the frame would take it from its parent.
    if(component.getParent() == null) frame.add(component);
    frame.pack();
    frame.setResizable(false);

    // A null job means the user cancelled the dialog or no printer is available.
    PrintJob printJob = toolkit.getPrintJob(frame, jobName, null); 

    if(printJob == null)
    {
      System.err.println("Print Job cancelled or not able to print.");
      frame.dispose();

      return;
    }

    frame.show();

    java.awt.Graphics g = printJob.getGraphics();
    if(g != null) 
    {
      java.awt.Dimension pageDimension = printJob.getPageDimension();
      int pageResolution = printJob.getPageResolution();
      java.awt.Rectangle componentBounds = component.getBounds();

      // pageResolution is pixels per inch, so this is a one-inch margin. For example, a 612x792
      // page at 72 ppi is offset by 72 and leaves 468x648.
      g.translate(pageResolution, pageResolution);

      // The component is stretched to fill the printable area. Its original place and size are
      // restored after the job ends.
      component.setBounds(0, 0, 
      			  pageDimension.width -
			  2*pageResolution,
			  pageDimension.height -
			  2*pageResolution);

      g.setClip(0,0,
	      pageDimension.width - 
      		2*pageResolution,
	      pageDimension.height - 
	      	2*pageResolution);

      component.printAll(g);
      g.dispose();
      printJob.end();

      component.setBounds(componentBounds);
      component.invalidate();
      component.validate();

    }
    else
    {
      System.err.println("Null graphics.");
    }

    frame.dispose();
  } 
}
