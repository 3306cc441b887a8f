/*
 * Each test runs one query as the installer host does, passing performQuery a Vector of named
 * inputs built by query, against a fake cluster made of node folders under CLUSTER_NODES_DIR.
 * makeNodes rebuilds that tree before every test, so state such as a service record cannot leak
 * into the next test. Failure cases go through fails, which checks the start of the
 * OiilQueryException message. Service tests stage a source folder beside the node folders and read
 * the record files written under each node.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilDescQuery;
import oracle.sysman.oii.oiil.OiilQueryException;
import org.junit.Before;
import org.junit.Test;

/**
 * Each query as the installer host calls it, on node folders under CLUSTER_NODES_DIR (n1 is this
 * machine's node; the pom sets the environment and the native library properties).
 */
public class QueriesTest {
  /**
   * An unset CLUSTER_NODES_DIR makes new File(null) throw during class setup, so every test fails
   * at once.
   */
  private static final File NODES = new File(System.getenv("CLUSTER_NODES_DIR"));

  private static final String TMP = System.getenv("TMP");

  private static final String[] BOTH = {"n1", "n2"};

  @Before
  public void makeNodes() throws Exception {
    delete(NODES);
    // The drives in use across both nodes are C, D and E, so job 2 expects the 26 letters minus A
    // to E: 21 letters, running from F to Z.
    new File(NODES, "n1/C/WINDOWS/system32").mkdirs();
    new File(NODES, "n1/D").mkdirs();
    new File(NODES, "n2/C").mkdirs();
    new File(NODES, "n2/E/WINDOWS/system32").mkdirs();
    write("n1/VIA/nic1", "0x11\n");
    write("n2/VIA/nic1", "0x22\n");
    // Each line gives a name, disk number, partition number and size, so two lines mean a count of
    // 2 in job 3 and eight flattened strings in job 4.
    write("n1/partitions", "PhysicalDrive0 0 0 1000\nHarddisk1Partition1 1 1 200\n");
  }

  @Test
  public void job1DetectsVIA() throws Exception {
    assertEquals(Boolean.TRUE, query(new isVIADetected()));
  }

  @Test
  public void job2ListsDriveLettersFreeOnAllNodes() throws Exception {
    String[] letters = (String[])query(new getAvailDriveLetter(), "nodeList", BOTH);
    assertEquals(21, letters.length);
    assertEquals("F:", letters[0]);
    assertEquals("Z:", letters[20]);
  }

  @Test
  public void job3CountsPartitionLinks() throws Exception {
    assertEquals(new Integer(2), query(new getPartitionCount()));
  }

  @Test
  public void job4ListsPartitionDetails() throws Exception {
    assertArrayEquals(new String[] {"PhysicalDrive0", "0", "0", "1000", "Harddisk1Partition1",
        "1", "1", "200"}, (String[])query(new getPartitionInfo()));
  }

  @Test
  public void job5FindsDriversDirectory() throws Exception {
    // n2 keeps system32 on E, not C, so a C path here would mean the wrong node was searched.
    assertEquals("E:\\WINDOWS\\system32" + File.separator + "drivers",
        query(new getSystemDriverDirectory(), "nodeName", "n2"));
  }

  @Test
  public void job6ReadsVILocalIdsInNodeOrder() throws Exception {
    assertArrayEquals(new String[] {"0x22", "0x11"}, (String[])query(new getVIAMACAddress(),
        "nodeList", new String[] {"n2", "n1"}, "nicName", "nic1"));
  }

  @Test
  public void jobs7And8DeployStartThenRemoveService() throws Exception {
    String dest = TMP + "\\clusterpreinst";
    // stage(true) puts the executable in the source; the record checked below must hold its path
    // under TMP and RUNNING.
    assertEquals(Boolean.TRUE, query(new StartClusterPreinstService(), "nodeList", BOTH,
        "source", stage(true)));
    for (int i = 0; i < BOTH.length; i++) {
      assertTrue(new File(serviceDir(BOTH[i]), "clusterpreinstsrv.exe").isFile());
      assertEquals(Arrays.asList(new String[] {dest + "/clusterpreinstsrv.exe", "RUNNING"}),
          Files.readAllLines(service(BOTH[i]).toPath()));
    }

    new File(dest).mkdirs(); // the query first looks for the folder on this machine
    assertEquals(Boolean.TRUE, query(new RemoveClusterPreinstService(), "nodeList", BOTH,
        "dest", dest));
    for (int i = 0; i < BOTH.length; i++) {
      assertFalse(service(BOTH[i]).exists());
      assertFalse(serviceDir(BOTH[i]).exists());
    }
  }

  @Test
  public void nodeAndNicInputsAreChecked() throws Exception {
    // A name of one space counts as empty, while n9 has no folder, so its system directory cannot
    // be found.
    fails("EmptyNodeNameException", new getSystemDriverDirectory(), "nodeName", " ");
    fails("GetSystemDirException", new getSystemDriverDirectory(), "nodeName", "n9");
    fails("EmptyNicNameException", new getVIAMACAddress(), "nodeList", BOTH, "nicName", "");
  }

  @Test
  public void unreachableNodeGivesNoDriveLetters() throws Exception {
    // An unreachable node makes the query return null rather than throw.
    assertNull(query(new getAvailDriveLetter(), "nodeList", new String[] {"n1", "n9"}));
  }

  @Test
  public void serviceQueriesCheckFilesFoldersAndNodes() throws Exception {
    fails("FileNotFoundException", new StartClusterPreinstService(), "nodeList", BOTH,
        "source", stage(false));
    fails("DirCreationException", new StartClusterPreinstService(), "nodeList",
        new String[] {"n1", "n9"}, "source", stage(true));
    fails("DirNotFoundException", new RemoveClusterPreinstService(), "nodeList", BOTH,
        "dest", new File(NODES, "none").getPath());
  }

  /**
   * Arguments alternate name and value; an odd count throws ArrayIndexOutOfBoundsException when
   * the last value is read.
   */
  private static Object query(OiilDescQuery q, Object... nameValue) throws Exception {
    Vector inputs = new Vector();
    for (int i = 0; i < nameValue.length; i += 2) {
      inputs.addElement(new OiilActionInputElement((String)nameValue[i], nameValue[i + 1]));
    }
    return q.performQuery(inputs);
  }

  private static void fails(String exName, OiilDescQuery q, Object... nameValue)
      throws Exception {
    try {
      query(q, nameValue);
      // fail throws AssertionError, which the catch below does not take, so a query that returns
      // normally fails the test.
      fail(exName + " expected");
    }
    catch (OiilQueryException e) {
      assertTrue(e.getMessage(), e.getMessage().startsWith(exName + ": "));
    }
  }

  /** A source folder, with or without the service executable. */
  private static String stage(boolean withExe) throws Exception {
    // The stage folder sits beside the node folders, so makeNodes never clears it; stage clears it
    // itself on each call.
    File dir = new File(NODES.getParentFile(), "stage");
    delete(dir);
    dir.mkdirs();
    if (withExe) Files.write(new File(dir, "clusterpreinstsrv.exe").toPath(), new byte[] {1});
    return dir.getPath();
  }

  /** The folder that job 7 makes on a node, TMP\clusterpreinst. */
  private static File serviceDir(String node) {
    // The node name and TMP are joined with no separator, so TMP must begin with one for this path
    // to land inside the node folder.
    return new File(NODES, node + TMP + "/clusterpreinst");
  }

  private static File service(String node) {
    return new File(NODES, node + "/services/OracleClusterPreinstService");
  }

  private static void write(String path, String text) throws Exception {
    File f = new File(NODES, path);
    f.getParentFile().mkdirs();
    Files.write(f.toPath(), text.getBytes());
  }

  private static void delete(File f) {
    File[] children = f.listFiles();
    // listFiles gives null for a plain file or a missing path, which ends the recursion; a failed
    // delete is ignored.
    for (int i = 0; children != null && i < children.length; i++) delete(children[i]);
    f.delete();
  }
}
