/*
 * Static helpers that read a whole file or an asset into a string, write a string into an existing
 * file, copy a file, and delete a file or a directory tree. Failures are not thrown: each method
 * prints the stack trace and returns "" or false instead. readFile, getFromAssets, copy and the
 * four-argument writeToFile are synchronized on the class. The other writeToFile overloads
 * delegate to that method, so they take the same lock; removeFile does not.
 */
package com.selrelia.droidbase_sdk;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileUtil {
    /**
     * Default charset for writeToFile when no charset name is given. readFile and getFromAssets
     * decode with the platform default instead.
     */
    private static String CHARSET = "UTF-8";

    /**
     * Returns "" when the path is null or names nothing, and also when reading fails part way,
     * because Result is only assigned after the whole file has been buffered. Bytes are collected
     * in 1024-byte chunks and decoded once at the end, so a multibyte character split across two
     * chunks still decodes correctly.
     */
    public static synchronized String readFile(String filePath) {
        if (filePath == null || !new File(filePath).exists())
            return "";

        String Result = "";
        FileInputStream in = null;

        try {
            in = new FileInputStream(filePath);

            byte[] buf = new byte[1024];
            int len;
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

            while ((len = in.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }

            outputStream.close();
            // new String(byte[]) uses the platform default charset, not CHARSET.
            Result = new String(outputStream.toByteArray());

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return Result;
    }

    /**
     * readLine strips line terminators and the lines are joined with no separator, so an asset
     * holding "a\nb" comes back as "ab". A null context, an empty name, or any failure such as a
     * missing asset gives "".
     */
    public static synchronized String getFromAssets(Context context, String fileName) {
        if (context == null || TextUtils.isEmpty(fileName))
            return "";

        String Result = "";
        InputStreamReader inputReader = null;

        try {
            inputReader = new InputStreamReader(
                    context.getResources().getAssets().open(fileName));

            BufferedReader bufReader = new BufferedReader(inputReader);

            StringBuilder sbResult = new StringBuilder();
            String line = null;
            while ((line = bufReader.readLine()) != null) {
                sbResult.append(line);
            }

            Result = sbResult.toString();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputReader != null) {
                try {
                    // Closing the InputStreamReader also closes the asset stream it wraps.
                    inputReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return Result;
    }

    /**
     * Deletes depth-first, because File.delete fails on a directory that still has entries. The
     * results of the child deletions are ignored. The return value reflects only the final delete
     * of this path, so one undeletable child makes it false. A null or nonexistent path also gives
     * false.
     */
    public static boolean removeFile(File file) {

        if (file == null) {
            return false;
        }

        if (file.isFile()) {
            return file.delete();
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles returns null when the directory cannot be listed; that case is treated
            // like an empty directory.
            if (files == null || files.length == 0) {
                // 空目录
                return file.delete();
            }
            for (File mfile : files) {
                removeFile(mfile);
            }
            return file.delete();
        } else {
            return false;
        }

    }

    /**
     * Writes only into a file that already exists. It returns false for an empty path, a missing
     * file or empty content, so an empty string can never truncate a file. An empty charsetName
     * falls back to CHARSET. An unsupported charset name throws, is caught, and yields false.
     * append=false overwrites the file.
     */
    public static synchronized boolean writeToFile(String filePath, String content, String charsetName, boolean append) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        File fileTmp = new File(filePath);
        if (!fileTmp.exists()) {
            return false;
        }

        if (TextUtils.isEmpty(content)) {
            return false;
        }

        FileOutputStream outputStream = null;
        try {
            if (!TextUtils.isEmpty(charsetName)) {
                outputStream = new FileOutputStream(filePath, append);
                outputStream.write(content.getBytes(charsetName));
                // The finally block still runs after this return, flushing and closing the stream.
                return true;
            }

            outputStream = new FileOutputStream(filePath, append);
            outputStream.write(content.getBytes(CHARSET));
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Convenience overloads: a missing charset becomes CHARSET and a missing append flag means
     * overwrite.
     */
    public static boolean writeToFile(String filePath, String content, boolean append) {
        return writeToFile(filePath, content, CHARSET, append);
    }

    public static boolean writeToFile(String filePath, String content, String charsetName) {
        return writeToFile(filePath, content, charsetName, false);
    }

    public static boolean writeToFile(String filePath, String content) {
        return writeToFile(filePath, content, CHARSET, false);
    }

    /**
     * dstFile is created or overwritten, and any missing parent directories are made first.
     * Returns false for empty paths or any exception, such as a missing source. It returns true
     * only after the copy loop has finished.
     */
    public synchronized static boolean copy(String srcFile, String dstFile) {
        if (TextUtils.isEmpty(srcFile) || TextUtils.isEmpty(dstFile)) {
            return false;
        }

        FileInputStream in = null;
        FileOutputStream output = null;

        try {

            File screenShotFile = new File(dstFile);
            // The result of mkdirs is not checked. If the directories could not be made, the
            // FileOutputStream constructor throws and copy returns false.
            if (!screenShotFile.getParentFile().exists()) {
                screenShotFile.getParentFile().mkdirs();
            }

            in = new FileInputStream(srcFile);
            output = new FileOutputStream(dstFile);
            byte[] buf = new byte[1024];
            int len;

            while ((len = in.read(buf)) != -1) {
                output.write(buf, 0, len);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }
}
