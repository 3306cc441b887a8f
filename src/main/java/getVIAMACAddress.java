/*
 * Collects a VI local ID, read through the native queryVIPL, for one named network adapter on each
 * node of a list. performQuery validates the inputs, queries each node in turn, and returns an
 * array parallel to the node list, so entry i belongs to node i. main builds both inputs from the
 * command line and prints each node beside its result.
 */
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilDescQuery;
import oracle.sysman.oii.oiil.OiilQueryException;
import oracle.sysman.oii.oiix.OiixVectorOps;

public class getVIAMACAddress implements OiilDescQuery {

  public getVIAMACAddress() {

  }

  public String getDescription(Vector inputs) {
    String descStr = "";

    return descStr;
  }

  public Object performQuery(Vector inputs) throws OiilQueryException {
    String macAddr[];

    String[] nodelist = (String[])retItem(inputs, "nodeList");
    // The node list is checked first, so an empty list returns null even when nicName is missing
    // or blank.
    if (nodelist.length < 1) {
      return null;
    }

    String nicname = (String)retItem(inputs, "nicName");
    if (nicname == null || nicname.trim().equals("")) {
      String exName = "EmptyNicNameException";
      String exString = OiQueryFileRes.getString(exName + "_desc");
      throw new OiilQueryException(exName, exString);
    }

    ClusterPreinstClassW32 qc = new ClusterPreinstClassW32();
    macAddr = new String[nodelist.length];
    // Nodes are queried one at a time with the same adapter name. Each call's result is stored as
    // returned, null included, without further checking.
    for (int i = 0; i < nodelist.length; i++) {
      macAddr[i] = qc.queryVIPL(nodelist[i], nicname);
      Trace.out("VIA Mac Adress " + i + " = " + macAddr[i]);
    }
    return macAddr;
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
    getVIAMACAddress query = new getVIAMACAddress();
    Vector inp = new Vector();
    System.out.println("Length of args = " + args.length);
    if (args.length != 2) {
      System.out.println("Usage: java getVIAMACAddress \"node1,node2,\" NicName");
      return;
    }
    System.out.println("Arg[0] = " + args[0]);
    System.out.println("Arg[1] = " + args[1]);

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

    String nicname = args[1];
    System.out.println("Nic Name = " + nicname);
    inp.addElement(new OiilActionInputElement("nicName", nicname));

    try {
      String retVal[] = (String[])query.performQuery(inp);
      // Indexes retVal by node position, matching the one-to-one layout that performQuery builds.
      for (int j = 0; j < nodelist.length; j++)
        System.out.println("MAC Address for node " + nodelist[j]
            + " = " + retVal[j]);
    }
    catch (Exception e) {
      System.out.println(e.toString());
    }
  }
}
