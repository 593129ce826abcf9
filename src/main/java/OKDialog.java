/*
 * Shows a single message in its own AWT window above a Dismiss button. The constructor lays out
 * and displays the window, and pressing the button hides and releases it.
 */
import java.awt.Button;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OKDialog extends Frame implements ActionListener {

  private static final Font messageFont 
       = new Font("Serif", Font.PLAIN, 18);

  private final Button okButton = new Button("Dismiss"); 

  public OKDialog(String message) {
    super("JOde Message");
    setFont(messageFont);
    add("Center", new Label(message));
    okButton.addActionListener(this);
    add("South", okButton);
    pack();
    show();
  }

  public void actionPerformed(ActionEvent e) {
    hide();
    dispose();
  }
} // end of class OKDialog
