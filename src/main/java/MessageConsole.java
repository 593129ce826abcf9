/*
 * A frame that collects messages in a text area, with Clear and Dismiss buttons and a File menu
 * whose Print item sends the text to a printer. Dismiss and the window's close box hide the frame
 * instead of disposing it, so later messages still collect and it can be shown again. Printing
 * splits the text into lines and draws them page by page in a 10-point font, inside a margin of
 * one page-resolution unit on each side.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.PrintJob;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;

import netscape.security.ForbiddenTargetException;
import netscape.security.PrivilegeManager;

public class MessageConsole extends Frame implements ActionListener
{
  private final TextArea messageArea = new TextArea();
  private final Button clearButton   = new Button("Clear");
  private final Button dismissButton = new Button("Dismiss");
  private final MenuBar menuBar      = new MenuBar();
  private final Menu fileMenu        = new Menu("File");
  private final MenuItem printItem   = new MenuItem("Print");
  /** True if running in Netscape. */
  private final boolean isNetscape = 
    System.getProperty("java.vendor").startsWith("Netscape");
  private Applet applet = null;

  public MessageConsole(String title, Applet applet)
  {
    super(title);
    this.applet = applet;
    setMenuBar(menuBar);
    menuBar.add(fileMenu);
    fileMenu.add(printItem);
    printItem.addActionListener(this);
    setLayout(new BorderLayout());
    add("Center", messageArea);
    add("South", clearButton);
    clearButton.addActionListener(this);
    add("East", dismissButton);
    dismissButton.addActionListener(this);
    addWindowListener(new WindowAdapter() {
      // Hiding keeps the text area and its contents alive.
      public void windowClosing(WindowEvent e) { hide();}
    });
    pack();
  }

  public void actionPerformed(ActionEvent e)
  {
    if(e.getSource() == dismissButton)
    {
      hide();
    }
    else if(e.getSource() == clearButton)
    {
      clearMessages();
    }
    else if(e.getSource() == printItem)
    {
      doPrint();
    }
  }

  public void addMessage(String message) 
  { 
    // Each message is preceded by a newline, so the text starts with an empty line; the tokenizer
    // used for printing skips empty lines, so they never reach the page.
    messageArea.append("\n"+message);
  }

  public void clearMessages() { messageArea.setText(""); }

  private void doPrint()
  {
    Toolkit toolkit = getToolkit();

    try
    {
      if(isNetscape)
      {
        PrivilegeManager.enablePrivilege("UniversalPrintJobAccess");
      }

      PrintJob printJob = toolkit.getPrintJob(this, "JOde (Table of values)", 
						null); 

      if(printJob == null)
      {
        System.err.println("Print Job cancelled or not able to print.");
	return;
      }

      StringTokenizer st = 
	new StringTokenizer(messageArea.getText(), "\n");

      // Each pass of this loop is one page, since every getGraphics call starts a new page; if the
      // text has no lines, no page is drawn and end is still called.
      while(st.hasMoreTokens())
      {
	java.awt.Graphics g = printJob.getGraphics();
	java.awt.Dimension pageDimension = printJob.getPageDimension();
	int pageResolution = printJob.getPageResolution();
	java.awt.Dimension printableArea =
	  new Dimension(pageDimension.width - 2*pageResolution,
		  pageDimension.height - 2*pageResolution);
	
	g.translate(pageResolution, pageResolution);
	
	// Take care of fonts
	Font printFont = new Font("Monospaced", Font.PLAIN, 10);
	if(printFont == null) 
	  printFont = new Font("Serif", Font.PLAIN, 10);
	
	g.setFont(printFont);
	g.setColor(Color.black);
	
	// Determine margin
	int margin = g.getFontMetrics().getMaxAscent();
	// The first baseline sits one maximum ascent below the top, so the first line is not cut off;
	// each later line moves down by the font height, for example 12, 24 and 36 units past that
	// ascent, until the printable height is reached.
	int interLine = g.getFontMetrics().getHeight();
	
	// Paint the table body - one page
	while(st.hasMoreTokens() && (margin < printableArea.height))
	{
	  g.drawString(st.nextToken(), 0, margin);
	  margin += interLine;
	}
	
	g.dispose();
      }
      printJob.end();
    }
    catch(Exception e) 
    {
      // A refused print privilege under Netscape shows a SecurityDialog instead of a stack trace.
      if(isNetscape && e instanceof ForbiddenTargetException)
        new SecurityDialog(applet);
      else
        e.printStackTrace();

      System.err.println(e.getMessage());
    }
  } 
}
