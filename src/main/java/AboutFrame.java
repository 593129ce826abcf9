import java.awt.Button;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The "About" window: the applet's copyright message above a Dismiss button. Dismissing or
 * closing only hides it, so it can be shown again.
 */
class AboutFrame extends Frame implements ActionListener
{
  private final Button dismissButton = new Button("Dismiss");

  public AboutFrame()
  {
    super("About JOde");
    TextArea text = new TextArea(new JOdeApplet().getAppletInfo(), 3, 50,
                                 TextArea.SCROLLBARS_NONE);
    text.setEditable(false);
    add("Center", text);
    add("South", dismissButton);
    dismissButton.addActionListener(this);
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e) { hide(); }
    });
    pack();
  }

  public void actionPerformed(ActionEvent e)
  {
    hide();
  }
}
