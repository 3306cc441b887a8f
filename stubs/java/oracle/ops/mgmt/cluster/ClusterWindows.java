// Stand-in for the cluster manager's Windows service control. The cluster is the folder that
// CLUSTER_NODES_DIR names, one subfolder a node; a service is the file services/<name> on its
// node, holding its executable's path and STOPPED or RUNNING.
package oracle.ops.mgmt.cluster;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

public class ClusterWindows {
  public ClusterWindows(int version) throws ClusterException {
    root();
  }

  public void createServiceOnNode(String name, String path, int startType, String node)
      throws ClusterException {
    File service = service(node, name);
    if (service.exists()) throw new ClusterException("Service " + name + " exists on " + node);
    service.getParentFile().mkdirs();
    record(service, path, "STOPPED");
  }

  public void startServiceOnNodes(String name, String[] nodes) throws ClusterException {
    for (int i = 0; i < nodes.length; i++) {
      File service = service(nodes[i], name);
      String path = executable(service, nodes[i]);
      if (!onNode(nodes[i], path).isFile()) {
        throw new ClusterException(path + " is not on " + nodes[i]);
      }
      record(service, path, "RUNNING");
    }
  }

  public void stopServiceOnNode(String name, String node) throws ClusterException {
    File service = service(node, name);
    record(service, executable(service, node), "STOPPED");
  }

  public void deleteServiceOnNode(String name, String node) throws ClusterException {
    File service = service(node, name);
    executable(service, node);
    service.delete();
  }

  /** The folder of the cluster. */
  static File root() throws ClusterException {
    String dir = System.getenv("CLUSTER_NODES_DIR");
    if (dir == null || !new File(dir).isDirectory()) {
      throw new ClusterException("CLUSTER_NODES_DIR is not a folder: " + dir);
    }
    return new File(dir);
  }

  /** A Windows path on a reachable node: '\' turned into '/', every ':' and '$' dropped. */
  static File onNode(String node, String path) throws ClusterException {
    File nodeDir = new File(root(), node);
    if (!nodeDir.isDirectory()) throw new ClusterException("Node " + node + " is unreachable");
    return new File(nodeDir, path.replace('\\', '/').replace(":", "").replace("$", ""));
  }

  private static File service(String node, String name) throws ClusterException {
    return onNode(node, "services\\" + name);
  }

  private static String executable(File service, String node) throws ClusterException {
    if (!service.isFile()) {
      throw new ClusterException("No service " + service.getName() + " on " + node);
    }
    try {
      return Files.readAllLines(service.toPath()).get(0);
    }
    catch (IOException e) {
      throw new ClusterException(e.toString());
    }
  }

  private static void record(File service, String path, String state) throws ClusterException {
    List lines = Arrays.asList(new String[] {path, state});
    try {
      Files.write(service.toPath(), lines);
    }
    catch (IOException e) {
      throw new ClusterException(e.toString());
    }
  }
}
