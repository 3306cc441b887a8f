/*
 * Lists partition details for each symbolic link counted by the native helper, as one flat string
 * array. performQuery first asks for the count, allocates and constructs that many PartitionInfo
 * objects, and has fillPartitions populate them. It then copies four fields of each object into
 * consecutive slots. main prints each group of four as a comma-separated line.
 */
import java.util.Vector;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilDescQuery;
import oracle.sysman.oii.oiil.OiilQueryException;
import oracle.sysman.oii.oiix.OiixVectorOps;

public class getPartitionInfo implements OiilDescQuery {

  public getPartitionInfo() {}

  public String getDescription(Vector inputs) {
    String descStr = "";

    return descStr;
  }

  public Object performQuery(Vector inputs) throws OiilQueryException {
    String partitionInfoStr[];

    ClusterPreinstClassW32 qc = new ClusterPreinstClassW32();

    // first getPartitionCount
    int pcount = qc.getPartitionCount();
    Trace.out("Number of symbolic links = " + pcount);

    // Every slot is constructed before the native call, so fillPartitions receives non-null
    // objects to write into. A count of zero gives an empty result.
    PartitionInfo[] partitionInfoArray = new PartitionInfo[pcount];

    for (int i = 0; i < pcount; i++) {
      partitionInfoArray[i] = new PartitionInfo();
    }
    qc.fillPartitions(partitionInfoArray);
    // Four strings per partition: link name, disk, partition number, size
    partitionInfoStr = new String[4 * pcount];
    int j = 0;
    // j advances by four per partition, so with two partitions the second one occupies indices 4
    // to 7 of the eight-element array.
    for (int i = 0; i < partitionInfoArray.length; i++) {
      partitionInfoStr[j] = partitionInfoArray[i].getLinkName();
      partitionInfoStr[j + 1] = partitionInfoArray[i].getDiskNumber();
      partitionInfoStr[j + 2] = partitionInfoArray[i]
          .getPartitionNumber();
      partitionInfoStr[j + 3] = partitionInfoArray[i]
          .getPartitionSize();
      j = j + 4;
    }
    return partitionInfoStr;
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

  public static void main(String args[]) {

    getPartitionInfo query = new getPartitionInfo();
    Vector inp = new Vector();
    Trace.out("Input is  = " + inp);
    try {
      String partitionInfoStr[] = (String[])query.performQuery(inp);
      // Steps by four to match the layout built by performQuery.
      for (int x = 0; x < partitionInfoStr.length; x = x + 4) {
        System.out.print(partitionInfoStr[x] + ",");
        System.out.print(partitionInfoStr[x + 1] + ",");
        System.out.print(partitionInfoStr[x + 2] + ",");
        System.out.println(partitionInfoStr[x + 3]);
      }
    }
    catch (Exception e) {
      System.out.println(e.toString());
    }
  }
}
