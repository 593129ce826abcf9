/*
 * Stand-in for the exception of the same name that a Netscape browser's Java runtime throws
 * when the user refuses a privilege; no registry serves it.
 */
package netscape.security;

public class ForbiddenTargetException extends RuntimeException
{
}
