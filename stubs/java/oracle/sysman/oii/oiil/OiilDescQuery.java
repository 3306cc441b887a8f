// Stand-in for the installer host's query interface, which the real installer supplies.
package oracle.sysman.oii.oiil;

import java.util.Vector;

public interface OiilDescQuery {
  public String getDescription(Vector inputs);

  public Object performQuery(Vector inputs) throws OiilQueryException;
}
