import java.util.Vector;

import oracle.sysman.oii.oiil.OiilDescQuery;
import oracle.sysman.oii.oiil.OiilQueryException;

/**
 * Query that reports whether VIA is detected on this machine.
 */
public class isVIADetected implements OiilDescQuery {

    /** Get query description. */
    public String getDescription(Vector inputs) {
	String descStr =
	    "";

	return descStr;

    }

    /** Perform the actual Query */
    public Object performQuery(Vector inputs) throws OiilQueryException {

	// The inputs vector is ignored, so the result depends only on isVIA().
	ClusterPreinstClassW32 qc =
	    new ClusterPreinstClassW32();
	boolean retval = qc.isVIA();

	// Boxed because performQuery returns Object; callers cast it back to Boolean.
	return new Boolean(retval);
    }

    // used for debugging
    public static void main(String[] args) {

	isVIADetected query = new isVIADetected();

	// An empty vector works because performQuery never reads it.
	Vector inp = new Vector();

	try {
	    Boolean retVal = (Boolean)query.performQuery(inp);
	    System.out.println("VIA Detection = " + retVal);

	} catch (Exception e) {
	    System.out.println(e.toString());
	}
    }



}
