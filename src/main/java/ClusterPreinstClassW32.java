public class ClusterPreinstClassW32 {
  // Load the preinstallation dynamic link library and its dependencies
  static {
    // This block runs once, when the class is first initialized, so every native method below can
    // only be used after all six libraries have loaded. If any load fails, an UnsatisfiedLinkError
    // is thrown and the class cannot be used.
    String toLoad = new String(System
        .getProperty("oracle.installer.NatLibDir")
        + "\\clusterpreinstall.dll");
    // Prepend NatLibDir and then library_loc to java.library.path for this
    // session.
    String getCurrEnv = new String(System.getProperty("java.library.path"));
    String setNewEnv = new String(System
        .getProperty("oracle.installer.NatLibDir")
        + ";");
    // Each step puts the new directory at the front of the path. With NatLibDir A, library_loc B
    // and an existing path P, the result after both steps is "B;A;P".
    System.setProperty("java.library.path", setNewEnv + getCurrEnv);
    getCurrEnv = new String(System.getProperty("java.library.path"));
    setNewEnv = new String(System.getProperty("oracle.installer.library_loc")
        + ";");
    System.setProperty("java.library.path", setNewEnv + getCurrEnv);
    // System.load needs an absolute path, so each file name is joined to one of the two installer
    // directories with a Windows backslash.
    System.load(toLoad);
    toLoad = new String(System.getProperty("oracle.installer.library_loc")
        + "\\orauts.dll");
    System.load(toLoad);
    toLoad = new String(System.getProperty("oracle.installer.library_loc")
        + "\\orasrvm10.dll");
    System.load(toLoad);
    toLoad = new String(System.getProperty("oracle.installer.NatLibDir")
        + "\\oraoobjlib.dll");
    System.load(toLoad);
    toLoad = new String(System.getProperty("oracle.installer.library_loc")
        + "\\msvcp71.dll");
    System.load(toLoad);
    toLoad = new String(System.getProperty("oracle.installer.library_loc")
        + "\\msvcr71.dll");
    System.load(toLoad);
  }

  /**
   * These native methods are all served by the libraries loaded above.
   */
  public native String getTempPath();

  public native String getSystemPath();

  /*
   * The isVIA method returns whether the cluster interconnect is using VIA.
   */
  public native boolean isVIA();

  /*
   * The queryDriveLetter method gets the available drive letters across a
   * list of nodes in the cluster.
   */
  public native String queryDriveLetter(String[] nodeList);

  /*
   * The querySystemPath method gets the system directory for a given node in
   * the cluster.
   */
  public native String querySystemPath(String nodeName);

  /*
   * The queryVIPL method gets the VI Local ID for the Network Adapter
   */
  public native String queryVIPL(String hostname, String adapterDeviceName);

  /*
   * The getPartitionCount method gets the number of symbolic links in the \\.
   * namespace
   */
  public native int getPartitionCount();

  /*
   * The fillPartitions method fills an array of partition objects, each of
   * which hold partition information detailing a symbolic link found in the \\.
   * namespace.
   */
  public native boolean fillPartitions(PartitionInfo[] partitions);

  /* Removes the temporary directory and its contents */
  public native boolean removeDirectory(String sTempDir);

} // class
