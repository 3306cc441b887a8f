/**
 * Messages of the queries' exceptions, read as exName + "_desc" and formatted with
 * MessageFormat.
 */
public class OiQueryFileRes {
  /**
   * CopyFileException_desc takes two arguments, the file and its destination; the DirNotFound,
   * FileNotFound, DirCreation and GetSystemDir messages take one, and the rest take none.
   */
  private static final String[][] contents = {
      {"DirNotFoundException_desc", "The directory {0} was not found."},
      {"FileNotFoundException_desc", "The file {0} was not found."},
      {"DirCreationException_desc", "The directory {0} could not be created on every node."},
      {"CopyFileException_desc", "The file {0} could not be copied to {1} on every node."},
      {"HardwareVerificationException_desc",
          "The cluster manager could not manage the temporary service on every node."},
      {"EmptyNodeNameException_desc", "No node name was given."},
      {"GetSystemDirException_desc", "The system directory of node {0} could not be found."},
      {"EmptyNicNameException_desc", "No network adapter name was given."}};

  /**
   * Scans the rows in order and returns the first exact, case-sensitive match; an unknown or null
   * key gives null, since equals with null is false.
   */
  public static String getString(String key) {
    for (int i = 0; i < contents.length; i++) {
      if (contents[i][0].equals(key)) return contents[i][1];
    }
    return null;
  }
}
