/*
 * Gives the drivers directory under a node's system directory. performQuery requires a non-blank
 * nodeName input, asks the native querySystemPath for that node's system directory and appends
 * drivers to it. main takes the node name as its only argument.
 */
import java.io.File;
import java.text.MessageFormat;
import java.util.Vector;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilDescQuery;
import oracle.sysman.oii.oiil.OiilQueryException;
import oracle.sysman.oii.oiix.OiixVectorOps;

public class getSystemDriverDirectory implements OiilDescQuery {

  public getSystemDriverDirectory() {

  }

  public String getDescription(Vector inputs) {
    String descStr = "";

    return descStr;
  }

  public Object performQuery(Vector inputs) throws OiilQueryException {
    String nodename = (String)retItem(inputs, "nodeName");
    // A missing, empty or all-space name fails before any native call, with the
    // EmptyNodeNameException_desc text.
    if (nodename == null || nodename.trim().equals("")) {
      String exName = "EmptyNodeNameException";
      String exString = OiQueryFileRes.getString(exName + "_desc");
      throw new OiilQueryException(exName, exString);
    }
    ClusterPreinstClassW32 qc = new ClusterPreinstClassW32();

    // For example, a system directory of C:\sys yields C:\sys\drivers as the result.
    String sysdir = qc.querySystemPath(nodename);
    Trace.out("sys directory = " + sysdir);
    // A null answer means the lookup failed. The message is formatted with the node name, so the
    // failing node is named.
    if (sysdir == null) {

      String exName = "GetSystemDirException";
      String exString = OiQueryFileRes.getString(exName + "_desc");
      String[] objs = {nodename};
      exString = MessageFormat.format(exString, (Object[])objs);
      throw new OiilQueryException(exName, exString);
    }
    else
      return new String(sysdir + File.separator + "drivers");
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
    getSystemDriverDirectory query = new getSystemDriverDirectory();
    Vector inp = new Vector();
    if (args.length != 1) {
      System.out.println("Usage: java getSystemDriverDirectory NodeName");
      return;
    }
    String nodename = args[0];
    System.out.println("Node Name = " + nodename);
    inp.addElement(new OiilActionInputElement("nodeName", nodename));

    try {
      String retVal = (String)query.performQuery(inp);
      System.out.println("System drivers directory = " + retVal);
    }
    catch (Exception e) {
      System.out.println(e.toString());
    }
  }
}
