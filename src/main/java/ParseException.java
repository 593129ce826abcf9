/**
 * This class is thrown when parse errors are encountered.
 */
public class ParseException extends Exception {

  /**
   * Creates a new object of this type with the fields &quot;currentToken&quot;,
   * &quot;expectedTokenSequences&quot;, and &quot;tokenImage&quot; set.
   */
  public ParseException(Token currentTokenVal,
                        int[][] expectedTokenSequencesVal,
                        String[] tokenImageVal
                       )
  {
    // Passes an empty message to Exception; getMessage builds the real text from the three fields
    // instead, as recorded by specialConstructor.
    super("");
    specialConstructor = true;
    currentToken = currentTokenVal;
    expectedTokenSequences = expectedTokenSequencesVal;
    tokenImage = tokenImageVal;
  }

  /**
   * Constructing the exception in this
   * manner makes the exception behave in the normal way - i.e., as
   * documented in the class &quot;Throwable&quot;.  The fields &quot;currentToken&quot;, 
   * &quot;expectedTokenSequences&quot;, and &quot;tokenImage&quot; do not contain 
   * relevant information.
   */

  public ParseException() {
    super();
    // The token fields stay null here, and getMessage returns the plain message, so its
    // token-based path never reads them.
    specialConstructor = false;
  }

  /** Constructor with message. */
  public ParseException(String message) {
    super(message);
    specialConstructor = false;
  }

  /**
   * This variable determines which constructor was used to create
   * this object and thereby affects the semantics of the
   * &quot;getMessage&quot; method (see below).
   */
  protected boolean specialConstructor;

  /**
   * This is the last token that has been consumed successfully.  If
   * this object has been created due to a parse error, the token
   * followng this token will (therefore) be the first error token.
   */
  public Token currentToken;

  /**
   * Each entry in this array is an array of integers.  Each array
   * of integers represents a sequence of tokens (by their ordinal
   * values) that is expected at this point of the parse.
   */
  public int[][] expectedTokenSequences;

  /**
   * The images of the tokens, indexed by their ordinal values.
   */
  public String[] tokenImage;

  /**
   * It uses &quot;currentToken&quot; and &quot;expectedTokenSequences&quot; to generate a parse
   * error message and returns it.
   */
  public String getMessage() {
    // Only the token constructor gets past this check, and the rest of the method relies on
    // currentToken and its next token being non-null.
    if (!specialConstructor) {
      return super.getMessage();
    }
    // Builds one indented line per expected sequence from the token images, and records the
    // longest sequence length for the echo below.
    String expected = "";
    int maxSize = 0;
    for (int i = 0; i < expectedTokenSequences.length; i++) {
      if (maxSize < expectedTokenSequences[i].length) {
        maxSize = expectedTokenSequences[i].length;
      }
      for (int j = 0; j < expectedTokenSequences[i].length; j++) {
        expected += tokenImage[expectedTokenSequences[i][j]] + " ";
      }
      // Kind 0 is also the token at which the echo loop below stops; a sequence ending in any
      // other kind gets a trailing "...".
      if (expectedTokenSequences[i][expectedTokenSequences[i].length - 1] != 0) {
        expected += "...";
      }
      expected += eol + "    ";
    }
    String retval = "Encountered \"";
    // Echoes up to maxSize escaped tokens after the last good one, stopping early at kind 0. For
    // example, a longest expected sequence of 2 followed by the tokens x and + gives Encountered
    // "x +".
    Token tok = currentToken.next;
    for (int i = 0; i < maxSize; i++) {
      if (i != 0) retval += " ";
      if (tok.kind == 0) {
        retval += tokenImage[0];
        break;
      }
      retval += add_escapes(tok.image);
      tok = tok.next; 
    }
    // Reports the position of the first unconsumed token, currentToken.next.
    retval += "\" at line " + currentToken.next.beginLine + ", column " + currentToken.next.beginColumn + ".";
    retval += eol;
    // Chooses a singular or plural heading by how many alternatives were expected.
    if (expectedTokenSequences.length == 1) {
      retval += "Was expecting:" + eol + "    ";
    } else {
      retval += "Was expecting one of:" + eol + "    ";
    }
    retval += expected;
    return retval;
  }

  /**
   * The end of line string for this machine.
   */
  protected String eol = System.getProperty("line.separator", "\n");
 
  /**
   * Used to convert raw characters to their escaped version
   * when these raw version cannot be used as part of an ASCII
   * string literal.
   */
  protected String add_escapes(String str) {
      StringBuffer retval = new StringBuffer();
      char ch;
      for (int i = 0; i < str.length(); i++) {
        switch (str.charAt(i))
        {
           case 0 :
              continue;
           case '\b':
              retval.append("\\b");
              continue;
           case '\t':
              retval.append("\\t");
              continue;
           case '\n':
              retval.append("\\n");
              continue;
           case '\f':
              retval.append("\\f");
              continue;
           case '\r':
              retval.append("\\r");
              continue;
           case '\"':
              retval.append("\\\"");
              continue;
           case '\'':
              retval.append("\\\'");
              continue;
           case '\\':
              retval.append("\\\\");
              continue;
           default:
              if ((ch = str.charAt(i)) < 0x20 || ch > 0x7e) {
                 String s = "0000" + Integer.toString(ch, 16);
                 retval.append("\\u" + s.substring(s.length() - 4, s.length()));
              } else {
                 retval.append(ch);
              }
              continue;
        }
      }
      return retval.toString();
   }

} // end of class ParseException
