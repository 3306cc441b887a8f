/**
 * One symbolic link in the \\. namespace, as the native fillPartitions sets it.
 */
public class PartitionInfo {
  private String linkName;

  private String diskNumber;

  private String partitionNumber;

  private String partitionSize;

  public String getLinkName() {
    return linkName;
  }

  public String getDiskNumber() {
    return diskNumber;
  }

  public String getPartitionNumber() {
    return partitionNumber;
  }

  public String getPartitionSize() {
    return partitionSize;
  }
}
