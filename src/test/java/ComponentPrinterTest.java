import static org.junit.Assert.*;

import java.awt.Canvas;
import java.awt.Dialog;
import java.awt.Panel;
import java.awt.Window;
import org.junit.Test;

/**
 * ComponentPrinter with the job cancelled: the JDK's dialog, a printer's or "No print service
 * found.", is closed as soon as it shows.
 */
public class ComponentPrinterTest
{
  @Test
  public void aComponentInAContainerStaysThere() throws Exception
  {
    Thread closer = new Thread()
    {
      public void run()
      {
        while(true)
        {
          Window[] windows = Window.getWindows();
          for(int i = 0; i < windows.length; i++)
            if(windows[i] instanceof Dialog && windows[i].isShowing()) windows[i].dispose();
          try { Thread.sleep(100); } catch(InterruptedException e) { return; }
        }
      }
    };
    closer.start();
    Panel panel = new Panel();
    Canvas canvas = new Canvas();
    panel.add(canvas);
    new ComponentPrinter().print(canvas, "test");
    closer.interrupt();
    assertSame(panel, canvas.getParent());
  }
}
