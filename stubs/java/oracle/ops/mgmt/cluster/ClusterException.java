// Stand-in for the cluster manager's failure, which the real cluster software supplies.
package oracle.ops.mgmt.cluster;

public class ClusterException extends Exception {
  public ClusterException(String message) {
    super(message);
  }
}
