// Stand-in for the installer host's query failure, which the real installer supplies.
package oracle.sysman.oii.oiil;

public class OiilQueryException extends Exception {
  public OiilQueryException(String name, String description) {
    super(name + ": " + description);
  }
}
