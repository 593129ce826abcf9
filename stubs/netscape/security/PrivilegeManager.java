/*
 * Stand-in for the class of the same name that a Netscape browser's Java runtime provides and
 * no registry serves. Outside that browser there is no sandbox, so there is nothing to grant.
 */
package netscape.security;

public class PrivilegeManager
{
  /** Asks the browser for a privilege; here every privilege is already held. */
  public static void enablePrivilege(String target)
  {
  }
}
