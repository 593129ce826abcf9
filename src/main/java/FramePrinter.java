import java.awt.Component;
import java.awt.Frame;
import java.awt.PrintJob;
import java.awt.Toolkit;

import netscape.security.ForbiddenTargetException;
import netscape.security.PrivilegeManager;

/**
 * Prints a component with one-inch margins, using the given frame as the print dialog owner.
 * Unlike ComponentPrinter, a refused print privilege is only logged and printing still proceeds.
 */
class FramePrinter
{
  /** True if running in Netscape. */
  private final boolean isNetscape = 
    System.getProperty("java.vendor").startsWith("Netscape");
  /**
   * Prints Component using Toolkit method.
   */
  public final void print(Frame frame, Component component, String jobName)
  {
    Toolkit toolkit = component.getToolkit();

    if(isNetscape)
    {
      try
      {
        PrivilegeManager.enablePrivilege("UniversalPrintJobAccess");
      }
      catch(RuntimeException e)
      {
        if(isNetscape && e instanceof ForbiddenTargetException)
          System.err.println("User did not grant print access");
        else
          e.printStackTrace();
      }
    }

    // A null job means the user cancelled the dialog or printing is unavailable.
    PrintJob printJob = toolkit.getPrintJob(frame, jobName, null); 

    if(printJob == null)
    {
      String message = "Print Job cancelled or not able to print.";
      System.err.println(message);
      new OKDialog(message);
      return;
    }

    java.awt.Graphics g = printJob.getGraphics();
    if(g != null)
    {
      System.err.println("Printing...");
      java.awt.Dimension pageDimension = printJob.getPageDimension();
      int pageResolution = printJob.getPageResolution();
      java.awt.Rectangle componentBounds = component.getBounds();

      // This is a one-inch offset, because pageResolution is pixels per inch.
      g.translate(pageResolution, pageResolution);

      // The component is placed at the origin and sized to the page minus two inches. Its previous
      // place and size are saved above and restored after printing.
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

      component.repaint();
      component.printAll(g);
      g.dispose();
      printJob.end();

      // This restores the on-screen place and size and lays the component out again.
      component.setBounds(componentBounds);
      component.invalidate();
      component.validate();
      System.err.println("Printing done.");
    }
    else
    {
      System.err.println("Null graphics.");
    }
  } 
}
