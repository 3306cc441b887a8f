// Stand-in for the installer host's vector helper, which the real installer supplies.
package oracle.sysman.oii.oiix;

import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;

public class OiixVectorOps {
  /** Index of the first input element with that name, -1 where none. */
  public static int vectIndexOf(Vector inputs, String name) {
    for (int i = 0; i < inputs.size(); i++) {
      if (name.equals(((OiilActionInputElement)inputs.elementAt(i)).getName())) return i;
    }
    return -1;
  }
}
