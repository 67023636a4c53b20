/*
 * Keeps license.txt in the given data folder, copying it from the bundled license.txt class path
 * resource whenever the file is absent. The constructor creates the file, reads it once, then
 * calls reloadFile, which reads the file again and compares those lines with another read of the
 * same file; a mismatch deletes and re-copies it.
 */
package com.elvonia.titlewelcomemessage.other;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LicenseTXT {

  private File file;
  private File dataFolder;

  public LicenseTXT(File dataFolder) {
    this.dataFolder = dataFolder;
    createFile();
    fileContent();
    reloadFile();
  }

  private void createFile() {
    file = new File(dataFolder + File.separator, "license.txt");
    if (!file.exists()) {
      // Missing parent folders are made first, since Files.copy does not create them.
      if (!file.getParentFile().exists()) {
        file.getParentFile().mkdirs();
      }
      // The copy is only reached when the file is absent, so Files.copy without options does not
      // hit an existing target here.
      try (InputStream in = getClass().getClassLoader().getResourceAsStream("license.txt")) {
        Files.copy(in, file.getAbsoluteFile().toPath());
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  private List<String> fileContent() {
    List<String> fileContent = new ArrayList<>();
    try {
      BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
      Iterator<String> iterator = reader.lines().iterator();
      while (iterator.hasNext()) {
        fileContent.add(iterator.next());
      }
      reader.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return fileContent;
  }

  // Re-creates the license file from the bundled resource when its lines differ
  public void reloadFile() {
    if (!file.exists()) createFile();
    try {
      List<String> newFileContent = new ArrayList<>();
      BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
      Iterator<String> iterator = reader.lines().iterator();
      while (iterator.hasNext()) {
        newFileContent.add(iterator.next());
      }
      reader.close();
      // This is true when any line differs, ignoring case, from any other line. A file with the
      // lines A and B triggers the delete and re-copy through A against B. An empty file, a
      // one-line file, or one whose lines are all equal never triggers it.
      if (fileContent().parallelStream().anyMatch(line -> newFileContent.parallelStream().anyMatch(
          newLine -> !line.equalsIgnoreCase(newLine)))) {
        file.delete();
        createFile();
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

}
