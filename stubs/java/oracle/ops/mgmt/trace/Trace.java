// Stand-in for the cluster manager's trace log: one line each on standard error.
package oracle.ops.mgmt.trace;

public class Trace {
  public static void out(String message) {
    System.err.println(message);
  }

  public static void out(Exception e) {
    System.err.println(e);
  }
}
