/*
 * Stand-in for the six Windows libraries that ClusterPreinstClassW32 loads (clusterpreinstall,
 * orauts, orasrvm10, oraoobjlib, msvcp71, msvcr71): the build puts this one JNI library under all
 * six names. Its nine natives answer from the folder that CLUSTER_NODES_DIR names, one subfolder
 * a node; COMPUTERNAME, else the host name, names this machine's node. On a node's folder a
 * one-letter subfolder is a drive in use, X/WINDOWS/system32 a system directory, each file in VIA/
 * an adapter whose first line is its VI local ID, and each line of partitions a link in the \\.
 * namespace: "linkName diskNumber partitionNumber size".
 */
#define _XOPEN_SOURCE 700
#include <jni.h>
#include <dirent.h>
#include <ftw.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <unistd.h>

#define PATH_LEN 4096

/* Sets out to node's folder followed by the Windows path, '\' turned into '/' and every ':' and
   '$' dropped; 0 where CLUSTER_NODES_DIR is unset. */
static int on_node(char *out, const char *node, const char *path) {
  const char *root = getenv("CLUSTER_NODES_DIR");
  size_t n;
  if (root == NULL) return 0;
  n = snprintf(out, PATH_LEN, "%s/%s/", root, node);
  for (; *path != '\0' && n < PATH_LEN - 1; path++) {
    if (*path != ':' && *path != '$') out[n++] = *path == '\\' ? '/' : *path;
  }
  out[n] = '\0';
  return 1;
}

static int is_dir(const char *path) {
  struct stat st;
  return stat(path, &st) == 0 && S_ISDIR(st.st_mode);
}

static const char *local_node(char *buf, size_t len) {
  const char *name = getenv("COMPUTERNAME");
  if (name != NULL && *name != '\0') return name;
  buf[len - 1] = '\0';
  return gethostname(buf, len - 1) == 0 ? buf : "";
}

/* Copies a Java string into buf. */
static void text(JNIEnv *env, jstring s, char *buf, size_t len) {
  const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
  snprintf(buf, len, "%s", chars);
  (*env)->ReleaseStringUTFChars(env, s, chars);
}

/* The system directory of node, or NULL where it has none. */
static jstring system_dir(JNIEnv *env, const char *node) {
  char sys[32], path[PATH_LEN];
  char drive;
  for (drive = 'C'; drive <= 'Z'; drive++) {
    snprintf(sys, sizeof sys, "%c:\\WINDOWS\\system32", drive);
    if (on_node(path, node, sys) && is_dir(path)) return (*env)->NewStringUTF(env, sys);
  }
  return NULL;
}

/* The local node's partitions file, or NULL. */
static FILE *partitions(void) {
  char host[256], path[PATH_LEN];
  if (!on_node(path, local_node(host, sizeof host), "partitions")) return NULL;
  return fopen(path, "r");
}

JNIEXPORT jstring JNICALL Java_ClusterPreinstClassW32_getTempPath(JNIEnv *env, jobject self) {
  const char *tmp = getenv("TMP");
  if (tmp == NULL) tmp = getenv("TEMP");
  return (*env)->NewStringUTF(env, tmp == NULL ? "" : tmp);
}

JNIEXPORT jstring JNICALL Java_ClusterPreinstClassW32_getSystemPath(JNIEnv *env, jobject self) {
  char host[256];
  return system_dir(env, local_node(host, sizeof host));
}

JNIEXPORT jstring JNICALL Java_ClusterPreinstClassW32_querySystemPath(JNIEnv *env, jobject self,
    jstring nodeName) {
  char node[256];
  text(env, nodeName, node, sizeof node);
  return system_dir(env, node);
}

JNIEXPORT jboolean JNICALL Java_ClusterPreinstClassW32_isVIA(JNIEnv *env, jobject self) {
  char host[256], path[PATH_LEN];
  struct dirent *entry;
  DIR *dir;
  jboolean found = JNI_FALSE;
  if (!on_node(path, local_node(host, sizeof host), "VIA") || (dir = opendir(path)) == NULL) {
    return JNI_FALSE;
  }
  while (!found && (entry = readdir(dir)) != NULL) found = entry->d_name[0] != '.';
  closedir(dir);
  return found;
}

JNIEXPORT jstring JNICALL Java_ClusterPreinstClassW32_queryVIPL(JNIEnv *env, jobject self,
    jstring hostname, jstring adapterDeviceName) {
  char node[256], adapter[256], path[PATH_LEN], id[256];
  FILE *file;
  text(env, hostname, node, sizeof node);
  text(env, adapterDeviceName, adapter, sizeof adapter);
  if (!on_node(path, node, "VIA")) return NULL;
  strncat(path, "/", PATH_LEN - strlen(path) - 1);
  strncat(path, adapter, PATH_LEN - strlen(path) - 1);
  if ((file = fopen(path, "r")) == NULL) return NULL;
  if (fgets(id, sizeof id, file) == NULL) id[0] = '\0';
  fclose(file);
  id[strcspn(id, "\r\n")] = '\0';
  return (*env)->NewStringUTF(env, id);
}

JNIEXPORT jstring JNICALL Java_ClusterPreinstClassW32_queryDriveLetter(JNIEnv *env, jobject self,
    jobjectArray nodeList) {
  char node[256], path[PATH_LEN], drive[2] = "C", letters[2 * 24 + 1] = "";
  int used[26] = {0};
  jsize i, count = (*env)->GetArrayLength(env, nodeList);
  for (i = 0; i < count; i++) {
    text(env, (*env)->GetObjectArrayElement(env, nodeList, i), node, sizeof node);
    if (!on_node(path, node, "") || !is_dir(path)) return NULL;
    for (drive[0] = 'C'; drive[0] <= 'Z'; drive[0]++) {
      on_node(path, node, drive);
      if (is_dir(path)) used[drive[0] - 'A'] = 1;
    }
  }
  for (drive[0] = 'C'; drive[0] <= 'Z'; drive[0]++) {
    if (!used[drive[0] - 'A']) {
      strcat(letters, drive);
      strcat(letters, ":");
    }
  }
  return (*env)->NewStringUTF(env, letters);
}

JNIEXPORT jint JNICALL Java_ClusterPreinstClassW32_getPartitionCount(JNIEnv *env, jobject self) {
  char line[1024], word[2];
  jint count = 0;
  FILE *file = partitions();
  if (file == NULL) return 0;
  while (fgets(line, sizeof line, file) != NULL) {
    if (sscanf(line, "%1s", word) == 1) count++;
  }
  fclose(file);
  return count;
}

JNIEXPORT jboolean JNICALL Java_ClusterPreinstClassW32_fillPartitions(JNIEnv *env, jobject self,
    jobjectArray partitionArray) {
  static const char *fields[4] = {"linkName", "diskNumber", "partitionNumber", "partitionSize"};
  char line[1024], values[4][256];
  jsize i = 0, count = (*env)->GetArrayLength(env, partitionArray);
  int f;
  FILE *file = partitions();
  if (file == NULL) return count == 0;
  while (i < count && fgets(line, sizeof line, file) != NULL) {
    jobject partition;
    jclass cls;
    if (sscanf(line, "%255s %255s %255s %255s", values[0], values[1], values[2], values[3]) != 4) {
      continue;
    }
    partition = (*env)->GetObjectArrayElement(env, partitionArray, i);
    cls = (*env)->GetObjectClass(env, partition);
    for (f = 0; f < 4; f++) {
      jfieldID id = (*env)->GetFieldID(env, cls, fields[f], "Ljava/lang/String;");
      (*env)->SetObjectField(env, partition, id, (*env)->NewStringUTF(env, values[f]));
    }
    i++;
  }
  fclose(file);
  return i == count;
}

static int remove_entry(const char *path, const struct stat *st, int flag, struct FTW *ftw) {
  return remove(path);
}

/* Takes the share form \\node\path. */
JNIEXPORT jboolean JNICALL Java_ClusterPreinstClassW32_removeDirectory(JNIEnv *env, jobject self,
    jstring sTempDir) {
  char share[PATH_LEN], path[PATH_LEN];
  char *node = share + 2, *rest;
  text(env, sTempDir, share, sizeof share);
  if (strncmp(share, "\\\\", 2) != 0 || (rest = strchr(node, '\\')) == NULL) return JNI_FALSE;
  *rest++ = '\0';
  if (!on_node(path, node, rest) || !is_dir(path)) return JNI_FALSE;
  nftw(path, remove_entry, 16, FTW_DEPTH | FTW_PHYS);
  return !is_dir(path);
}
