/*
 * Returns the drive letters that are free across a set of cluster nodes. performQuery passes the
 * node list to the native queryDriveLetter, which answers with one packed string, and splits that
 * string into two-character entries such as E:. main reads a comma-separated node list and prints
 * each letter on its own line.
 */
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilDescQuery;
import oracle.sysman.oii.oiil.OiilQueryException;
import oracle.sysman.oii.oiix.OiixVectorOps;

public class getAvailDriveLetter implements OiilDescQuery {

  public getAvailDriveLetter() {}

  public String getDescription(Vector inputs) {
    String descStr = "";

    return descStr;
  }

  public Object performQuery(Vector inputs) throws OiilQueryException {
    String retVal[];
    String[] nodeList = (String[])retItem(inputs, "nodeList");
    // An empty list returns null. The nodeList input must be present, or its length cannot be
    // read.
    if (nodeList.length < 1) { return null; }
    ClusterPreinstClassW32 qc = new ClusterPreinstClassW32();
    String result = qc.queryDriveLetter(nodeList);
    if (result == null) return null; // Nothing returned, even the empty
    // string
    Vector availDrives = new Vector(); // Each drive letter is 2
    // characters long. (letter + :)
    for (int i = 2; i <= result.length(); i = i + 2) {
      availDrives.addElement(result.substring(i - 2, i));
    }

    int size = availDrives.size();
    retVal = new String[size];
    for (int j = 0; j < size; j++)
      retVal[j] = (String)(availDrives.elementAt(j));
    return retVal;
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
    getAvailDriveLetter query = new getAvailDriveLetter();
    Vector inp = new Vector();
    System.out.println("Length of args = " + args.length);
    if (args.length != 1) {
      System.out.println("Usage: java getAvailDriveLetter \"node1,node2,\"");
      return;
    }
    System.out.println("Arg[0] = " + args[0]);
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

    try {
      String[] driveLetters = (String[])query.performQuery(inp);
      // A null result from performQuery reaches this loop and is reported through the catch as the
      // exception's text.
      for (int x = 0; x < driveLetters.length; x++)
        System.out.println(driveLetters[x]);
    }
    catch (Exception e) {
      System.out.println(e.toString());
    }
  }
}
