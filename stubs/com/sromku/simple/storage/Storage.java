package com.sromku.simple.storage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the SimpleStorage library's Storage, which no registry serves: real directories and
 * text files below one root folder.
 */
public class Storage {

    private final File root;

    Storage(File root) {
        this.root = root;
    }

    public boolean createDirectory(String directoryName) {
        File directory = new File(root, directoryName);
        return directory.isDirectory() || directory.mkdirs();
    }

    public boolean isDirectoryExists(String directoryName) {
        return new File(root, directoryName).isDirectory();
    }

    public boolean isFileExist(String directoryName, String fileName) {
        return file(directoryName, fileName).isFile();
    }

    /** Creates the file, or overwrites it, with the given text. */
    public boolean createFile(String directoryName, String fileName, String content) {
        return write(directoryName, fileName, content, false);
    }

    public boolean appendFile(String directoryName, String fileName, String content) {
        return write(directoryName, fileName, content, true);
    }

    /** The file's text, or null when it can't be read. */
    public String readTextFile(String directoryName, String fileName) {
        try {
            byte[] bytes = Files.readAllBytes(file(directoryName, fileName).toPath());
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    private File file(String directoryName, String fileName) {
        return new File(new File(root, directoryName), fileName);
    }

    private boolean write(String directoryName, String fileName, String content, boolean append) {
        createDirectory(directoryName);
        try (FileOutputStream out = new FileOutputStream(file(directoryName, fileName), append)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
