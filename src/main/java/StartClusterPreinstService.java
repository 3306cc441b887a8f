/*
 * Installs and starts the temporary preinstall service on a set of cluster nodes. performQuery
 * reads a node list and a source directory and checks that the service executable exists there. It
 * picks a temporary directory on the local machine, creates a subdirectory at that same path on
 * every node, and copies the executable into it. It then registers the service on each node
 * through ClusterWindows and starts it on all of them. The order matters because each service is
 * created pointing at the copied file. RemoveClusterPreinstService stops and deletes a service
 * under the same name.
 */
import java.io.File;
import java.text.MessageFormat;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.ops.mgmt.cluster.ClusterBatch;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.ClusterWindows;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilDescQuery;
import oracle.sysman.oii.oiil.OiilQueryException;
import oracle.sysman.oii.oiix.OiixVectorOps;

public class StartClusterPreinstService implements OiilDescQuery {
  private static final String TEMP_SERVICE_NAME = "OracleClusterPreinstService";

  private static final String TEMP_SERVICE_DIR = "\\clusterpreinst";

  private static final String TEMP_SERVICE_EXECUTABLE = "clusterpreinstsrv.exe";

  public StartClusterPreinstService() {}

  public String getDescription(Vector inputs) {
    String descStr = "";

    return descStr;
  }

  public Object performQuery(Vector inputs) throws OiilQueryException {
    ClusterWindows clusterWindows = null;

    String[] nodeList = (String[])retItem(inputs, "nodeList");
    String sourcePath = (String)retItem(inputs, "source");

    String source = sourcePath + File.separator
        + TEMP_SERVICE_EXECUTABLE;

    // An empty node list returns null before anything is checked or created. The nodeList input
    // must be present, or its length cannot be read.
    if (nodeList.length < 1) { return null; }

    for (int i = 0; i < nodeList.length; i++) {
      Trace.out("Node " + i + " = " + nodeList[i]);

    }

    File f = new File(source);
    // The executable is looked for under the local source directory: a source of D:\stage gives
    // D:\stage\clusterpreinstsrv.exe. If the file is absent, the FileNotFoundException_desc text
    // is formatted with that full path.
    if (!f.exists()) {
      String exName = "FileNotFoundException";
      String exString = OiQueryFileRes.getString(exName + "_desc");
      String[] objs = {source};
      exString = MessageFormat.format(exString, (Object[])objs);
      throw new OiilQueryException(exName, exString);
    }

    /*
     * Get the temporary directory and use that location for the temporary
     * service.
     */
    ClusterPreinstClassW32 qc = new ClusterPreinstClassW32();
    // The temporary path is read on the local machine, and the same path is then used on every
    // node.
    String tempdir = qc.getTempPath();
    Trace.out("startDriveLetterService: Temp directory = " + tempdir);

    // Not found, fall back to the temp directory under the system path
    if (tempdir == null || tempdir.trim().equals(""))
    {
      // For example, a system path of C:\sys gives C:\sys\temp, and the service directory then
      // becomes C:\sys\temp\clusterpreinst.
      tempdir = qc.getSystemPath() + File.separator + "temp";
    }

    ClusterBatch clusterBatch = null;
    try {
      // Directory creation runs in its own batch and is executed at once, so the directory exists
      // on all nodes before the second batch is made for the copy. That second batch is only
      // created once the first succeeds.
      ClusterBatch clusterBatchd = new ClusterBatch();
      clusterBatchd.createDirInNodes(nodeList, tempdir + TEMP_SERVICE_DIR);
      clusterBatchd.Execute();
      clusterBatch = new ClusterBatch();
    }
    catch (Exception ce) {

      String exName = "DirCreationException";
      String exString = OiQueryFileRes.getString(exName + "_desc");
      String[] objs = {tempdir + TEMP_SERVICE_DIR};
      exString = MessageFormat.format(exString, (Object[])objs);

      throw new OiilQueryException(exName, exString);

    }

    /* copy the executable file into the same directory */
    String dest = tempdir + TEMP_SERVICE_DIR + File.separator
        + TEMP_SERVICE_EXECUTABLE;
    Trace.out("startDriveLetterService: dest = " + dest);
    try {
      // Failures raised here become a CopyFileException with source and dest as the message
      // arguments.
      clusterBatch.copyFileToNodes(source, nodeList, dest);
      Trace.out("finished copying  " + source + " to " + dest
          + " on all node");
    }
    catch (Exception ce) {
      String exName = "CopyFileException";
      String exString = OiQueryFileRes.getString(exName + "_desc");
      String[] objs = {source, dest};
      exString = MessageFormat.format(exString, (Object[])objs);
      throw new OiilQueryException(exName, exString);
    }
    clusterBatch.Execute();
    // Connect to the Cluster Manager
    try {
      clusterWindows = new ClusterWindows(4);
    }
    catch (ClusterException ce) {

      String exName = "HardwareVerificationException";
      String exString = OiQueryFileRes.getString(exName + "_desc");

      throw new OiilQueryException(exName, exString);

    }
    /* Install and start temporary service */
    try {
      for (int i = 0; i < nodeList.length; i++) {
        Trace.out("before creating drive letter service on "
            + nodeList[i]);
        // Each node gets a service registered under the same name, whose executable is the copied
        // dest path. All services are created before any is started.
        clusterWindows.createServiceOnNode(TEMP_SERVICE_NAME, dest,
            2, nodeList[i]);

      }

      clusterWindows.startServiceOnNodes(TEMP_SERVICE_NAME, nodeList);

    }
    catch (ClusterException ce) {
      String exName = "HardwareVerificationException";
      String exString = OiQueryFileRes.getString(exName + "_desc");
      throw new OiilQueryException(exName, exString);

    }

    try {
      // Waits five seconds after starting the services before reporting success. An interruption
      // is only traced, and true is still returned.
      Thread.sleep(5000);
    }
    catch (InterruptedException e) {
      Trace.out(e);
    }
    return new Boolean(true);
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
    StartClusterPreinstService query = new StartClusterPreinstService();
    Vector inp = new Vector();
    if (args.length != 2) {
      System.out.println("Usage: java StartClusterPreinstService \"node1,node2,\"  Exe_source_directory");
      return;
    }
    // Empty tokens are skipped, so node1,node2, gives two nodes.
    StringTokenizer st = new StringTokenizer(args[0], ",");
    String nodelist[] = new String[st.countTokens()];
    int i = 0;
    while (st.hasMoreTokens()) {
      nodelist[i] = new String(st.nextToken());
      i++;
    }
    inp.addElement(new OiilActionInputElement("nodeList", nodelist));
    inp.addElement(new OiilActionInputElement("source", args[1]));

    try {
      Boolean retVal = (Boolean)query.performQuery(inp);
      System.out.println("retVal = " + retVal);
    }
    catch (Exception e) {
      System.out.println(e.toString());
    }
  }
}
