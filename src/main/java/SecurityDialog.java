/*
 * A window that says printing was denied and offers three buttons: close it, open a certificate
 * file beside the applet's page in the same browser frame, or open a manual section in a new
 * window. The constructor builds the layout, registers itself as listener for every button and
 * shows itself, so constructing one is enough to display it. When no applet was given, the two
 * link buttons construct an OKDialog with a message instead.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Button;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;

class SecurityDialog extends Frame implements ActionListener 
{
    private static final Font messageFont = new Font("Serif", Font.PLAIN, 14);
    private final Button okButton = new Button("Dismiss");
    private final Button certificateButton = new Button("Install certificate");
    private final Button downloadButton = new Button("Download the applet for local installation");
    /**
     * Eight rows by 65 columns with no scrollbars; it is made read-only in the constructor.
     */
    private final TextArea textArea = new TextArea("Print access denied by you or your Netscape browser. In order to print, when the applet is run in the browser, it is necessary to download and install a security certificate from the applet site. Another option is to run the applet locally. NOTE: After you install the certificate, you must either reload the applet by holding SHIFT key during reloading the HTML document, or you must restart your browser. This means that all changes that you made to the applet will be lost.", 8, 65, TextArea.SCROLLBARS_NONE); 
    private Applet applet = null;

    public SecurityDialog(Applet applet) {
        super("JOde Security Dialog");
        textArea.setEditable(false);
        setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 1.0;

	this.applet = applet;
        setFont(messageFont);
	// gridwidth stays REMAINDER for every add, so each component ends its row and all four stack
	// vertically, each stretched by the weights of 1.0.
	c.gridwidth = GridBagConstraints.REMAINDER; add(textArea, c);
        add(okButton, c); add(certificateButton, c);
	c.gridwidth = GridBagConstraints.REMAINDER; add(downloadButton, c);
        okButton.addActionListener(this); 
        certificateButton.addActionListener(this); 
        downloadButton.addActionListener(this); 
        // Sizes the window to its components' preferred sizes before it is shown.
        pack();
        show();
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == okButton) {
            // dispose releases the window's native resources, so this instance is not shown again.
            hide(); dispose();
        } else if (e.getSource() == certificateButton) {
            if (applet != null) {
                AppletContext appletContext = applet.getAppletContext();
                try {
                    // Resolved against the document base, so a page at .../app/page.html yields
                    // .../app/x509.cacert; "_self" replaces the page holding the applet.
                    appletContext.showDocument(new URL(applet.getDocumentBase(), "x509.cacert"), "_self");
                } catch (MalformedURLException exception) {
                    // A bad URL is only printed; the dialog stays open and the user is not told.
                    exception.printStackTrace();
                }
            } else {
                new OKDialog("You must run JOde as an applet to download a certificate.");
            }
        } else if (e.getSource() == downloadButton) {
            if (applet != null) {
                AppletContext appletContext = applet.getAppletContext();
                try {
                    // "_blank" opens a new window, leaving the applet's page loaded.
                    appletContext.showDocument(new URL(applet.getDocumentBase(), "manual.html#downloading"), "_blank");
                } catch (MalformedURLException exception) {
                    exception.printStackTrace();
                }
            } else {
                new OKDialog("You must run JOde as an applet to download the applet.");
            }
        }
    }
}
