/*
 * Captures what ParameterInfo.main prints to standard output and checks the page ends in </HTML>
 * and names each docstrings entry's first field in its own table cell.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

public class ParameterInfoTest
{
  @Test
  public void thePageHasARowForEachParameter()
  {
    PrintStream out = System.out;
    ByteArrayOutputStream page = new ByteArrayOutputStream();
    System.setOut(new PrintStream(page, true));
    try
    {
      ParameterInfo.main(new String[0]);
    }
    finally
    {
      // Restored even when main throws.
      System.setOut(out);
    }
    String html = page.toString();
    assertTrue(html.trim().endsWith("</HTML>"));
    // A header row, then one per parameter.
    assertEquals(ParameterInfo.docstrings.length + 1, html.split("<TR>").length - 1);
    for(int i = 0; i < ParameterInfo.docstrings.length; i++)
      assertTrue(html.contains("<TD>" + ParameterInfo.docstrings[i][0] + "</TD>"));
  }
}
