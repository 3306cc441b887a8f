/*
 * Removes the temporary preinstall service from a set of cluster nodes and deletes its directory
 * on each node. performQuery reads a node list and a destination directory from the input vector
 * and checks that the directory exists locally. It then connects through ClusterWindows, stops the
 * service on every node, deletes it on every node, and finally removes the directory through each
 * node's drive share using the native helper. Stopping finishes on all nodes before any deletion
 * starts. main builds the same inputs from the command line for standalone runs.
 */
import java.io.File;
import java.text.MessageFormat;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.ClusterWindows;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilDescQuery;
import oracle.sysman.oii.oiil.OiilQueryException;
import oracle.sysman.oii.oiix.OiixVectorOps;

public class RemoveClusterPreinstService implements OiilDescQuery {
  private static final String TEMP_SERVICE_NAME = "OracleClusterPreinstService";

  private static final String TEMP_SERVICE_DIR = "\\clusterpreinst";

  private static final String TEMP_SERVICE_EXECUTABLE = "clusterpreinstsrv.exe";

  public RemoveClusterPreinstService() {}

  public String getDescription(Vector inputs) {
    String descStr = "";

    return descStr;
  }

  /**
   * Inputs are looked up by name with retItem, which yields null for a missing name, so the
   * nodeList entry must be present before its length is read. An empty list returns null before
   * any directory check or cluster work.
   */
  public Object performQuery(Vector inputs) throws OiilQueryException {
    ClusterWindows clusterWindows = null;

    String[] nodeList = (String[])retItem(inputs, "nodeList");

    String dest = (String)retItem(inputs, "dest");

    File f = new File(dest);
    if (nodeList.length < 1) {
      return null;
    }

    // The destination is checked on the local machine only. When it is missing, the message is the
    // resource text under DirNotFoundException_desc, formatted with dest as its argument.
    if (!f.isDirectory()) {
      String exName = "DirNotFoundException";
      String exString = OiQueryFileRes.getString(exName + "_desc");
      String[] objs = {dest};
      exString = MessageFormat.format(exString, (Object[])objs);
      throw new OiilQueryException(exName, exString);
    }

    // Creating the instance runs ClusterPreinstClassW32's static initializer, which loads the
    // native libraries that removeDirectory needs.
    ClusterPreinstClassW32 qc = new ClusterPreinstClassW32();

    // Connect to the Cluster Manager
    try {
      clusterWindows = new ClusterWindows(4);
    }
    catch (ClusterException ce) {
      Trace.out(ce);

      String exName = "HardwareVerificationException";
      String exString = OiQueryFileRes.getString(exName + "_desc");
      throw new OiilQueryException(exName, exString);

    }

    /* Stop and delete the service */
    Trace.out("Stopping and deleting temporary clusterpreinstall service");
    try {
      for (int i = 0; i < nodeList.length; i++) {
        clusterWindows.stopServiceOnNode(TEMP_SERVICE_NAME, nodeList[i]);
        // Pauses 3 milliseconds between nodes. Any failure aborts the whole loop and is reported
        // as a HardwareVerificationException, leaving the later nodes untouched.
        Thread.sleep(3);
      }
    }
    catch (Exception e) {
      Trace.out(e);
      String exName = "HardwareVerificationException";
      String exString = OiQueryFileRes.getString(exName + "_desc");

      throw new OiilQueryException(exName, exString);
    }

    try {
      for (int i = 0; i < nodeList.length; i++) {
        clusterWindows.deleteServiceOnNode(TEMP_SERVICE_NAME, nodeList[i]);
        Thread.sleep(3);
      }
      Trace.out("\n Removed Temporary Services");
    }
    catch (Exception e) {
      Trace.out(e);
      String exName = "HardwareVerificationException";
      String exString = OiQueryFileRes.getString(exName + "_desc");

      throw new OiilQueryException(exName, exString);
    }

    /* Remove the temporary service directory on each node */
    boolean retVal = true;
    Trace.out("Removing temporary drive letter service file");
    for (int i = 0; i < nodeList.length; i++) {
      // Builds a UNC path to the node's drive share by turning the drive colon into a dollar sign.
      // For example, dest C:\tmp\clusterpreinst on node n1 gives \\n1\C$\tmp\clusterpreinst.
      String dirName = "\\\\" + nodeList[i] + "\\"
          + dest.replace(':', '$');
      // A failed removal is only traced and does not stop the loop. retVal is overwritten on each
      // pass, so the returned Boolean reflects the last node's result.
      retVal = qc.removeDirectory(dirName);
      if (retVal) {
        Trace.out("Successfully cleanup the temporary directory");
      }
      else {
        Trace.out("Unable to fully cleanup the temporary directory");
      }
    }

    return new Boolean(retVal);
  }

  /*
   * Retrieves the named input parameter from the list of input parameters
   */
  public Object retItem(Vector inputs, String param) {
    int pos = OiixVectorOps.vectIndexOf(inputs, param);

    if (pos == -1) return null;

    OiilActionInputElement aie = (OiilActionInputElement)inputs
        .elementAt(pos);

    return aie.getObject();
  }

  public static void main(String[] args) {
    String dest;
    RemoveClusterPreinstService query = new RemoveClusterPreinstService();
    Vector inp = new Vector();
    System.out.println("Length of args = " + args.length);
    if (args.length != 2) {
      System.out.println("Usage: java RemoveClusterPreinstService \"node1,node2,\"  Exe_dest_directory");
      return;
    }
    System.out.println("Arg[0] = " + args[0]);
    System.out.println("Arg[1] = " + args[1]);

    // StringTokenizer skips empty tokens, so a trailing comma as in the usage text adds no node:
    // node1,node2, yields two entries.
    StringTokenizer st = new StringTokenizer(args[0], ",");
    String nodelist[] = new String[st.countTokens()];
    System.out.println("Number of nodes = " + nodelist.length);
    int i = 0;
    while (st.hasMoreTokens()) {
      nodelist[i] = new String(st.nextToken());
      System.out.println("Node " + i + " = " + nodelist[i]);
      i++;
    }
    inp.addElement(new OiilActionInputElement("nodeList", nodelist));
    dest = args[1];
    inp.addElement(new OiilActionInputElement("dest", dest));

    try {
      Boolean retVal = (Boolean)query.performQuery(inp);
      System.out.println("retVal = " + retVal);
    }
    catch (Exception e) {
      System.out.println(e.toString());
    }
  }

}
