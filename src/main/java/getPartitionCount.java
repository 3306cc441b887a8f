/*
 * Wraps the native count of symbolic links in an Integer for the installer query interface. The
 * input vector is ignored, and main runs the query with an empty one and prints the count.
 */
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilDescQuery;
import oracle.sysman.oii.oiil.OiilQueryException;

public class getPartitionCount implements OiilDescQuery {

  public getPartitionCount() {}

  public String getDescription(Vector inputs) {
    String descStr = "";

    return descStr;
  }

  public Object performQuery(Vector inputs) throws OiilQueryException {
    ClusterPreinstClassW32 qc = new ClusterPreinstClassW32();

    int retval = qc.getPartitionCount();
    return new Integer(retval);

  }

  public static void main(String args[]) {

    getPartitionCount query = new getPartitionCount();
    Vector inp = new Vector();
    try {
      Integer retVal = (Integer)query.performQuery(inp);
      System.out.println("Number of symbolic links = " + retVal);

    }
    catch (Exception e) {
      System.out.println(e.toString());
    }
  }

}
