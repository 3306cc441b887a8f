// Stand-in for the cluster manager's batch of file work on nodes, done on the node folders
// under CLUSTER_NODES_DIR (see ClusterWindows).
package oracle.ops.mgmt.cluster;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Vector;

public class ClusterBatch {
  /** Each entry is {source, target}; a null source makes the target folder. */
  private Vector work = new Vector();

  public void createDirInNodes(String[] nodes, String dir) throws ClusterException {
    for (int i = 0; i < nodes.length; i++) {
      work.addElement(new File[] {null, ClusterWindows.onNode(nodes[i], dir)});
    }
  }

  public void copyFileToNodes(String localSource, String[] nodes, String dest)
      throws ClusterException {
    for (int i = 0; i < nodes.length; i++) {
      work.addElement(new File[] {new File(localSource), ClusterWindows.onNode(nodes[i], dest)});
    }
  }

  public void Execute() {
    try {
      for (int i = 0; i < work.size(); i++) {
        File[] step = (File[])work.elementAt(i);
        if (step[0] == null) {
          Files.createDirectories(step[1].toPath());
        }
        else {
          Files.copy(step[0].toPath(), step[1].toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
      }
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    finally {
      work.removeAllElements();
    }
  }
}
